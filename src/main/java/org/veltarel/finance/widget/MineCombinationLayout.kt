/*
 * A settings-style row. The constructor inflates a layout into this ConstraintLayout, finds the
 * left icon, title, subtitle and divider views, then applies the MineCombinationLayout XML
 * attributes once. After that, only the title and subtitle text can be changed, through the two
 * setters.
 */
package org.veltarel.finance.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import org.veltarel.finance.module_my.R

/**
 * 模块名称: 左侧图-中间名称-中间副标题/右侧有箭头的组合view
 */
class MineCombinationLayout : ConstraintLayout {
    private var leftImage: ImageView? = null
    private var middleNameText: TextView? = null
    private var subText: TextView? = null
    private var bottomLine: View? = null

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and attribute
     * reading happen on every creation path.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @SuppressLint("Recycle")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // This runs after super has applied any XML background, so the row starts white whatever
        // the XML says.
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        // Passing this as root attaches the inflated views here, and the returned view is this
        // layout, so the lookups search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.mine_combination_view, this)
        leftImage = view.findViewById(R.id.iv_left)
        middleNameText = view.findViewById(R.id.tv_middle_name)
        subText = view.findViewById(R.id.tv_sub_text)
        bottomLine = view.findViewById(R.id.v_line)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.MineCombinationLayout)
        val mTitle = typeArray.getString(R.styleable.MineCombinationLayout_mine_middle_name)
        val mSubText = typeArray.getString(R.styleable.MineCombinationLayout_mine_sub_text)
        // A value of 0 means no icon attribute was given, and the layout's own image is kept.
        val resourceId = typeArray.getResourceId(R.styleable.MineCombinationLayout_mine_left_src, 0)
        // The divider shows unless the attribute is explicitly false.
        val bottomLineDraw = typeArray.getBoolean(R.styleable.MineCombinationLayout_mine_bottom_line, true)

        if (resourceId != 0) {
            leftImage!!.setImageResource(resourceId)
        }
        // A missing or empty string leaves the layout's default text untouched.
        if (!mTitle.isNullOrEmpty()) {
            middleNameText!!.text = mTitle
        }
        if (!mSubText.isNullOrEmpty()) {
            subText!!.text = mSubText
        }

        if (bottomLineDraw) {
            bottomLine!!.visibility = View.VISIBLE
        } else {
            bottomLine!!.visibility = View.GONE
        }

        typeArray.recycle()
    }

    fun setMiddleText(middleText: String) {
        middleNameText?.let {
            it.text = middleText
        }
    }

    fun setSubText(sunText: String) {
        subText?.let {
            it.text = sunText
        }
    }


}
