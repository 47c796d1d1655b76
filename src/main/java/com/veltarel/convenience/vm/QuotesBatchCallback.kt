/*
 * Merges a batch-quote response into the reminder groups it was requested for, then flattens those
 * groups into adapter rows and posts them to the view model's remindList. onResponse drives this
 * path, onAsyncResponse does nothing, and onErrorResponse posts an ErrorResponse. The items list
 * belongs to the view model that created this callback and is changed in place before the rows are
 * built.
 */
package com.veltarel.convenience.vm

import android.text.TextUtils
import com.android.volley.VolleyError
import com.veltarel.convenience.model.StockRemindItemBean
import com.veltarel.convenience.model.StockRemindItemBeanAdapt
import com.veltarel.convenience.model.StockRemindItemModelInfo
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.AppContext
import org.veltarel.finance.network.HttpRequests
import org.veltarel.finance.trade.modules.QuotesModelInfo
import org.veltarel.finance.util.QuotesUtils

class QuotesBatchCallback(val items: List<StockRemindItemModelInfo>, val viewModel: RemindStockViewModel) : HttpRequests.ResultCallback<QuotesModelInfo> {

    override fun onAsyncResponse(response: QuotesModelInfo?) {
        handleAsyncResponse(response as QuotesModelInfo?)
    }

    override fun onResponse(response: QuotesModelInfo?) {
        handleQuotesResponse(response as QuotesModelInfo?)
    }

    fun handleAsyncResponse(content: QuotesModelInfo?) {

    }

    fun handleQuotesResponse(quotesModelInfo: QuotesModelInfo?) {

        if (quotesModelInfo == null) {
            //do nothing
        } else {
            // Quote fields are merged only when status equals 1000 and data is non-empty;
            // otherwise, as with a null response, the groups keep their old values and rows are
            // still built below.
            if (quotesModelInfo.status == 1000 && quotesModelInfo.data != null && quotesModelInfo.data.size > 0) {
                val list = quotesModelInfo.data
                // The break stops at the first quote whose id equals the group's qid, so a
                // duplicate id later in data is ignored.
                for (stockSearch in items) {
                    for (ind in list) {
                        if (TextUtils.equals(stockSearch.qid, ind.id)) {
                            stockSearch.price = QuotesUtils.getDisplayPrice(ind, AppContext.getContext())
                            stockSearch.mp = ind.mp
                            stockSearch.marginString = ind.marginString
                            stockSearch.showCode = ind.getShowCode()
                            stockSearch.qName = ind.name
                            break
                        }
                    }
                }
            }
        }

        //构建模型
        val list: ArrayList<StockRemindItemBeanAdapt> = ArrayList()

        // Each group with at least one reminder gives a type-0 header row followed by one type-1
        // row per reminder; a null or empty remindParamList gives no rows. Example: groups holding
        // 2 and 0 reminders give 3 rows.
        for (i in 0..(items.size - 1)) {
            val item: StockRemindItemModelInfo = items.get(i)
            val remindItem: List<StockRemindItemBean>? = item.remindParamList

            // True only for the last group in items, even when that group adds no rows.
            val showTopLine: Boolean = i == items.size - 1

            if (remindItem != null && remindItem.size > 0) {
                list.add(StockRemindItemBeanAdapt(0, showTopLine, false, item.qid, item.qName, item.price,
                        item.mp, item.marginString, showCode = item.showCode))
                //每一个合约对应的条目
                if (remindItem.size > 0) {

                    for (j in 0..(remindItem.size - 1)) {
                        val stockRemindItemBean: StockRemindItemBean = remindItem.get(j)
                        val isLast = j == remindItem.size - 1

                        //remind
                        list.add(StockRemindItemBeanAdapt(1, false, isLast, item.qid, item.qName, item.price, item.mp, item.marginString,
                                createTimeStamp = stockRemindItemBean.createTimeStamp, startTimeStamp = stockRemindItemBean.startTimeStamp, endTimeStamp = stockRemindItemBean.endTimeStamp, status = stockRemindItemBean.status,
                                compare = stockRemindItemBean.compare, point = stockRemindItemBean.pointStr, id = stockRemindItemBean.id))
                    }

                }
            }
        }
        // An empty list is still posted as a SuccessResponse.
        viewModel.remindList.value =SuccessResponse(list)
    }

    override fun onErrorResponse(error: VolleyError) {
        viewModel.remindList.value = ErrorResponse(-1, "")
    }

}
