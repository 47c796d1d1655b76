/*
 * Draws a toggle-style label: a filled rounded rectangle with centered text, whose background and
 * text colors switch between a checked set and an unchecked set. Colors, text, size and corner
 * radius come from XML attributes read once at construction. check and uncheck flip the state and
 * call invalidate, so onDraw repaints. A positive corner radius also installs an outline provider
 * that clips the view to the same rounded shape.
 */
package com.veltarel.stockresource

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewOutlineProvider
import androidx.core.content.ContextCompat
import kotlin.math.abs

class CommonCheckButton : View {
    /**
     * Color fields hold resolved color ints after applyAttributes and stay 0 when an attribute is
     * absent, which onDraw treats as unset.
     */
    private var checkBgColor = 0
    private var uncheckBgColor = 0
    private var checkTextColor = 0
    private var uncheckTextColor = 0
    private var text: String? = ""
    private var cornerRadius = 0

    private var textSizeDp = 12

    private var checked: Boolean = false
    private val bgPaint: Paint = Paint()
    private val textPaint: Paint = Paint()

    /**
     * Code-only construction reads no attributes, so the colors and text stay unset and onDraw
     * draws nothing.
     */
    constructor(context: Context?) : super(context) {
        setCommonTextPaintStyle(bgPaint)
        setCommonTextPaintStyle(textPaint)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setCommonTextPaintStyle(bgPaint)
        setCommonTextPaintStyle(textPaint)
        applyAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setCommonTextPaintStyle(bgPaint)
        setCommonTextPaintStyle(textPaint)
        applyAttributes(attrs)
    }

    private fun setCommonTextPaintStyle(textPaint: Paint) {
        textPaint.isAntiAlias = true
        textPaint.isDither = true
        textPaint.style = Paint.Style.FILL
        textPaint.typeface = Typeface.DEFAULT
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        // Each color attribute is read as a resource id and resolved only when non-zero; text size
        // and corner radius are plain integers, defaulting to 12 and 0.
        val ta: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.CommonCheckButton)
        ta?.let {
            checkBgColor = it.getResourceId(R.styleable.CommonCheckButton_common_bg_check_color, 0)
            if (checkBgColor != 0) {
                checkBgColor = ContextCompat.getColor(context, checkBgColor)
            }
            uncheckBgColor =
                it.getResourceId(R.styleable.CommonCheckButton_common_bg_uncheck_color, 0)
            if (uncheckBgColor != 0) {
                uncheckBgColor = ContextCompat.getColor(context, uncheckBgColor)
            }
            checkTextColor =
                it.getResourceId(R.styleable.CommonCheckButton_common_text_check_color, 0)
            if (checkTextColor != 0) {
                checkTextColor = ContextCompat.getColor(context, checkTextColor)
            }
            uncheckTextColor =
                it.getResourceId(R.styleable.CommonCheckButton_common_text_uncheck_color, 0)
            if (uncheckTextColor != 0) {
                uncheckTextColor = ContextCompat.getColor(context, uncheckTextColor)
            }
            text = it.getString(R.styleable.CommonCheckButton_common_text)
            textSizeDp = it.getInt(R.styleable.CommonCheckButton_common_text_size_dp, 12)
            cornerRadius = it.getInt(R.styleable.CommonCheckButton_common_bg_conner, 0)
            ta.recycle()
        }
        if (cornerRadius > 0) {
            // Clipping to this outline rounds everything the view renders, not only the background
            // drawn in onDraw.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (view == null || outline == null) {
                        return
                    }
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        cornerRadius.toFloat()
                    ) // 最后一个参数是圆角半径
                }
            }
            clipToOutline = true // 使圆角裁剪生效
        }
    }

    /**
     * Both toggles return early when the state already matches, so no redundant redraw is
     * requested.
     */
    fun check() {
        if (checked) {
            return
        }
        isClickable = true
        checked = true
        invalidate()
    }

    fun uncheck() {
        if (!checked) {
            return
        }
        checked = false
        isClickable = false
        invalidate()
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline: 12 dp at 480 dpi gives 12 × 3 = 36 px;
     * returns 0 with no context.
     */
    fun dpToPx(context: Context?, dp: Float): Float {
        if (context == null) {
            return 0f
        }
        val density = context.resources.displayMetrics // 获取当前屏幕的密度信息
        val xdpi = density.densityDpi // 获取屏幕的逻辑像素密度（每英寸像素）
        return dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()) // 计算px
    }

    override fun onDraw(canvas: Canvas?) {
        // Nothing is drawn unless both background colors and the text are set; the background then
        // takes the color for the current state.
        if (canvas == null || checkBgColor == 0 || uncheckBgColor == 0 || TextUtils.isEmpty(text)) {
            return
        }
        if (checked) {
            bgPaint.color = checkBgColor
        } else {
            bgPaint.color = uncheckBgColor
        }
        canvas.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            bgPaint
        )
        textPaint.textSize = dpToPx(context, textSizeDp.toFloat())
        val textWidth = textPaint.measureText(text)
        // Centers the text horizontally from its measured width and places the baseline half the
        // ascent below the middle: height 60 and ascent -20 give y = 30 + 10 = 40.
        val textStartPointX = width / 2f - textWidth / 2f
        val textStartPointY = height / 2f + abs(textPaint.fontMetrics.ascent) / 2
        // Text uses the checked color when checked, or when no unchecked text color was given.
        if (checked || uncheckTextColor == 0) {
            textPaint.color = checkTextColor
        } else {
            textPaint.color = uncheckTextColor
        }
        canvas.drawText(text!!, textStartPointX, textStartPointY, textPaint)
    }
}
