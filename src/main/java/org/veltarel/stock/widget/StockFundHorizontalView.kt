/*
 * Draws a horizontal bar chart in which each row has a label on the left, a bar growing from one
 * shared vertical axis, and the value text beside the bar's free end. setData copies the rows,
 * finds the extreme values, and from them picks a layout case (slideType) and a scale
 * (maxAbsValue). onSizeChanged then turns the view width into barAreaWidth. onDraw places the axis
 * with getAxisX, lays out the rows from the top, and draws a dashed line along the axis. During
 * drawing, fitTextToWidth shrinks valuePaint and reports its result through zoomOutputs. Arg holds
 * one row's value string and label, and its companion builds the four net-flow rows.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import cn.feng.skin.manager.loader.SkinManager
import java.math.BigDecimal
import org.ellalix.toast.AppContext
import org.ellalix.toast.NumberUtils
import org.ellalix.toast.ToastUtils
import org.veltarel.finance.util.drawTextCentered
import org.veltarel.finance.util.drawTextTopAligned
import org.veltarel.stock.R
import org.veltarel.stock.model.CapitalFlowDataAdapter
import org.veltarel.stock.model.StockPlateCapitalFlowModel
import org.veltarel.stock.quote.Unit
import org.veltarel.stock.quote.UnitTenThousand

class StockFundHorizontalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    /**
     * Measured widths of the largest and smallest values' text, each capped at valueWidthLimit;
     * space for both is taken out of barAreaWidth.
     */
    private var maxValueWidth = 0f
    private var minValueWidth = 0f
    /**
     * Ties keep the first index because setData compares strictly.
     */
    private var maxIndex: Int = 0//最大值 索引
    private var minIndex: Int = 0//最小值 索引

    /**
     * 0: 全部为负数       -->  坐标轴处于stockPlateCapitalFlowModel的右侧
     * 1: 全部为正数               坐标轴处于stockPlateCapitalFlowModel的左侧
     * 2: 有正有负             因为坐标轴的位置和最小值有关
     */
    var slideType: Int = 0

    /**
     * Scale denominator for bars. In the mixed case it is the span max + |min|, so the positive
     * and negative bars together fit in barAreaWidth: with max 30 and min -10 the span is 40, the
     * max bar takes 0.75 of the area and the min bar 0.25.
     */
    private var maxAbsValue: Double = 0.0
    /**
     * Horizontal room left for bars after the label, the two value texts and three gaps; set only
     * in onSizeChanged.
     */
    private var barAreaWidth: Float = 0f
    /**
     * Assigned in init(), which the init block calls during construction, so it is ready before
     * any measure or draw.
     */
    private lateinit var valuePaint: Paint
    /**
     * Reused for every row; onDraw resets it before each bar is built.
     */
    private val path = Path()

    /**
     * Dashed axis line: 3dp dashes, 4dp spaces, 1dp stroke, with the colour read from the skin on
     * first use.
     */
    private val dashPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SkinManager.getInstance().getColor(R.color.sk_card_infor_tag)
            pathEffect = DashPathEffect(
                floatArrayOf(
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics
                    ), TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics
                    )
                ), 0f
            )
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics
            )
        }
    }

    /**
     * Label paint at 11sp; its font height also sets each row's height in onMeasure and onDraw.
     */
    private val labelTextPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = ToastUtils.spToPx(AppContext.getContext(), 11f).toFloat()
            color = SkinManager.getInstance().getColor(R.color.sk_main_text)
        }
    }

    /**
     * Only the shader changes between rows; onDraw assigns a new gradient for every positive or
     * negative bar.
     */
    private val rectPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private fun init() {
        valuePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        valuePaint.textSize = valueTextSize
    }

    /**
     * 长条高度及水平间距
     */
    private val gap = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 8f,
        Resources.getSystem().displayMetrics
    )

    /**
     * Cap on the value widths reserved in onSizeChanged, so a long value cannot shrink the bar
     * area without limit.
     */
    private val valueWidthLimit = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 42f,
        Resources.getSystem().displayMetrics
    )

    private val rowSpacing = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 5f,
        Resources.getSystem().displayMetrics
    )

    /**
     * Default value text size; onDraw restores valuePaint to it after fitTextToWidth has shrunk
     * the paint.
     */
    private val valueTextSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 10f,
        Resources.getSystem().displayMetrics
    )

    /**
     * Radius of the rounded free end of a bar; the corner arcs use ovals of twice this size.
     */
    private val cornerRadius = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 2f,
        Resources.getSystem().displayMetrics
    )

    /**
     * A non-zero value never gets a bar narrower than this, so tiny values stay visible.
     */
    private val minBarWidth = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4f,
        Resources.getSystem().displayMetrics
    ).toDouble()

    /**
     * Skin colours are read lazily, on the first draw that needs them.
     */
    private val greenTextColor by lazy { SkinManager.getInstance().getColor(R.color.public_green_text_color) }
    private val redTextColor by lazy { SkinManager.getInstance().getColor(R.color.public_red_text_color) }
    private val mainTextColor by lazy { SkinManager.getInstance().getColor(R.color.sk_main_text) }
    private val inGradualStart by lazy { SkinManager.getInstance().getColor(R.color.stock_funds_in_gradual_start) }
    private val inGradualEnd by lazy { SkinManager.getInstance().getColor(R.color.stock_funds_in_gradual_end) }
    private val outGradualStart by lazy { SkinManager.getInstance().getColor(R.color.stock_funds_out_gradual_start) }
    private val outGradualEnd by lazy { SkinManager.getInstance().getColor(R.color.stock_funds_out_gradual_end) }

    private val data: MutableList<Arg> = mutableListOf()

    /**
     * Written by fitTextToWidth: [0] is the final text width and [1] the final text size; onDraw
     * reads both right after each call.
     */
    val zoomOutputs = FloatArray(2)

    /**
     * Property initialisers and init blocks run in textual order, so valueTextSize, declared
     * above, already holds its dp value when init() copies it into valuePaint.
     */
    init {
        init()
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the view. An empty list
     * leaves the old indices and scale as they are, but every method that uses them returns early
     * on empty data.
     */
    fun setData(list: List<Arg>) {
        data.clear()
        data.addAll(list)

        if (data.size > 0) {
            maxIndex = 0
            minIndex = 0
            for (index in 0 until data.size) {
                if (data[index].numericValue > data[maxIndex].numericValue) {
                    maxIndex = index
                }
                if (data[index].numericValue < data[minIndex].numericValue) {
                    minIndex = index
                }
            }
            // 最大值 与 最小值的索引值计算出正负数
            if (data[maxIndex].numericValue < 0) {
                // All negative: the minimum has the largest magnitude and the axis sits at the
                // right.
                maxAbsValue = Math.abs(data[minIndex].numericValue)
                slideType = 0
            } else if (data[minIndex].numericValue > 0) {
                // All strictly positive: the axis sits at the left, after the label.
                maxAbsValue = Math.abs(data[maxIndex].numericValue)
                slideType = 1
            } else {
                // Mixed, including any zero. For example 0 and 5 land here with min 0, and an
                // all-zero list lands here with maxAbsValue 0.
                maxAbsValue =
                    Math.abs(data[maxIndex].numericValue) + Math.abs(data[minIndex].numericValue)
                slideType = 2
            }
        }
        // With an unchanged size onSizeChanged does not run again, so the widths are taken here.
        if (width > 0) onSizeChanged(width, height, width, height)
        // Height depends on the row count, so a new layout pass is requested as well as a redraw.
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With no data the size from super is kept.
        if (data.size == 0) return
        // Takes the full offered width. Height is one label height per row plus rowSpacing between
        // rows, the same step onDraw uses to advance rowTop.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            (getTextHeight(labelTextPaint) * data.size + rowSpacing * (data.size - 1)).toInt()
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (data.size == 0) return
        // 计算  正数值  最大值        负数值  最大值
        maxValueWidth = measureValueWidth(data[maxIndex].value, valueWidthLimit)
        minValueWidth = measureValueWidth(data[minIndex].value, valueWidthLimit)
        // Only the first row's label width is measured for all rows. For example, with w 1000,
        // label 60, gap 24 and value widths 90 and 100, the bar area is 1000 - 60 - 24*3 - 90 -
        // 100 = 678.
        barAreaWidth = w - labelTextPaint.measureText(data[0].text) - gap - minValueWidth - gap - gap - maxValueWidth
    }

    /**
     * Returns the x of the axis. Case 0 puts it at the view's right edge so bars grow leftwards.
     * Case 1 puts it just after the label. Case 2 also leaves room for the minimum's text and its
     * bar, whose length is halfWidth.
     */
    private fun getAxisX(): Float {

        val textWidth = labelTextPaint.measureText(data[0].text)
        // halfWidth is the minimum's share of barAreaWidth: with min -10 and span 40 it is a
        // quarter of the area. A zero scale only occurs in case 2 with all values zero, and then
        // the label width plus a gap is used instead.
        val halfWidth =
            if (maxAbsValue == 0.0) gap + textWidth else
                (barAreaWidth * Math.abs(data[minIndex].numericValue / maxAbsValue)).toFloat()

        val leftWidth: Float = if (slideType == 0) {
            width.toFloat()
        } else if (slideType == 1) {
            gap + textWidth
        } else {
            gap + textWidth + minValueWidth + gap + halfWidth
        }

        return leftWidth
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null || data.size == 0) return
        // Needs barAreaWidth, which onSizeChanged sets, or setData sets when the view already has
        // a width.
        val baseX = getAxisX()

        var rowTop = 0f
        var dashLineTop = 0f
        var dashLineBottom = 0f

        // Each row is textHeight tall, starting at rowTop, with rowSpacing between rows.
        data.forEachIndexed { index, arg ->
            canvas.drawTextTopAligned(labelTextPaint, arg.text, 0F, rowTop)

            val textHeight = getTextHeight(labelTextPaint)

            // Vertical offset that centres the gap-tall bar in the row. The absolute value keeps
            // it positive if the text is shorter than the bar.
            val balance = Math.abs((textHeight - gap) / 2f)

            var ratio = if (maxAbsValue != 0.0) {
                Math.abs(arg.numericValue) / maxAbsValue
            } else {
                0.0
            }

            var width = barAreaWidth * ratio
            if (ratio != 0.0 && width < minBarWidth) {
                width = minBarWidth
            }


            val textWidth = labelTextPaint.measureText(arg.text)
            // The dashed axis starts at the first bar's top and ends at the last bar's bottom.
            if (index == 0) {
                dashLineTop = rowTop + balance
            }

            if (index == data.size - 1) {
                dashLineBottom = rowTop + balance + gap
            }

            val top: Float
            val right: Float
            val left: Float
            val bottom: Float

            // A zero value builds no path, so only positive and negative rows paint a bar.
            path.reset()
            if (arg.numericValue > 0) {
                top = rowTop + balance
                right = (baseX + width).toFloat()
                bottom = top + gap
                left = baseX

                valuePaint.color = redTextColor
                // Room for the value text: from the gap after the bar's end to the view's right
                // edge.
                val valueWidth = (this@StockFundHorizontalView.width - baseX - width - gap).toFloat()
                fitTextToWidth(valuePaint, valueWidth, arg.value)

                canvas.drawTextCentered(
                    valuePaint,
                    arg.value,
                    (baseX + width + gap).toFloat(),
                    top + gap / 2
                )
                // fitTextToWidth only ever lowers the size, so any difference means the paint was
                // shrunk; it is put back before the next row.
                var fit = zoomOutputs[1] == valueTextSize
                if (!fit) {
                    valuePaint.textSize = valueTextSize
                }
                // Horizontal gradient across the bar, from the inflow start colour at the axis to
                // the end colour at the tip.
                rectPaint.shader = LinearGradient(
                    baseX,
                    top + gap / 2f,
                    right,
                    top + gap / 2f,
                    inGradualStart,
                    inGradualEnd,
                    Shader.TileMode.CLAMP
                )

                // Traces a bar with a square end at the axis and a rounded right end. The first
                // arc sweeps from the top (-90°) to the right (0°), the second from the right to
                // the bottom (90°), and arcTo without forceMoveTo joins each arc to the path with
                // a straight line.
                path.moveTo(left, top)
                path.arcTo(
                    right - cornerRadius * 2f,
                    top,
                    right,
                    top + cornerRadius * 2f,
                    -90f,
                    90f,
                    false
                )
                path.arcTo(
                    right - cornerRadius * 2f,
                    bottom - cornerRadius * 2f, right, bottom,
                    0f, 90f, false
                )
                path.lineTo(left, bottom)
                path.close()

            } else if (arg.numericValue < 0) {

                // A negative bar extends left of the axis by its length.
                left = (baseX - width).toFloat()
                top = rowTop + balance
                bottom = top + gap
                right = baseX

                valuePaint.color = greenTextColor
                // Room between the label's right edge plus a gap and the gap before the bar's left
                // end.
                val valueWidth = (baseX - width - gap - gap - textWidth).toFloat()
                fitTextToWidth(valuePaint, valueWidth, arg.value)

                // zoomOutputs[0] is the fitted text width, so the text ends one gap before the
                // bar's left end.
                canvas.drawTextCentered(
                    valuePaint,
                    arg.value,
                    (baseX - width - gap - zoomOutputs[0]).toFloat(),
                    top + gap / 2f
                )

                var fit = zoomOutputs[1] == valueTextSize
                if (!fit) {
                    valuePaint.textSize = valueTextSize
                }

                // The gradient runs from the axis towards the tip, mirroring the positive case.
                rectPaint.shader = LinearGradient(
                    right, top + gap / 2f, left, top + gap / 2f, outGradualStart,
                    outGradualEnd, Shader.TileMode.CLAMP
                )

                // Mirror of the positive path. Both arcs sweep counter-clockwise: from the top
                // (-90°) to the left (-180°), then from the left to the bottom (-270°), rounding
                // the left end.
                path.moveTo(right, top)
                path.arcTo(
                    left,
                    top,
                    left + cornerRadius * 2f,
                    top + cornerRadius * 2f,
                    -90f,
                    -90f,
                    false
                )
                path.arcTo(
                    left,
                    bottom - cornerRadius * 2f, left + cornerRadius * 2f, bottom,
                    -180f, -90f, false
                )
                path.lineTo(right, bottom)
                path.close()

            } else {

                // A zero value gives ratio 0 and so a zero-width rectangle at the axis; only its
                // text is drawn, in the main text colour, to the right.
                top = rowTop + balance
                right = (baseX + width).toFloat()
                bottom = top + gap
                left = baseX

                valuePaint.color = mainTextColor
                val valueWidth = (this@StockFundHorizontalView.width - baseX - width - gap).toFloat()
                fitTextToWidth(valuePaint, valueWidth, arg.value)

                canvas.drawTextCentered(
                    valuePaint,
                    arg.value,
                    (baseX + width + gap).toFloat(),
                    top + gap / 2
                )
                var fit = zoomOutputs[1] == valueTextSize
                if (!fit) {
                    valuePaint.textSize = valueTextSize
                }
            }

            // Drawing is limited to the bar rectangle. For a zero row the path is empty, so
            // nothing is painted even though the shader is still the previous row's.
            canvas.save()
            canvas.clipRect(left, top, right, bottom)
            canvas.drawPath(path, rectPaint)
            canvas.restore()

            // Same row step as the height computed in onMeasure.
            rowTop += textHeight + rowSpacing
        }
        // In case 0 the axis x equals the view width, so the line runs along the right edge.
        canvas.drawLine(baseX, dashLineTop, baseX, dashLineBottom, dashPaint)
    }

    /**
     * Lowers the paint's text size in steps of 2 px until the value fits widthLimit, leaving the
     * paint at that size. For example, from 30 px a value too wide at 30 and 28 but fitting at 26
     * ends with textSize 26 and zoomOutputs [width at 26, 26].
     */
    private fun fitTextToWidth(paint: Paint, widthLimit: Float, value: String) {
        var textTokenWidth = paint.measureText(value)
        var size = paint.textSize
        while (textTokenWidth > widthLimit) {
            size -= 2
            paint.textSize = size
            textTokenWidth = paint.measureText(value)
        }
        zoomOutputs[0] = textTokenWidth
        zoomOutputs[1] = size
    }

    /**
     * Full font height from top to bottom, independent of the text drawn.
     */
    private fun getTextHeight(paint: Paint): Float {
        return paint.fontMetrics.bottom - paint.fontMetrics.top
    }

    /**
     * Measured with valuePaint at its current size; the result never exceeds limitSize.
     */
    fun measureValueWidth(text: String, limitSize: Float): Float {
        val measureText = valuePaint.measureText(text)
        if (measureText > limitSize) return limitSize
        return measureText
    }

    companion object


    /**
     * A capital flow argument with a `value` and a label `text`.
     */

    class Arg(val value: String, val text: String) {
        /**
         * Parsed again on every access; setData and onDraw read it many times per pass.
         */
        val numericValue: Double
            get() = NumberUtils.parseDoubleClean(value)

        /**
         * Two Args are equal when both the value string and the label match; the numeric value is
         * not compared.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Arg) return false

            if (value != other.value) return false
            if (text != other.text) return false

            return true
        }

        /**
         * Combines the same two fields as equals, so equal Args hash alike.
         */
        override fun hashCode(): Int {
            return value.hashCode() * 31 + text.hashCode()
        }

        override fun toString(): String {
            return "Arg(value=$value, text=$text)"
        }

        companion object {
            /**
             * Each row's value is inflow minus outflow for one order size, parsed with
             * parseDoubleClean. The rows always come back in the same fixed order of four labels,
             * and that order sets the order of the rows drawn.
             */
            fun fromFlowAdapter(dataAdapt: CapitalFlowDataAdapter): List<Arg> {
                val inAndOutFlowValueVeryBig = NumberUtils.parseDoubleClean(dataAdapt.flowInVeryBig) -
                        NumberUtils.parseDoubleClean(dataAdapt.flowOutVeryBig)

                val inAndOutFlowValueBig = NumberUtils.parseDoubleClean(dataAdapt.flowInBig) -
                        NumberUtils.parseDoubleClean(dataAdapt.flowOutBig)

                val inAndOutFlowValueMedium = NumberUtils.parseDoubleClean(dataAdapt.flowInMedium) -
                        NumberUtils.parseDoubleClean(dataAdapt.flowOutMedium)

                val inAndOutFlowValueSmall = NumberUtils.parseDoubleClean(dataAdapt.flowInSmall) -
                        NumberUtils.parseDoubleClean(dataAdapt.flowOutSmall)

                val veryBig = Arg(NumberUtils.formatDecimal(BigDecimal(inAndOutFlowValueVeryBig).toDouble(), 2, false), "特大")
                val big = Arg(NumberUtils.formatDecimal(BigDecimal(inAndOutFlowValueBig).toDouble(), 2, false), "大单")
                val medium =
                    Arg(NumberUtils.formatDecimal(BigDecimal(inAndOutFlowValueMedium).toDouble(), 2, false), "中单")
                val small = Arg(NumberUtils.formatDecimal(BigDecimal(inAndOutFlowValueSmall).toDouble(), 2, false), "小单")
                return listOf(veryBig, big, medium, small)
            }

            /**
             * Same as fromFlowAdapter, but each net flow is divided by unit.factor before rounding.
             * With a divisor of 10000, a net of 123456 becomes 12.35.
             */
            fun fromFlowModel(
                capitalFlow: StockPlateCapitalFlowModel, unit: Unit = UnitTenThousand
            ): List<Arg> {
                // The same net computation as fromFlowAdapter, read from the model's ...Bill
                // fields.
                val inAndOutFlowValueVeryBig =
                    NumberUtils.parseDoubleClean(capitalFlow.flowInVeryBigBill) -
                            NumberUtils.parseDoubleClean(capitalFlow.flowOutVeryBigBill)

                val inAndOutFlowValueBig =
                    NumberUtils.parseDoubleClean(capitalFlow.flowInBigBill) -
                            NumberUtils.parseDoubleClean(capitalFlow.flowOutBigBill)

                val inAndOutFlowValueMedium =
                    NumberUtils.parseDoubleClean(capitalFlow.flowInMediumBill) -
                            NumberUtils.parseDoubleClean(capitalFlow.flowOutMediumBill)

                val inAndOutFlowValueSmall =
                    NumberUtils.parseDoubleClean(capitalFlow.flowInSmallBill) -
                            NumberUtils.parseDoubleClean(capitalFlow.flowOutSmallBill)

                // The division happens on the double before the BigDecimal round trip, so
                // formatDecimal receives the already scaled value.
                val veryBig = Arg(
                    NumberUtils.formatDecimal(BigDecimal(inAndOutFlowValueVeryBig / unit.factor).toDouble(), 2, false), "特大"
                )
                val big = Arg(
                    NumberUtils.formatDecimal(BigDecimal(inAndOutFlowValueBig / unit.factor).toDouble(), 2, false), "大单"
                )
                val medium = Arg(
                    NumberUtils.formatDecimal(BigDecimal(
                        inAndOutFlowValueMedium / unit.factor
                    ).toDouble(), 2, false), "中单"
                )
                val small = Arg(
                    NumberUtils.formatDecimal(BigDecimal(
                        inAndOutFlowValueSmall / unit.factor
                    ).toDouble(), 2, false), "小单"
                )
                // Same four labels in the same order as fromFlowAdapter, so either source fills
                // the rows identically.
                return listOf(veryBig, big, medium, small)
            }
        }
    }
}
