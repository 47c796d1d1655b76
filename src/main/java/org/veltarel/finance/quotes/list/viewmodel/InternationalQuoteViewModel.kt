/*
 * Loads international quotes for one tab and flattens them for a list. loadQuotes picks the
 * request by tabType; the callback maps a null response to the error state, empty data to the
 * empty state, and otherwise hands the exchanges to handlerInternationalData. That method builds
 * one flat list off the main thread, with a title row per exchange followed by its quotes, then
 * publishes the success state and the list.
 */
package org.veltarel.finance.quotes.list.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.quotes.api.QuoteRequests
import org.veltarel.finance.quotes.api.ResponseCallback
import org.veltarel.finance.quotes.list.module.EmptyQuoteState
import org.veltarel.finance.quotes.list.module.ErrorQuoteState
import org.veltarel.finance.quotes.list.module.InternationalQuoteModel
import org.veltarel.finance.quotes.list.module.QuoteState
import org.veltarel.finance.quotes.list.module.SuccessQuoteState
import java.util.LinkedList

class InternationalQuoteViewModel : BaseTcpViewModel() {

    /**
     * 0 selects the futures request; any other value selects the finance request.
     */
    private var tabType = 0

    /**
     * Separate from the base class's private holder. The flattened list is exposed as quoteListData,
     * apart from the single-bean quotesData.
     */
    private var quotesLiveData = MutableLiveData<List<QuotesBean>>()
    val quoteListData: LiveData<List<QuotesBean>> = quotesLiveData

    private var stateLiveData = MutableLiveData<QuoteState>()
    val stateData: LiveData<QuoteState> = stateLiveData

    fun setTabType(type: Int) {
        tabType = type
    }

    fun loadQuotes() {
        if (tabType == 0) {
            QuoteRequests.getFuturesInternational(InternationalQuoteCallback())
        } else {
            QuoteRequests.getFinanceInternational(InternationalQuoteCallback())
        }
    }

    /**
     * Inner so it can write the outer stateLiveData; a new instance is made per loadQuotes call.
     */
    inner class InternationalQuoteCallback : ResponseCallback<BaseListResponse<InternationalQuoteModel>> {

        override fun onSuccess(response: BaseListResponse<InternationalQuoteModel>?) {
            if (response == null) {
                stateLiveData.value = ErrorQuoteState()
                return
            }
            if (response.data.isNullOrEmpty()) {
                stateLiveData.value = EmptyQuoteState()
                return
            }
            handlerInternationalData(response.data)
        }

        override fun onAsyncSuccess(response: BaseListResponse<InternationalQuoteModel>?) {

        }

        override fun onFailure(errno: Int, msg: String?) {
            stateLiveData.value = ErrorQuoteState()
        }
    }

    private fun handlerInternationalData(internationalList: List<InternationalQuoteModel>) {
        // Launched in viewModelScope, so clearing the ViewModel cancels the build.
        viewModelScope.launch {
            val handlerList = withContext(Dispatchers.IO) {
                val datas = LinkedList<QuotesBean>()
                internationalList.forEach { model ->
                    if (!isActive) {
                        return@withContext datas
                    }
                    // Title rows carry the exchange name and a null qid and no id, which sets them
                    // apart from quote rows built by createQuote.
                    val title = QuotesBean()
                    title.name = model.exchangeName
                    title.qid = null
                    datas.add(title)

                    model.quotes.forEach { item ->
                        datas.add(createQuote(item.qid, item.qName))
                    }
                }
                // Example: two exchanges with 2 and 1 quotes give 5 rows: title, quote, quote,
                // title, quote.
                datas
            }
            // Back on the main thread here, so setValue is used; the state is set before the list.
            stateLiveData.value = SuccessQuoteState()
            quotesLiveData.value = handlerList
        }
    }

    private fun createQuote(id: String, name: String): QuotesBean {
        val quote = QuotesBean()
        quote.id = id
        quote.name = name
        return quote
    }

}
