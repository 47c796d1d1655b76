/*
 * Turns an intraday quote model, split into time regions, into candlestick chart data. load drops
 * unusable quotes, puts a copy of the first quote at the start, and places the regions end to end
 * on one x axis measured in seconds. It then builds candle entries, time labels and axis label
 * positions, and hands them to the chart. The fields carry state between calls: addCandle and
 * toOffsetSeconds depend on the lists and startTime that load sets up first. styleDataSet and
 * updateColors apply skin colors, and updateColors colors the candles only after a data set
 * exists.
 */
package org.veltarel.stock.vm

import android.content.Context
import android.text.TextUtils

import androidx.core.content.ContextCompat

import cn.feng.skin.manager.loader.SkinManager

import com.kingbi.corechart.charts.CandleStickChart
import com.kingbi.corechart.components.XAxis
import com.kingbi.corechart.data.CandleEntry
import com.kingbi.corechart.data.ChartData
import com.kingbi.corechart.data.CandleData
import com.kingbi.corechart.data.CandleDataSet
import com.kingbi.corechart.utils.DigitsValueFormatter

import java.text.SimpleDateFormat
import java.util.Date

import org.ellalix.toast.NumberUtils
import org.ellalix.toast.SafeNumber
import org.ellalix.toast.ToastUtils
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.SettingData
import org.veltarel.finance.trade.modules.TimeModule
import org.veltarel.finance.trade.modules.TimePointModule
import org.veltarel.finance.util.QuotesUtils
import org.veltarel.stock.R

class KLineChartBinder(private val chart: CandleStickChart, private val context: Context) {
    /**
     * Created by load. addCandle dereferences these with !!, so calling it before load throws.
     */
    private var candleEntries: ArrayList<CandleEntry>? = null
    private var labels: ArrayList<ChartData>? = null
    private var dataSet: CandleDataSet? = null
    private var startTime = 0L
    /**
     * These arrays are assigned only when load gets past the empty-region return. The fallback
     * candle reads regionStarts[0].
     */
    private lateinit var regionStarts: LongArray
    private lateinit var regionEnds: LongArray
    /**
     * Holds the seconds covered by all earlier regions. For example, regions of 7200 s and 5400 s
     * give offsets of 0 and 7200.
     */
    private lateinit var timeOffsets: LongArray
    private var fallbackPrice = 0f
    private var chartType = 0
    /**
     * Records the chineseQuote value last passed to setMainType, so applyOneHandWeight can detect
     * a change. load never resets it.
     */
    private var typeApplied = false
    private var chineseQuote = true
    /**
     * The value -1 makes styleDataSet skip the axis formatter. load sets this to 2 before styling.
     */
    private var precision = -1
    private var oneHandWeight = 1

    fun getCandleEntries(): ArrayList<CandleEntry>? = candleEntries

    fun getLabels(): ArrayList<ChartData>? = labels

    /**
     * When the weight has changed, this re-runs setMainType on every entry. Failing that, it
     * re-runs setMainType when chineseQuote differs from the last applied value. The first branch
     * updates typeApplied, so the second branch is skipped after it. The weight is stored even
     * when there are no entries.
     */
    private fun applyOneHandWeight(weight: Int) {
        candleEntries?.let { entries ->
            if (entries.isNotEmpty()) {
                if (oneHandWeight != weight) {
                    for (entry in entries) {
                        entry.setOneHandWeight(weight)
                        entry.setMainType(218, entries, chineseQuote, precision)
                    }
                    typeApplied = chineseQuote
                }
                if (typeApplied != chineseQuote) {
                    for (entry in entries) {
                        entry.setMainType(218, entries, chineseQuote, precision)
                    }
                    typeApplied = chineseQuote
                }
            }
        }
        oneHandWeight = weight
    }

