/*
 * A TextView that draws its text in bold with its own paint, cropped to the glyph ink bounds so no
 * ascent, descent or side-bearing space is left around it. onMeasure and onDraw each refresh
 * textBounds through getTextWithoutSpaces, and onDraw then shifts the text so the ink starts at
 * the view's top-left corner.
 */
package org.veltarel.finance.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

class  NoSpaceTextView : TextView                 {

    constructor(context: Context?) : super(context){
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.textSize = textSize
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.textSize = textSize
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.textSize = textSize
    }

    /**
     * This field shadows TextView's paint; the constructors copy textSize into it and make it
     * bold.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()


    override fun onDraw(canvas: Canvas?) {
        val text = getTextWithoutSpaces()
        val originLeft = textBounds.left
        val originBottom = textBounds.bottom
        textBounds.offset(-textBounds.left, -textBounds.top)
        paint.color = currentTextColor
        // Example: with bounds left 2, top -20, right 50 and bottom 5, the text is drawn at x -2
        // with its baseline at 20, so the ink fills 0..48 by 0..25.
        canvas?.drawText(text, -originLeft.toFloat(), (textBounds.bottom - originBottom).toFloat(), paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        getTextWithoutSpaces()
        val width = textBounds.right - textBounds.left
        // Top is negative above the baseline, so the height is bottom minus top; padding and the
        // measure spec play no part in the size.
        val height = -textBounds.top + textBounds.bottom

        setMeasuredDimension(width, height)
    }

    private fun getTextWithoutSpaces(): String {
        val text = text.toString()
        paint.getTextBounds(text, 0, text.length, textBounds)
        if (text.isEmpty()) {
            // For empty text, right is set equal to left so the measured width is 0.
            textBounds.right = textBounds.left
        }
        return text
    }

}
