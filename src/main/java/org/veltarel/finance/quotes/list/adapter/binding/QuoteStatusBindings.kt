/*
 * Maps a single QuoteState onto three views so that the screen shows loading, failure or content.
 * The loading view is visible only for LoadingQuoteState, the NetworkFailureLayout for
 * ErrorQuoteState or EmptyQuoteState, and the content view only for SuccessQuoteState. A null
 * state, or any other kind, hides all three.
 */
package org.veltarel.finance.quotes.list.adapter.binding

import android.view.View
import androidx.databinding.BindingAdapter
import org.ellalix.widget.NetworkFailureLayout
import org.veltarel.finance.quotes.list.module.EmptyQuoteState
import org.veltarel.finance.quotes.list.module.ErrorQuoteState
import org.veltarel.finance.quotes.list.module.LoadingQuoteState
import org.veltarel.finance.quotes.list.module.QuoteState
import org.veltarel.finance.quotes.list.module.SuccessQuoteState

object QuoteStatusBindings {

    @JvmStatic
    @BindingAdapter("bindQuoteUILoadingStatus")
    fun bindLoadingStatus(view: View, state: QuoteState?) {
        if(state is LoadingQuoteState) {
            view.visibility = View.VISIBLE
        }else{
            view.visibility = View.GONE
        }
    }

    @JvmStatic
    @BindingAdapter("bindQuoteUIErrorStatus")
    fun bindErrorStatus(view: NetworkFailureLayout, state: QuoteState?) {
        if(state is ErrorQuoteState) {
            view.visibility = View.VISIBLE
            // Error and empty share one failure layout and are told apart by the status passed to
            // setStatus: 0 for error, 1 for empty.
            view.setStatus(0)
        } else if (state is EmptyQuoteState) {
            view.visibility = View.VISIBLE
            view.setStatus(1)
        }else{
            view.visibility = View.GONE
        }
    }

    @JvmStatic
    @BindingAdapter("bindQuoteUISuccessStatus")
    fun bindState(view: View, state: QuoteState?) {
        if(state is SuccessQuoteState) {
            view.visibility = View.VISIBLE
        } else{
            view.visibility = View.GONE
        }
    }
}
