/*
 * Draws one line of rise and fall counts from a comma-separated string. The left half, in the up
 * colour, reads 上涨 with a count and a limit-up count in brackets. The right half, in the down
 * colour, is laid out right to left from the view's right edge. onMeasure sizes the height to the
 * taller of the two paints and fixes both baselines. setUpsAndDownString stores the tokens, and
 * setTrendColors picks which side is red and which is green.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import cn.feng.skin.manager.loader.SkinManager

import org.ellalix.toast.ToastUtils
import org.veltarel.stock.R

/**
 * <p>
 * 上涨与下跌描述
 */
class UpsBottomDescTextView : View {

    private val labelPaint = Paint()
    private val valuePaint = Paint()

    private var upColor: Int = 0
    private var downColor: Int = 0

    private var labelBaseline: Float = 0f
    private var valueBaseline: Float = 0f

    /**
     * Tokens from setUpsAndDownString, of which onDraw reads indices 0 to 3. Input with fewer than
     * four parts throws when drawn. For example, "1200,35,800,12" shows 上涨1200（涨停35） on the left
     * and （跌停12）下跌800 on the right.
     */
    private var parts: List<String>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        val textSizeS = ToastUtils.dpToPx(getContext(), 12f).toFloat()
        // setCommonTextPaintStyle resets the typeface to the default, so the asset font must be
        // applied after it, as here. Only the values use that font; the labels keep the default.
        setCommonTextPaintStyle(valuePaint)
        valuePaint.textSize = textSizeS
        val font = Typeface.createFromAsset(getContext().assets,
                "koudai_mid_black.ttf")
        valuePaint.typeface = font

        setCommonTextPaintStyle(labelPaint)
        labelPaint.textSize = textSizeS

        // Starts with up in red and down in green, without a redraw, since nothing is drawn until
        // tokens arrive.
        setTrendColors(false)
    }

    private var labelTextHeight: Float = 0f
    private var valueTextHeight: Float = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val defaultHeight = 0f
        var height = paddingTop + defaultHeight + paddingBottom

        // Each paint's line height is descent minus ascent plus leading. The view uses the larger
        // of the two plus top and bottom padding.
        labelTextHeight = labelPaint.fontMetrics.descent - labelPaint.fontMetrics.ascent + labelPaint.fontMetrics.leading
        valueTextHeight = valuePaint.fontMetrics.descent - valuePaint.fontMetrics.ascent + valuePaint.fontMetrics.leading

        val maxHeight = if (labelTextHeight > valueTextHeight) labelTextHeight else valueTextHeight
        height += maxHeight

        // Baselines are placed so each paint's descent ends at the computed height, letting both
        // fonts share one bottom line. They are set before the EXACTLY check, so an exact height
        // does not move them.
        labelBaseline = height - labelPaint.descent()
        valueBaseline = height - valuePaint.descent()
        height = if (MeasureSpec.getMode(heightMeasureSpec) ==
                MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec).toFloat() else height

        // The width is always the spec size, whatever its mode.
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height.toInt())

    }

    fun setUpsAndDownString(value: String?) {
        // A null value keeps the previous tokens and skips the redraw.
        if (value == null) return

        parts = value.split(",")
        invalidate()
    }

    fun setTrendColors(isUp: Boolean, shouldRedraw: Boolean = false) {

        // isUp true swaps the scheme so that up is green and down is red; otherwise up is red and
        // down is green.
        if (isUp) {
            upColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
            downColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
        } else {
            upColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
            downColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
        }

        if (shouldRedraw) {
            invalidate()
        }
    }

    private fun setCommonTextPaintStyle(paint: Paint) {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL
        paint.typeface = Typeface.DEFAULT
    }

    override fun onDraw(canvas: Canvas?) {

        val tokens = parts ?: return
        if (canvas == null) return

        labelPaint.color = upColor
        valuePaint.color = upColor

        canvas.drawText("上涨", 0f, labelBaseline, labelPaint)
        var offset = labelPaint.measureText("上涨")

        canvas.drawText(tokens[0], offset, valueBaseline, valuePaint)
        offset += valuePaint.measureText(tokens[0])

        canvas.drawText("（涨停", offset, labelBaseline, labelPaint)
        offset += labelPaint.measureText("（涨停")

        canvas.drawText(tokens[1], offset, valueBaseline, valuePaint)
        offset += valuePaint.measureText(tokens[1])

        canvas.drawText("）", offset, labelBaseline, labelPaint)
        //-----------------------------------------------------------------------------------------
        labelPaint.color = downColor
        valuePaint.color = downColor

        // The right half is drawn right to left. Each piece is measured first and offset moves
        // left before drawing, so tokens[2] ends flush with the right edge.
        offset = width - valuePaint.measureText(tokens[2])
        canvas.drawText(tokens[2], offset, valueBaseline, valuePaint)

        offset -= labelPaint.measureText("下跌")
        canvas.drawText("下跌", offset, labelBaseline, labelPaint)

        offset -= labelPaint.measureText("）")
        canvas.drawText("）", offset, labelBaseline, labelPaint)

        offset -= valuePaint.measureText(tokens[3])
        canvas.drawText(tokens[3], offset, valueBaseline, valuePaint)

        offset -= labelPaint.measureText("（跌停")
        canvas.drawText("（跌停", offset, labelBaseline, labelPaint)
    }
}