    fun load(quotesBean: QuotesBean, model: TimeModule?, fallbackPrice: Float) {
        // A null model returns before the chart is cleared. An empty region list returns right
        // after the chart has been cleared.
        if (model == null) return

        chart.clearChart()
        precision = 2
        // This flag starts from the bean. The quote loop below can switch it to true.
        chineseQuote = TextUtils.equals(quotesBean.isCH, "1")
        this.fallbackPrice = fallbackPrice

        trimQuotes(model)
        if (model.region.isEmpty()) return

        candleEntries = ArrayList()
        labels = ArrayList()
        chartType = 218
        chart.xMin = 0
        // The x range is the sum of the region durations, so gaps between regions take no space.
        // Two regions of 7200 s each give xMax = 14400.
        chart.xMax = getTotalSeconds(model)
        // addLeadingPoint stamps the inserted point with startTime, so startTime must already hold
        // the first region's start here.
        startTime = model.region[0].start
        addLeadingPoint(model)

        // There is one label at the first region's start and one at each region's end. Each label
        // has an (x, y) pair. Two regions of 7200 s put the labels at x = 0, 7200 and 14400.
        val labelPositions = FloatArray((model.region.size + 1) * 2)
        val xLabels = arrayOfNulls<String>(model.region.size + 1)
        regionStarts = LongArray(model.region.size)
        regionEnds = LongArray(model.region.size)
        timeOffsets = LongArray(model.region.size)

        if (labelPositions.isNotEmpty()) {
            labelPositions[0] = 0f
            labelPositions[1] = 0f
            xLabels[0] = formatTime(model.region[0].start)
            timeOffsets[0] = 0
        }

        var cumulativeSeconds = 0
        var volume = 0.0
        var amount = 0.0
        model.totalVol = 0.0
        model.totalAmount = 0.0
        for (regionIndex in model.region.indices) {
            val xIndex = regionIndex + 1
            val region = model.region[regionIndex]
            volume = 0.0
            amount = 0.0
            // Resetting startTime makes toOffsetSeconds measure from this region's own start,
            // while cumulativeSeconds supplies the earlier regions.
            startTime = region.start
            regionStarts[regionIndex] = startTime
            regionEnds[regionIndex] = region.end

            if (regionIndex > 0) {
                val previousRegion = model.region[regionIndex - 1]
                cumulativeSeconds += ((previousRegion.end - previousRegion.start) / 1000).toInt()
                timeOffsets[regionIndex] = cumulativeSeconds.toLong()
                // The label at the boundary between two regions shows the next region's start
                // time, which overwrites nothing because index regionIndex is first written here.
                xLabels[regionIndex] = formatTime(region.start)
                if (regionIndex == model.region.size - 1) {
                    xLabels[xIndex] = formatTime(region.end)
                }
            }

            if (model.region.size == 1) {
                xLabels[1] = formatTime(region.end)
            }

            // This is the region's right edge on the shared axis.
            labelPositions[xIndex * 2] = (cumulativeSeconds + toOffsetSeconds(region.end)).toFloat()
            labelPositions[xIndex * 2 + 1] = 0f

            for (quoteIndex in region.quotes.indices) {
                val quote = region.quotes[quoteIndex]
                volume += SafeNumber.parseDoubleSafe(quote.v)
                amount += SafeNumber.parseDoubleSafe(quote.a)

                // For example, if the second region starts at 13:00 after a 7200 s region, a quote
                // at 13:05 maps to 7200 + 300 = 7500.
                val xValue = cumulativeSeconds + toOffsetSeconds(quote.time)
                val price = quote.price
                val close = NumberUtils.parseDoubleClean(quote.c)
                val quoteVolume = NumberUtils.parseDoubleClean(quote.v)
                // This keeps the weight passed to each CandleEntry at 1 or more.
                if (oneHandWeight < 1) {
                    oneHandWeight = 1
                }
                val quoteAmount = NumberUtils.parseDoubleClean(quote.a)
                val low = SafeNumber.parseDoubleSafe(quote.l)
                val high = SafeNumber.parseDoubleSafe(quote.h)
                val open = SafeNumber.parseDoubleSafe(quote.o)
                addCandle(formatTime(quote.time), xValue, quote.time, high, low, open, close, quoteVolume, quoteAmount)

                // The point view moves to the last quote of every region, so the last non-empty
                // region decides its final position.
                if (quoteIndex == region.quotes.size - 1) {
                    chart.pointView?.setPosition(xValue.toFloat(), quote.price.toFloat())
                }

                // One quote with positive volume and amount is enough to keep chineseQuote true
                // for the rest of the load.
                if (!chineseQuote) {
                    val rawVolume = NumberUtils.parseDoubleClean(quote.v)
                    val rawAmount = NumberUtils.parseDoubleClean(quote.a)
                    if (rawVolume > 0 && rawAmount > 0) {
                        chineseQuote = true
                    }
                }
            }
            // The totals are zeroed before the loop, so loading the same model again does not
            // double count them.
            model.totalVol += volume
            model.totalAmount += amount
        }

        // This branch runs only when no quotes survive trimming, since addLeadingPoint adds
        // nothing in that case. It adds one flat candle at x 0 priced at fallbackPrice.
        if (candleEntries!!.size == 0) {
            val closePrice = fallbackPrice.toDouble()
            val time = formatTime(regionStarts[0])
            addCandle(time, 0, regionStarts[0], closePrice, closePrice, closePrice, closePrice, 0.0, 0.0)
        }

        // Assigning the data set to the field before styleDataSet lets updateColors color this new
        // set rather than the previous one.
        val dataSet = CandleDataSet(candleEntries, candleEntries!![0].close).also {
            this.dataSet = it
        }
        styleDataSet(dataSet)
        // A zero fallbackPrice leaves the open price as the constructor set it.
        if (fallbackPrice != 0f) {
            dataSet.setOpenPrice(fallbackPrice)
        }
        dataSet.setChartType(218)
        dataSet.customLabels = true
        dataSet.labelTexts = xLabels
        dataSet.labelPositions = labelPositions
        dataSet.setIndexType(301)
        dataSet.setDrawAverage(true)

        chart.showGridX = false
        chart.showGridY = false
        val data = CandleData(labels, dataSet)
        chart.axisLeft.setDataSet(dataSet)
        chart.axisRight.setDataSet(dataSet)
        chart.viewPortHandler.setZoom(1f, 1f)
        chart.setData(data)

        // These entries are read back from the chart after setData. applyOneHandWeight works on
        // candleEntries, and then every chart entry gets setMainType with the current flag.
        val dataSets = chart.candleData.dataSet.entries
        applyOneHandWeight(quotesBean.oneHandWeight)
        for (entry in dataSets) {
            entry.setMainType(218, dataSets, chineseQuote, precision)
        }

        chart.candleData.dataSet.heightRatio = 0.95f
        chart.renderer.setChartType(218)
        chart.notifyDataSetChanged()
        chart.invalidate()
    }

