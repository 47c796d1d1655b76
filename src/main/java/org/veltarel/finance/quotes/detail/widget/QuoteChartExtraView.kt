/*
 * Overlays a candlestick chart with a fullscreen icon, a drawing icon, an indicator list, a pop-up
 * button and two adjustment buttons, and positions them from the chart height and a previous-close
 * ratio. Callers pass the chart to setChart and the sizes to setChartDimensions before
 * onAdjustChanged, because the layout math reads chartHeight and showExtras. setChart registers a
 * draw listener on the chart's view tree, so after each frame the indicator description follows
 * the highlighted or last visible x index. The listener is removed when this view is detached and
 * added again when it is reattached.
 */
package org.veltarel.finance.quotes.detail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.kingbi.corechart.charts.CandleStickChart
import com.kingbi.corechart.interfaces.ChartDataProvider
import com.kingbi.corechart.renderer.CandleStickChartRenderer
import com.kingbi.corechart.renderer.indicatordesc.IndicatorDesView
import org.ellalix.widget.button.round.RoundButton
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.detail.adjust.CandleAdjuster
import org.veltarel.finance.quotes.detail.adjust.DividendMarker
import org.veltarel.finance.util.CommonUtils

/**
 * 覆盖在K线图上的按钮、指标列表与指标说明的View
 */
class QuoteChartExtraView(context: Context, attr: AttributeSet) : RelativeLayout(context, attr) {
    private var fullscreenIcon: ImageView
    private var kDrawIcon: ImageView
    var rvIndicator: RecyclerView
    var btnPopChart: RoundButton
    var indicatorDes: IndicatorDesView
    /**
     * Must be set through setChart before setChartLeftType runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mChart: CandleStickChart
    var bean: QuotesBean? = null

    // 图表宽高
    private var chartWidth = 0
    /**
     * Stays 0 until setChartDimensions runs, so earlier layouts compute top margins from zero and
     * place views at or above the top edge.
     */
    private var chartHeight = 0

    private var showExtras = true// 为 false 时不布局全屏按钮和弹出按钮

    /**
     * Records which chart currently holds drawListener, so detaching removes it from that same
     * chart and onAttachedToWindow can tell whether it must register again.
     */
    private var drawListenerChart: CandleStickChart? = null
    /**
     * A single listener instance is kept so that removeOnDrawListener matches the object that was
     * added.
     */
    private val drawListener = ViewTreeObserver.OnDrawListener { refreshIndicator(this) }

    var btnSplitAjust: RoundButton
    var btnDividend: RoundButton

