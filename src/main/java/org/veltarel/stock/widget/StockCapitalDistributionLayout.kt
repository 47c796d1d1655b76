/*
 * Shows a two-sided capital flow breakdown: four inflow rows on the left, four outflow rows on the
 * right, and a ring comparing the two sets of rates. The constructors chain into one that inflates
 * the layout into this frame and binds its child views. setCapitalData must be called only after
 * that, and it fills everything in one pass. It parses the model's eight rate strings, writes row
 * labels and the unit from the adapter, and formats the rates as whole percentages, giving each
 * column one shared width. It then passes colours and values to the ring and asks it to redraw.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.feng.skin.manager.loader.SkinManager

import kotlin.math.ceil
import kotlin.math.max

import org.ellalix.toast.AppContext
import org.ellalix.toast.NumberUtils
import org.ellalix.widget.CustomButton
import org.veltarel.stock.R
import org.veltarel.stock.model.CapitalFlowDataAdapter
import org.veltarel.stock.model.StockPlateCapitalFlowModel

class StockCapitalDistributionLayout : FrameLayout {

    /**
     * Shows the unit line, which setCapitalData builds from the adapter's unit label.
     */
    private lateinit var unitText: TextView

    private lateinit var leftTypeButton: CustomButton
    private lateinit var rightTypeButton: CustomButton

    private lateinit var ringView: StockRingCompareView

    /**
     * Left column: a label and a percentage for each inflow tier, numbered from very big (1) to
     * small (4).
     */
    private lateinit var leftText1: TextView
    private lateinit var leftText2: TextView
    private lateinit var leftText3: TextView
    private lateinit var leftText4: TextView
    private lateinit var leftValue1: TextView
    private lateinit var leftValue2: TextView
    private lateinit var leftValue3: TextView
    private lateinit var leftValue4: TextView

    /**
     * The right column mirrors the left for the outflow tiers.
     */
    private lateinit var rightText1: TextView
    private lateinit var rightText2: TextView
    private lateinit var rightText3: TextView
    private lateinit var rightText4: TextView
    private lateinit var rightValue1: TextView
    private lateinit var rightValue2: TextView
    private lateinit var rightValue3: TextView
    private lateinit var rightValue4: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Only this constructor does work; the others delegate here, so inflation and binding happen
     * exactly once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with this view as root attaches the layout's children directly, and bindViews
        // then looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.stock_capital_distribution, this)
        bindViews()
    }

    /**
     * Must run after inflation; reading any lateinit field before it is assigned here throws
     * UninitializedPropertyAccessException.
     */
    private fun bindViews() {
        unitText = findViewById(R.id.tv_unit)
        leftTypeButton = findViewById(R.id.left_type1)

        leftText1 = findViewById(R.id.left_tv1)
        leftText2 = findViewById(R.id.left_tv2)
        leftText3 = findViewById(R.id.left_tv3)
        leftText4 = findViewById(R.id.left_tv4)
        leftValue1 = findViewById(R.id.left_tv11)
        leftValue2 = findViewById(R.id.left_tv12)
        leftValue3 = findViewById(R.id.left_tv13)
        leftValue4 = findViewById(R.id.left_tv14)

        ringView = findViewById(R.id.ring_view)

        rightText1 = findViewById(R.id.right_tv1)
        rightText2 = findViewById(R.id.right_tv2)
        rightText3 = findViewById(R.id.right_tv3)
        rightText4 = findViewById(R.id.right_tv4)
        rightValue1 = findViewById(R.id.right_tv11)
        rightValue2 = findViewById(R.id.right_tv12)
        rightValue3 = findViewById(R.id.right_tv13)
        rightValue4 = findViewById(R.id.right_tv14)
        rightTypeButton = findViewById(R.id.right_type1)

        // Only when SkinManager.getInstance().isExternalSkin() holds do the first label and type button on each side get fixed
        // colors. Otherwise the colors from the layout stay.
        if (SkinManager.getInstance().isExternalSkin()) {
            val leftColor = Color.parseColor("#A2321D")
            leftTypeButton.setBackgroundColor(leftColor)
            leftText1.setTextColor(leftColor)

            val rightColor = Color.parseColor("#12702A")
            rightText1.setTextColor(rightColor)
            rightTypeButton.setBackgroundColor(rightColor)
        }
    }

    /**
     * Overwrites every label, value, width and ring input on each call, so it can be called again
     * with new data.
     */
    fun setCapitalData(capital: StockPlateCapitalFlowModel, dataAdapt: CapitalFlowDataAdapter) {
        // Each hot field is parsed with NumberUtils.parseDoubleClean and later multiplied by 100
        // for display, so the values are handled as fractions: 0.25 shows as 25%.
        val flowInRate1: Double = NumberUtils.parseDoubleClean(capital.flowInVeryBigBillHot)
        val flowInRate2: Double = NumberUtils.parseDoubleClean(capital.flowInBigBillHot)
        val flowInRate3: Double = NumberUtils.parseDoubleClean(capital.flowInMediumBillHot)
        val flowInRate4: Double = NumberUtils.parseDoubleClean(capital.flowInSmallBillHot)
        val flowOutRate1: Double = NumberUtils.parseDoubleClean(capital.flowOutVeryBigBillHot)
        val flowOutRate2: Double = NumberUtils.parseDoubleClean(capital.flowOutBigBillHot)
        val flowOutRate3: Double = NumberUtils.parseDoubleClean(capital.flowOutMediumBillHot)
        val flowOutRate4: Double = NumberUtils.parseDoubleClean(capital.flowOutSmallBillHot)

        unitText.text = "单位：${dataAdapt.unit.label}元"
        leftText1.text = dataAdapt.flowInVeryBig
        leftText2.text = dataAdapt.flowInBig
        leftText3.text = dataAdapt.flowInMedium
        leftText4.text = dataAdapt.flowInSmall

        rightText1.text = dataAdapt.flowOutVeryBig
        rightText2.text = dataAdapt.flowOutBig
        rightText3.text = dataAdapt.flowOutMedium
        rightText4.text = dataAdapt.flowOutSmall

        // Inflow percentages are formatted with zero decimals through formatDecimal, while the
        // outflow ones below use formatDecimalHalfEven.
        val left1 = NumberUtils.formatDecimal(flowInRate1 * 100, 0, false) + "%"
        val left2 = NumberUtils.formatDecimal(flowInRate2 * 100, 0, false) + "%"
        val left3 = NumberUtils.formatDecimal(flowInRate3 * 100, 0, false) + "%"
        val left4 = NumberUtils.formatDecimal(flowInRate4 * 100, 0, false) + "%"
        // All four cells take the width of the widest string, measured with leftValue1's paint, so
        // the percentage column lines up. For strings measuring 30, 22, 31.7 and 18 px, each cell
        // becomes 32 px wide.
        val leftTextWidth = maxTextWidth(leftValue1.paint, left1, left2, left3, left4)
        leftValue1.width = leftTextWidth
        leftValue2.width = leftTextWidth
        leftValue3.width = leftTextWidth
        leftValue4.width = leftTextWidth
        leftValue1.text = left1
        leftValue2.text = left2
        leftValue3.text = left3
        leftValue4.text = left4

        val right1 = NumberUtils.formatDecimalHalfEven(flowOutRate1 * 100, 0, false) + "%"
        val right2 = NumberUtils.formatDecimalHalfEven(flowOutRate2 * 100, 0, false) + "%"
        val right3 = NumberUtils.formatDecimalHalfEven(flowOutRate3 * 100, 0, false) + "%"
        val right4 = NumberUtils.formatDecimalHalfEven(flowOutRate4 * 100, 0, false) + "%"
        // The outflow column is sized the same way, from its own widest string, independently of
        // the left column.
        val rightTextWidth = maxTextWidth(rightValue1.paint, right1, right2, right3, right4)
        rightValue1.width = rightTextWidth
        rightValue2.width = rightTextWidth
        rightValue3.width = rightTextWidth
        rightValue4.width = rightTextWidth
        rightValue1.text = right1
        rightValue2.text = right2
        rightValue3.text = right3
        rightValue4.text = right4

        // Colours are set before values; each list runs sub2, sub1, base, add1, in the same tier
        // order as the values passed to setPrimaryValues and setSecondaryValues below.
        if (SkinManager.getInstance().isExternalSkin()) {
            ringView.setPrimaryColors(*intArrayOf(
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_red_color_sub2),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_red_color_sub1),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_red_color),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_red_color_add1)))
            ringView.setSecondaryColors(*intArrayOf(
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_green_color_sub2),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_green_color_sub1),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_green_color),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_green_color_add1)))
        } else {
            ringView.setPrimaryColors(*intArrayOf(
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_red_color_sub2),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_red_color_sub1),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_red_color),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_red_color_add1)))
            ringView.setSecondaryColors(*intArrayOf(
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_green_color_sub2),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_green_color_sub1),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_green_color),
                    ContextCompat.getColor(AppContext.getContext(), R.color.stock_green_color_add1)))
        }

        // The ring gets the raw fractions, not the rounded percentage strings, with inflow as
        // primary and outflow as secondary.
        ringView.setPrimaryValues(flowInRate1, flowInRate2, flowInRate3, flowInRate4)
        ringView.setSecondaryValues(flowOutRate1, flowOutRate2, flowOutRate3, flowOutRate4)
        // Requests a redraw once colours and values have all been set.
        ringView.invalidate()
    }

    /**
     * Returns 0 when paint is null. The widest measure is rounded up to an Int, so 31.7 px becomes
     * 32.
     */
    private fun maxTextWidth(paint: Paint?, vararg ss: String): Int {
        var maxWidth = 0f
        if (paint != null) {
            for (s in ss) {
                maxWidth = max(maxWidth, paint.measureText(s))
            }
        }
        // With no strings the loop never runs, so the result is 0.
        return ceil(maxWidth).toInt()
    }

}
