/*
 * Serves the market ranking screen. It keeps per-tab filter values and tab lists keyed by the
 * strings "0" to "3". It requests one page of a ranking through StockRequests and reports the
 * outcome through rankList and state. Each loadRank call stores its arguments so the refresh timer
 * can repeat the last query, and it cancels the request issued before it. sortAndDedupe merges a
 * previously shown list with a freshly loaded one on a background dispatcher, keeping rank order
 * and one entry per quoteBaseName, with the fresh entry winning.
 */
package org.veltarel.stock.viewmodles

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veltarel.mvvm.BaseViewModel
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.ellalix.toast.SafeNumber
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.net.CallRequest
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.StockHotItemModel
import org.veltarel.stock.model.StockRankTabModel
import org.veltarel.stock.quote.RefreshTimer
import org.veltarel.stock.state.DefaultOffSwitch
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.SwitchBase
import org.veltarel.stock.viewmodles.item.StockHotItemRankSelector

/**
 * 行情排行榜ViewModel
 */
class StockRankViewModel : BaseViewModel() {
    /**
     * Filter values per tab, written and read only through setFilterForTab and getFilterForTab;
     * keys "0" to "3" map to these four fields in declaration order.
     */
    var riseFilter: Int = 0
    var fallFilter: Int = 0
    var turnoverFilter: Int = 0
    var inflowFilter: Int = 0

    /**
     * Last isRefresh passed to loadRank, replayed by the timer together with queryType, pageNum,
     * pageSize and exchangeType.
     */
    private var isRefresh = false

    // 上一次发起的排行请求，发起新请求前取消
    private var pendingRequest: CallRequest<BaseListResponse<StockHotItemModel>>? = null

    // 涨幅榜
    private val riseTabs = listOf(
        StockRankTabModel("涨幅榜", "0", "涨幅"),
        StockRankTabModel("跌幅榜", "1", "跌幅"),
        StockRankTabModel("成交额榜", "2", "成交额"),
        StockRankTabModel("主力净流入", "3", "主力净流入"),
        StockRankTabModel("5分钟涨速榜", "4", "5分钟涨速"),
        StockRankTabModel("振幅榜", "5", "振幅"),
        StockRankTabModel("量比榜", "6", "量比"),
        StockRankTabModel("换手率榜", "7", "换手率")
    )

    // 跌幅榜
    private val fallTabs = listOf(
        StockRankTabModel("涨幅榜", "0", "涨幅"),
        StockRankTabModel("跌幅榜", "1", "跌幅"),
        StockRankTabModel("成交额榜", "2", "成交额"),
        StockRankTabModel("振幅榜", "5", "振幅")
    )

    // 成交额榜
    private val turnoverTabs = listOf(
        StockRankTabModel("涨幅榜", "0", "涨幅"),
        StockRankTabModel("跌幅榜", "1", "跌幅"),
        StockRankTabModel("成交额榜", "2", "成交额"),
        StockRankTabModel("主力净流入", "3", "主力净流入"),
        StockRankTabModel("5分钟涨速榜", "4", "5分钟涨速"),
        StockRankTabModel("振幅榜", "5", "振幅"),
        StockRankTabModel("量比榜", "6", "量比"),
        StockRankTabModel("换手率榜", "7", "换手率")
    )

    // 净流入榜
    private val inflowTabs = listOf(
        StockRankTabModel("涨幅榜", "0", "涨幅"),
        StockRankTabModel("跌幅榜", "1", "跌幅"),
        StockRankTabModel("成交额榜", "2", "成交额"),
        StockRankTabModel("主力净流入", "3", "主力净流入"),
        StockRankTabModel("5分钟涨速榜", "4", "5分钟涨速"),
        StockRankTabModel("振幅榜", "5", "振幅"),
        StockRankTabModel("量比榜", "6", "量比"),
        StockRankTabModel("换手率榜", "7", "换手率")
    )

    /**
     * Updated only when a page comes back non-empty, so an empty or failed load leaves the
     * previous list in place.
     */
    private val rankListLiveData = MutableLiveData<List<StockHotItemModel>>()
    val rankList: MutableLiveData<List<StockHotItemModel>> get() = rankListLiveData

    private val stateLiveData = MutableLiveData<SwitchBase>()
    val state: MutableLiveData<SwitchBase> get() = stateLiveData

