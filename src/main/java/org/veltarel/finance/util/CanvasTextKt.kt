/*
 * Draws text placed by its font-metric top edge or vertical centre instead of by its baseline.
 */
package org.veltarel.finance.util

import android.graphics.Canvas
import android.graphics.Paint

fun Canvas.drawTextTopAligned(paint: Paint, text: String, x: Float, y: Float) {
    drawText(text, x, y - paint.fontMetrics.top, paint)
}

/**
 * y + (paint.fontMetrics.bottom - paint.fontMetrics.top) / 2 - paint.fontMetrics.bottom
 */
fun Canvas.drawTextCentered(paint: Paint, text: String, x: Float, y: Float) {
    // With top -30 and bottom 10, the baseline is y+10, so the font box spans y-20 to y+20.
    drawText(
        text,
        x,
        y + (paint.fontMetrics.bottom - paint.fontMetrics.top) / 2 - paint.fontMetrics.bottom,
        paint
    )
}
