/*
 * An ImageView subclass that draws exactly like ImageView, because onDraw only delegates to super.
 * Its three constructors forward to the matching ImageView constructors, and init makes the paint
 * anti-aliased.
 */
package org.veltarel.finance.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView

/**
 * <p>头像自定义View<p/>
 */
class AvatarCircleImageView : ImageView {
    private val paint = Paint()

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attr: AttributeSet?) : super(context, attr)
    constructor(context: Context?, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)

    init {
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }
}
