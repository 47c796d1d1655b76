/*
 * Reserves room beside each item and draws the divider drawable into it: getItemOffsets adds the
 * space on one side, and onDraw fills that same strip for each attached child. Both use size, so
 * the offsets and the drawing stay equal.
 */
package org.veltarel.finance.quotes.list.weidget

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Divider lines of the international quote grid: HORIZONTAL draws a line under each item,
 * VERTICAL one on its right side. Nothing is drawn until a divider drawable is set.
 */
class InternationalDividerItemDecoration(private val orientation: Int) : RecyclerView.ItemDecoration() {

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }

    private var divider: Drawable? = null

    fun setDivider(drawable: Drawable?) {
        divider = drawable
    }

    private fun size(d: Drawable): Int {
        val s = if (orientation == HORIZONTAL) d.intrinsicHeight else d.intrinsicWidth
        // A drawable with no intrinsic size, such as a ColorDrawable reporting -1, falls back to 1
        // pixel.
        return if (s > 0) s else 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, 0, size(d))
        } else {
            outRect.set(0, 0, size(d), 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        val s = size(d)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == HORIZONTAL) {
                // The bounds sit just outside the child, inside the offset reserved for it.
                d.setBounds(child.left, child.bottom, child.right, child.bottom + s)
            } else {
                d.setBounds(child.right, child.top, child.right + s, child.bottom)
            }
            d.draw(c)
        }
    }
}
