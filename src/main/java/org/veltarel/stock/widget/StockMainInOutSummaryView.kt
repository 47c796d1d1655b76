/*
 * Shows main-capital inflow, outflow and their difference in units of ten thousand. The difference
 * is coloured red, green or neutral by its sign. The constructor inflates the layout, binds the
 * child views and resolves the three colours once, and setArgument does all the work on each
 * update. The difference is computed from the already formatted value texts, so it follows the
 * two-decimal rounding the user sees. Each label view's max is derived from a screen-based space
 * minus the measured width of its value text.
 */
package org.veltarel.stock.widget

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.feng.skin.manager.loader.SkinManager

import com.veltarel.common.screen.ScreenMetrics

import org.ellalix.toast.NumberUtils
import org.ellalix.widget.button.round.RoundLinearLayout
import org.veltarel.finance.view.AutoMaxTextView
import org.veltarel.stock.R

/**
 * <p>
 * 主力资金流入、流出及差额汇总
 */
class StockMainInOutSummaryView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Half of the screen width left after 104 dp, computed once at construction. For example, a
     * 1080 px screen at density 3 gives (1080 - 312) / 2 = 384 px. setArgument reads it for each
     * label and value pair, and getSpace exposes it.
     */
    private val space = (ScreenMetrics.screenWidth -
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    104F, Resources.getSystem().displayMetrics)) / 2

    private lateinit var llContent: RoundLinearLayout
    private lateinit var tvTopTitle: TextView
    private lateinit var tvTopValue: TextView
    private lateinit var tvTopIcon: TextView
    private lateinit var tvIn: AutoMaxTextView
    private lateinit var tvInValue: TextView
    private lateinit var tvOut: AutoMaxTextView
    private lateinit var tvOutValue: TextView

    /**
     * Resolved once in init and never reassigned here. The neutral colour is read from the skin
     * manager at construction time.
     */
    private var colorRed = 0
    private var colorGreen = 0
    private var colorNeutral = 0

    fun getSpace(): Float {
        return space
    }

    init {
        // Passing this as root attaches the inflated children to this FrameLayout, so initViews
        // must run after inflation for findViewById to find them.
        LayoutInflater.from(context).inflate(R.layout.stock_main_in_out_summary, this)
        initViews()

        colorRed = ContextCompat.getColor(context, R.color.quote_red_color)
        colorGreen = ContextCompat.getColor(context, R.color.quote_green_color)
        colorNeutral = SkinManager.getInstance().getColor(R.color.sk_main_text)

    }

    private fun initViews() {
        llContent = findViewById(R.id.content)
        tvTopTitle = findViewById(R.id.tv_top_title)
        tvTopValue = findViewById(R.id.tv_top_value)
        tvTopIcon = findViewById(R.id.icon_title_arrow)
        tvIn = findViewById(R.id.tv_in)
        tvInValue = findViewById(R.id.tv_in_value)
        tvOutValue = findViewById(R.id.tv_out_value)
        tvOut = findViewById(R.id.tv_out)
    }

    fun setArgument(arg: MainInOutArgument) {

        // An empty or null flow shows "--". Otherwise the raw value is divided by 10000 and
        // formatted to two decimals, so "1500000" becomes 150 in units of ten thousand.
        if (TextUtils.isEmpty(arg.mainInFlow)) {
            tvInValue.text = "--"
        } else {
            tvInValue.text = NumberUtils.formatDecimal(NumberUtils.parseDoubleClean(arg.mainInFlow) / 10000, 2, false)
        }

        if (TextUtils.isEmpty(arg.mainOutFlow)) {
            tvOutValue.text = "--"
        } else {
            tvOutValue.text = NumberUtils.formatDecimal(NumberUtils.parseDoubleClean(arg.mainOutFlow) / 10000, 2, false)
        }

        tvInValue.setTextColor(colorRed)
        tvOutValue.setTextColor(colorGreen)

        // The displayed texts are parsed back instead of the raw arguments, so the difference uses
        // the rounded values. For example, 150.00 in and 90.00 out give a span of 60.
        val mainInNumber = NumberUtils.parseDoubleClean(tvInValue.text.toString())
        val mainOutNumber = NumberUtils.parseDoubleClean(tvOutValue.text.toString())

        val span = mainInNumber - mainOutNumber

        // This runs only when the screen is wider than 104 dp. Each label's max becomes space
        // minus the pixel width of its value text, measured with the value view's paint: space 384
        // and a 120 px value give 264. The label texts are also assigned only in this case.
        if (space > 0F) {
            val inPaint = tvInValue.paint
            val inWidth = inPaint.measureText(tvInValue.text.toString())

            val outPaint = tvOutValue.paint
            val outWidth = outPaint.measureText(tvOutValue.text.toString())

            tvIn.max = (space - inWidth).toInt()
            tvOut.max = (space - outWidth).toInt()

            tvIn.text = "主力流入(万)"
            tvOut.text = "主力流出(万)"
        }

        when {
            // Positive difference: red text, a red-tinted background and the rise icon. The "+" is
            // prepended by hand, while the negative branch relies on the number's own minus sign;
            // a span of 60 shows "+60.00".
            span > 0 -> {
                //涨
                tvTopValue.text = "+${NumberUtils.formatDecimal(span, 2, false)}"
                tvTopValue.setTextColor(colorRed)
                tvTopTitle.setTextColor(colorRed)
                tvTopIcon.setTextColor(colorRed)
                llContent.setBackgroundColor(ContextCompat.getColor(context, R.color.quote_red_color_10))
                tvTopIcon.text = resources.getString(R.string.ic_rise)
                tvTopIcon.visibility = View.VISIBLE
            }
            span < 0 -> {
                //降
                tvTopValue.text = NumberUtils.formatDecimal(span, 2, false)
                tvTopValue.setTextColor(colorGreen)
                tvTopTitle.setTextColor(colorGreen)
                tvTopIcon.setTextColor(colorGreen)
                llContent.setBackgroundColor(ContextCompat.getColor(context, R.color.quote_green_color_10))
                tvTopIcon.text = resources.getString(R.string.ic_fail)
                tvTopIcon.visibility = View.VISIBLE
            }
            else -> {

                // Zero difference: the raw arguments are rechecked, showing "--" if either flow
                // was empty and "0.00" otherwise. The texts turn neutral, and the icon is hidden
                // with GONE so it takes no layout space.
                tvTopValue.text = if (TextUtils.isEmpty(arg.mainInFlow)
                        || TextUtils.isEmpty(arg.mainOutFlow))
                    "--" else {
                    "0.00"
                }

                tvTopValue.setTextColor(colorNeutral)
                tvTopTitle.setTextColor(colorNeutral)

                llContent.setBackgroundColor(ContextCompat.getColor(context, R.color.public_blue_color_10))
                tvTopIcon.visibility = View.GONE
            }
        }

    }

    /**
     * Holds the two raw flow strings, with value equality over both fields. Nulls are allowed, and
     * TextUtils.isEmpty in setArgument treats them as empty.
     */
    class MainInOutArgument(
            val mainInFlow: String?,
            val mainOutFlow: String?
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MainInOutArgument) return false

            if (mainInFlow != other.mainInFlow) return false
            if (mainOutFlow != other.mainOutFlow) return false

            return true
        }

        override fun hashCode(): Int {
            // Null fields hash to 0 and are combined with the usual 31 multiplier, which stays
            // consistent with equals comparing both fields.
            var result = mainInFlow?.hashCode() ?: 0
            result = 31 * result + (mainOutFlow?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Argument(mainInFlow=$mainInFlow, mainOutFlow=$mainOutFlow)"
        }


    }
}
