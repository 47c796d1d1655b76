/*
 * Polls capital data from StockRequests.getHuShenCapital on a RefreshTimer set to 300000 ms (5 ×
 * 60 × 1000). It publishes the list through capitalData and the load outcome through state.
 * startRefresh and stopRefresh only forward to that timer, and loadCapitalData can also be called
 * directly.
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
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockHuShenCapitalData
import org.veltarel.stock.quote.RefreshTimer
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.SwitchBase

class StockShenHuViewModel : BaseViewModel() {

    private val timer = RefreshTimer().apply {
        setIntervalMillis(5 * 60 * 1000L)
        setListener {
            loadCapitalData()
        }
    }

    /**
     * Left unchanged when a response is empty, null or failed, so the last shown list stays on
     * screen.
     */
    private val capitalDataLiveData = MutableLiveData<List<StockHuShenCapitalData>>()
    val capitalData: LiveData<List<StockHuShenCapitalData>> get() = capitalDataLiveData

    private val stateLiveData = MutableLiveData<SwitchBase>()
    val state: MutableLiveData<SwitchBase> get() = stateLiveData

    fun startRefresh() {
        timer.tick()
    }

    fun stopRefresh() {
        timer.stop()
    }

    fun loadCapitalData() {
        StockRequests.getHuShenCapital(object : ResponseCallback<BaseListResponse<StockHuShenCapitalData>> {
            override fun onResult(result: Response<BaseListResponse<StockHuShenCapitalData>>) {
                when (result) {
                    is SuccessResponse -> {
                        // A null or empty list gives OnSwitch(true). Otherwise the state is posted
                        // before the data, so state observers run while capitalData still holds
                        // the previous list.
                        if (result.data.data == null || result.data.data.isEmpty()) {
                            stateLiveData.value = OnSwitch(true)
                        } else {
                            stateLiveData.value = DefaultOnSwitch(true)
                            capitalDataLiveData.value = result.data.data
                        }
                    }

                    is FailureResponse -> {
                        // Failure and error end in the same state. Every path passes true, unlike
                        // the rank screen, which passes a per-request flag.
                        stateLiveData.value = OffSwitch(true)
                    }

                    is ErrorResponse -> {
                        stateLiveData.value = OffSwitch(true)
                    }
                }
            }
        })
    }
}
