/*
 * Draws a segmented ring in two groups. Secondary arcs run clockwise from the top, and primary
 * arcs follow in reverse index order. Two bars in the interval colour then split the groups at the
 * top and at their shared boundary. Values are fractions of the ring and colours are parallel
 * lists, both set through the chainable setters. onSizeChanged fixes the arc bounds and the gap
 * angle, and onDraw paints. Callers must call invalidate after the setters, because the setters do
 * not redraw and only invalidate recomputes skipDraw.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import cn.feng.skin.manager.loader.SkinManager

import kotlin.math.PI

import org.veltarel.stock.R

class StockRingCompareView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private lateinit var arcPaint: Paint

    private lateinit var spacePaint: Paint

    private var arcStrokeWidth = 0F

    private var intervalWidth = 0F

    private var ringIntervalColor: Int = 0

    /**
     * Degrees spanned by an arc of length intervalWidth at the half-width radius. It is set in
     * onSizeChanged.
     */
    private var intervalAngle = 0.0

    private var startAngle = 0.0

    /**
     * Degrees shared by all values: 360 minus two gaps. Values summing to 1 therefore leave
     * exactly the room for both gaps.
     */
    private var sweepScale = 0.0

    /**
     * Recomputed in invalidate. It is true when every value in both lists is zero or both lists
     * are empty, and onDraw then paints nothing.
     */
    var skipDraw = false

    private val primaryValues = mutableListOf<Double>()
    private val primaryColors = mutableListOf<Int>()

    private val secondaryValues = mutableListOf<Double>()
    private val secondaryColors = mutableListOf<Int>()

    private val arcRect = RectF()

    init {
        readAttributes(attrs)
        initPaints()
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.StockRingCompareView
        )

        // The interval colour defaults to sk_card_color and is resolved through the skin manager.
        // Both widths default to 0, which makes intervalAngle 0 and sweepScale a full 360.
        val ringIntervalColorId = typedArray.getResourceId(
                R.styleable.StockRingCompareView_intervalColor, R.color.sk_card_color)
        ringIntervalColor = SkinManager.getInstance().getColor(ringIntervalColorId)

        intervalWidth = typedArray.getDimension(R.styleable.StockRingCompareView_intervalWidth, 0f)
        arcStrokeWidth = typedArray.getDimension(R.styleable.StockRingCompareView_arcStrokeWidth, 0f)

        typedArray.recycle()
    }

    fun initPaints() {
        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = arcStrokeWidth
        }

        spacePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ringIntervalColor
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The stroke is centred on the oval, so insetting the bounds by half its width keeps the
        // whole stroke inside the view.
        val r = arcStrokeWidth / 2
        arcRect.set(
                r,
                r,
                w - r,
                h - r
        )

        // Example: width 200 and intervalWidth 10 give a radius of 100 and 10 * 180 / (100 * PI) ≈
        // 5.73 degrees per gap, so sweepScale ≈ 348.54.
        intervalAngle = computeIntervalAngle((w / 2).toFloat(), intervalWidth)
        sweepScale = 360 - 2 * intervalAngle
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas == null || skipDraw) return

        // Reset on every frame because startAngle accumulates across both loops. In Canvas angles,
        // -90 is the top of the circle and sweeps go clockwise.
        startAngle = -90.0

        if (primaryValues.size <= 0 && secondaryValues.size <= 0) return

        // Each colour list must be at least as long as its value list, or indexing the colours
        // throws.
        for (i in secondaryValues.indices) {
            with(arcPaint) {
                color = secondaryColors[i]
            }

            val sweep = secondaryValues[i] * sweepScale
            canvas.drawArc(
                    arcRect,
                    startAngle.toFloat(),
                    sweep.toFloat(),
                    false,
                    arcPaint
            )
            startAngle += sweep
        }

        // Angle from the top to the end of the secondary arcs. It is used below to rotate the
        // second gap bar onto the boundary between the groups.
        val secondaryRotatedAngle = startAngle + 90

        for (i in primaryValues.indices.reversed()) {
            with(arcPaint) {
                color = primaryColors[i]
            }
            // The first-drawn primary arc (last index) and the final one (index 0) each get one
            // extra intervalAngle, so fractions summing to 1 close the ring at 360 degrees. A
            // single primary value gets only one extra angle, since both conditions hit the same
            // index.
            val sweep = primaryValues[i] * sweepScale + (if (i == 0 || i == primaryValues.size - 1) intervalAngle else 0.0)
            canvas.drawArc(
                    arcRect,
                    startAngle.toFloat(),
                    sweep.toFloat(),
                    false,
                    arcPaint
            )
            startAngle += sweep
        }

        // Paints a bar intervalWidth wide across the stroke at the top centre, covering the joint
        // where the drawing started and ended.
        canvas.drawRect(
                width / 2f - intervalWidth / 2,
                0f,
                width / 2f + intervalWidth / 2,
                arcStrokeWidth,
                spacePaint
        )

        // Rotating about the centre moves the same top bar onto the group boundary. save and
        // restore keep the rotation from affecting later drawing.
        canvas.save()
        canvas.rotate(
                secondaryRotatedAngle.toFloat(),
                width / 2f,
                height / 2f
        )

        canvas.drawRect(
                width / 2f - intervalWidth / 2,
                0f,
                width / 2f + intervalWidth / 2,
                arcStrokeWidth,
                spacePaint
        )
        canvas.restore()
    }

    /**
     * super.invalidate only schedules a redraw, so skipDraw set afterwards still applies to the
     * next onDraw.
     */
    override fun invalidate() {
        super.invalidate()

        skipDraw = true

        for (it in primaryValues) {
            if (it != 0.0) {
                skipDraw = false
                break
            }
        }

        if (skipDraw) {
            for (it in secondaryValues) {
                if (it != 0.0) {
                    skipDraw = false
                    break
                }
            }
        }
    }

    /**
     * Each setter replaces its whole list and returns this for chaining.
     */
    fun setPrimaryValues(vararg values: Double): StockRingCompareView {
        primaryValues.clear()
        primaryValues.addAll(values.toList())
        return this
    }

    fun setSecondaryValues(vararg values: Double): StockRingCompareView {
        secondaryValues.clear()
        secondaryValues.addAll(values.toList())
        return this
    }

    fun setPrimaryColors(vararg colors: Int): StockRingCompareView {
        primaryColors.clear()
        primaryColors.addAll(colors.toList())
        return this
    }

    fun setSecondaryColors(vararg colors: Int): StockRingCompareView {
        secondaryColors.clear()
        secondaryColors.addAll(colors.toList())
        return this
    }

    /**
     * 计算两个圆弧扫过的度数为 180 时，意味着可以容纳一个距离（intervalWidth）
     * arcSize * PI 求出圆弧的周长的半，也就是 180 度的弧长
     * 根据上面思路，solve 方程： 180 / (arcSize*PI) = x / intervalWidth ==>
     * x = ( intervalWidth * 180 ) / (arcSize * PI)
     */
    private fun computeIntervalAngle(arcSize: Float, interval: Float): Double {
        return (interval * 180 / (arcSize * PI))
    }

}
