/*
 * Shows a small rounded, colored badge holding a market label, and works out which code string
 * should be displayed next to a quote. Callers pass a numeric market code ("16", "30" or "31")
 * through one of several entry points. Each maps it to SH, SZ or BJ through setType, which updates
 * the label and badge color and redraws, and the view is hidden when the code is empty or not one
 * of the three. The two maps keep per-quote state across calls to getQuoteDisplayCode, so a later
 * update that lacks a show code or market code can reuse the last good one.
 */
package org.veltarel.finance.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.quotes.R
import cn.feng.skin.manager.loader.SkinManager

class StockQuotesTipsView : FrameLayout {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var tipTextView: NoSpaceTextView? = null

    /**
     * Starts with the US color; dispatchDraw paints the background from this field on every draw.
     */
    private var tipColor = SkinManager.getInstance().getColor(R.color.public_chart_indigo)
    private var currentType: String = "--"

    //市场 => tip  展示  showCodes
    private val exchangeIds = HashMap<String, String>()
    /**
     * Both maps are keyed by quote code and last as long as the view; this one holds the last show
     * code that was neither empty nor "--".
     */
    private val showCodes = HashMap<String, String>()

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)  {
        initView(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_stock_view, this)
        tipTextView = view.findViewById(R.id.tv_stock)
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.StockQuotesTipsView)
        // Read as a float attribute, defaulting to 10 when unset.
        val textSize =typeArray.getFloat(R.styleable.StockQuotesTipsView_tip_text_size,10f)
        tipTextView!!.setTextSize(textSize)
        typeArray.recycle()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        paint.reset()
        paint.color = tipColor
        // The rounded background is drawn before super.dispatchDraw so the child text lands on
        // top; the corner radius is 1dp on both axes, taken from the system display metrics.
        canvas?.drawRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics),
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics),
            paint
        )
        super.dispatchDraw(canvas)
    }

    /**
     * 设置 类型
     */
    private fun setType(type: String) {
        // Any other type leaves the label and color unchanged, yet the text is still rewritten and
        // the view redrawn.
        when (type) {
            TYPE_SH -> {
                currentType = TYPE_SH
                tipColor = Color.parseColor("#FF3B30")
            }
            TYPE_HK -> {
                currentType = TYPE_HK
                tipColor = Color.parseColor("#834CCF")
            }
            TYPE_US -> {
                currentType = TYPE_US
                tipColor = SkinManager.getInstance().getColor(R.color.public_chart_indigo)
            }
            TYPE_SZ -> {
                currentType = TYPE_SZ
                tipColor = Color.parseColor("#F5427E")
            }
            TYPE_BJ -> {
                currentType = TYPE_BJ
                tipColor = Color.parseColor("#F36448")
            }
        }
        tipTextView?.text = currentType
        invalidate()
    }

    fun resolveTip(code: String?, text: String?, showCode: String?): String? {
        var showCode2 = showCode
        // Code "0" means text carries the market code and showCode is returned as given; otherwise
        // code itself must be one of the three market codes.
        if (TextUtils.equals("0", code)) {
            if (text.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setTipByText(text)
            }
        } else {
            visibility = View.VISIBLE
            if (TextUtils.equals(TYPE_SH_16, code)) {
                setType(TYPE_SH)
                // Strips the market prefix by splitting on it and keeping the last piece:
                // "SH600000" gives ["", "600000"], so "600000" is returned; a showCode without the
                // prefix comes back whole.
                val list = showCode?.split(TYPE_SH)
                showCode2 = list!![list.size - 1]
            } else if (TextUtils.equals(TYPE_SZ_30, code)) {
                setType(TYPE_SZ)
                val list = showCode?.split(TYPE_SZ)
                showCode2 = list!![list.size - 1]
            } else if (TextUtils.equals(TYPE_BJ_31, code)) {
                setType(TYPE_BJ)
                val list = showCode?.split(TYPE_BJ)
                showCode2 = list!![list.size - 1]
            } else {
                // An unknown code hides the badge and returns showCode unchanged.
                visibility = View.GONE
            }
        }
        return showCode2
    }

    fun setTipByValue(type: Int, value: Int) {
        // Type 0 treats value as a market code only when it is non-zero: 16 shows SH, while a
        // value such as 5 is hidden inside setTipByText.
        if (type == 0) {
            if (value != 0) {
                setTipByText(value.toString())
            } else {
                visibility = View.GONE
            }
        } else {
            visibility = View.VISIBLE
            val text: String = value.toString()
            if (TextUtils.equals(TYPE_SH_16, text)) {
                setType(TYPE_SH)
            } else if (TextUtils.equals(TYPE_SZ_30, text)) {
                setType(TYPE_SZ)
            } else if (TextUtils.equals(TYPE_BJ_31, text)) {
                setType(TYPE_BJ)
            } else {
                visibility = View.GONE
            }
        }
    }

    fun setTipByText(text: String?) {
        if (text.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            // The view is made visible before matching and set back to GONE if the text is none of
            // the three codes, so the badge ends up shown only for a recognized code.
            visibility = View.VISIBLE
            if (TextUtils.equals(TYPE_SH_16, text)) {
                setType(TYPE_SH)
            } else if (TextUtils.equals(TYPE_SZ_30, text)) {
                setType(TYPE_SZ)
            } else if (TextUtils.equals(TYPE_BJ_31, text)) {
                setType(TYPE_BJ)
            } else {
                visibility = View.GONE
            }
        }
    }

    fun getDisplayTip(text: String?, exchangeId: String?, showCode: String?): String? {
        var showCode2 = showCode
        // When the market code is missing or unrecognized, the badge hides and the second argument
        // becomes the result in place of showCode.
        if (text.isNullOrEmpty()) {
            visibility = View.GONE
            showCode2 = exchangeId
        } else {
            visibility = View.VISIBLE
            if (TextUtils.equals(TYPE_SH_16, text)) {
                setType(TYPE_SH)
            } else if (TextUtils.equals(TYPE_SZ_30, text)) {
                setType(TYPE_SZ)
            } else if (TextUtils.equals(TYPE_BJ_31, text)) {
                setType(TYPE_BJ)
            } else {
                visibility = View.GONE
                showCode2 = exchangeId
            }
        }
        // Null or empty becomes "", and "--" is replaced by the second argument, or by "--" if
        // that is null. Example: text "30", showCode "--" and second argument "X" show the SZ
        // badge and return "X".
        if (showCode2.isNullOrEmpty())  showCode2 = ""
        return if (TextUtils.equals("--", showCode2)) {
            if (exchangeId == null) "--" else exchangeId
        } else showCode2
    }

    fun getQuoteDisplayCode(quoteBean: QuotesBean): String? {
        if (!TextUtils.equals("--", quoteBean.getShowCode())&&!TextUtils.isEmpty(quoteBean.getShowCode())) {
            showCodes[quoteBean.code] = quoteBean.getShowCode()
        }
        // The first sighting of a code stores its exchangeId even if it is empty. After that, only
        // non-empty values overwrite it, so a good market code survives later updates that lack
        // one.
        if (exchangeIds.containsKey(quoteBean.code)) {
            if (!TextUtils.isEmpty(quoteBean.exchangeId)) {
                exchangeIds[quoteBean.code] = quoteBean.exchangeId
            }
        } else {
            exchangeIds[quoteBean.code] = quoteBean.exchangeId
        }
        // The stored market code is the badge input, and the quote code is passed as the second
        // argument, which getDisplayTip uses as its fallback.
        var showCode: String? = getDisplayTip(exchangeIds[quoteBean.code], quoteBean.code, quoteBean.getShowCode())
        // A "--" show code is replaced by the last good one cached for this quote, and by the
        // quote code itself if none was cached.
        if (TextUtils.equals("--", quoteBean.getShowCode())) showCode = showCodes[quoteBean.code]
        if (showCode == null) showCode = quoteBean.code
        return showCode
    }

    /**
     * Exposes the private market constants to Java callers as static getters.
     */
    companion object MarketTypes{
        @JvmStatic
        fun getTYPE_SH() = TYPE_SH

        @JvmStatic
        fun getTYPE_HK() = TYPE_HK

        @JvmStatic
        fun getTYPE_US() = TYPE_US

        @JvmStatic
        fun getTYPE_SZ() = TYPE_SZ

        @JvmStatic
        fun getTYPE_BJ() = TYPE_BJ

        @JvmStatic
        fun getTYPE_SZ_30() = TYPE_SZ_30

        @JvmStatic
        fun getTYPE_SH_16() = TYPE_SH_16

        @JvmStatic
        fun getTYPE_BJ_31() =  TYPE_BJ_31

        /**
         * SH, HK, US, SZ and BJ are badge labels; the two-digit strings are the market codes that
         * callers pass in, which map onto SH, SZ and BJ.
         */
        private val TYPE_SH = "SH"
        private val TYPE_HK = "HK"
        private val TYPE_US = "US"
        private val TYPE_SZ = "SZ"
        private val TYPE_BJ = "BJ"
        private val TYPE_SZ_30 = "30"//深市
        private val TYPE_SH_16 = "16"
        private val TYPE_BJ_31 = "31"
    }
}
