package org.veltarel.stock.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockPlateTabDetailModel

/**
 * This extends plain ViewModel, not BaseMvmViewModel. The request below is started directly
 * instead of being passed through addRequest().
 */
class StockQuotesPlateViewModel : ViewModel() {

    private val liveData: MutableLiveData<Response<BaseObjectResponse<StockPlateTabDetailModel>>> by lazy { MutableLiveData<Response<BaseObjectResponse<StockPlateTabDetailModel>>>() }

    val plateLiveData: MutableLiveData<Response<BaseObjectResponse<StockPlateTabDetailModel>>>
        get() = liveData

    fun loadPlateDetail(qid: String) {
        StockRequests.getPlateTabInfo(qid, object : ResponseCallback<BaseObjectResponse<StockPlateTabDetailModel>> {
            override fun onResult(result: Response<BaseObjectResponse<StockPlateTabDetailModel>>) {
                val data = result.data?.data
                if (data == null) {
                    // A missing body or missing data object is posted as a failure response, not
                    // as empty.
                    plateLiveData.postValue(FailureResponse(Throwable("Result is Null")))
                } else {
                    // The result counts as empty only when all three sections are null. If any one
                    // of them is present, the whole result is posted.
                    if (data.stockChangeList == null && data.multiDayCapitalFlow == null && data.stockPlateCapital == null) {
                        plateLiveData.postValue(EmptyResponse())
                    } else {
                        plateLiveData.postValue(result)
                    }
                }
            }
        })
    }

}