    /**
     * Arguments of the latest loadRank call; until loadRank has run, the timer would replay an
     * empty queryType with page "1", size "20" and exchange "0".
     */
    private var queryType: String = ""
    private var exchangeType: String = "0"
    private var pageNum = "1"
    private var pageSize = "20"

    /**
     * Each time the timer fires it reruns loadRank with the stored arguments, which also cancels
     * any request still pending.
     */
    private val timer = RefreshTimer().apply {
        setIntervalMillis(5000L)
        setListener {
            loadRank(queryType, pageNum, pageSize, isRefresh, exchangeType)
        }
    }

    /**
     * 设置筛选条件
     */
    fun setFilterForTab(thatTab: String, filter: Int) {
        // Keys other than "0" to "3" are ignored and leave all filters unchanged.
        when (thatTab) {
            "0" -> {
                riseFilter = filter
            }

            "1" -> {
                fallFilter = filter
            }

            "2" -> {
                turnoverFilter = filter
            }

            "3" -> {
                inflowFilter = filter
            }
        }
    }

    /**
     * Returns 0 for any unknown key, the same value as a filter that was never set.
     */
    fun getFilterForTab(thatTab: String): Int {
        return when (thatTab) {
            "0" -> riseFilter
            "1" -> fallFilter
            "2" -> turnoverFilter
            "3" -> inflowFilter
            else -> 0
        }
    }

    /**
     * The tab for key "1" offers four rankings (codes 0, 1, 2, 5); the other three keys offer all
     * eight codes 0 to 7.
     */
    fun getTabs(thatTab: String): List<StockRankTabModel> {
        when (thatTab) {
            "0" -> return riseTabs
            "1" -> return fallTabs
            "2" -> return turnoverTabs
            "3" -> return inflowTabs
        }
        return riseTabs
    }

    fun startRefresh() {
        timer.tick()
    }

    fun stopRefresh() {
        timer.stop()
    }

    /**
     * @param queryType 查询榜单类型 0:涨幅 1:跌幅 2:成交额 3:主力净流入 4:5分钟涨速 5:振幅 6:量比 7:换手率
     * @param pageNum 默认为1
     * @param pageSize 默认20
     */
    fun loadRank(
        queryType: String, pageNum: String = "1",
        pageSize: String = "20", isRefresh: Boolean, exchangeType :String
    ) {
        this.exchangeType = exchangeType
        this.queryType = queryType
        this.pageNum = pageNum
        this.pageSize = pageSize
        this.isRefresh = isRefresh

        // Only one ranking request is kept in flight: the previous one is cancelled before its
        // replacement is issued.
        pendingRequest?.cancel()

        // The callback reads the pageNum and isRefresh parameters of this call, not the fields, so
        // a later loadRank cannot change how this response is handled.
        pendingRequest =
            StockRequests.getHotStockRank(
                queryType,
                pageNum,
                pageSize,
                exchangeType,
                object : ResponseCallback<BaseListResponse<StockHotItemModel>> {
                    override fun onResult(result: Response<BaseListResponse<StockHotItemModel>>) {
                        when (result) {
                            is SuccessResponse -> {
                                // An empty first page is reported as OnSwitch, and an empty later
                                // page such as pageNum "2" gives DefaultOffSwitch; in both cases
                                // rankList keeps its old value.
                                if (result.data.data.size == 0) {
                                    if (pageNum == "1") {
                                        stateLiveData.value = OnSwitch(isRefresh)
                                    } else {
                                        stateLiveData.value = DefaultOffSwitch()
                                    }
                                } else {
                                    // The list is posted before the state, so by the time state
                                    // observers run, rankList already holds the new page.
                                    rankListLiveData.value = result.data.data
                                    stateLiveData.value = DefaultOnSwitch(isRefresh)
                                }
                            }

                            is FailureResponse -> {
                                // Failure and error both end in OffSwitch carrying this call's
                                // isRefresh flag.
                                stateLiveData.value = OffSwitch(isRefresh)
                            }

                            is ErrorResponse -> {
                                stateLiveData.value = OffSwitch(isRefresh)
                            }
                        }
                    }
                })
    }

