/*
 * Drives an intraday chart. loadQuoteDetail fetches the quote first to set the previous close,
 * then chartType decides whether it requests the current time chart or the chart for a given date.
 * Results reach the view through two LiveData streams: chartEvents carries an on or off switch
 * state, and timeModuleData carries the first TimeModule of a successful chart response. A failure
 * or error at either stage posts OffSwitch(true), while a success posts DefaultOnSwitch(true)
 * before the time data. formatChartData prepares a chart module in place: it stamps ids and types,
 * computes each module's time span, and cleans and formats its points.
 */
package org.veltarel.stock.vm

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.veltarel.mvvm.BaseMvmViewModel
import com.veltarel.mvvm.CancelResponse
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.ResponseCallback
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.AppContext
import org.ellalix.toast.NumberUtils
import org.ellalix.toast.SafeNumber
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.finance.trade.modules.GetQuotesDetailModule
import org.veltarel.finance.trade.modules.TimeChartModule
import org.veltarel.finance.trade.modules.TimeModule
import org.veltarel.finance.trade.modules.TimePointModule
import org.veltarel.finance.util.QuotesUtils
import org.veltarel.stock.api.StockRequests
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.SwitchBase

class StockChangeChartVM : BaseMvmViewModel(AppContext.getContext()) {

    companion object

    /**
     * 交易时间数据源
     */
    val timeModuleData: MutableLiveData<TimeModule> by lazy {
        MutableLiveData<TimeModule>()
    }

    //-----------------------------

    val marketId: String = "27100"

    /**
     * 事件流(数据状态)
     */
    private val chartEventSource = MutableLiveData<SwitchBase>()
    /**
     * Exposes the same MutableLiveData instance as chartEventSource, so the view model and its
     * observers share one stream.
     */
    val chartEvents = chartEventSource

    /**
     * 前收盘价
     */
    var lastClosePrice = 0f
    /**
     * A value of 0 selects loadTimeChart once the quote detail succeeds; any other value selects
     * loadChartWithTime with the caller's time.
     */
    var chartType = 0

    /**
     * The chart request is issued only from this callback's success branch. A failed or erroring
     * quote lookup posts OffSwitch and loads no chart, and a cancelled one posts nothing.
     */
    fun loadQuoteDetail(qid: String, time: String) {
        val call = StockRequests.getQuotesDetail(qid, object : ResponseCallback<BaseObjectResponse<GetQuotesDetailModule>> {
            override fun onResult(result: Response<BaseObjectResponse<GetQuotesDetailModule>>) {
                if (result is SuccessResponse) {
                    // The price is narrowed to Float because lastClosePrice is a Float field;
                    // loadChartWithTime may overwrite it later from the chart's own data.
                    lastClosePrice = result.data.data.quotes.getDoubleLastCloseOrSettlementPrice().toFloat()
                    if (chartType == 0) {
                        loadTimeChart(qid)
                    } else {
                        loadChartWithTime(qid, time)
                    }
                } else if (result is FailureResponse) {
                    chartEventSource.value = OffSwitch(true)
                } else if (result is ErrorResponse) {
                    chartEventSource.value = OffSwitch(true)
                }
            }
        })
        addRequest(call)
    }

    /**
     * 按时间加载分时图
     */
    fun loadChartWithTime(qid: String, time: String) {
        val call = StockRequests.getTimeChartByDate(qid, time, object : ResponseCallback<BaseObjectResponse<TimeChartModule>> {
            override fun onResult(result: Response<BaseObjectResponse<TimeChartModule>>) {
                if (result is CancelResponse) {
                    formatChartData(result.data.data)
                } else if (result is FailureResponse) {
                    chartEventSource.value = OffSwitch(true)
                } else if (result is ErrorResponse) {
                    chartEventSource.value = OffSwitch(true)
                } else if (result is SuccessResponse) {

                    val module: TimeChartModule = result.data.data

                    // Inside this block the name module refers to the candels object, not the
                    // TimeChartModule, so sp and lc are read from candels.
                    module.candels?.let { module ->
                        //计算前收盘价
                        lastClosePrice = NumberUtils.parseFloatClean(module.sp)
                        // A zero from the first parse falls back to lc. For example, sp parsing to
                        // 0f and lc to 12.5f leaves lastClosePrice at 12.5f.
                        if (lastClosePrice == 0f) {
                            lastClosePrice = NumberUtils.parseFloatClean(module.lc)
                        }
                    }

                    // The switch state is set before the time data, in the same order as
                    // loadTimeChart.
                    chartEventSource.value = DefaultOnSwitch(true)
                    // Only the first TimeModule of the response is published; any further entries
                    // are not forwarded.
                    timeModuleData.value = module.data[0]
                }
            }
        })
        addRequest(call)
    }

