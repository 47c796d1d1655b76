/*
 * Loads heat-map rows for a selected type through StockRequests and publishes them, together with
 * a SwitchBase state, for the view. loadHeatMap remembers the type, so the RefreshTimer listener
 * can repeat the same request every five minutes once startRefresh is called, until stopRefresh
 * halts it. A successful response replaces the list unless it is empty and nothing has been shown
 * yet. An empty first result, a failure and an error only change the state.
 */
package org.veltarel.stock.viewmodles

import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseViewModel
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockHeatMapModel
import org.veltarel.stock.quote.RefreshTimer
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.SwitchBase

class StockCapitalHeatMapViewModel : BaseViewModel() {
    private val heatMapLiveData = MutableLiveData<List<StockHeatMapModel>>()
    val heatMapData: MutableLiveData<List<StockHeatMapModel>>
        get() = heatMapLiveData

    private val stateMutable = MutableLiveData<SwitchBase>()
    val stateLiveData: MutableLiveData<SwitchBase>
        get() = stateMutable

    /**
     * Empty until the first loadHeatMap call, and reloadCurrentType skips timer ticks while it
     * stays empty.
     */
    private var currentType: String = ""
    private val refreshTimer = RefreshTimer()

    init {
        // 5 * 60 * 1000 = 300000 ms, so timer-driven reloads come five minutes apart.
        refreshTimer.setIntervalMillis(5 * 60 * 1000L)
        refreshTimer.setListener {
            reloadCurrentType()
        }
    }

    private fun reloadCurrentType() {
        if (currentType.isNotEmpty()) {
            loadHeatMap(currentType)
        }
    }

    fun startRefresh() {
        refreshTimer.tick()
    }

    fun stopRefresh() {
        refreshTimer.stop()
    }

    fun loadHeatMap(type: String) {
        currentType = type
        addRequest(StockRequests.getHeatMap(type, object : ResponseCallback<BaseListResponse<StockHeatMapModel>> {
            override fun onResult(result: Response<BaseListResponse<StockHeatMapModel>>) {
                when (result) {
                    is SuccessResponse -> {
                        // An empty first answer, with nothing published yet, yields OnSwitch and
                        // leaves the list null. Once data has been shown, even an empty result
                        // takes the else branch and replaces the list with the empty one.
                        if (heatMapLiveData.value == null && result.data.data.size == 0) {
                            stateMutable.value = OnSwitch(true)
                        } else {
                            stateMutable.value = DefaultOnSwitch(true)
                            heatMapLiveData.value = result.data.data
                        }
                    }

                    is CancelResponse -> {
                        val data = result.data.data
                        if (data.size > 1) {
                            data.sortWith(MainNetFlowComparator())
                        }
                    }

                    is FailureResponse -> {
                        // Failure and error keep the last list and only publish OffSwitch.
                        stateMutable.value = OffSwitch(true)
                    }

                    is ErrorResponse -> {
                        stateMutable.value = OffSwitch(true)
                    }
                }
            }

        }))
    }

    /**
     * Sorts by mainNetFlowIn in descending order because the arguments are swapped in
     * compareValues. For values 5 and 9, compare(5, 9) returns compareValues(9, 5), which is
     * positive, so 9 sorts first.
     */
    class MainNetFlowComparator : Comparator<StockHeatMapModel> {
        override fun compare(o: StockHeatMapModel, o1: StockHeatMapModel): Int {
            return compareValues(o1.mainNetFlowIn, o.mainNetFlowIn)
        }
    }
}
