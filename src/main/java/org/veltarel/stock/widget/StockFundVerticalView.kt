/*
 * Draws a vertical bar chart of capital-flow figures, with one bar per FundEntry rising above or
 * hanging below a shared zero line. FundEntry.createEntries turns a StockMultiDayCapitalFlowModel
 * into four entries with scaled, unit-labelled text. setData finds the largest and smallest
 * values, picks slideType and the scaling total maxAbsValue, then reruns onSizeChanged, which
 * splits the width into equal slots and sets the height left for bars. onDraw uses these shared
 * fields and getZeroLineY to place each bar, its value text at the bar's far end and its label
 * along the bottom edge; an empty list draws nothing.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import cn.feng.skin.manager.loader.SkinManager
import org.ellalix.toast.AppContext
import org.ellalix.toast.ToastUtils
import org.ellalix.toast.NumberUtils
import org.veltarel.finance.util.drawTextCentered
import org.veltarel.finance.util.drawTextTopAligned
import org.veltarel.stock.R
import org.veltarel.stock.model.StockMultiDayCapitalFlowModel
import org.veltarel.stock.quote.PriceUtils
import org.veltarel.stock.quote.Unit
import kotlin.math.abs

class StockFundVerticalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object

    /**
     * value keeps the raw parsed number used for bar height and direction, while valueText is only
     * the display string.
     */
    class FundEntry(val name: String, val value: Double, val valueText: String) {
        companion object {

            /**
             * Builds entries in the fixed order 3, 5, 10 and 20 days. Each value picks its own
             * Unit, so neighbouring labels may show different units; the text is value divided by
             * unit.factor, rounded half-even to two decimals, with unit.label appended.
             */
            fun createEntries(multiDay: StockMultiDayCapitalFlowModel): List<FundEntry> {
                val bllValue3 = NumberUtils.parseDoubleClean(multiDay.threeDayCapital)
                val bllValue5 = NumberUtils.parseDoubleClean(multiDay.fiveDayCapital)
                val bllValue10 = NumberUtils.parseDoubleClean(multiDay.tenDayCapital)
                val bllValue20 = NumberUtils.parseDoubleClean(multiDay.twentyDayCapital)
                val unit3: Unit = PriceUtils.unitFor(bllValue3)
                val unit5: Unit = PriceUtils.unitFor(bllValue5)
                val unit10: Unit = PriceUtils.unitFor(bllValue10)
                val unit20: Unit = PriceUtils.unitFor(bllValue20)

                return listOf(
                    FundEntry(
                        "3日",
                        bllValue3,
                        NumberUtils.formatDecimalHalfEven(
                            bllValue3.div(unit3.factor), 2, false
                        ) + unit3.label
                    ),
                    FundEntry(
                        "5日",
                        bllValue5,
                        NumberUtils.formatDecimalHalfEven(
                            bllValue5.div(unit5.factor), 2, false
                        ) + unit5.label
                    ),
                    FundEntry(
                        "10日",
                        bllValue10,
                        NumberUtils.formatDecimalHalfEven(
                            bllValue10.div(unit10.factor), 2, false
                        ) + unit10.label
                    ),
                    FundEntry(
                        "20日",
                        bllValue20,
                        NumberUtils.formatDecimalHalfEven(
                            bllValue20.div(unit20.factor), 2, false
                        ) + unit20.label
                    )
                )
            }
        }
    }

    private var rectPaint: Paint
    private var linePaint: Paint

    private var labelTextPaint: Paint
    private var valueTextPaint: Paint
    /**
     * Integer width of one item's slot, w / items.size, so any remainder pixels on the right stay
     * unused.
     */
    private var slotWidth = 0
    /**
     * Vertical pixels available to the tallest bar (or to both extremes in the mixed case), after
     * room for labels and value text.
     */
    private var barAreaHeight: Float = 0f
    /**
     * Indices of the first largest and first smallest value; the strict comparisons keep the
     * earlier index on ties.
     */
    private var maxIndex = 0
    private var minIndex = 0
    /**
     * Divisor for every bar height: the largest magnitude in the one-sign cases, or the positive
     * plus negative extreme in the mixed case.
     */
    private var maxAbsValue = 0.0

    var slideType = 0  // 0：全为负值，零线在顶部；1：全为正值，零线在底部；2：其他情况
    /**
     * Space between a bar end (or the zero line) and its value text.
     */
    private var valueGap =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics)
    private var labelPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, Resources.getSystem().displayMetrics)
    private var cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics)
    /**
     * Preferred bar width; onSizeChanged lowers it to the slot width when slots are narrower.
     */
    private var barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42f, Resources.getSystem().displayMetrics)
        .toInt()

    /**
     * Smallest drawn bar length for a non-zero value, so tiny values still show; with cornerRadius
     * at 2dp this equals the two corner diameters, so the arcs fit.
     */
    private var minBarHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()

    private val items: MutableList<FundEntry> = mutableListOf()

    private val barPath = Path()
    /**
     * These colours are read from SkinManager once, when the view is built.
     */
    private val mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text)
    private val upColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
    private val downColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)

    /**
     * Gradient colours are read on first use, which is the first non-zero bar drawn.
     */
    private val inGradualStart by lazy { SkinManager.getInstance().getColor(R.color.stock_funds_in_gradual_start) }
    private val inGradualEnd by lazy { SkinManager.getInstance().getColor(R.color.stock_funds_in_gradual_end) }
    private val outGradualStart by lazy { SkinManager.getInstance().getColor(R.color.stock_funds_out_gradual_start) }
    private val outGradualEnd by lazy { SkinManager.getInstance().getColor(R.color.stock_funds_out_gradual_end) }

    /**
     * Both text paints use 12sp, so label and value rows have the same height from getTextHeight.
     */
    init {
        rectPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        labelTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = ToastUtils.spToPx(AppContext.getContext(), 12f).toFloat()
            color = SkinManager.getInstance().getColor(R.color.sk_main_text)
        }
        valueTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = ToastUtils.spToPx(AppContext.getContext(), 12f).toFloat()
            color = mainTextColor
        }
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = SkinManager.getInstance().getColor(R.color.sk_card_infor_tag)
            strokeWidth = 1f
        }
    }

    /**
     * Copies the list so later changes to the caller's list do not affect drawing. An empty list
     * leaves maxIndex, minIndex, maxAbsValue and slideType as they were.
     */
    fun setData(list: List<FundEntry>) {
        this.items.clear()
        this.items.addAll(list)
        if (this.items.size > 0) {
            var i = 0
            val len = this.items.size
            maxIndex = 0
            minIndex = 0
            while (i < len) {
                if (this.items[i].value > this.items[maxIndex].value) {
                    maxIndex = i
                }
                if (this.items[i].value < this.items[minIndex].value) {
                    minIndex = i
                }
                i++
            }
            when {
                // All values negative: the most negative sets the scale. Example: -2, -5 gives
                // maxAbsValue 5 and slideType 0.
                this.items[maxIndex].value < 0 -> {
                    maxAbsValue = abs(this.items[minIndex].value)
                    slideType = 0
                }
                // All values positive: the largest sets the scale. Example: 4, 9 gives maxAbsValue
                // 9.
                this.items[minIndex].value > 0 -> {
                    maxAbsValue = abs(this.items[maxIndex].value)
                    slideType = 1
                }
                else -> {
                    // Mixed signs or any zero: both extremes share barAreaHeight. Example: 5 and
                    // -3 give maxAbsValue 8, so the 5 bar takes 5/8 of the area and the -3 bar
                    // 3/8. All zeros give 0, which the drawing code treats as zero-height bars.
                    maxAbsValue = abs(this.items[maxIndex].value) + abs(this.items[minIndex].value)
                    slideType = 2
                }
            }
        }
        // barAreaHeight and slotWidth are computed in onSizeChanged. With an unchanged size it does
        // not run again, so a laid-out view runs it here.
        if (width > 0) onSizeChanged(width, height, width, height)
        // The entry count or slideType may change the layout, so a new measure and a redraw are
        // both requested.
        requestLayout()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Skipping when empty avoids dividing w by zero.
        if (items.size == 0)
            return

        val labelTextHeight = getTextHeight(labelTextPaint)
        slotWidth = w / items.size
        // This writes barWidth itself, so after a narrow size the bars stay at that width even if
        // a later size is wider.
        if (barWidth > slotWidth) {
            barWidth = slotWidth
        }

        // One-sign charts reserve one value-text row and gap; mixed charts reserve two because
        // text sits above positive bars and below negative ones. Example with h 200, text heights
        // 16, padding 7 and gap 3: types 0 and 1 give 158, type 2 gives 139.
        when (slideType) {
            0 -> barAreaHeight = h - labelTextHeight - labelPadding - getTextHeight(valueTextPaint) - valueGap
            1 -> barAreaHeight = h - labelTextHeight - labelPadding - getTextHeight(valueTextPaint) - valueGap
            else -> barAreaHeight = h - labelTextHeight - labelPadding - getTextHeight(valueTextPaint) * 2 - valueGap * 2
        }
    }

    /**
     * 返回零点对应的Y坐标值
     */
    private fun getZeroLineY(): Float {
        // sp is the pixel length of the most negative bar, the room kept below the zero line.
        val labelTextHeight = getTextHeight(labelTextPaint)
        val sp = if (maxAbsValue == 0.0) {
            labelPadding + labelTextHeight
        } else {
            (barAreaHeight * abs(items[minIndex].value) / maxAbsValue).toFloat()
        }

        // Type 0 puts the line at the top edge, type 1 just above the label row, and type 2 lifts
        // it by the value row, gap and sp. Example: h 200, labels 16, padding 7, gap 3, value text
        // 16, barAreaHeight 139, values 5 and -3: sp is 139*3/8 = 52.125, so zeroY is 105.875.
        return when (slideType) {
            0 -> 0.0f
            1 -> height - labelTextHeight - labelPadding
            else -> height - labelTextHeight - labelPadding - valueGap - getTextHeight(valueTextPaint) - sp
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // The canvas parameter is nullable in this override, so null is checked along with an
        // empty list.
        if (canvas == null || items.size == 0)
            return

        val zeroY = getZeroLineY()
        var xPos = 0F
        var barStartX: Float
        var barHeight: Double
        var valueTextWidth: Float
        var valueTextHeight: Float
        var valueTextX: Float
        var valueTextY: Float
        var labelTextWidth: Float
        var labelTextHeight: Float
        var labelTextX: Float
        var labelTextY: Float
        var barLeft: Float
        var barRight: Float
        var barCenterOffset: Int
        var barTop: Float
        var barBottom: Float

        var i = 0
        val len = items.size
        while (i < len) {
            val item = items[i]
            // This is half the slot's spare width, so barStartX is the bar's left edge,
            // not its centre.
            barCenterOffset = (slotWidth - barWidth) / 2
            //柱子起始位
            barStartX = xPos + barCenterOffset
            // Bar length is proportional to the magnitude; with maxAbsValue 0 every bar has zero
            // length instead of a division by zero.
            barHeight = if (maxAbsValue == 0.0) {
                0.0
            } else {
                (barAreaHeight * abs(item.value) / maxAbsValue)
            }

            valueTextWidth = measureTextWidth(valueTextPaint, item.valueText)
            valueTextHeight = getTextHeight(valueTextPaint)
            // Left x that centres the value text over the bar's width.
            valueTextX = barStartX + (barWidth - valueTextWidth) / 2
            labelTextWidth = measureTextWidth(labelTextPaint, item.name)
            labelTextHeight = getTextHeight(labelTextPaint)
            labelTextX = xPos + barCenterOffset + (barWidth - labelTextWidth) / 2
            // The label is drawn top-aligned at this y, so it fills the bottom label-height band
            // of the view.
            labelTextY = height - labelTextHeight

            barLeft = barStartX
            barRight = barStartX + barWidth
            barPath.reset()

            // A zero value gets no bar, only the zero line, its value text just above the line and
            // its label.
            if (item.value == 0.0) {
                valueTextY = zeroY - valueGap - valueTextHeight / 2
                canvas.drawLine(0f, zeroY, width.toFloat(), zeroY, linePaint)
                valueTextPaint.color = mainTextColor
                canvas.drawTextCentered(valueTextPaint, item.valueText, valueTextX, valueTextY)
                canvas.drawTextTopAligned(labelTextPaint, item.name, labelTextX, labelTextY)
            } else {

                // Positive bars grow up from zeroY and negative bars grow down, each clamped to at
                // least minBarHeight.
                if (item.value > 0) {
                    //上牵
                    barTop = (zeroY - barHeight).toFloat()
                    if (zeroY - barTop < minBarHeight) {
                        barTop = zeroY - minBarHeight
                    }
                    barBottom = zeroY
                    // Traces the outline clockwise from the bottom-left, rounding only the two top
                    // corners with quarter arcs, then closes along the bottom.
                    barPath.moveTo(barLeft, barBottom)
                    barPath.arcTo(
                        barLeft,
                        barTop,
                        barLeft + cornerRadius * 2,
                        barTop + cornerRadius * 2,
                        -180f,
                        90f,
                        false
                    )
                    barPath.arcTo(
                        barRight - cornerRadius * 2,
                        barTop,
                        barRight,
                        barTop + cornerRadius * 2,
                        -90f,
                        90f,
                        false
                    )
                    barPath.lineTo(barRight, barBottom)
                    barPath.close()
                    valueTextPaint.color = upColor
                    // Vertical gradient through the bar centre, with inGradualEnd at the top and
                    // inGradualStart at the zero line.
                    rectPaint.shader = LinearGradient(
                        barLeft + barWidth / 2,
                        barTop,
                        barLeft + barWidth / 2,
                        barBottom,
                        inGradualEnd,
                        inGradualStart,
                        Shader.TileMode.CLAMP
                    )
                    // Value text is centred one gap above the bar top.
                    valueTextY = barTop - valueGap - valueTextHeight / 2
                } else {
                    //下牵
                    barBottom = (zeroY + barHeight).toFloat()
                    if (barBottom - zeroY < minBarHeight) {
                        barBottom = zeroY + minBarHeight
                    }

                    barTop = zeroY
                    barPath.moveTo(barLeft, barTop)
                    // Mirrors the positive shape: the arcs sweep negatively so that only the two
                    // bottom corners are rounded.
                    barPath.arcTo(
                        barLeft,
                        barBottom - cornerRadius * 2,
                        barLeft + cornerRadius * 2,
                        barBottom,
                        -180f,
                        -90f,
                        false
                    )
                    barPath.arcTo(
                        barRight - cornerRadius * 2,
                        barBottom - cornerRadius * 2,
                        barRight,
                        barBottom,
                        -270f,
                        -90f,
                        false
                    )
                    barPath.lineTo(barRight, barTop)
                    barPath.close()
                    valueTextPaint.color = downColor

                    rectPaint.shader = LinearGradient(
                        barLeft + barWidth / 2,
                        barTop,
                        barLeft + barWidth / 2,
                        barBottom,
                        outGradualStart,
                        outGradualEnd,
                        Shader.TileMode.CLAMP
                    )
                    // Value text is centred one gap below the bar end, which is why mixed charts
                    // reserve a second text row.
                    valueTextY = barBottom + valueGap + valueTextHeight / 2
                }
                // The zero line spans the full width and is redrawn for every item.
                canvas.drawLine(0f, zeroY, width.toFloat(), zeroY, linePaint)
                // The clip keeps the path inside the bar rectangle; save and restore limit it to
                // this path so the text and later items are not cut.
                canvas.save()
                canvas.clipRect(barLeft, barTop, barRight, barBottom)
                canvas.drawPath(barPath, rectPaint)
                canvas.restore()
                canvas.drawTextCentered(valueTextPaint, item.valueText, valueTextX, valueTextY)

                labelTextWidth = measureTextWidth(labelTextPaint, item.name)
                labelTextHeight = getTextHeight(labelTextPaint)
                labelTextY = height - labelTextHeight
                labelTextX = xPos + barCenterOffset + (barWidth - labelTextWidth) / 2
                canvas.drawTextTopAligned(labelTextPaint, item.name, labelTextX, labelTextY)

            }
            // Advances by one slot, or one pixel less when the spare width is odd. Example:
            // slotWidth 101 and barWidth 42 give an offset of 29 and a step of 100.
            xPos += barCenterOffset.toFloat() + barWidth + barCenterOffset
            i++
        }
    }

    fun measureTextWidth(paint: Paint, text: String): Float {
        return paint.measureText(text)
    }

    /**
     * Height of the full font box from top to bottom, which is larger than the glyphs, used to
     * reserve rows for label and value text.
     */
    private fun getTextHeight(paint: Paint): Float {
        return (paint.fontMetrics.bottom - paint.fontMetrics.top)
    }

}
