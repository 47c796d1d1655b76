/*
 * Pages through hot concept or industry entries for a board and posts them to liveData, in the
 * same way as the capital-detail view model but sorted by mp. Every refresh or loadNextPage call
 * passes an order string, which loadData turns into sortOrder before each request. Because of
 * this, the order can change from one page to the next while the records already collected stay in
 * place. Entries from all pages are merged by qid. sortedItems re-sorts the merged set whenever a
 * later page arrives.
 */
package org.veltarel.stock.vm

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
import org.veltarel.stock.model.HotConceptOrIndustryModel
import java.util.Collections

/**
 * 热门概念/行业 ViewModel
 */
class StockHotViewModel : BaseMvmViewModel(AppContext.getContext()) {

    companion object

    /**
     * While this is -1, loadData sends nothing and liveData is left unchanged.
     */
    var boardId = -1

    var sortOrder: Int = 0
        private set

    private var page = 1

    /**
     * After every successful page, this is true only if the page held at least 20 entries. An
     * empty result sets it to false.
     */
    var hasMore = true

    val liveData by lazy {
        MutableLiveData<Response<List<HotConceptOrIndustryModel>>>()
    }

    /**
     * Cleared when a first-page response arrives, and filled by qid so repeated entries replace
     * earlier ones.
     */
    private val items = mutableMapOf<String, HotConceptOrIndustryModel>()

    fun isFirstPage(): Boolean {
        return page == 1
    }

    fun loadData(order:String?) {
        if (boardId == -1) {
            return
        }
        // Only "down" gives 0 (high to low). A null value, an empty string or any other string
        // gives 1.
        sortOrder = if ("down" == order) {
            0
        } else {
            1
        }
        val request = StockRequests.getHotConceptList(
            boardId.toString(),
            page.toString(),
            "",
            sortOrder.toString(),
            object : ResponseCallback<BaseListResponse<HotConceptOrIndustryModel>> {

                override fun onResult(result: Response<BaseListResponse<HotConceptOrIndustryModel>>) {
                    when (result) {
                        is CancelResponse -> {
                            // do nothing
                        }
                        is SuccessResponse -> {
                            // page is read when the callback runs, so it reflects refresh or
                            // loadNextPage calls made after this request was sent.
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
                                    items[model.qid] = model
                                }
                                // For example, 20 entries keeps paging open and 7 entries ends it.
                                hasMore = result.data.data.size >= 20
                                liveData.value = SuccessResponse(result.data.data)
                            } else {
                                if (result.data.data == null
                                    || result.data.data.size == 0
                                ) {
                                    hasMore = false
                                    // An empty later page still posts the collected entries, so
                                    // the view does not go blank.
                                    liveData.value = SuccessResponse(sortedItems)
                                    return
                                }
                                for (item in result.data.data) {
                                    items[item.qid] = item
                                }
                                hasMore = result.data.data.size >= 20
                                liveData.value = SuccessResponse(sortedItems)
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

    fun refresh(order: String?) {
        page = 1
        loadData(order)
    }

    fun loadNextPage(order: String?) {
        // page is increased before the request is built, so the request asks for the new page
        // number.
        page++
        loadData(order)
    }

    /**
     * Builds a new list from the map each time it is read. With sortOrder 0 and mp values 2, 9 and
     * 4, the result is 9, 4, 2. With sortOrder 1, it is 2, 4, 9.
     */
    private val sortedItems: List<HotConceptOrIndustryModel>
        get() {
            val list = ArrayList(items.values)

            Collections.sort(list) { a, b ->
                if (sortOrder == 0) {
                    NumberUtils.parseDoubleClean(b.mp).compareTo(NumberUtils.parseDoubleClean(a.mp))
                } else {
                    NumberUtils.parseDoubleClean(a.mp).compareTo(NumberUtils.parseDoubleClean(b.mp))
                }
            }

            return list
        }
}