    /**
     * 加载分时图
     */
    fun loadTimeChart(qid: String) {
        // Unlike loadChartWithTime, this path leaves lastClosePrice as loadQuoteDetail set it.
        val call = StockRequests.getTimeChart(qid, object : ResponseCallback<BaseObjectResponse<TimeChartModule>> {
            override fun onResult(result: Response<BaseObjectResponse<TimeChartModule>>) {
                if (result is CancelResponse) {
                    formatChartData(result.data.data)
                } else if (result is FailureResponse) {
                    chartEventSource.value = OffSwitch(true)
                } else if (result is ErrorResponse) {
                    chartEventSource.value = OffSwitch(true)
                } else if (result is SuccessResponse) {
                    chartEventSource.value = DefaultOnSwitch(true)
                    val module: TimeChartModule = result.data.data
                    timeModuleData.value = module.data[0]
                }
            }
        })
        addRequest(call)
    }

    /**
     * 格式化分时数据
     */
    fun formatChartData(module: TimeChartModule?) {

        // A null module is ignored.
        module ?: return

        val dataList: ArrayList<TimeModule> = module.data

        var starttime: Long
        var endtime: Long

        // Gathers points whose close parses to zero or less, keyed by a running count, so they can
        // be removed after the scan.
        val nonPositiveQuotes = SparseArray<TimePointModule>()

        for (i in 0 until dataList.size) {

            val timeModule: TimeModule = dataList[i]

            //设置ID
            timeModule.id = module.qid

            val type: Int = SafeNumber.parseIntSafe(module.type)

            // The parsed module type is stored offset by 100, so a type of "3" becomes 103.
            timeModule.type = type + 100

            //计算每个Module的最小开始和最大结束的时间
            timeModule.starttime = Long.MAX_VALUE

            // starttime is seeded with Long.MAX_VALUE so any real region start replaces it, and
            // endtime is only ever raised. The span therefore ends up as the earliest region start
            // and the latest region end: regions 930–1130 and 1300–1500 give 930 to 1500.
            if (timeModule.region != null) {
                for (j in 0 until timeModule.region.size) {
                    val timeRegionModule = timeModule.region[j]
                    starttime = timeRegionModule.start
                    endtime = timeRegionModule.end

                    //取最正确的开始结束时间
                    if (starttime < timeModule.starttime) {//取最小
                        timeModule.starttime = starttime
                    }
                    if (endtime > timeModule.endtime) {//取最大
                        timeModule.endtime = endtime
                    }
                    if (timeRegionModule.quotes != null) {
                        val regionScale = timeRegionModule.quotes.size
                        if (regionScale > 0) {
                            var tmpCount = 0
                            for (z in 0 until regionScale) {
                                val tmpQuoteModule: TimePointModule = timeRegionModule.quotes[z]
                                // A close that parses to zero or less marks the point for removal.
                                if (SafeNumber.parseDoubleSafe(tmpQuoteModule.c) <= 0) {
                                    nonPositiveQuotes.put(tmpCount++, tmpQuoteModule)
                                }
                            }
                        }
                        // 移除价格不大于 0 的点
                        if (!QuotesUtils.isSubscribed(module.qid)) {
                            // Removal happens only when QuotesUtils.isSubscribed reports false for
                            // the qid; subscribed instruments keep their non-positive points.
                            val needRemovescale = nonPositiveQuotes.size()
                            if (needRemovescale > 0) {
                                for (l in 0 until needRemovescale) {
                                    timeRegionModule.quotes.remove(nonPositiveQuotes[l])
                                }
                            }
                        }
                        //数据格式化
                        val unSubScale = timeRegionModule.quotes.size
                        // Formatting runs after removal, so only the points that remain are passed
                        // to formateData.
                        if (unSubScale > 0) {
                            for (m in 0 until unSubScale) {
                                val tmpQuoteModule: TimePointModule = timeRegionModule.quotes[m]
                                tmpQuoteModule.formateData()
                            }
                        }
                    }
                }
            }
        }
    }
}
