/*
 * Fetches the news list for one stock on behalf of a StockNewsView. loadNews passes qid and type
 * to NewsRepository.getStockNewsList and hands the request it returns to addRequest. The callback
 * sends a non-null data list to showNews. A failure, or a response with no data, shows the same
 * network-failure string through showError. Each callback path first checks presenterView and does
 * nothing once it is null.
 */
package com.veltarel.news.stock

import android.content.Context
import com.veltarel.news.NewsCallback
import com.veltarel.news.R
import com.veltarel.news.api.NewsRepository
import com.veltarel.news.model.StockNewsGeneralData
import org.veltarel.baseModule.mvp.BasePresenter
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.baseModule.netmodel.BaseModel

class StockNewsPresenter(context: Context) :
    BasePresenter<StockNewsView, BaseModel?>(context) {
    fun loadNews(qid: String, type: Int) {
        addRequest(NewsRepository.getStockNewsList(qid, type, object : NewsCallback<BaseListResponse<StockNewsGeneralData>> {
            override fun onSuccess(rb: BaseListResponse<StockNewsGeneralData>?) {
                handleResponse(rb)
            }

            // The error code and message are ignored, and the user only sees the fixed
            // network-failure string.
            override fun onFailure(error: Int, message: String?) {
                if (presenterView == null) {
                    return
                }
                presenterView!!.showError(context.resources.getString(R.string.public_network_fail))
            }

            private fun handleResponse(rb: BaseListResponse<StockNewsGeneralData>?) {
                if (presenterView == null) {
                    return
                }
                // A success without data is treated like a failure, so an empty result shows the
                // error text and never an empty list.
                if (rb?.data != null) {
                    presenterView!!.showNews(rb.data)
                } else {
                    presenterView!!.showError(context.resources.getString(R.string.public_network_fail))
                }
            }

            private fun onEmpty(rb: BaseListResponse<StockNewsGeneralData>?) {}
        }))
    }
}
