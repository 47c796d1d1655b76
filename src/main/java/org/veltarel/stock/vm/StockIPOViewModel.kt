/*
 * Fetches IPO lists through StockRequests and publishes them on one LiveData, after filling the
 * blank fields of each returned item with display defaults. All four loaders have the same shape.
 * Each hands a request to addRequest, and its callback checks for a missing list, then for an
 * empty list. Otherwise it rewrites each item in place and posts the original result object, so
 * observers get the patched items inside the server's own response wrapper. Because every loader
 * posts into the same liveData, an observer sees only whichever answer was posted last. The
 * loaders differ only in the type number or endpoint and in which fields they default.
 */
package org.veltarel.stock.vm

import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseMvmViewModel
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import org.ellalix.toast.AppContext
import org.ellalix.toast.NumberFormatter
import org.ellalix.toast.SafeNumber
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockIPOCenterModel

class StockIPOViewModel : BaseMvmViewModel(AppContext.getContext()) {

    private val helper: NumberFormatter by lazy { NumberFormatter() }
    /**
     * Created by lazy on first access; every loader and every observer share this one instance.
     */
    private val liveData: MutableLiveData<Response<BaseListResponse<StockIPOCenterModel>>> by lazy { MutableLiveData<Response<BaseListResponse<StockIPOCenterModel>>>() }

    /**
     * Returns the same mutable instance rather than a read-only LiveData, so outside code can also
     * post into it.
     */
    val ipoLiveData: MutableLiveData<Response<BaseListResponse<StockIPOCenterModel>>>
        get() = liveData

    /**
     * Requests type 2. Unlike the other loaders, it also passes issuePrice through
     * SafeNumber.round after defaulting it.
     */
    fun loadType2List() {
        addRequest(StockRequests.getIpoCenter(2, object : ResponseCallback<BaseListResponse<StockIPOCenterModel>> {
            override fun onResult(result: Response<BaseListResponse<StockIPOCenterModel>>) {
                // Null when either the response body or its inner data list is absent, because the
                // safe call stops at the first null.
                val list = result.data?.data
                if (list == null) {
                    // A missing body or a missing data list is reported as a failure response.
                    // It is not reported as empty, so the UI can tell "no answer" apart from "no
                    // rows".
                    ipoLiveData.postValue(FailureResponse(Throwable("Result is Null")))
                } else {
                    // An empty list is posted as a new EmptyResponse, so the server's wrapper is
                    // not passed on in this case.
                    if (list.size == 0) {
                        ipoLiveData.postValue(EmptyResponse())
                    } else {
                        // Defaults are written into the model objects themselves, so the list held
                        // inside result changes before it is posted. Text and date fields get
                        // "--", the issue price gets "0.00" and the purchase limit gets "0".
                        list.forEach { item ->
                            if (item.applicationDate.isNullOrEmpty()) {
                                item.applicationDate = "--"
                            }
                            if (item.sharesName.isNullOrEmpty()) {
                                item.sharesName = "--"
                            }
                            if (item.sharesCode.isNullOrEmpty()) {
                                item.sharesCode = "--"
                            }
                            if (item.issuePrice.isNullOrEmpty()) {
                                item.issuePrice = "0.00"
                            }
                            if (item.purchaseCeilLimit.isNullOrEmpty()) {
                                item.purchaseCeilLimit = "0"
                            }

                            // Runs after the default above, so round never receives a null or
                            // empty string. For example, a null issuePrice becomes "0.00" and is
                            // then passed to round with 2.
                            item.issuePrice = SafeNumber.round(item.issuePrice, 2)
                        }
                        // Posts the received result itself, whose items were patched by the loop
                        // above.
                        ipoLiveData.postValue(result)
                    }
                }
            }
        }))
    }

