/*
 * Keeps a market type and exposes quote-type and state LiveData; within this class only
 * setMarketType changes anything, and reset does nothing.
 */
package org.veltarel.finance.quotes.list.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseViewModel
import org.veltarel.finance.quotes.list.module.QuoteState
import org.veltarel.finance.quotes.module.QuoteTypesModel

class InternalQuoteViewModel : BaseViewModel() {

    private var marketType = 0

    private var quoteTypesLiveData = MutableLiveData<List<QuoteTypesModel>>()
    /**
     * Exposes the mutable holder itself, so callers can write to it directly.
     */
    val quoteTypes = quoteTypesLiveData

    private var stateLiveData = MutableLiveData<QuoteState>()
    val state: LiveData<QuoteState> = stateLiveData

    fun setMarketType(type: Int) {
        marketType = type
    }

    fun reset() {}

}
