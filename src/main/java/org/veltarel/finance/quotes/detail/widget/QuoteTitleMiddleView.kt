/*
 * Shows the middle part of a quote detail title bar: a title sized to fit the screen, and under it
 * either a price subtitle or a time-and-status row. The finance or stock variant of that row is
 * picked by the quote type of the bound QuotesBean. setQuoteBean stores the bean that every later
 * call reads, then fills the matching time row and the colored subtitle; refreshStatus then
 * rewrites the status label and the time. setTopTitle works only from its own bean argument, and
 * setSubTitleVisible switches between the subtitle and the status row. Rise and fall colors are
 * read once at construction, so a later change of the color setting does not reach an existing
 * view.
 */
package org.veltarel.finance.quotes.detail.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.feng.skin.manager.loader.SkinManager
import com.veltarel.common.screen.ScreenMetrics
import java.util.Calendar
import org.ellalix.toast.DateFormatter
import org.ellalix.toast.NumberUtils
import org.ellalix.toast.SafeNumber
import org.ellalix.toast.ToastUtils
import org.ellalix.widget.CustomButton
import org.ellalix.widget.pulltorefresh.OpenAreaHelper
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.SettingData
import org.veltarel.finance.quotes.R
import org.veltarel.finance.util.CommonUtils
import org.veltarel.finance.util.QuotesUtils
import org.veltarel.finance.widget.StockQuotesTipsView

