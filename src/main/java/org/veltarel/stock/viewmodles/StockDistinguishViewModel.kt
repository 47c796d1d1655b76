/*
 * Sends a base64 payload with the stored user token to StockRequests.identifyStock. Every
 * response, whatever its kind, is posted unchanged to resultLiveData for the view to interpret.
 */
package org.veltarel.stock.viewmodles

import androidx.lifecycle.MutableLiveData
import com.veltarel.account.UserPrefs
import com.veltarel.mvvm.BaseViewModel
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockDistinguishModel

class StockDistinguishViewModel : BaseViewModel() {
    /**
     * ResultLiveDataFactory creates the LiveData on first access, either when resultLiveData is
     * read or when a response is posted.
     */
    private val lazyResultLiveData by lazy(ResultLiveDataFactory)
    val resultLiveData: MutableLiveData<Response<BaseListResponse<StockDistinguishModel>>> get() = lazyResultLiveData

    fun loadDistinguish(base64: String) {
        // A missing token is sent as an empty string; the request still goes out.
        val token = UserPrefs.instance.getToken()
        addRequest(StockRequests.identifyStock(token ?: "", base64, object : ResponseCallback<BaseListResponse<StockDistinguishModel>> {
            override fun onResult(result: Response<BaseListResponse<StockDistinguishModel>>) {
                // postValue can be called from any thread, and the value reaches observers later
                // on the main thread.
                lazyResultLiveData.postValue(result)
            }
        }))
    }


    private object ResultLiveDataFactory : () -> MutableLiveData<Response<BaseListResponse<StockDistinguishModel>>> {
        override fun invoke(): MutableLiveData<Response<BaseListResponse<StockDistinguishModel>>> = createResultLiveData()

        fun createResultLiveData(): MutableLiveData<Response<BaseListResponse<StockDistinguishModel>>> {
            return MutableLiveData()
        }

    }
}
