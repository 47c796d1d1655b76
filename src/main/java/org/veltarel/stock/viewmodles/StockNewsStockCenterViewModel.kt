/*
 * Fetches the new-stock center model on each loadStockCenter call and publishes it in
 * stockCenterData.
 */
package org.veltarel.stock.viewmodles

import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseViewModel
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockNewStockCenterModel

class StockNewsStockCenterViewModel : BaseViewModel() {
    private val stockCenterMutable = MutableLiveData<StockNewStockCenterModel>()
    val stockCenterData: MutableLiveData<StockNewStockCenterModel>
        get() = stockCenterMutable

    fun loadStockCenter() {
        addRequest(StockRequests.getNewStockCenter(object : ResponseCallback<BaseObjectResponse<StockNewStockCenterModel>> {
            override fun onResult(result: Response<BaseObjectResponse<StockNewStockCenterModel>>) {
                // Only a successful response updates the data; any other response is ignored, so
                // the previous value stays.
                if (result is SuccessResponse) {
                    // The value is set directly, which LiveData allows only on the main thread.
                    stockCenterData.value = result.data.data
                }
            }
        }))
    }
}
