/*
 * Keeps a fixed set of index quotes current for a quote card. startPolling subscribes a
 * DataGenerator to QuoteService for the nine index codes, and pushed updates pass through a
 * main-thread Handler into singleQuoteLiveData. When the generator asks for an HTTP fetch, a
 * signed GetBatchQuotes call runs and its result lands in quotesLiveData. indexQuotes offers
 * placeholder beans with only id and name set, for use before data arrives. refreshState makes
 * subscribe and unsubscribe happen only on a real change of state.
 */
package org.veltarel.stock.viewmodles

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import org.veltarel.net.RequestParams
import com.veltarel.mvvm.BaseViewModel
import com.veltarel.tcpservice.quotes.DataGenerator
import com.veltarel.tcpservice.quotes.QuoteCallback
import com.veltarel.tcpservice.quotes.QuoteService
import org.ellalix.toast.AppContext
import org.json.JSONArray
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.ServerUrls
import org.veltarel.finance.network.HttpRequests
import org.veltarel.finance.trade.modules.QuotesModelInfo
import org.veltarel.finance.util.CommonUtils

class StockExponentViewModel : BaseViewModel() {

    /**
     * These are the same nine codes as in quoteList, and startPolling subscribes with this list.
     */
    private val indexCodes: List<String> = arrayListOf("27100", "27101", "27102", "27103", "27104", "27105", "27106", "27107", "27108")

    private val dataGenerator = DataGenerator.create(AppContext.getContext(), QuotesBean::class.java)

    /**
     * Volatile, so a write to this field is seen at once by other threads.
     */
    @Volatile
    private var refreshState = 0 //0为初始，1为运行中，2为停止状态

    private val quotesMutable = MutableLiveData<List<QuotesBean>>()
    val quotesLiveData: LiveData<List<QuotesBean>>
        get() = quotesMutable

    private val singleQuoteMutable = MutableLiveData<QuotesBean>()
    val singleQuoteLiveData: LiveData<QuotesBean>
        get() = singleQuoteMutable

    /**
     * Handles only message code 2700, which onQuoteUpdate sends. Returning false for other codes
     * leaves them unhandled. Setting value here is allowed because the handler runs on the main
     * looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {

            2700 -> {
                val quotesModel = msg.obj as QuotesBean
                singleQuoteMutable.value = quotesModel
                true
            }
            else -> false
        }
    }

    init {
        dataGenerator.setCallback(object : QuoteCallback<QuotesBean> {

            private var jsonIds: JSONArray? = null

            // Each non-null bean is moved onto the main looper as a message, so the handler can
            // set it with value; null updates are dropped.
            override fun onQuoteUpdate(ids: ArrayList<String>, obj: QuotesBean?) {
                if (obj != null) {
                    val msg = mainHandler.obtainMessage()
                    msg.obj = obj
                    msg.what = 2700
                    mainHandler.sendMessage(msg)
                }
            }

            override fun onHttpQuotesRequest(ids: ArrayList<String>) {
                // The id array is built from the first ids list received and reused for every
                // later request.
                if (jsonIds == null) {
                    jsonIds = JSONArray(ids)
                }

                requestBatchQuotes(jsonIds!!)
            }

        })

    }

    //指数初始数据
    val indexQuotes: List<QuotesBean>
        get() = quoteList

    /**
     * Holds one placeholder bean per code, in the same order as indexCodes, with only id and name
     * filled.
     */
    private val quoteList: List<QuotesBean> = arrayListOf(
            createQuote("27100", "\u4e0a\u8bc1\u6307\u6570"),
            createQuote("27101", "\u6df1\u8bc1\u6210\u6307"),
            createQuote("27102", "\u521b\u4e1a\u677f\u6307"),
            createQuote("27103", "\u4e2d\u5c0f\u677f\u6307"),
            createQuote("27104", "\u6caa\u6df1300"),
            createQuote("27105", "\u4e0a\u8bc150"),
            createQuote("27106", "\u79d1\u521b50"),
            createQuote("27107", "\u4e2d\u8bc1500"),
            createQuote("27108", "\u6df1\u8bc1100")
    )

    private fun createQuote(id: String, name: String): QuotesBean {
        val quote = QuotesBean()
        quote.id = id
        quote.name = name
        return quote
    }

    fun startPolling() {
        // Subscribes when the state is 0 or 2; a second call while the state is 1 is ignored.
        if (refreshState != 1) {
            refreshState = 1
            QuoteService.subscribe(AppContext.getContext(), dataGenerator, indexCodes as ArrayList<String>)
        }
    }

    fun stopPolling() {
        // Only a running subscription is cancelled, so calling stopPolling before startPolling
        // does nothing.
        if (refreshState == 1) {
            refreshState = 2
            QuoteService.unsubscribe(AppContext.getContext(), dataGenerator)
        }
    }

    private fun requestBatchQuotes(array: JSONArray) {
        val batchQuotesRequest = RequestParams("GetBatchQuotes")
        batchQuotesRequest.put("ids", array.toString())
        batchQuotesRequest.put("from", "TDHomeQuoteCardFragment")
        // handleResponse sets value directly, and only a non-null data list replaces
        // quotesLiveData. Error responses and async responses leave it unchanged.
        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(AppContext.getContext(), batchQuotesRequest), batchQuotesRequest, QuotesModelInfo::class.java, object : HttpRequests.ResultCallback<QuotesModelInfo> {
            override fun onAsyncResponse(response: QuotesModelInfo?) {
                handleAsync(response as QuotesModelInfo?)
            }

            override fun onResponse(response: QuotesModelInfo?) {
                handleResponse(response as QuotesModelInfo?)
            }

            override fun onErrorResponse(error: VolleyError) {

            }

            fun handleResponse(info: QuotesModelInfo?) {
                if (info?.data != null) {
                    quotesMutable.value = info.data
                }
            }

            fun handleAsync(info: QuotesModelInfo?) {

            }

        })
    }


}
