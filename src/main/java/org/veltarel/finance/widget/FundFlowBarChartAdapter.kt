/*
 * Tells a capital-flow bar chart how to label, scale and paint each FundFlowItemModel. The chart
 * calls back for each item to get its name, its scaled value and that value's text, and to set the
 * paints for the name, the value and the column. Value text and columns are colored by the sign of
 * the raw value: red for positive, green for negative and a neutral skin color for zero. The
 * column gradients are created lazily and kept in two fields for reuse.
 */
package org.veltarel.finance.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import androidx.core.content.ContextCompat
import org.ellalix.toast.NumberUtils
import org.ellalix.widget.CapitalFlowBarChartView
import org.ellalix.widget.R
import org.veltarel.finance.quotes.module.FundFlowItemModel
import cn.feng.skin.manager.loader.SkinManager

class FundFlowBarChartAdapter(private val context: Context) : CapitalFlowBarChartView.ChartAdapter<FundFlowItemModel> {

    private var redGradient: LinearGradient? = null
    private var greenGradient: LinearGradient? = null

    override fun getNameByModel(t: FundFlowItemModel): String {
        return t.typeName
    }

    override fun getValueByModel(t: FundFlowItemModel): Double {
        // Raw values are divided by 100000000 before charting; 250000000 becomes 2.5.
        return t.getDoubleValue() / 100000000
    }

    override fun setNamePaint(t: FundFlowItemModel, index: Int, namePaint: Paint) {
        namePaint.color = SkinManager.getInstance().getColor(R.color.sk_many_text)
    }

    override fun setValuePaint(t: FundFlowItemModel, index: Int, valuePaint: Paint) {
        valuePaint.color = colorForValue(t.getDoubleValue())
    }

    override fun setColumnPaint(
        t: FundFlowItemModel,
        index: Int,
        columnPaint: Paint,
        leftTop: Float,
        rightTop: Float,
        rightBottom: Float,
        leftBottom: Float
    ) {
        // Only leftBottom affects the shader. A zero value sets the shader to null, which clears
        // any shader left on the paint from an earlier column.
        columnPaint.shader = gradientForValue(t.getDoubleValue(), leftTop, rightTop, rightBottom, leftBottom)
    }

    private fun colorForValue(value: Double): Int {
        return when {
            value > 0 -> ContextCompat.getColor(context, R.color.public_red_color)
            value < 0 -> ContextCompat.getColor(context, R.color.public_green_color)
            else -> SkinManager.getInstance().getColor(R.color.sk_main_text)
        }
    }

    private fun gradientForValue(value: Double, leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float): LinearGradient? {
        if (value > 0) {
            // Built once from the first positive column's leftBottom and reused for every later
            // positive column, even if their bottoms differ; the gradient runs vertically from y=0
            // down to that bottom.
            if (redGradient == null) {
                redGradient = LinearGradient(0f, 0f, 0f, leftBottom, Color.parseColor("#FF3B30"), Color.parseColor("#FF6A48"), Shader.TileMode.CLAMP)
            }
            return redGradient!!
        } else if (value < 0) {
            if (greenGradient == null) {
                greenGradient = LinearGradient(0f, 0f, 0f, leftBottom, Color.parseColor("#1DA864"), Color.parseColor("#16C375"), Shader.TileMode.CLAMP)
            }
            return greenGradient!!
        } else {
            return null
        }
    }

    override fun getValueTextByModel(t: FundFlowItemModel): String {
        // Formats the already-scaled value with 2 as the decimal count, so a raw 250000000 is
        // written from 2.5, not from the raw number.
        var str = NumberUtils.formatDecimal(getValueByModel(t), 2, false)
        return str
    }

}