    /**
     * isColorEnabled chooses between two schemes. Enabled means red for increasing and green for
     * decreasing; disabled means the reverse. Before the first load, dataSet is null and only the
     * axes are recolored.
     */
    fun updateColors() {
        chart.xAxis.setTextColor(SkinManager.getInstance().getColor(R.color.qo_k_yAxis_color))
        chart.axisLeft.setTextColor(SkinManager.getInstance().getColor(R.color.qo_k_yAxis_color))
        chart.xAxis.setAxisLineColor(SkinManager.getInstance().getColor(R.color.sk_card_line))
        chart.xAxis.setGridColor(SkinManager.getInstance().getColor(R.color.sk_card_line))
        chart.axisLeft.setAxisLineColor(SkinManager.getInstance().getColor(R.color.sk_card_line))
        chart.axisLeft.setGridColor(SkinManager.getInstance().getColor(R.color.sk_card_line))
        val settings = SettingData.getInstance(context)
        if (settings.isColorEnabled) {
            dataSet?.setIncreasingLineColor(SkinManager.getInstance().getColor(R.color.quote_red_color))
            dataSet?.setDecreasingLineColor(SkinManager.getInstance().getColor(R.color.quote_green_color))
        } else {
            dataSet?.setIncreasingLineColor(SkinManager.getInstance().getColor(R.color.quote_green_color))
            dataSet?.setDecreasingLineColor(SkinManager.getInstance().getColor(R.color.quote_red_color))
        }
    }

