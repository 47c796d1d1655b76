/*
 * Fetches the individual list for a qid and forwards each recognised response unchanged to one
 * LiveData, without checking its contents for null or empty data.
 */
package org.veltarel.stock.vm

import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseMvmViewModel
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.AppContext
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockIndividualListModel

class StockIndividualPlateViewModel : BaseMvmViewModel(AppContext.getContext()) {

    private val liveData: MutableLiveData<Response<BaseObjectResponse<StockIndividualListModel>>> by lazy { MutableLiveData<Response<BaseObjectResponse<StockIndividualListModel>>>() }

    val plateLiveData: MutableLiveData<Response<BaseObjectResponse<StockIndividualListModel>>>
        get() = liveData

    fun loadIndividualList(qid: String) {
        addRequest(StockRequests.getIndividualList(qid, object : ResponseCallback<BaseObjectResponse<StockIndividualListModel>> {
            override fun onResult(result: Response<BaseObjectResponse<StockIndividualListModel>>) {
                // This when is used as a statement, so a Response that is none of the four listed
                // types posts nothing. Each listed case posts result exactly as received.
                when (result) {
                    is SuccessResponse -> {
                        plateLiveData.postValue(result)
                    }
                    is EmptyResponse -> {
                        plateLiveData.postValue(result)
                    }
                    is FailureResponse -> {
                        plateLiveData.postValue(result)
                    }
                    is ErrorResponse -> {
                        plateLiveData.postValue(result)
                    }
                }
            }
        }))
    }

    companion object {

        private const val REQUEST_CODE = 1001

        /**
         * These are plain vals, not const, so Kotlin callers read them through the companion
         * object at run time.
         */
        val TYPE_ALL = 0
        val TYPE_UP = 1
        val TYPE_DOWN = 2
        val TYPE_FLAT = 3

    }
}
