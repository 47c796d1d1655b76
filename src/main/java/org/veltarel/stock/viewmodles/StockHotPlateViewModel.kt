/*
 * Loads hot-plate quotes for a stock type and publishes the list plus a SwitchBase state. The last
 * type passed to loadHotPlates is kept, so the five-minute RefreshTimer reloads the same type;
 * startRefresh starts it and stopRefresh stops it. A first empty result gives OnSwitch without
 * touching the list. Later results, even empty ones, replace the list.
 */
package org.veltarel.stock.viewmodles

import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseViewModel
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockHotPlateQuoteModel
import org.veltarel.stock.quote.RefreshTimer
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.SwitchBase

class StockHotPlateViewModel : BaseViewModel() {
    private val hotPlateMutable = MutableLiveData<List<StockHotPlateQuoteModel>>()
    val hotPlateData: MutableLiveData<List<StockHotPlateQuoteModel>>
        get() = hotPlateMutable

    private val stateMutable = MutableLiveData<SwitchBase>()
    val stateLiveData: MutableLiveData<SwitchBase>
        get() = stateMutable

    /**
     * Empty before the first load, so timer ticks do nothing until loadHotPlates has run.
     */
    private var currentStockType: String = ""
    private val refreshTimer = RefreshTimer()

    init {
        // 300000 ms between automatic reloads.
        refreshTimer.setIntervalMillis(5 * 60 * 1000L)
        refreshTimer.setListener {
            reloadCurrentType()
        }
    }

    private fun reloadCurrentType() {
        if (currentStockType.isNotEmpty()) {
            loadHotPlates(currentStockType)
        }
    }

    fun startRefresh() {
        refreshTimer.tick()
    }

    fun stopRefresh() {
        refreshTimer.stop()
    }

    fun loadHotPlates(stockType: String) {
        currentStockType = stockType
        addRequest(StockRequests.getHotPlateQuotes(stockType, object : ResponseCallback<BaseListResponse<StockHotPlateQuoteModel>> {
            override fun onResult(result: Response<BaseListResponse<StockHotPlateQuoteModel>>) {
                when (result) {
                    is SuccessResponse -> {
                        // The check is whether any list has been published yet. A first response
                        // with zero items gives OnSwitch and the list stays null. After that, a
                        // zero-item response takes the else branch and publishes the empty list.
                        if (hotPlateMutable.value == null && result.data.data.size == 0) {
                            stateMutable.value = OnSwitch(true)
                        } else {
                            stateMutable.value = DefaultOnSwitch(true)
                            hotPlateMutable.value = result.data.data
                        }
                    }

                    is FailureResponse -> {
                        // Failure and error both switch the state off and keep the current list.
                        stateMutable.value = OffSwitch(true)
                    }

                    is ErrorResponse -> {
                        stateMutable.value = OffSwitch(true)
                    }
                }
            }
        }))
    }
}