    fun styleDataSet(dataSet: CandleDataSet) {
        dataSet.titleTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text)
        // The formatter and the data set's digits are set only once precision has been assigned,
        // and load does that before calling this.
        if (precision != -1) {
            chart.axisLeft.setValueFormatter(DigitsValueFormatter(precision))
            dataSet.digits = precision
        }
        chart.axisRight.setTextSize(8f)
        chart.axisLeft.setTextSize(8f)
        chart.xAxis.setTextSize(8f)
        chart.axisLeft.setXOffset(3f)
        chart.axisRight.setXOffset(3f)
        chart.axisLeft.setYOffset(1f)
        chart.xAxis.setXOffset(3f)
        chart.xAxis.setYOffset(1f)
        chart.axisLeft.setAxisLineWidth(ToastUtils.dpToPx(context, 0.5f).toFloat())
        chart.xAxis.setAxisLineWidth(ToastUtils.dpToPx(context, 0.5f).toFloat())
        chart.axisLeft.setGridLineWidth(ToastUtils.dpToPx(context, 0.5f).toFloat())
        chart.xAxis.setGridLineWidth(ToastUtils.dpToPx(context, 0.5f).toFloat())
        updateColors()
        // styleDataSet itself calls updateColors, so the axis and candle colors are refreshed on
        // every restyle.
        chart.styleApplied = false
        dataSet.setTimeStrokeColor(ContextCompat.getColor(context, R.color.stock_blue_quote_k))
        dataSet.setTimeFillColor(ContextCompat.getColor(context, R.color.stock_blue_quote_k_bg))
        dataSet.setTimeFillEndColor(ContextCompat.getColor(context, R.color.stock_chart_shader_end))
        dataSet.setAxisDependency(com.kingbi.corechart.components.YAxis.AxisDependency.LEFT)
        dataSet.setShowValues(true)
        chart.axisLeft.setDrawAxisLine(false)
        chart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        chart.axisLeft.setPosition(com.kingbi.corechart.components.YAxis.YAxisLabelPosition.INSIDE_CHART)
        chart.axisRight.setDrawLabels(false)
        chart.axisRight.setDrawAxisLine(false)
        chart.setAutoScaleMinMaxEnabled(true)
    }

    /**
     * Integer division truncates toward zero. For example, 13:05:30.900 measured from 13:00 gives
     * 330.
     */
    fun toOffsetSeconds(time: Long): Int {
        return ((time - startTime) / 1000).toInt()
    }

    /**
     * The entry index is the list size at insertion, so each index equals the entry's position in
     * candleEntries.
     */
    fun addCandle(
        label: String,
        xValue: Int,
        dataTime: Long,
        high: Double,
        low: Double,
        open: Double,
        close: Double,
        volume: Double,
        amount: Double
    ) {
        val labelList = labels!!
        // A point whose x falls before the last label's x is dropped, while an equal x is kept.
        // This keeps the labels in non-decreasing x order.
        if (labelList.size > 0 && xValue < labelList[labelList.size - 1].xIndex) {
            return
        }
        labelList.add(ChartData(label, xValue.toFloat(), dataTime))
        val entries = candleEntries!!
        entries.add(
            CandleEntry(
                entries.size,
                high.toFloat(),
                low.toFloat(),
                open.toFloat(),
                close.toFloat(),
                volume.toFloat(),
                oneHandWeight,
                amount,
                chartType
            )
        )
    }

    fun formatTime(time: Long): String {
        // A new formatter is built on each call. It uses the device's default time zone and the
        // 24-hour HH:mm pattern.
        return SimpleDateFormat("HH:mm").format(Date(time))
    }

    // Drops quotes outside their region's time range, and non-positive prices unless the id qualifies.
    fun trimQuotes(model: TimeModule) {
        for (region in model.region) {
            val start = region.start
            val end = region.end
            // Walking the indices in reverse means a removal never shifts a quote that has not
            // been visited yet.
            for (quoteIndex in region.quotes.indices.reversed()) {
                val quote = region.quotes[quoteIndex]
                val isSubscribed = QuotesUtils.isSubscribed(model.id)
                if (!isSubscribed && quote.price <= 0) {
                    region.quotes.remove(quote)
                } else {
                    val time = quote.time
                    // Both region bounds are inclusive, so quotes exactly at the start or the end
                    // are kept.
                    if (start > time || time > end) {
                        region.quotes.remove(quote)
                    }
                }
            }
        }
    }

    // Inserts a copy of the first available quote at the start time of the first region.
    private fun addLeadingPoint(model: TimeModule) {
        if (model.region.size == 0) {
            return
        }

        var sampleQuotes: ArrayList<TimePointModule>? = null
        for (region in model.region) {
            if (region.quotes.size > 0) {
                sampleQuotes = region.quotes
                break
            }
        }

        if (sampleQuotes == null) {
            return
        }

        val point = TimePointModule()
        // The sample may come from a later region if the first region is empty. The copy still
        // goes to index 0 of region 0, stamped with region 0's start.
        val sample = sampleQuotes[0]
        point.c = sample.c
        point.t = startTime.toString()
        point.v = sample.v
        point.o = sample.o
        point.l = sample.l
        point.h = sample.h
        point.a = sample.a
        point.formateData()
        model.region[0].quotes.add(0, point)
    }

    /**
     * Each region's duration is truncated to whole seconds separately, which matches how load
     * accumulates cumulativeSeconds.
     */
    fun getTotalSeconds(timeModule: TimeModule): Long {
        var totalSeconds = 0L
        for (region in timeModule.region) {
            totalSeconds += (region.end - region.start) / 1000
        }
        return totalSeconds
    }
}
