/*
 * Methods the stock-news presenter calls: a news list on success and a message string on error.
 */
package com.veltarel.news.stock

import com.veltarel.news.model.StockNewsGeneralData
import org.veltarel.baseModule.mvp.BaseView

interface StockNewsView : BaseView {
    fun showNews(data: MutableList<StockNewsGeneralData>)
    fun showError(error: String)
}
