/*
 * Loads transaction data for a trade day and publishes three things: the list, the trade day the
 * server reports and a SwitchBase state. loadTransactions stores its arguments, so the
 * RefreshTimer listener reloads with the same day and first-page flag. init sets only the
 * listener; the interval comes from setRefreshInterval or from RefreshTimer's own setting.
 * getTradeDayMillis and tradeDay fall back to the current date until a response has set the day.
 */
package org.veltarel.stock.viewmodles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseViewModel
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.DateFormatter
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockGrailTransactionData
import org.veltarel.stock.model.StockGrailTransactionModel
import org.veltarel.stock.quote.RefreshTimer
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.SwitchBase

class StockQuoteTransactionViewModel : BaseViewModel() {

    /**
     * Passed into every SwitchBase state that a response produces and reused by timer reloads.
     */
    private var isFirstPage = false
    private val transactionMutable = MutableLiveData<List<StockGrailTransactionModel>>()
    val transactionList: LiveData<List<StockGrailTransactionModel>>
        get() = transactionMutable

    private val stateMutable = MutableLiveData<SwitchBase>()
    val stateLiveData: MutableLiveData<SwitchBase>
        get() = stateMutable

    private val tradeDayMutable = MutableLiveData<String>()
    val tradeDayLiveData: MutableLiveData<String>
        get() = tradeDayMutable

    /**
     * Empty before the first load, and a timer tick at that point still sends a request with the
     * empty day.
     */
    private var currentTradeDay = ""
    private val refreshTimer = RefreshTimer()

    init {
        refreshTimer.setListener {
            reloadTransactions()
        }
    }

    private fun reloadTransactions() {
        loadTransactions(currentTradeDay, isFirstPage)
    }

    /**
     * With a stored day, returns DateFormatter.parseDate of it in yyyy-MM-dd format. Otherwise it
     * returns the current time, including the time of day.
     */
    fun getTradeDayMillis(): Long {
        val longTimeStamp: Long
        if (tradeDayMutable.value != null) {
            longTimeStamp = DateFormatter.parseDate(tradeDayMutable.value, "yyyy-MM-dd")
        } else {
            longTimeStamp = System.currentTimeMillis()
        }
        return longTimeStamp
    }

    val tradeDay: String
        get() {
            return if (tradeDayMutable.value != null)
                tradeDayMutable.value!!
            else today
        }

    /**
     * Recomputed from the current time on every read.
     */
    private val today: String
        get() = DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd")

    fun setRefreshInterval(millis: Long) {
        refreshTimer.setIntervalMillis(millis)
    }

    fun startRefresh() {
        refreshTimer.tick()
    }

    fun stopRefresh() {
        refreshTimer.stop()
    }

    fun loadTransactions(tradeDay: String, isFirstPage: Boolean) {
        currentTradeDay = tradeDay
        this.isFirstPage = isFirstPage
        addRequest(StockRequests.getGrailTransaction(tradeDay, object : ResponseCallback<BaseObjectResponse<StockGrailTransactionData>> {
            override fun onResult(result: Response<BaseObjectResponse<StockGrailTransactionData>>) {
                when (result) {
                    is SuccessResponse -> {
                        // An empty server day falls back to today, so tradeDayMutable holds a
                        // value after any success.
                        if (result.data.data.tradeDay.isEmpty()) {
                            tradeDayMutable.value = today
                        } else {
                            tradeDayMutable.value = result.data.data.tradeDay
                        }

                        val stockGrailList = result.data.data.stockGrailList
                        // A null or empty list publishes an empty ArrayList rather than null, and
                        // both branches send the same DefaultOnSwitch.
                        if (stockGrailList == null || stockGrailList.size == 0) {
                            stateMutable.value = DefaultOnSwitch(isFirstPage)
                            transactionMutable.value = ArrayList()
                        } else {
                            stateMutable.value = DefaultOnSwitch(isFirstPage)
                            transactionMutable.value = stockGrailList
                        }
                    }
                    is ErrorResponse -> {
                        // Errors and failures keep the day and the list and only publish OffSwitch
                        // with the page flag.
                        stateMutable.value = OffSwitch(isFirstPage)
                    }
                    is FailureResponse -> {
                        stateMutable.value = OffSwitch(isFirstPage)
                    }
                }
            }
        }))
    }
}
