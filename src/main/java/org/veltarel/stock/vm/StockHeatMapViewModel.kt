/*
 * Loads a board's capital-detail records one page at a time through StockRequests and posts each
 * result to liveData as a Response. refresh and sortBy start again at page 1, and loadNextPage
 * moves to the next page. All three go through loadData, which does nothing while boardId is -1.
 * Records from every page are kept together in a map keyed by qid. The first page is posted in the
 * order the server returned it. Later pages post the whole accumulated set, sorted by
 * mainNetFlowIn in the direction sortOrder gives.
 */
package org.veltarel.stock.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseMvmViewModel
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.AppContext
import org.ellalix.toast.NumberUtils
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockCapitalDetailModel
import java.util.Collections

/**
 * 个股资金明细 ViewModel，分页加载并按主力净流入排序
 */
class StockHeatMapViewModel : BaseMvmViewModel(AppContext.getContext()) {

    companion object

    /**
     * A value of -1 means no board is set, and loadData returns without sending a request until
     * the caller assigns a real id.
     */
    var boardId = -1

    /**
     * A value of 0 sorts by mainNetFlowIn from high to low and 1 sorts from low to high. The value
     * is also sent to the server, and only sortBy changes it.
     */
    var sortOrder: Int = 0
        private set

    private var page = 1

    /**
     * Recomputed on every successful page and set to false when the result is empty.
     */
    var hasMore = true

    val liveData by lazy {
        MutableLiveData<Response<List<StockCapitalDetailModel>>>()
    }

    /**
     * Keyed by qid, so a record whose qid already appeared on an earlier page replaces the older
     * entry instead of adding a duplicate.
     */
    private val items = mutableMapOf<String, StockCapitalDetailModel>()

    private fun loadData(pageNumber: Int) {
        if (boardId == -1) {
            return
        }
        val request = StockRequests.getCapitalDetail(
            boardId.toString(), sortOrder.toString(),
            pageNumber.toString(), "20",
            object : ResponseCallback<BaseListResponse<StockCapitalDetailModel>> {

                override fun onResult(result: Response<BaseListResponse<StockCapitalDetailModel>>) {
                    when (result) {
                        is CancelResponse -> {
                            // do nothing
                        }
                        is SuccessResponse -> {
                            // isFirstPage reads page when the response arrives, not when the
                            // request was sent.
                            if (isFirstPage()) {
                                items.clear()
                                if (result.data.data == null
                                    || result.data.data.size == 0
                                ) {
                                    hasMore = false
                                    liveData.value = EmptyResponse()
                                    return
                                }
                                for (model in result.data.data) {
                                    items[model.qid!!] = model
                                }
                                // 20 matches the page size sent in the request. A full page of 20
                                // records leaves hasMore true, while 13 records sets it to false.
                                hasMore = result.data.data.size >= 20
                                liveData.value = SuccessResponse(result.data.data)
                            } else {
                                // An empty later page posts the records already collected, so the
                                // list shown stays as it was.
                                if (result.data.data == null
                                    || result.data.data.size == 0
                                ) {
                                    hasMore = false
                                    liveData.value = SuccessResponse(getSortedItems())
                                    return
                                }
                                for (item in result.data.data) {
                                    items[item.qid!!] = item
                                }
                                hasMore = result.data.data.size >= 20
                                liveData.value = SuccessResponse(getSortedItems())
                            }
                        }
                        is EmptyResponse -> {
                            hasMore = false
                            liveData.value = EmptyResponse()
                        }
                        else -> liveData.value = ErrorResponse(Throwable())
                    }
                }
            }
        )
        addRequest(request)
    }

    fun refresh() {
        page = 1
        loadData(page)
    }

    fun loadNextPage() {
        // page is increased before the request is sent.
        page++
        loadData(page)
    }

    fun isFirstPage(): Boolean {
        return page == 1
    }

    private fun getSortedItems(): List<StockCapitalDetailModel> {
        val list = ArrayList(items.values)

        // When sortOrder is 0, the comparison is made right against left, which gives a descending
        // order: values 3, 5 and 1 become 5, 3, 1. When sortOrder is 1, the same values become 1,
        // 3, 5.
        Collections.sort(list) { left, right ->
            if (sortOrder == 0) {
                val valLeft =
                    NumberUtils.parseDoubleClean(right.mainNetFlowIn)
                val valRight =
                    NumberUtils.parseDoubleClean(left.mainNetFlowIn)
                valLeft.compareTo(valRight)
            } else {
                val valLeft =
                    NumberUtils.parseDoubleClean(left.mainNetFlowIn)
                val valRight =
                    NumberUtils.parseDoubleClean(right.mainNetFlowIn)
                valLeft.compareTo(valRight)
            }
        }

        return list
    }

    fun sortBy(order: String?) {
        // A null value, an empty string or "down" gives 0, and any other string, such as "up",
        // gives 1. refresh then reloads from page 1 so the server's paging follows the new order.
        sortOrder = if (TextUtils.isEmpty(order) || order == "down") {
            0
        } else {
            1
        }
        refresh()
    }
}
