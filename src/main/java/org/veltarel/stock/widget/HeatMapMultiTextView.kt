/*
 * Draws up to three left-aligned white text lines, a title and two smaller lines, centred
 * vertically in a custom view. Each onDraw resets the three paints to their configured sp sizes.
 * fitTextAndMeasureHeight then shrinks each paint until its line fits the width left after side
 * padding, and returns the row height at that size. Rows that would overflow the view height are
 * dropped from the bottom up, and the remaining block is centred. The text list is shared state:
 * setTexts replaces it and onDraw reads it by index.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.View

import org.ellalix.toast.ToastUtils

class HeatMapMultiTextView : View {

    /**
     * Every onDraw overwrites each paint's textSize before fitting, so a size set elsewhere lasts
     * only until the next draw.
     */
    private val titlePaint: Paint = Paint()
    private val subPaint: Paint = Paint()
    private val detailPaint: Paint = Paint()

    /**
     * onDraw reads indices 0, 1 and 2, so any list installed here needs at least three entries or
     * drawing throws IndexOutOfBoundsException.
     */
    private var texts: ArrayList<String> = ArrayList()

    /**
     * All three constructors repeat the same setup: they size and style each paint, then seed
     * three default lines so the view draws something before setTexts is called.
     */
    constructor(context: Context) : super(context) {
        titlePaint.textSize = ToastUtils.spToPx(context, 14f).toFloat()
        setCommonTextPaintStyle(titlePaint)

        subPaint.textSize = ToastUtils.spToPx(context, 11f).toFloat()
        setCommonTextPaintStyle(subPaint)

        detailPaint.textSize = ToastUtils.spToPx(context, 11f).toFloat()
        setCommonTextPaintStyle(detailPaint)

        texts.add("医疗器械概念")
        texts.add("主力净流入：+80.0亿")
        texts.add("涨幅：-76.0%")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        titlePaint.textSize = ToastUtils.spToPx(context, 14f).toFloat()
        setCommonTextPaintStyle(titlePaint)

        subPaint.textSize = ToastUtils.spToPx(context, 11f).toFloat()
        setCommonTextPaintStyle(subPaint)

        detailPaint.textSize = ToastUtils.spToPx(context, 11f).toFloat()
        setCommonTextPaintStyle(detailPaint)

        texts.add("医疗器械概念")
        texts.add("主力净流入：+80.0亿")
        texts.add("涨幅：-76.0%")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        titlePaint.textSize = ToastUtils.spToPx(context, 14f).toFloat()
        setCommonTextPaintStyle(titlePaint)

        subPaint.textSize = ToastUtils.spToPx(context, 11f).toFloat()
        setCommonTextPaintStyle(subPaint)

        detailPaint.textSize = ToastUtils.spToPx(context, 11f).toFloat()
        setCommonTextPaintStyle(detailPaint)

        texts.add("医疗器械概念")
        texts.add("主力净流入：+80.0亿")
        texts.add("涨幅：-76.0%")
    }

    private fun setCommonTextPaintStyle(textPaint: Paint) {
        textPaint.isAntiAlias = true
        textPaint.isDither = true
        textPaint.style = Paint.Style.FILL
        textPaint.color = Color.parseColor("#ffffffff")
        textPaint.typeface = Typeface.DEFAULT
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Log.d("HeatMapMultiTextView", "=HeatMapMultiTextView=onMeasure=$measuredWidth=$measuredHeight=")
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show on the next
     * draw; this method does not request a redraw.
     */
    fun setTexts(textArray: ArrayList<String>) {
        this.texts = textArray
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return

        // 每行的行高
        var titleRowHeight: Float
        var subRowHeight: Float
        var detailRowHeight: Float

        // Padding is 12% of the width on each side, so a 400 px view leaves 48 px per side and 304
        // px for text.
        val textPaddingLeft: Float = width * 0.12f // 固定左padding
        val availableWidth = width - textPaddingLeft * 2

        // Each draw starts again from the configured sizes, so a shrink lasts for one draw only.
        titlePaint.textSize = ToastUtils.spToPx(context, 14f).toFloat()
        subPaint.textSize = ToastUtils.spToPx(context, 11f).toFloat()
        detailPaint.textSize = ToastUtils.spToPx(context, 11f).toFloat()

        // title
        titleRowHeight = fitTextAndMeasureHeight(availableWidth, texts[0], titlePaint)

        // If even the fitted title is taller than the view, nothing is drawn.
        if (titleRowHeight > height) {
            // 一行字都容纳不下，直接返回
            return
        }

        // sub
        subRowHeight = fitTextAndMeasureHeight(availableWidth, texts[1], subPaint)
        // When title and sub together overflow, the sub row's height is zeroed so it is neither
        // drawn nor counted in centring.
        if (titleRowHeight + subRowHeight > height) {
            subRowHeight = 0f
        }
        detailRowHeight = fitTextAndMeasureHeight(availableWidth, texts[2], detailPaint)
        val totalHeight = titleRowHeight + subRowHeight + detailRowHeight
        if (totalHeight > height) {
            detailRowHeight = 0f
        }

        // Top of the text block, centring its total height: in a 100 px view with rows of 20, 15
        // and 15 px, the block starts at 25.
        val drawCurHeight = height / 2f - (titleRowHeight + subRowHeight + detailRowHeight) / 2

        // title
        canvas.drawText(texts[0], textPaddingLeft, drawCurHeight + titleRowHeight - titlePaint.fontMetrics.descent, titlePaint)

        // The detail line is drawn only inside this branch, so it appears only when the sub line
        // does.
        if (subRowHeight > 0f) {
            // sub
            canvas.drawText(texts[1], textPaddingLeft, drawCurHeight + titleRowHeight + subRowHeight - titlePaint.fontMetrics.descent, subPaint)

            if (detailRowHeight > 0f) {
                // detail
                canvas.drawText(texts[2], textPaddingLeft, drawCurHeight + titleRowHeight + subRowHeight + detailRowHeight - titlePaint.fontMetrics.descent, detailPaint)

            }
        }
    }

    private fun fitTextAndMeasureHeight(availableWidth: Float, text: String, paint: Paint): Float {
        shrinkTextToWidth(availableWidth, text, paint)
        // Ascent is negative in font metrics, so this difference is the full line height at the
        // size just fitted.
        return paint.fontMetrics.descent - paint.fontMetrics.ascent
    }

    /**
     * This changes the paint's textSize in place; onDraw sets the configured size again before the
     * next draw. For example, a 42 px size measuring 190 px against 152 px available scales by 0.8
     * to 33.6 px.
     */
    private fun shrinkTextToWidth(availableWidth: Float, text: String, paint: Paint) {
        // 字体大小超出可用宽度时缩小
        val s = availableWidth / paint.measureText(text)
        if (s < 1f) {
            paint.textSize = paint.textSize * s
        }
    }

}
