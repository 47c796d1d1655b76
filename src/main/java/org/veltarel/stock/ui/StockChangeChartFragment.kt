/*
 * Draws an intraday candle chart for one market and overlays markers for the transaction entries
 * whose timestamps match chart labels. The "type" argument picks the mode. Type 0 polls the shared
 * transaction list while resumed and opens the quotes screen when tapped. Type 1 hides the title
 * view. Each trade day emitted by the transaction view model triggers loadQuoteDetail. The
 * resulting TimeModule is drawn through KLineChartBinder, and then buildChartItems turns the
 * matching transactions into pixel positions for the change view.
 */
package org.veltarel.stock.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.kingbi.corechart.components.YAxis
import org.ellalix.toast.SafeNumber
import org.veltarel.finance.arouter.quotes.QuotesIProvider
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.trade.modules.TimeModule
import org.veltarel.stock.R
import org.veltarel.stock.databinding.StockFragmentChangeChartBinding
import org.veltarel.stock.model.StockChangeItemModel
import org.veltarel.stock.model.StockGrailTransactionModel
import org.veltarel.stock.model.TrendColor
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.ui.home.StockHomeFragment
import org.veltarel.stock.viewmodles.StockQuoteTransactionViewModel
import org.veltarel.stock.vm.KLineChartBinder
import org.veltarel.stock.vm.StockChangeChartVM
import org.veltarel.stock.widget.StockChangeView

/**
 * 证券涨跌统计
 */
class StockChangeChartFragment : MiddleMvvmFragment<StockFragmentChangeChartBinding>(), StockHomeFragment.Refreshable {

    /**
     * Holds chartType, marketId and lastClosePrice, and emits chartEvents and timeModuleData,
     * which observeData turns into binding state and chart renders.
     */
    private val chartViewModel by lazy {
        obtainViewModel(StockChangeChartVM::class.java) as StockChangeChartVM
    }
    /**
     * Scoped to the parent fragment, when there is one (the home card), so the trade day and
     * transaction list are shared with it; the quote detail's pager hosts it in the activity.
     */
    private val transactionViewModel: StockQuoteTransactionViewModel by viewModels({ parentFragment ?: this })
    /**
     * Created in onViewCreated, so renderChart, buildChartItems and onResume all rely on the view
     * existing before they run.
     */
    lateinit var chartBinder: KLineChartBinder

