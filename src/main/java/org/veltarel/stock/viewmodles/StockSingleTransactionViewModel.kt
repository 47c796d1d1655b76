/*
 * Loads the transaction list for one trade day through StockRequests.getGrailTransaction and
 * publishes the list, the resolved trade day and a load state. loadTransactions remembers the
 * requested day and the showLoading flag, which the poller's listener replays. It also hands each
 * call to addRequest from BaseViewModel.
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
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.SwitchBase

class StockSingleTransactionViewModel : BaseViewModel() {

    private val transactionsLiveData = MutableLiveData<List<StockGrailTransactionModel>>()
    val transactions: LiveData<List<StockGrailTransactionModel>> get () = transactionsLiveData

    private val stateLiveData = MutableLiveData<SwitchBase>()
    private val state: MutableLiveData<SwitchBase> get() = stateLiveData

    private val tradeDayLiveData = MutableLiveData<String>()
    private val tradeDay: MutableLiveData<String> get () = tradeDayLiveData

    /**
     * Day of the most recent loadTransactions call, compared with the next request to tell a
     * reload of the same day from a switch to another day.
     */
    private var currentTradeDay: String = ""

    private var showLoading = false

    private val poller = RefreshTimer().apply {
        setListener {
            loadTransactions(currentTradeDay, showLoading)
        }
    }

    /**
     * Today's date as yyyy-MM-dd, used when the response carries an empty tradeDay.
     */
    private fun formatToday() : String {
        return DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd")
    }

    /**
     * 只加载查询时间的
     */
    fun loadTransactions(tradeDay: String, showLoading: Boolean) {
        // 是否是同一个要查的日子
        val sameDay = currentTradeDay == tradeDay
        // sameDay is computed before this overwrite, so it compares against the previous request.
        currentTradeDay = tradeDay
        this.showLoading = showLoading
        val call = StockRequests.getGrailTransaction(tradeDay, object: ResponseCallback<BaseObjectResponse<StockGrailTransactionData>> {
            override fun onResult(result: Response<BaseObjectResponse<StockGrailTransactionData>>) {
                when (result) {
                    is SuccessResponse -> {

                        // An empty tradeDay in the response is shown as today's date; otherwise
                        // the server's day is used, even if it differs from the requested one.
                        if (result.data.data.tradeDay.isEmpty())  {
                            tradeDayLiveData.value = formatToday()
                        } else {
                            tradeDayLiveData.value = result.data.data.tradeDay
                        }

                        val grailList = result.data.data.stockGrailList
                        // On an empty result, reloading the same day while a list is already shown
                        // gives DefaultOnSwitch, which keeps that list on screen. A new day or the
                        // first load reports OnSwitch instead. The list itself is never cleared
                        // here.
                        if (grailList == null || grailList.size == 0) {
                            // 如果是同一天的话 不走刷空数据的流程
                            if (sameDay && transactionsLiveData.value != null) {
                                // 认为这种情况是没数据动画 跳过
                                stateLiveData.value = DefaultOnSwitch(showLoading)
                            } else {
                                stateLiveData.value = OnSwitch(showLoading)
                            }
                        } else {
                            stateLiveData.value = DefaultOnSwitch(showLoading)
                            transactionsLiveData.value = grailList
                        }
                    }
                    is ErrorResponse -> {
                        // Error and failure both report OffSwitch with the caller's showLoading
                        // flag and keep the old list.
                        stateLiveData.value = OffSwitch(showLoading)
                    }
                    is FailureResponse -> {
                        stateLiveData.value = OffSwitch(showLoading)
                    }
                    else -> {}
                }
            }
        })
        addRequest(call)
    }
}
