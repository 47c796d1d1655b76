/*
 * Fetches the stock change list through StockRequests on a repeating RefreshTimer and publishes it
 * to observers together with a SwitchBase status. The timer is set up once in init with a
 * five-minute interval and a listener that calls requestUpsAndDowns, so startPolling and
 * stopPolling only drive that timer, while each request is handed to addRequest. Every callback
 * result is matched by its type: a success updates both LiveData fields, while failures and errors
 * update only the status.
 */
package org.veltarel.stock.viewmodles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseViewModel
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.SafeNumber
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockChangeListModel
import org.veltarel.stock.quote.RefreshTimer
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.SwitchBase

class StockUpsAndDownsViewModel : BaseViewModel() {

    private val upsAndDownsLiveData =
        MutableLiveData<List<StockChangeListModel>>()
    val upsAndDowns: LiveData<List<StockChangeListModel>> = upsAndDownsLiveData

    private val statusLiveData = MutableLiveData<SwitchBase>()
    val statusData: MutableLiveData<SwitchBase> = statusLiveData

    private val pollTimer: RefreshTimer

    companion object {
        /**
         * 5 × 60 × 1000 = 300,000 milliseconds, the interval given to the timer between refreshes.
         */
        private const val POLL_INTERVAL_MILLIS = 5 * 60 * 1000L
    }

    init {
        pollTimer = RefreshTimer()
        pollTimer.setIntervalMillis(POLL_INTERVAL_MILLIS)
        // The listener is set before startPolling can be called, so every timer refresh goes
        // straight to requestUpsAndDowns; the qualified this points at the view model, not the
        // listener object.
        pollTimer.setListener(RefreshTimer.OnRefreshListener { this@StockUpsAndDownsViewModel.requestUpsAndDowns() })
    }

    fun startPolling() {
        pollTimer.tick()
    }

    fun stopPolling() {
        pollTimer.stop()
    }

    fun requestUpsAndDowns() {
        addRequest(StockRequests.getStockChangeList(object : ResponseCallback<BaseListResponse<StockChangeListModel>> {
            override fun onResult(result: Response<BaseListResponse<StockChangeListModel>>) {
                if (result is CancelResponse) {
                    val list = result.data.data
                    if (list.size > 1) {
                        list.sortWith(
                            object : Comparator<StockChangeListModel> {
                                override fun compare(
                                    stockChangeListModel: StockChangeListModel,
                                    t1: StockChangeListModel
                                ): Int {
                                    return compareValues(SafeNumber.parseIntSafe(stockChangeListModel.type), SafeNumber.parseIntSafe(t1.type))
                                }
                            })
                    }
                } else if (result is SuccessResponse<BaseListResponse<StockChangeListModel>>) {
                    // An empty reply before any list has been published sets OnSwitch and
                    // publishes nothing; once a list exists, even a reply with zero items takes
                    // the else branch, sets DefaultOnSwitch and replaces the list with the empty
                    // one.
                    if (upsAndDownsLiveData.value == null && result.data.data.size == 0) {
                        statusLiveData.value = OnSwitch(true)
                    } else {
                        statusLiveData.value = DefaultOnSwitch(true)
                        upsAndDownsLiveData.value = result.data.data
                    }
                } else if (result is FailureResponse) {
                    // Failures and errors both set OffSwitch and leave the last published list
                    // in place.
                    statusLiveData.value = OffSwitch(true)
                } else if (result is ErrorResponse) {
                    statusLiveData.value = OffSwitch(true)
                }
            }
        }))
    }
}