    override fun getLayoutId() = R.layout.stock_fragment_change_chart


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Bundle.getInt returns 0 for a missing key, so an instance built without newInstance
            // acts as type 0.
            chartViewModel.chartType = getInt("type")
        }
    }

    override fun observeData() {
        // Retry shows the loading toggle again and reloads with the latest trade day, or an empty
        // string if none has been emitted yet.
        binding.setErrorClickListener {
            binding.viewModel = ToggleSwitch(true)
            chartViewModel.loadQuoteDetail(
                chartViewModel.marketId,
                transactionViewModel.tradeDayLiveData.value ?: ""
            )
        }
        binding.viewModel = ToggleSwitch(true)

        chartViewModel.chartEvents.observe(viewLifecycleOwner) {
            binding.viewModel = it
        }

        // A chart not yet laid out has width 0, and renderChart scales by the chart's height, so
        // the render is posted 200 ms later in that case.
        chartViewModel.timeModuleData.observe(viewLifecycleOwner) {
            if (binding.candleStickChart.width == 0) {
                binding.candleStickChart.postDelayed({
                    renderChart(it)

                }, 200)
            } else {
                renderChart(it)
            }
        }

        transactionViewModel.tradeDayLiveData.observe(viewLifecycleOwner) {
            chartViewModel.loadQuoteDetail(chartViewModel.marketId, it)
        }
    }

    /**
     * Loads the chart with an empty QuotesBean and the last close price, then puts the change
     * view's bottom at chart height times the data set's height ratio (600 px × 0.75 = 450).
     * Markers are rebuilt only if the transaction list already holds a value.
     */
    private fun renderChart(it: TimeModule) {
        chartBinder.load(QuotesBean(), it, chartViewModel.lastClosePrice)

        binding.changeView.viewBottom = (binding.candleStickChart.height * binding.candleStickChart.candleData.dataSet.heightRatio).toInt()

        val changesData = transactionViewModel.transactionList.value
        if (changesData != null) {
            binding.changeView.setData(buildChartItems(changesData))
        }

    }

    private fun setupListeners() {

        // Only type 0 navigates on a tap of the change view itself.
        binding.changeView.setOnClickListener {
            if (chartViewModel.chartType == 0) {
                val investIProvider =
                    ARouter.getInstance().navigation(QuotesIProvider::class.java)
                val intent = Intent()
                intent.putExtra("id", "27100")
                intent.putExtra("scrollTop", true)
                investIProvider.openQuotes(context, intent)
            }
        }

        // Tapping a single marker opens search for that entry's qid.
        binding.changeView.onItemClickListener = object : StockChangeView.OnItemClickListener {
            override fun onItemClick(qid: String) {
                ARouter.getInstance().navigation(QuotesIProvider::class.java).openSearch(context, qid)
            }

        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chartBinder = KLineChartBinder(binding.candleStickChart, requireContext())
        setupListeners()
        // Only type 1 hides the title; every other type shows it.
        if (chartViewModel.chartType == 1) {
            binding.titleView.visibility = View.GONE
        } else {
            binding.titleView.visibility = View.VISIBLE
        }

        // Only type 0 loads transactions here and sets the polling interval before the first
        // resume starts polling.
        if (chartViewModel.chartType == 0) {
            transactionViewModel.setRefreshInterval(180000) // 3分钟
            transactionViewModel.loadTransactions("", true)
            binding.lineView.visibility = View.VISIBLE
        } else {
            binding.lineView.visibility = View.GONE
        }
    }

    /**
     * Called by the home card; only type 0 reloads, because the other type never loads
     * transactions itself.
     */
    override fun refresh() {
        if (chartViewModel.chartType == 0) {
            transactionViewModel.loadTransactions("", true)
        }
    }

    /**
     * For type 0, each resume reloads, restarts polling and reapplies colours to the binder and
     * the change view, then forces a redraw.
     */
    override fun onResume() {
        super.onResume()
        if (chartViewModel.chartType == 0) {
            transactionViewModel.loadTransactions("", true)
            transactionViewModel.startRefresh()
            chartBinder.updateColors()
            binding.changeView.updateColors()
            binding.candleStickChart.invalidate()
        }
    }

    /**
     * Pairs with startRefresh in onResume, so polling runs only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        if (chartViewModel.chartType == 0) {
            transactionViewModel.stopRefresh()
        }
    }

    companion object {
        fun newInstance(type: Int): Fragment {
            val stockChangeChartFragment = StockChangeChartFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            stockChangeChartFragment.arguments = bundle
            return stockChangeChartFragment
        }
    }

    /**
     * Checks every label against every transaction. Each transaction whose parsed timestamp equals
     * a label's time yields one item at that label's xIndex and the close of the candle at the
     * same index. A null label list gives an empty result, and duplicate timestamps give stacked
     * items at one point. Type 1 is coloured red and any other type green.
     */
    private fun buildChartItems(listData: List<StockGrailTransactionModel>): List<StockChangeItemModel> {
        val items = ArrayList<StockChangeItemModel>()

        chartBinder.getLabels()?.forEachIndexed { index, chartData ->
            for (grailModel in listData) {

                if (chartData.time == SafeNumber.parseLongSafe(grailModel.timestamp)) {
                    val position = floatArrayOf(
                        chartBinder.getLabels()?.get(index)!!.xIndex,
                        chartBinder.getCandleEntries()?.get(index)!!.close
                    )
                    // pointValuesToPixel overwrites the array in place, so the item stores screen
                    // coordinates, not chart values.
                    setAxisValues(position)
                    items.add(
                        StockChangeItemModel(
                            arrayOf(grailModel.baseName, ""),
                            position,
                            id = grailModel.qid,
                            color = if (grailModel.type == 1) TrendColor.RED else TrendColor.GREEN
                        )
                    )
                }
            }
        }


        return items
    }

    /**
     * Uses the left axis transformer, so positions follow the left Y axis scale.
     */
    private fun setAxisValues(point: FloatArray) {
        binding.candleStickChart.getTransformer(YAxis.AxisDependency.LEFT)
            .pointValuesToPixel(point)
    }
}
