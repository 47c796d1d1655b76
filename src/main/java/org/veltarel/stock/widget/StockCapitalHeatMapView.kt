/*
 * Draws a stock heat map as a treemap, where each StockHeatMapModel gets a cell filled by its
 * price change and labelled with its name, main net inflow and change. setMappableItems stores the
 * models and asks for a redraw, onSizeChanged sets the area to fill, and onDraw runs the
 * SquarifiedLayout over that area before reading each model's boundsRectF as its cell. The three
 * text paints and the fill paint are shared by all cells, so each cell resets and reshapes them
 * before use. A short tap is matched against the rectangles from the last draw and opens that
 * quote, along with the full list.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import org.ellalix.toast.NumberFormatter
import org.ellalix.toast.ToastUtils
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R
import org.veltarel.stock.model.StockHeatMapModel
import org.veltarel.stock.state.QuoteNavigator
import org.veltarel.stock.widget.treemap.SquarifiedLayout
import org.veltarel.stock.widget.treemap.TreemapLayout
import org.veltarel.stock.widget.treemap.TreemapRect

class StockCapitalHeatMapView : View {

    /**
     * All three constructors do the same setup: white anti-aliased text paints, base text sizes in
     * dp, and a filled style for the cell paint.
     */
    constructor(context: Context) : super(context) {

        setCommonTextPaintStyle(titlePaint)
        setCommonTextPaintStyle(netFlowPaint)
        setCommonTextPaintStyle(pricePaint)
        updateTextSizes()
        fillPaint.style = Paint.Style.FILL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        setCommonTextPaintStyle(titlePaint)
        setCommonTextPaintStyle(netFlowPaint)
        setCommonTextPaintStyle(pricePaint)
        updateTextSizes()
        fillPaint.style = Paint.Style.FILL

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        setCommonTextPaintStyle(titlePaint)
        setCommonTextPaintStyle(netFlowPaint)
        setCommonTextPaintStyle(pricePaint)
        updateTextSizes()
        fillPaint.style = Paint.Style.FILL

    }

    /**
     * Sets the base sizes of 14 dp for the title and 11 dp for the other lines. This must run
     * before every cell because shrinkTextToWidth scales textSize down in place. Without the
     * reset, one narrow cell would leave all later cells with small text.
     */
    private fun updateTextSizes() {
        titlePaint.textSize = ToastUtils.dpToPx(context, 14.0f).toFloat()
        netFlowPaint.textSize = ToastUtils.dpToPx(context, 11.0f).toFloat()
        pricePaint.textSize = ToastUtils.dpToPx(context, 11.0f).toFloat()
    }

    private var layout: TreemapLayout = SquarifiedLayout()

    /**
     * Stays null until setMappableItems gets a non-empty list. While it is null, onDraw draws
     * nothing and taps do nothing.
     */
    private var items: Array<StockHeatMapModel>? = null

    private val bounds: TreemapRect = TreemapRect()
    private val titlePaint: Paint = Paint()
    private val netFlowPaint: Paint = Paint()
    private val pricePaint: Paint = Paint()
    private val fillPaint: Paint = Paint()

    /**
     * Only inner edges move by this amount, so two neighbouring cells end up separated by twice
     * it, about 1 dp.
     */
    private val strokeInset = ToastUtils.dpToPx(context, 1.0f) / 2

    /**
     * Added above each label line after the title, both when measuring and when placing baselines.
     */
    private val textSpacing = ToastUtils.dpToPx(context, 3.0f)
    /**
     * Total vertical room, 4 dp plus 4 dp, taken from a cell's height before the labels are
     * fitted.
     */
    private val verticalPadding = ToastUtils.dpToPx(context, 4.0f) + ToastUtils.dpToPx(context, 4.0f)

    /**
     * Set on ACTION_DOWN and read on ACTION_UP to decide whether the touch was a tap.
     */
    private var touchDownTime: Long = 0
    private var touchDownX: Float = 0f
    private var touchDownY: Float = 0f
    private val formatter = NumberFormatter()

    /**
     * The whole view in pixels becomes the layout area that onDraw passes to the layout on every
     * draw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.setRect(0.0, 0.0, w.toDouble(), h.toDouble())
    }

    private fun setCommonTextPaintStyle(paint: Paint) {
        paint.apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            color = Color.parseColor("#ffffffff")
            typeface = Typeface.DEFAULT
        }
    }

    /**
     * A null or empty list is ignored, which keeps the previous items on screen without a redraw.
     */
    fun setMappableItems(items: List<StockHeatMapModel>?) {
        if (!items.isNullOrEmpty()) {
            this.items = items.toTypedArray()
            invalidate()
        }
    }

    /**
     * Returning true on ACTION_DOWN is what lets this view receive the matching ACTION_UP. A
     * release within 200 ms counts as a tap however far the finger moved, and the tap uses the
     * down coordinates, not the up ones.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownTime = System.currentTimeMillis()
                    touchDownX = x
                    touchDownY = y
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    val dt = System.currentTimeMillis() - touchDownTime
                    if (dt < 200) {
                        onTapAt(touchDownX, touchDownY)
                    }
                }
            }
        }
        return false
    }

    /**
     * Hit-tests against each boundsRectF as left by the last draw, so gaps shrunk off by
     * drawItemBackground do not count as hits. Edges are inclusive, and if several cells match,
     * the last one wins. The bean list holds every item in order, so position indexes into it.
     * Nothing opens when no cell contains the point.
     */
    private fun onTapAt(x: Float, y: Float) {
        var bean: QuotesBean? = null
        var beans: MutableList<QuotesBean>? = null
        var position = -1
        items?.let { modelList ->
            beans = ArrayList()

            modelList.forEachIndexed { index, model ->
                val toTheRight = x >= model.boundsRectF.left && x <= model.boundsRectF.right
                val withinRange = y >= model.boundsRectF.top && y <= model.boundsRectF.bottom
                if (toTheRight && withinRange) {
                    bean = QuoteNavigator.createQuoteBean(model.qid, model.baseName)
                    position = index
                }
                beans?.add(QuoteNavigator.createQuoteBean(model.qid, model.baseName))
            }
        }

        if (bean != null && beans != null && position != -1) {
            QuoteNavigator.openQuoteWithList(context, bean!!, position, beans!!)
        }
    }


    override fun onDraw(canvas: Canvas?) {
        canvas?.run {
            val modelArray = items ?: return@run
            // The layout runs on every draw, so cells follow the current bounds and items.
            layout.layout(modelArray, bounds)
            var index = 0
            while (index < modelArray.size) {
                val model = modelArray[index]
                val rect = model.boundsRectF
                // priceLimit is treated as the change percent that picks the fill colour.
                drawItemBackground(this, rect, model.priceLimit)
                drawItemLabels(this, index, model, model.boundsRectF)
                ++index
            }
        }

    }

    private fun drawItemBackground(canvas: Canvas, rect: RectF, changePercent: Double) {

        // shrink the inner edges so that neighbouring items are separated by a gap
        if (rect.left > 0) rect.left += strokeInset
        // The RectF edited here is the model's own boundsRectF, so the inset also applies to later
        // hit-testing. A zero coordinate means the edge touches the view's border and is left
        // alone.
        if (rect.top > 0) rect.top += strokeInset
        if (rect.right < width) rect.right -= strokeInset
        if (rect.bottom < height) rect.bottom -= strokeInset

        applyChangeColor(changePercent)

        canvas.drawRect(rect, fillPaint)

    }

    /**
     * Lines are dropped from the bottom up when the cell is too small. Example: a 200 x 100 px
     * cell has 24 px of horizontal padding on each side, so each text is shrunk to fit 152 px, and
     * all lines must fit in 100 px minus verticalPadding.
     */
    private fun drawItemLabels(canvas: Canvas, index: Int, model: StockHeatMapModel, rect: RectF) {
        updateTextSizes()
        val availableHeight = rect.height() - verticalPadding
        val horizontalPadding = rect.width() * 0.12f
        val availableWidth = rect.width() - horizontalPadding * 2
        val titleHeight = measureFittedTextHeight(availableWidth, model.baseName, titlePaint)
        // If even the shrunk title does not fit, the cell gets no text at all.
        if (titleHeight > availableHeight) {
            return
        }
        var netFlow = formatter.formatWithUnits(model.mainNetFlowIn.toString())
        if (model.mainNetFlowIn > 0) netFlow = "+$netFlow"
        // Only the first item gets caption prefixes on its net flow and change lines.
        if (index == 0) {
            netFlow = "主力净流入：$netFlow"
        }
        var netFlowHeight = measureFittedTextHeight(availableWidth, netFlow, netFlowPaint)
        netFlowHeight += textSpacing
        // Zero here also hides the price line, because the price is drawn only inside the net-flow
        // branch.
        if (titleHeight + netFlowHeight > availableHeight) {
            netFlowHeight = 0f
        }
        var priceText = model.priceLimit.toString() + "%"

        if (model.priceLimit > 0.0) {
            priceText = "+$priceText"
        }
        if (index == 0) {
            priceText = "涨幅：$priceText"
        }
        var priceHeight = measureFittedTextHeight(availableWidth, priceText, pricePaint)
        priceHeight += textSpacing

        var allHeight = titleHeight + netFlowHeight + priceHeight
        // if there is not enough height, don't draw the price line
        if (allHeight > availableHeight) {
            allHeight -= priceHeight
            priceHeight = 0f
        }

        // Ascent is negative, so subtracting it turns the block top into the title baseline.
        // Example: top 0, height 100, allHeight 40, ascent -15, leading 0 gives a baseline of 50 -
        // 20 + 15 = 45.
        var textY =
            rect.top + rect.height() / 2f - (allHeight) / 2f - titlePaint.fontMetrics.ascent +
                    titlePaint.fontMetrics.leading
        canvas.drawText(model.baseName, rect.left + horizontalPadding, textY, titlePaint)
        if (netFlowHeight > 0) {
            // Moves down past the title's descent and the next line's ascent, plus the spacing,
            // matching the heights measured earlier.
            textY += titlePaint.fontMetrics.descent - netFlowPaint.fontMetrics.ascent +
                    netFlowPaint.fontMetrics.leading + textSpacing
            canvas.drawText(netFlow, rect.left + horizontalPadding, textY, netFlowPaint)
            if (priceHeight > 0) {
                textY += netFlowPaint.fontMetrics.descent - pricePaint.fontMetrics.ascent +
                        pricePaint.fontMetrics.leading + textSpacing
                canvas.drawText(priceText, rect.left + horizontalPadding, textY, pricePaint)
            }
        }
    }

    /**
     * shrink the text size on the paint, with the specified availableWidth
     *
     * @return the height of the text with the size after the shrink
     */
    private fun measureFittedTextHeight(availableWidth: Float, text: String, paint: Paint): Float {
        // The paint keeps the shrunk size, so the text drawn later uses the same size that was
        // measured here.
        shrinkTextToWidth(availableWidth, text, paint)
        return paint.fontMetrics.descent + paint.fontMetrics.leading - paint.fontMetrics.ascent
    }

    /**
     * Text only ever shrinks, never grows. Example: text measuring 200 px with a limit of 150 px
     * gives a ratio of 0.75, so a size of 14 becomes 10.5. Empty text with a positive limit gives
     * an infinite ratio and no change.
     */
    private fun shrinkTextToWidth(maxWidth: Float, text: String, paint: Paint) {
        val measureWidth = paint.measureText(text)

        val resizeRatio = maxWidth / measureWidth
        if (resizeRatio < 1f) {
            paint.textSize *= resizeRatio
        }
    }

    /**
     * The bands are (0, 2), [2, 5) and [5, 10] on the rise side, and mirrored bands on the fall
     * side. isColorEnabled swaps which side is red and which is green. Overlapping bounds go to
     * the earlier branch, so -5.0 falls in the darkest fall band and -2.0 in the middle one.
     * Example: 3.2 picks the sub1 colour.
     */
    private fun applyChangeColor(changePercent: Double) {
        if (changePercent > 0.0 && changePercent < 2.0) {
            fillPaint.color = if (SettingData.getInstance(context).isColorEnabled) {
                ContextCompat.getColor(
                    context,
                    R.color.stock_red_color
                )
            } else {
                ContextCompat.getColor(
                    context,
                    R.color.stock_green_color
                )
            }
        } else if (changePercent >= 2.0 && changePercent < 5.0) {
            fillPaint.color = if (SettingData.getInstance(context).isColorEnabled) {
                ContextCompat.getColor(
                    context,
                    R.color.stock_red_color_sub1
                )
            } else {
                ContextCompat.getColor(
                    context,
                    R.color.stock_green_color_sub1
                )
            }
        } else if (changePercent in 5.0..10.0) {
            fillPaint.color = if (SettingData.getInstance(context).isColorEnabled) {
                ContextCompat.getColor(
                    context,
                    R.color.stock_red_color_sub2
                )
            } else {
                ContextCompat.getColor(
                    context,
                    R.color.stock_green_color_sub2
                )
            }
        } else if (changePercent == 0.0) {
            // Only an exact zero gets the neutral grey.
            fillPaint.color = ContextCompat.getColor(context, R.color.stock_sub_text_color)
        } else if (changePercent in -10.0..-5.0) {
            fillPaint.color = if (SettingData.getInstance(context).isColorEnabled) {
                ContextCompat.getColor(
                    context,
                    R.color.stock_green_color_sub2
                )
            } else {
                ContextCompat.getColor(
                    context,
                    R.color.stock_red_color_sub2
                )
            }
        } else if (changePercent in -5.0..-2.0) {
            fillPaint.color = if (SettingData.getInstance(context).isColorEnabled) {
                ContextCompat.getColor(
                    context,
                    R.color.stock_green_color_sub1
                )
            } else {
                ContextCompat.getColor(
                    context,
                    R.color.stock_red_color_sub1
                )
            }
        } else if (changePercent in -2.0..0.0) {
            // -2.0 and 0.0 are caught by earlier branches, so this band covers values strictly
            // between them.
            fillPaint.color = if (SettingData.getInstance(context).isColorEnabled) {
                ContextCompat.getColor(
                    context,
                    R.color.stock_green_color
                )
            } else {
                ContextCompat.getColor(
                    context,
                    R.color.stock_red_color
                )
            }
        } else {
            // outside the known ranges the fill stays transparent
            fillPaint.color = Color.TRANSPARENT
        }
    }
}