    var splistAjustViewModel: CandleAdjuster
    var dividendViewModel: DividendMarker

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_quote_extra_chart, this, true)
        fullscreenIcon = view.findViewById(R.id.iv_fullscreen)
        kDrawIcon = view.findViewById(R.id.iv_k_draw)
        rvIndicator = view.findViewById(R.id.rv_indicator)
        btnPopChart = view.findViewById(R.id.btn_pop_chart)
        indicatorDes = view.findViewById(R.id.indicator_des)

        btnSplitAjust = view.findViewById(R.id.btn_split_adjust)
        btnDividend = view.findViewById(R.id.btn_dividend)
        splistAjustViewModel = CandleAdjuster(btnSplitAjust)
        dividendViewModel = DividendMarker(btnDividend)
    }

    fun setChart(mChart: CandleStickChart) {
        this.mChart = mChart
        attachDrawListener()
    }

    fun setChartDimensions(height: Int, width: Int, showExtras: Boolean) {
        this.chartHeight = height
        this.chartWidth = width
        this.showExtras = showExtras
    }

    /**
     * The button status changes at once, but the layout is posted so it runs after the current
     * pass, once the widths that layoutFullscreenButton reads have been measured.
     */
    fun onAdjustChanged(chartType: Int, sportPrevCloseRatio: Float) {
        setAjustStatus(chartType)
        fullscreenIcon.post({ applyAdjustLayout(this, chartType, sportPrevCloseRatio) })
    }

    private fun setAjustStatus(chartType: Int) {
        // The split-adjust button shows only when bean is non-null, showType is 3 and chartType is
        // none of 101, 102, 103 or 105.
        if (bean == null || bean!!.showType != 3) {
            btnSplitAjust.visibility = View.GONE
        } else {
            when (chartType) {
                101, 102, 103, 105 -> btnSplitAjust.visibility = View.GONE
                else -> btnSplitAjust.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Top margin is chartHeight × ratio − 22dp − 8dp. For example, with chartHeight 1000, ratio
     * 0.6 and density 2, that is 600 − 44 − 16 = 540. The left margin right-aligns the icon 8dp
     * from this view's right edge.
     */
    private fun layoutFullscreenButton(chartType: Int, sportPrevCloseRatio: Float) {
        val buttonHeight = CommonUtils.dpToPx(context, 22f)
        CommonUtils.dpToPx(context, 14f)
        val top = chartHeight * sportPrevCloseRatio

        val fullscreenLayoutParams = fullscreenIcon.layoutParams as RelativeLayout.LayoutParams
        val kParams = kDrawIcon.layoutParams as RelativeLayout.LayoutParams
        val margin = CommonUtils.dpToPx(context, 8f)
        // The 101, 102/103 and 105 branches do the same thing: place the fullscreen icon and hide
        // the drawing icon.
        when (chartType) {
            101 -> {
                fullscreenLayoutParams.topMargin = (top - buttonHeight - margin).toInt()
                fullscreenLayoutParams.leftMargin = width - fullscreenIcon.width - CommonUtils.dpToPx(context, 8f)
                kDrawIcon.visibility = View.GONE
            }
            102, 103 -> {
                fullscreenLayoutParams.topMargin = (top - buttonHeight - margin).toInt()
                fullscreenLayoutParams.leftMargin = width - fullscreenIcon.width - CommonUtils.dpToPx(context, 8f)
                kDrawIcon.visibility = View.GONE
            }
            105 -> {
                fullscreenLayoutParams.topMargin = (top - buttonHeight - margin).toInt()
                fullscreenLayoutParams.leftMargin = width - fullscreenIcon.width - CommonUtils.dpToPx(context, 8f)
                kDrawIcon.visibility = View.GONE
            }
            else -> {
                fullscreenLayoutParams.topMargin = (top - buttonHeight - margin).toInt()

                fullscreenLayoutParams.leftMargin = width - fullscreenIcon.width - CommonUtils.dpToPx(context, 8f)
                kParams.topMargin = fullscreenLayoutParams.topMargin
                // The drawing icon shares the fullscreen icon's top and sits one icon width plus
                // 8dp to its left.
                kParams.leftMargin = fullscreenLayoutParams.leftMargin - fullscreenIcon.width - CommonUtils.dpToPx(context, 8f)
                kDrawIcon.layoutParams = kParams
                kDrawIcon.visibility = View.VISIBLE
            }
        }
        fullscreenIcon.layoutParams = fullscreenLayoutParams
        fullscreenIcon.visibility = View.VISIBLE
    }

    private fun layoutIndicatorList(chartType: Int, sportPrevCloseRatio: Float) {
        // Stock quotes never show the indicator list, whatever the chart type.
        if (bean?.quoteType == QuotesBean.QuoteType.STOCK) {
            rvIndicator.visibility = View.GONE
            return
        }
        if (chartType == 101 || chartType == 102 || chartType == 103
                || chartType == 105) {
            rvIndicator.visibility = View.GONE
        } else {
            val dp = CommonUtils.dpToPx(context, 16f)
            val margin = CommonUtils.dpToPx(context, 14f)
            rvIndicator.visibility = View.VISIBLE
            val params = rvIndicator.layoutParams as RelativeLayout.LayoutParams

            // dp2 is negative, so subtracting it moves the list down: by 1dp when extras show and
            // by 6dp when they do not.
            val dp2 = if (showExtras) {
                CommonUtils.dpToPx(context, -1f)
            } else {
                CommonUtils.dpToPx(context, -6f)
            }
            // Example at density 2 with chartHeight 1000, ratio 0.6 and showExtras true: (1000 −
            // 28) × 0.6 = 583.2, which truncates to 583. Then 583 − 32 + 2 gives 553.
            params.topMargin = ((chartHeight - margin) * sportPrevCloseRatio).toInt() - dp - dp2

            params.leftMargin = CommonUtils.dpToPx(context, 0f)
            rvIndicator.layoutParams = params
            rvIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * touchY sets the horizontal centre of the button, and its top sits at 77.6% of chartHeight
     * minus the button height. The chartWidth parameter shadows the field, and only the parameter
     * is used here.
     */
    fun placePopButton(touchY: Float, chartWidth: Int, visibility: Boolean) {
        if (!showExtras) {
            return
        }
        if (visibility) {
            val params = btnPopChart.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = (chartHeight * 0.776f - btnPopChart.height).toInt()
            params.leftMargin = (touchY - btnPopChart.width / 2).toInt()

            // The clamp keeps leftMargin within 0 to chartWidth − button width. The right bound is
            // applied last, so if chartWidth is narrower than the button, the margin ends up
            // negative.
            if (params.leftMargin < 0) {
                params.leftMargin = 0
            }
            if (params.leftMargin > chartWidth - btnPopChart.width) {
                params.leftMargin = chartWidth - btnPopChart.width
            }
            btnPopChart.layoutParams = params
            if (btnPopChart.visibility == View.GONE) {
                btnPopChart.visibility = View.VISIBLE
            }
        } else if (btnPopChart.visibility == View.VISIBLE) {
            btnPopChart.visibility = View.GONE
        }
    }

    private fun attachDrawListener() {
        // Detaching first means repeated setChart calls, or a change of chart, leave exactly one
        // registration.
        detachDrawListener()
        // 在每次渲染之后
        mChart.viewTreeObserver.addOnDrawListener(drawListener)
        drawListenerChart = mChart
    }

    private fun detachDrawListener() {
        val observer = drawListenerChart?.viewTreeObserver
        // A ViewTreeObserver that is no longer alive throws IllegalStateException on removal, so
        // only a live observer is touched.
        if (observer != null && observer.isAlive) {
            observer.removeOnDrawListener(drawListener)
        }
        drawListenerChart = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is registered again only if a chart was set and detachDrawListener has
        // cleared the previous registration.
        if (::mChart.isInitialized && drawListenerChart == null) {
            attachDrawListener()
        }
    }

    override fun onDetachedFromWindow() {
        detachDrawListener()
        super.onDetachedFromWindow()
    }

    /**
     * The icons become INVISIBLE and keep their space, while the other views become GONE.
     */
    fun hideViews() {
        rvIndicator.visibility = View.GONE
        btnPopChart.visibility = View.GONE
        fullscreenIcon.visibility = View.INVISIBLE
        kDrawIcon.visibility = View.INVISIBLE
        btnDividend.visibility = View.GONE
        btnSplitAjust.visibility = View.GONE
    }

    fun setChartLeftType(type: Int) {
        // Requires setChart to have run first; the chart is passed as the ChartDataProvider for
        // the left-line type.
        indicatorDes.assignLefLineType(type, mChart as ChartDataProvider)
    }

    companion object {


        /**
         * The fullscreen and drawing icons are laid out only when showExtras is true, but the
         * indicator list is laid out in every case.
         */
        private fun applyAdjustLayout(view: QuoteChartExtraView, chartType: Int, prevCloseRatio: Float) {
            if (view.showExtras) {
                // 全屏按钮
                view.layoutFullscreenButton(chartType, prevCloseRatio)
            }
            // 指标列表
            view.layoutIndicatorList(chartType, prevCloseRatio)
        }

        private fun refreshIndicator(view: QuoteChartExtraView) {
            val chartData = view.mChart.candleData?.dataSet
            // Runs after every chart draw but acts only for data sets of chartType 202, and only
            // while the viewport handler does not report that refresh is blocked.
            if (chartData != null && chartData.chartType == 202) {
                if (!view.mChart.viewPortHandler.isRefreshBlocked()) {
                    if (view.mChart.hasHighlight()) {
                        // A highlighted point takes priority; otherwise the description shows the
                        // entry one before the highest visible x index.
                        view.indicatorDes.setXIndex(view.mChart.highlighted[0].xIndex)
                    } else {
                        view.indicatorDes.setXIndex(view.mChart.highestVisibleXIndex - 1)
                    }
                    // The indicator data comes from the chart's renderer, which must be a
                    // CandleStickChartRenderer for this cast to succeed, and requestLayout then
                    // re-measures the description for the new values.
                    view.indicatorDes.assignIndicatorDes((view.mChart.renderer as CandleStickChartRenderer).indicatorData, view.mChart as ChartDataProvider)
                    view.indicatorDes.requestLayout()
                }
            }
        }
    }
}
