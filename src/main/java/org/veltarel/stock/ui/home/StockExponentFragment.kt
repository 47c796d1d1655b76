/*
 * Shows a horizontal strip of index quotes with a scroll-progress indicator tied to it. The
 * adapter is first filled from the view model's current quotes and is then updated from two
 * LiveData streams, one carrying lists of quotes and one carrying single quotes. Updates are
 * applied only while the strip is not scrolling. Polling runs between onResume and onPause, and a
 * skin-change event recolours the indicator.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cn.feng.skin.manager.loader.SkinManager
import com.gkoudai.finance.mvvm.MiddleViewBindingFragment
import org.ellalix.router.EventBusManager
import org.ellalix.skin.event.SkinChangedEvent
import org.veltarel.stock.R
import org.veltarel.stock.adapter.StockExponentAdapter
import org.veltarel.stock.databinding.FragmentStockExponentBinding
import org.veltarel.stock.viewmodles.StockExponentViewModel

class StockExponentFragment : MiddleViewBindingFragment() {

    private val viewModel: StockExponentViewModel by viewModels()
    /**
     * The adapter is lazy, so requireContext runs on first use in onViewCreated, after the
     * fragment is attached.
     */
    private val adapter by lazy { StockExponentAdapter(requireContext()) }

    /**
     * This flag gates live updates and is true only while the scroll state is idle. It starts
     * true, so updates that arrive before any scroll are applied.
     */
    private var isAtTop = true

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return FragmentStockExponentBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusManager.getInstance().register(this)
        getViewBinding<FragmentStockExponentBinding>().rvExponent.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            isNestedScrollingEnabled = false
            adapter = this@StockExponentFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // A drag or settle sets this to false, so updates that arrive mid-scroll are
                    // dropped rather than queued. The next emission after the list goes idle shows
                    // fresh data.
                    isAtTop = newState == RecyclerView.SCROLL_STATE_IDLE
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Each horizontal delta dx goes to the indicator, and dy is ignored because
                    // the list scrolls only horizontally.
                    getViewBinding<FragmentStockExponentBinding>().icpvView.setOuterScrollX(dx)
                }
            })
        }
        getViewBinding<FragmentStockExponentBinding>().icpvView.apply {
            setProcessBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_weight_line))
            // The range is set only here, from the view's itemWidth times 6. A skin change
            // recolours the indicator but does not reset the range.
            setProcessRange(0.33f, itemWidth * 6f)
            invalidate()
        }

        observeData()
    }

    private fun observeData() {
        // Fills the adapter at once from the current quotes, before any observer fires.
        adapter.replaceQuotes(viewModel.indexQuotes)
        viewModel.quotesLiveData.observe(viewLifecycleOwner) {
            if (isAtTop) {
                adapter.updateQuotes(it)
            }
        }
        viewModel.singleQuoteLiveData.observe(viewLifecycleOwner) {
            if (isAtTop) {
                adapter.updateQuote(it)
            }
        }
    }

    /**
     * Uses the same colour lookup as the setup code, so the indicator follows the active skin.
     */
    fun onEvent(event: SkinChangedEvent) {
        getViewBinding<FragmentStockExponentBinding>().icpvView.apply {
            setProcessBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_weight_line))
            invalidate()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.startPolling()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPolling()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().unregister(this)
    }
}