    /**
     * Requests type 3. It also defaults winningRate and launchDate, but it leaves issuePrice as
     * the server string or "0.00" without rounding.
     */
    fun loadType3List() {
        addRequest(StockRequests.getIpoCenter(3, object : ResponseCallback<BaseListResponse<StockIPOCenterModel>> {
            override fun onResult(result: Response<BaseListResponse<StockIPOCenterModel>>) {
                val list = result.data?.data
                if (list == null) {
                    ipoLiveData.postValue(FailureResponse(Throwable("Result is Null")))
                } else {
                    if (list.size == 0) {
                        ipoLiveData.postValue(EmptyResponse())
                    } else {
                        list.forEach { item ->
                            if (item.issuePrice.isNullOrEmpty()) {
                                item.issuePrice = "0.00"
                            }
                            if (item.winningRate.isNullOrEmpty()) {
                                item.winningRate = "0.00"
                            }
                            if (item.launchDate.isNullOrEmpty()) {
                                item.launchDate = "--"
                            }
                            if (item.applicationDate.isNullOrEmpty()) {
                                item.applicationDate = "--"
                            }
                            if (item.sharesName.isNullOrEmpty()) {
                                item.sharesName = "--"
                            }
                            if (item.sharesCode.isNullOrEmpty()) {
                                item.sharesCode = "--"
                            }
                        }
                        ipoLiveData.postValue(result)
                    }
                }
            }
        }))
    }

    /**
     * Requests type 1, which fills a different set of fields: the title, purchase and issue-number
     * fields get "--" or "0" when null or empty.
     */
    fun loadType1List() {
        addRequest(StockRequests.getIpoCenter(1, object : ResponseCallback<BaseListResponse<StockIPOCenterModel>> {
            override fun onResult(result: Response<BaseListResponse<StockIPOCenterModel>>) {
                val list = result.data?.data
                if (list == null) {
                    ipoLiveData.postValue(FailureResponse(Throwable("Result is Null")))
                } else {
                    if (list.size == 0) {
                        ipoLiveData.postValue(EmptyResponse())
                    } else {
                        list.forEach { item ->
                            if (item.titleName.isNullOrEmpty()) {
                                item.titleName = "--"
                            }
                            if (item.titleCode.isNullOrEmpty()) {
                                item.titleCode = "--"
                            }
                            if (item.issuePrice.isNullOrEmpty()) {
                                item.issuePrice = "0.00"
                            }
                            if (item.purchaseDate.isNullOrEmpty()) {
                                item.purchaseDate = "--"
                            }
                            if (item.purchaseCeiling.isNullOrEmpty()) {
                                item.purchaseCeiling = "0"
                            }
                            if (item.issueNumber.isNullOrEmpty()) {
                                item.issueNumber = "0"
                            }
                        }
                        ipoLiveData.postValue(result)
                    }
                }
            }
        }))
    }

    /**
     * Uses getIpoCenterList rather than getIpoCenter with a type number. latestPrice and
     * cumulativeIncrease default to "0.00", like issuePrice.
     */
    fun loadDefaultList() {
        addRequest(StockRequests.getIpoCenterList(object : ResponseCallback<BaseListResponse<StockIPOCenterModel>> {
            override fun onResult(result: Response<BaseListResponse<StockIPOCenterModel>>) {
                val list = result.data?.data
                if (list == null) {
                    ipoLiveData.postValue(FailureResponse(Throwable("Result is Null")))
                } else {
                    if (list.size == 0) {
                        ipoLiveData.postValue(EmptyResponse())
                    } else {
                        list.forEach { item ->
                            if (item.sharesName.isNullOrEmpty()) {
                                item.sharesName = "--"
                            }
                            if (item.sharesCode.isNullOrEmpty()) {
                                item.sharesCode = "--"
                            }
                            if (item.issuePrice.isNullOrEmpty()) {
                                item.issuePrice = "0.00"
                            }
                            if (item.latestPrice.isNullOrEmpty()) {
                                item.latestPrice = "0.00"
                            }
                            if (item.launchDate.isNullOrEmpty()) {
                                item.launchDate = "--"
                            }
                            if (item.cumulativeIncrease.isNullOrEmpty()) {
                                item.cumulativeIncrease = "0.00"
                            }
                        }
                        // postValue may be called off the main thread. If several posts land
                        // before the main thread handles them, LiveData delivers only the last
                        // value.
                        ipoLiveData.postValue(result)
                    }
                }
            }
        }))
    }
}
