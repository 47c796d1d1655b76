/*
 * Streams live quote updates for the visible rows of a list into a LiveData. startPolling
 * subscribes the ids of rows in a visible index range to QuoteService through one DataGenerator.
 * The generator reports back through its callback in two ways: a ready bean is passed to a
 * main-looper Handler and written to quotesLiveData, or a list of ids is sent as a JSON batch
 * request whose beans are written one by one. The polling flag keeps subscribe and unsubscribe
 * paired, and onCleared ends the subscription with the ViewModel.
 */
package org.veltarel.finance.quotes.list.viewmodel

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltarel.tcpservice.quotes.DataGenerator
import com.veltarel.tcpservice.quotes.QuoteCallback
import com.veltarel.tcpservice.quotes.QuoteService
import org.ellalix.log.LogUtil
import org.ellalix.toast.AppContext
import org.json.JSONArray
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.data.Preferences
import org.veltarel.finance.quotes.api.QuoteRequests
import org.veltarel.finance.quotes.api.ResponseCallback

open class BaseTcpViewModel : ViewModel() {

    /**
     * Guards startPolling and stopPolling so each subscription is made once and torn down once.
     */
    private var polling = false

    /**
     * Single generator reused for every subscription; the init block configures its interval and
     * callback before any startPolling call.
     */
    private var dataGenerator: DataGenerator<QuotesBean> =
        DataGenerator.create(AppContext.getContext(), QuotesBean::class.java)

    /**
     * Receives one bean per update, from both the Handler path and the batch HTTP path.
     */
    private var quotesLiveData = MutableLiveData<QuotesBean>()
    val quotesData: LiveData<QuotesBean> = quotesLiveData

    private val wasPolling: Boolean = polling

    /**
     * Runs on the main looper so LiveData.setValue is called on the main thread; only messages
     * with what 0x0a8c are consumed, others return false.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == 0x0a8c) {
            val quotes = msg.obj as QuotesBean
            quotesLiveData.value = quotes
            return@Handler true
        }
        false
    }

    init {
        // The stored refresh interval is multiplied by 1000, so a setting of 5 becomes 5000.
        dataGenerator.interval = Preferences.getInstance(AppContext.getContext()).quotesRefreshInterval * 1000
        dataGenerator.setCallback(object : QuoteCallback<QuotesBean> {
            // Null beans are dropped; non-null ones travel to the main thread as a message rather
            // than being written here.
            override fun onQuoteUpdate(arrayList: ArrayList<String>, quote: QuotesBean?) {
                if (quote != null) {
                    val message = mainHandler.obtainMessage()
                    message.obj = quote
                    message.what = 0x0a8c
                    mainHandler.sendMessage(message)
                }
                LogUtil.info("TestInsQuotes", "==onAsyncQuotesDataChanged==")
            }

            override fun onHttpQuotesRequest(arrayList: ArrayList<String>) {
                LogUtil.info("TestInsQuotes", "==onHttpQuotesRequest==")
                // The ids are serialized as a JSON array string, for example ids a and b become
                // ["a","b"].
                requestQuotes(JSONArray(arrayList).toString())
            }
        })
    }

    private fun requestQuotes(idsJson: String) {
        QuoteRequests.getBatchQuotes(idsJson, object : ResponseCallback<BaseListResponse<QuotesBean>> {
            override fun onSuccess(response: BaseListResponse<QuotesBean>?) {
                response?.let { result ->
                    result.data.forEach {
                        quotesLiveData.value = it
                    }
                }
            }

            override fun onFailure(errno: Int, errorMsg: String) {

            }

            override fun onAsyncSuccess(response: BaseListResponse<QuotesBean>?) {

            }
        })
    }

    fun stopPolling() {
        if (!polling)
            return
        // Drops queued but undelivered updates so none reaches the LiveData after polling stops.
        mainHandler.removeMessages(0x0a8c)
        polling = false
        QuoteService.unsubscribe(AppContext.getContext(), dataGenerator)
    }

    fun startPolling(data: List<QuotesBean>?, firstVisiblePosition: Int, lastVisiblePosition: Int) {
        if (polling) {
            return
        }
        // The flag is set before the data is checked, so a call that subscribes nothing still
        // makes later startPolling calls return early until stopPolling runs.
        polling = true
        data?.takeUnless {
            it.isNullOrEmpty()
        }?.let { items ->
            items.size.let {
                var index = 0
                // Capacity is the full list size, though only visible rows are added.
                val subscribeIds = ArrayList<String>(it)
                items.forEach { item ->
                    if (index in firstVisiblePosition..lastVisiblePosition && !TextUtils.isEmpty(item.id)) {
                        subscribeIds.add(item.id)
                    }
                    index++
                }
                // Subscribe only when at least one visible row has an id.
                if (subscribeIds.size > 0) {
                    QuoteService.subscribe(AppContext.getContext(), dataGenerator, subscribeIds)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopPolling()
    }

    companion object

}
