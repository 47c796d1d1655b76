/*
 * Adapts StockChangeListModel rows to CapitalFlowBarChartView, where the chart draws one bar per
 * row. Each row's type string picks its label and its colors, and its number string gives the bar
 * value. The chart calls the getters for the name, value and value text, and it calls the paint
 * setters before drawing each part. The setters change only paint.color. Colors depend on
 * SettingData's isColorEnabled flag, which swaps the red and green resources. That flag is read
 * again on every color lookup.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.graphics.Paint
import androidx.core.content.ContextCompat
import org.ellalix.toast.SafeNumber
import org.ellalix.widget.CapitalFlowBarChartView
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R
import org.veltarel.stock.model.StockChangeListModel

class StockChangeBarAdapter(private val context: Context) : CapitalFlowBarChartView.ChartAdapter<StockChangeListModel> {

    override fun getNameByModel(s: StockChangeListModel): String = getTypeLabel(s.type)

    override fun setNamePaint(s: StockChangeListModel, pos: Int, paint: Paint) {
        paint.color = getTypeColor(s.type)
    }

    override fun getValueByModel(s: StockChangeListModel): Double = SafeNumber.parseDoubleSafe(s.number)

    override fun setValuePaint(s: StockChangeListModel, pos: Int, paint: Paint) {
        paint.color = getTypeTextColor(s.type)
    }

    override fun setColumnPaint(s: StockChangeListModel, pos: Int, paint: Paint, left: Float, top: Float, right: Float, bottom: Float) {
        paint.color = getTypeTextColor(s.type)
    }

    /**
     * The value text is parsed as an int, while the bar height uses the double from getValueByModel.
     */
    override fun getValueTextByModel(s: StockChangeListModel): String = SafeNumber.parseIntSafe(s.number).toString()

    /**
     * Colors only the name label. Only types "1" and "11" get red or green; every other type falls
     * to the light text color. For example, type "3" with the flag on gets a light name but a
     * value and column in public_red_text_color.
     */
    private fun getTypeColor(type: String): Int = when (type) {
        "1" -> if (SettingData.getInstance(context).isColorEnabled) ContextCompat.getColor(context, R.color.public_red_color_sub2) else ContextCompat.getColor(context, R.color.public_green_color_sub2)
        "11" -> if (SettingData.getInstance(context).isColorEnabled) ContextCompat.getColor(context, R.color.public_green_color_sub2) else ContextCompat.getColor(context, R.color.public_red_color_sub2)
        else -> ContextCompat.getColor(context, R.color.sk_light_text_color)
    }

    /**
     * Used for both the value text and the column. With isColorEnabled true, "1" through "5" take
     * red resources and "7" through "11" take green; false swaps them. "1" and "11" use the sub2
     * variants, while "2" to "5" and "7" to "10" use the text-color variants. "6" and unknown
     * types get the neutral light color.
     */
    private fun getTypeTextColor(type: String): Int = when (type) {
        "1" -> if (SettingData.getInstance(context).isColorEnabled) ContextCompat.getColor(context, R.color.public_red_color_sub2) else ContextCompat.getColor(context, R.color.public_green_color_sub2)
        in listOf("2", "3", "4", "5") -> if (SettingData.getInstance(context).isColorEnabled) ContextCompat.getColor(context, R.color.public_red_text_color) else ContextCompat.getColor(context, R.color.public_green_text_color)
        "6" -> ContextCompat.getColor(context, R.color.sk_light_text_color)
        in listOf("7", "8", "9", "10") -> if (SettingData.getInstance(context).isColorEnabled) ContextCompat.getColor(context, R.color.public_green_text_color) else ContextCompat.getColor(context, R.color.public_red_text_color)
        "11" -> if (SettingData.getInstance(context).isColorEnabled) ContextCompat.getColor(context, R.color.public_green_color_sub2) else ContextCompat.getColor(context, R.color.public_red_color_sub2)
        else -> ContextCompat.getColor(context, R.color.sk_light_text_color)
    }

    /**
     * Types "2" to "5" get descending range strings, "6" gets "0", and "7" to "10" get the
     * mirrored ranges. An unknown type gives an empty label, so that bar has no name.
     */
    private fun getTypeLabel(type: String): String = when (type) {
        "1" -> "涨停"
        "11" -> "跌停"
        "2" -> "≥7"
        "3" -> "5-7"
        "4" -> "3-5"
        "5" -> "0-3"
        "6" -> "0"
        "7" -> "3-0"
        "8" -> "5-3"
        "9" -> "7-5"
        "10" -> "≤7"
        else -> ""
    }
}