    /**
     * 新老数据去重后合并
     */
    suspend fun sortAndDedupe(
        oldDataList: List<StockHotItemModel>,
        newDataList: List<StockHotItemModel>,
        queryType: String
    ): List<StockHotItemModel> {
        // When either side is empty, the other list is returned unchanged, without removing
        // duplicates inside it.
        if (oldDataList.isEmpty()) {
            return newDataList
        }

        if (newDataList.isEmpty()) {
            return oldDataList
        }

        // The merge runs on Dispatchers.Default inside viewModelScope and the caller suspends
        // until it completes; each duplicate check scans mergedList linearly.
        return viewModelScope.async(Dispatchers.Default) {
            // 需要保持排行榜的顺序不变 如果原来是350 需要变成380的话 数据结构需要是 340 350 360 380 的结合
            val mergedList = LinkedList<StockHotItemModel>()

            val oldIterator = oldDataList.iterator()
            val newIterator = newDataList.iterator()

            // 取数据 双指针
            var oldP: StockHotItemModel? = oldIterator.next()
            var newP: StockHotItemModel? = newIterator.next()

            // Two-pointer merge of lists taken as sorted in the direction compareByQueryType uses.
            // Example with queryType "0": old is [A 5.0, B 3.0] and new is [C 4.0, B 3.5]. A beats
            // C, then C beats old B, then new B (3.5) beats old B (3.0) and is added, which
            // exhausts the new list. Old B is then skipped because its name matches the last
            // entry, giving [A 5.0, C 4.0, B 3.5].
            while (oldP != null && newP != null) {
                val oldValue =
                    SafeNumber.parseDoubleSafe(oldP.let {
                        StockHotItemRankSelector.selectRankValue(
                            it,
                            queryType
                        )
                    })
                val newValue =
                    SafeNumber.parseDoubleSafe(newP.let {
                        StockHotItemRankSelector.selectRankValue(
                            it,
                            queryType
                        )
                    })

                // True means the old element ranks first; on equal values the new element is taken
                // first.
                if (compareByQueryType(queryType, oldValue, newValue)) {
                    // 移动旧的指针
                    val findSame = findSameStock(mergedList, oldP)

                    // An old entry whose stock is already in the merged list is dropped, so the
                    // fresh copy is kept.
                    if (findSame == null) {
                        mergedList.add(oldP)
                    }

                    if (oldIterator.hasNext()) {
                        oldP = oldIterator.next()
                    } else {
                        oldP = null
                    }
                } else {
                    val findSame = findSameStock(mergedList, newP)
                    // A fresh entry replaces an older copy of the same stock; because it is
                    // appended, it moves to the current tail rather than keeping the old position.
                    if (findSame != null) {
                        // 更新其数据
                        mergedList.remove(findSame)
                        mergedList.add(newP)

                    } else {
                        mergedList.add(newP)
                    }

                    if (newIterator.hasNext()) {
                        newP = newIterator.next()
                    } else {
                        newP = null
                    }
                }
            }

            // 循环结束时仍未加入的指针元素 与末尾不同则追加
            if (oldP != null && !TextUtils.equals(oldP.quoteBaseName, mergedList.last.quoteBaseName)) {
                // Only the last merged element is compared here, not the whole merged list.
                mergedList.add(oldP)
            }

            if (newP != null && !TextUtils.equals(newP.quoteBaseName, mergedList.last.quoteBaseName)) {
                mergedList.add(newP)
            }

            // 走到这里 至少有一个迭代器已取完
            while (oldIterator.hasNext()) {
                // Elements left after the pointers ran out are appended in their original order
                // unless their quoteBaseName is already present.
                val add = oldIterator.next()
                // 判断是否已经添加过
                findSameStock(mergedList, add) ?: mergedList.add(add)
            }

            while (newIterator.hasNext()) {
                val add = newIterator.next()
                // 判断是否已经添加过
                // 需要确定是否有相同的数据
                findSameStock(mergedList, add) ?: mergedList.add(add)
            }

            return@async mergedList
        }.await()
    }

    /**
     * Ranking direction per queryType: "1" puts smaller values first, and every other type puts
     * larger values first. It returns true when base ranks strictly ahead of target.
     */
    private fun compareByQueryType(type: String, base: Double, target: Double): Boolean {
        if (TextUtils.equals("0", type)) {
            return base > target
        } else if (TextUtils.equals("1", type)) {
            return base < target
        } else {
            return base > target
        }
    }

    /**
     * Returns the first merged entry with the same quoteBaseName, or null; matching ignores every
     * other field.
     */
    private fun findSameStock(
        mergedList: List<StockHotItemModel>,
        newP: StockHotItemModel
    ): StockHotItemModel? {
        for (item in mergedList) {
            if (item.quoteBaseName == newP.quoteBaseName) {
                return item
            }
        }

        return null
    }
}
