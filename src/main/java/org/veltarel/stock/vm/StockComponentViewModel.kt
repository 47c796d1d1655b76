/*
 * Fetches the member stocks of a plate and publishes each non-cancelled response to memberData. A
 * RefreshTimer set to five seconds calls fetchMembers on each refresh; startRefresh starts it, and
 * stopRefresh stops and resets it. The apply*Sort methods translate a direction string into the
 * numeric sortType sent with the request, and all of them except applyPriceSortSilently trigger an
 * immediate fetch. setPlateCode must supply a non-empty code before any fetch does anything.
 */
package org.veltarel.stock.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseMvmViewModel
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import org.ellalix.toast.AppContext
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.model.PlateMemberModel
import org.veltarel.stock.quote.RefreshTimer

/**
 * 成分股数据 VM
 */
class StockComponentViewModel : BaseMvmViewModel(AppContext.getContext()) {

    private var plateCode: String? = ""

    fun setPlateCode(plateCode: String?) {
        this.plateCode = plateCode
    }

    /**
     * 数据源
     */
    val memberData: MutableLiveData<Response<BaseListResponse<PlateMemberModel>>> by lazy {
        MutableLiveData<Response<BaseListResponse<PlateMemberModel>>>()
    }

    //----------------------------------------

    private var sortType = 0 //首次为默认排序
    private val refreshTimer: RefreshTimer = RefreshTimer()

    init {

        refreshTimer.setIntervalMillis(5000L) //5秒倒计时刷新定时器

        // Every timer refresh reuses fetchMembers, so it sends whatever sortType and plate code
        // are current at that moment.
        refreshTimer.setListener(RefreshTimer.OnRefreshListener {
            fetchMembers()
        })
    }

    /**
     * 启动定时器
     */
    fun startRefresh() {
        refreshTimer.tick()
    }

    /**
     * 停止并重置定时器
     */
    fun stopRefresh() {
        refreshTimer.reset()
    }

    /**
     * 根据code请求成分股列表数据
     */
    fun fetchMembers() {
        // With no plate code the call returns silently and posts nothing to memberData.
        if (TextUtils.isEmpty(plateCode)) return

        val sortCallback: ResponseCallback<BaseListResponse<PlateMemberModel>> = object : ResponseCallback<BaseListResponse<PlateMemberModel>> {
            override fun onResult(result: Response<BaseListResponse<PlateMemberModel>>) {
                if (result is CancelResponse) return
                memberData.value = result
            }
        }

        // sortType is sent as its decimal string, so sortType 2 is sent as "2".
        val call = StockRequests.getPlateMembers(plateCode!!, sortType.toString(), sortCallback)
        addRequest(call)
    }

    /**
     * 涨跌幅排序方式
     */
    fun applySortMode(type: String) {

        // Strings other than the three handled values leave sortType unchanged but still trigger a
        // refetch.
        if ("normal".equals(type)) { // 正序
            sortType = 0
        } else if ("down".equals(type)) {// 逆序
            sortType = 2
        } else if ("".equals(type)) {// 默认
            sortType = 3
        }

        fetchMembers()
    }

    /**
     * 价格排序方式
     */
    fun applyPriceSort(type: String) {

        if ("normal".equals(type)) {// 正序
            sortType = 0
        } else if ("down".equals(type)) {// 逆序
            sortType = 0
        } else if ("".equals(type)) {// 默认
            sortType = 1
        }

        fetchMembers()
    }

    /**
     * 只设置价格排序方式，不触发请求
     */
    fun applyPriceSortSilently(type: String) {

        // Uses the same mapping as applyPriceSort, but only changes the value that the next fetch,
        // timed or explicit, will send.
        if ("normal".equals(type)) {// 正序
            sortType = 0
        } else if ("down".equals(type)) {// 逆序
            sortType = 0
        } else if ("".equals(type)) {// 默认
            sortType = 1
        }
    }

    /**
     * 成交量排序方式
     */
    fun applyVolumeSort(type: String) {

        if ("normal".equals(type)) {// 正序
            sortType = 0
        } else if ("down".equals(type)) {// 逆序
            sortType = 4
        } else if ("".equals(type)) {// 默认
            sortType = 5
        }

        fetchMembers()
    }
}