class QuoteTitleMiddleView(context: Context, attr: AttributeSet) :
    ConstraintLayout(context, attr) {

    // region 控件

    private val financeLayout: View
    private val stockLayout: View
    private val titleText: TextView
    private val mainButton: CustomButton
    private val financeTimeText: TextView
    private val stockTimeText: TextView
    private val financeStateText: TextView
    private val stockStateText: TextView
    private val stockCodeText: TextView
    private val subTitleText: TextView
    private val stockTipsView: StockQuotesTipsView

    // endregion

    private var quoteBean: QuotesBean? = null
    /**
     * Reused for each subtitle and emptied before every build, so text from the previous bean
     * never carries into the next one.
     */
    private val subTitleBuilder = StringBuilder()

    /**
     * Set once in init: with the color setting on, rising quotes use the red resource and falling
     * ones the green, otherwise the two are swapped.
     */
    private var riseColor: Int = 0
    private var fallColor: Int = 0
    private var neutralColor: Int = 0

    init {
        // Attaching with this as root means the lookups below search the children just inflated
        // into this layout.
        val view = LayoutInflater.from(context).inflate(R.layout.view_quote_title_middle, this, true)
        financeLayout = view.findViewById(R.id.ll_finance)
        stockLayout = view.findViewById(R.id.ll_stock)
        titleText = view.findViewById(R.id.public_tb_tv_title)
        mainButton = view.findViewById(R.id.tv_main)
        financeTimeText = view.findViewById(R.id.tv_finance_time)
        stockTimeText = view.findViewById(R.id.tv_stock_time)
        financeStateText = view.findViewById(R.id.tv_finance_state)
        stockStateText = view.findViewById(R.id.tv_stock_state)
        stockCodeText = view.findViewById(R.id.tv_stock_code)
        subTitleText = view.findViewById(R.id.tv_sub_title_quotes)
        stockTipsView = view.findViewById(R.id.stock_status_view)

        if (SettingData.getInstance(context).isColorEnabled) {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_color)
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_color)
        } else {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_color)
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_color)
        }

        // Used for a zero margin and for any margin that is neither above nor below zero.
        neutralColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text)

    }

    // region 对外方法

    fun setQuoteBean(bean: QuotesBean?) {
        // A null bean is still stored, so refreshStatus then does nothing and setSubTitleVisible
        // falls back to the finance row.
        quoteBean = bean
        quoteBean ?: return

        if (!isStockQuote()) {
            bindFinanceTime()
        } else {
            bindStockTime()
        }

        // Runs only after the null check above, which getSubTitleQuote and getColor need because
        // they dereference the bean with !!.
        subTitleText.text = getSubTitleQuote()
        subTitleText.setTextColor(getColor())
    }

    /**
     * 刷新交易状态，期货与股票分别处理
     */
    fun refreshStatus(status: Int) {
        // Does nothing until setQuoteBean has stored a non-null bean.
        quoteBean ?: return

        if (!isStockQuote()) {
            bindFinanceState(status)
        } else {
            bindStockState(status)
        }
    }

    /**
     * 显示副标题（价格与涨跌）时隐藏时间与状态栏
     */
    fun setSubTitleVisible(isShow: Boolean) {
        if (isShow) {
            subTitleText.visibility = VISIBLE
            financeLayout.visibility = GONE
            stockLayout.visibility = GONE
        } else {
            subTitleText.visibility = GONE

            // The row is chosen from the current bean; with no bean, isStockQuote is false and the
            // finance row is shown.
            if (isStockQuote()) {
                financeLayout.visibility = GONE
                stockLayout.visibility = VISIBLE
            } else {
                financeLayout.visibility = VISIBLE
                stockLayout.visibility = GONE
            }
        }
    }

    fun setTopTitle(bean: QuotesBean) {
        val title = bean.name
        // Only a dominant-contract bean (isDominantContract == 1) reserves room for the main
        // button, which narrows the width the title may take.
        setTitleText(title, isNeedTrade = bean.isDominantContract == 1)
        mainButton.visibility = if (bean.isDominantContract == 1) VISIBLE else GONE
    }

    /**
     * 显示加载效果
     */
    fun showPlaceholder() {
        // Hides every row; setQuoteBean or setSubTitleVisible brings one back, and the texts below
        // stay until a bind replaces them.
        financeLayout.visibility = GONE
        stockLayout.visibility = GONE
        subTitleText.visibility = GONE

        financeTimeText.text = "--:--:--"
        stockTimeText.text = "--:--:--"
        financeStateText.text = "最后更新"
        stockStateText.text = "最后更新"
    }

    // endregion

    private fun bindFinanceTime() {
        financeLayout.visibility = VISIBLE
        stockLayout.visibility = GONE
        // The tips view belongs to the stock variant; bindStockTime fills it but does not set its
        // visibility.
        stockTipsView.visibility = GONE

        quoteBean!!.run {
            // A non-positive update time shows "--", unlike the "--:--:--" of the placeholder.
            if (updatetime > 0) {
                financeTimeText.text =
                    CommonUtils.formatTimeMillis(updatetime, "HH:mm:ss")
            } else {
                financeTimeText.text = "--"
            }
        }
    }

    private fun bindStockTime() {
        financeLayout.visibility = GONE
        stockLayout.visibility = VISIBLE

        stockTipsView.also {
            quoteBean!!.run {
                // The exchange id of the bean decides the tip text.
                it.setTipByText(exchangeId)

                if (updatetime > 0) {
                    stockTimeText.text =
                        CommonUtils.formatTimeMillis(updatetime, "HH:mm:ss")
                } else {
                    stockTimeText.text = "--"
                }

                stockCodeText.text = quoteBean?.getShowCode()
            }

        }
    }

    /**
     * 期货的交易状态
     */
    private fun bindFinanceState(status: Int) {
        // Status 1 shows the open trading area name or "休市", 2 shows "休市", 3 shows "集合竞价", and any
        // other value shows "最后更新".
        val state = when (status) {
            1 -> {
                getAreaOpenMarket()
            }

            2 -> {
                "休市"
            }

            3 -> {
                "集合竞价"
            }

            else -> {
                "最后更新"
            }
        }

        financeStateText.text = state

        // The time is refreshed along with the state, so refreshStatus alone keeps both in step.
        quoteBean!!.run {
            if (updatetime > 0) {
                financeTimeText.text =
                    CommonUtils.formatTimeMillis(updatetime, "HH:mm:ss")
            } else {
                financeTimeText.text = "--"
            }
        }
    }

    /**
     * 股票的交易状态
     */
    private fun bindStockState(status: Int) {
        // Restored first on each call because status 4 hides it; without this a suspended stock
        // would keep its time hidden after a later status change.
        stockTimeText.visibility = VISIBLE

        // Unlike the finance mapping, status 1 shows "交易中" and unknown values fall back to "休市",
        // not "最后更新".
        val state = when (status) {
            1 -> {
                "交易中"
            }

            2 -> {
                "休市"
            }

            3 -> {
                "集合竞价"
            }

            4 -> {
                stockTimeText.visibility = GONE
                "停牌"
            }

            else -> {
                "休市"
            }
        }

        stockStateText.text = state

        quoteBean!!.run {
            if (updatetime > 0) {
                stockTimeText.text =
                    CommonUtils.formatTimeMillis(updatetime, "HH:mm:ss")
            } else {
                stockTimeText.text = "--"
            }
        }
    }

    /**
     * 开市时返回开市区域名称，否则为休市
     */
    private fun getAreaOpenMarket(): String {
        var state = "休市"
        val c = Calendar.getInstance()
        // DAY_OF_WEEK is 1 for Sunday, 2 for Monday and 7 for Saturday in java.util.Calendar.
        val n = c[Calendar.DAY_OF_WEEK]

        // The area name is skipped all day Sunday, on Monday when DateFormatter.isNowBetween(0, 0,
        // 6, 0) holds, and on Saturday when isNowBetween(0, 0, 5, 0) does not; every other case
        // asks OpenAreaHelper.
        if (n != 1 && !(n == 2 && DateFormatter.isNowBetween(0, 0, 6, 0)) && !(n == 7 && !DateFormatter.isNowBetween(
                0, 0, 5, 0
            ))
        ) {
            val area = OpenAreaHelper.getOpenAreaName()
            // An empty area name keeps "休市".
            if (area.isNotEmpty()) {
                state = area
            }
        }
        return state
    }

    private fun setTitleText(title: String, isNeedTrade: Boolean) {
        /*
         * 标题控件无法限制宽度，按剩余宽度逐步缩小字号
         */
        val min50Desc = ToastUtils.dpToPx(context, 16f)
        // The room for the title is the screen width minus a fixed 231dp with the main button, or
        // 212dp without it.
        val screenWidth = ScreenMetrics.screenWidth
        val controlWidth = if (isNeedTrade) ToastUtils.dpToPx(context, 231f)
        else ToastUtils.dpToPx(context, 212f)
        val marginWidth = screenWidth - controlWidth

        val paint = Paint()
        // Starts at 16dp converted to pixels and only ever shrinks from there.
        var textFloat = min50Desc.toFloat()

        paint.textSize = textFloat

        // With no room left (marginWidth zero or negative) the size is not touched and the title
        // keeps whatever size it had.
        if (marginWidth > 0) {
            var desc = paint.measureText(title)
            // Steps down 1px at a time, and from the second pass on, 2px are added to the measured
            // width as slack. Example: at 48px a title measuring 260px against a 250px margin goes
            // to 47px, and the loop stops once its width plus 2 fits within 250.
            while (desc > marginWidth) {
                textFloat -= 1
                paint.textSize = textFloat
                desc = paint.measureText(title) + 2
            }
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel size measured with the
            // Paint.
            titleText.setTextSize(0, textFloat)
        }
        titleText.text = title
    }

    /**
     * 获取副标题：价格 (涨跌值 涨跌幅)
     */
    private fun getSubTitleQuote(): String {
        // Read from settings on every call, so a change of price type shows on the next
        // setQuoteBean.
        val priceType = SettingData.getInstance(context).showPriceType
        var price = "--"
        // Type 2 shows the buy price, type 3 the sell price and other types the current price,
        // all with the bean's digits. A non-positive price that isn't
        // subscribed stays "--".
        if (priceType == 2) {
            quoteBean!!.run {
                if (SafeNumber.parseDoubleSafe(buy) <= 0.0) {
                    if (QuotesUtils.isSubscribed(qid)) {
                        price = CommonUtils.formatDecimal(
                            NumberUtils.parseFloatClean(buy).toDouble(),
                            digits,
                            false,
                        )
                    }
                } else {
                    price = CommonUtils.formatDecimal(NumberUtils.parseFloatClean(buy).toDouble(),
                        digits,
                        false
                    )
                }
            }

        } else if (SettingData.getInstance(context).showPriceType == 3) {
            quoteBean!!.run {
                // Same rule as the buy branch, written as an early exit: a non-positive sell price
                // leaves "--" unless the quote is subscribed.
                if (SafeNumber.parseDoubleSafe(sell) <= 0.0 && !QuotesUtils.isSubscribed(qid)) {
                    return@run
                }
                price = CommonUtils.formatDecimal(
                    NumberUtils.parseFloatClean(sell).toDouble(), digits, false
                )
            }
        } else {
            quoteBean!!.run {
                if (SafeNumber.parseDoubleSafe(nowPrice) <= 0.0 && !QuotesUtils.isSubscribed(qid)) {
                    return@run
                }
                price = CommonUtils.formatDecimal(
                    NumberUtils.parseFloatClean(nowPrice).toDouble(),
                    digits,
                    false,
                )
            }
        }

        // The result looks like "12.50 (+0.30 +2.45%)" for price 12.50, marginString "0.30" and mp
        // "2.45".
        subTitleBuilder.delete(0, subTitleBuilder.length)
        quoteBean!!.run {
            subTitleBuilder.append(price).append(" (").append(getMarginText(this)).append(" ")
                .append(getMarginPercentText(this))
                .append(")")
        }

        return subTitleBuilder.toString()
    }

    /**
     * 获取涨幅文本，包括符号
     */
    private fun getMarginText(bean: QuotesBean): String {
        val string = when {
            // A positive margin gets a "+" prefix; a zero margin prints "0.00" whatever
            // marginString holds; anything else uses marginString as it is.
            bean.getMarginDouble() > 0 -> {
                "+${bean.marginString}"
            }
            bean.getMarginDouble() == 0.0 -> {
                "0.00"
            }
            else -> {
                bean.marginString
            }
        }


        return string
    }

    /**
     * 获取涨幅文本百分比
     */
    private fun getMarginPercentText(bean: QuotesBean): String {
        val string = when {
            // Branches on getMarginDouble, the same test as getMarginText, so both parts get the
            // "+" prefix or the zero text together.
            bean.getMarginDouble() > 0 -> "+${bean.mp}%"
            bean.getMarginDouble() == 0.0 -> "0.00%"
            else -> "${bean.mp}%"
        }

        return string
    }

    private fun getColor(): Int {
        val color = quoteBean!!.run {
            when {
                // A positive margin takes riseColor and a negative one fallColor, with the red and
                // green meaning chosen in init.
                getMarginDouble() > 0 -> {
                    riseColor
                }
                getMarginDouble() < 0 -> {
                    fallColor
                }
                else -> {
                    neutralColor
                }
            }
        }

        return color
    }

    private fun isStockQuote(): Boolean {
        // A null bean counts as not a stock quote.
        return quoteBean?.getQuoteType() == QuotesBean.QuoteType.STOCK
    }


}
