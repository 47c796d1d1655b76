package org.veltarel.finance.quotes.detail.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import org.veltarel.finance.avatar.QuoteUtil
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.data.CommonCache
import org.veltarel.finance.quotes.R
import org.veltarel.finance.trade.modules.GetQuotesDetailModule

class QuoteBottomView : ConstraintLayout, View.OnClickListener {
    /**
     * Assigned only by bindQuote. The click branches that read it (custom button, remind, compare,
     * account, more) therefore require bindQuote to have run first; otherwise the lateinit access
     * throws.
     */
    private lateinit var quotesBean: QuotesBean

    /**
     * Receives taps on the trade area. For the single button, onClick picks the method from the
     * current tradeStatus rather than from which button is visible.
     */
    interface TradeClickListener {
        fun onMoreClick()

        fun onCustomButtonClick(buttonInfo: GetQuotesDetailModule.ButtonInfoList)

        fun onEmptyClick()

        fun onGoldTradeClick()

        fun onBocGoldClick()

        fun onBuyClick()
    }

    /**
     * Receives the similar and draw toolbar taps. The similar and draw taps are skipped when this
     * listener is unset.
     */
    interface FunctionClickListener {
        fun onSimilarClick()

        fun onDrawClick()
    }

    /**
     * Must be assigned before any trade-area tap: onClick calls it without an isInitialized check.
     */
    lateinit var tradeClickListener: TradeClickListener
    /**
     * Optional for similar and draw taps, which check isInitialized first. The more-layout tap
     * passes it to the popup directly, so it must be set before that tap.
     */
    lateinit var functionClickListener: FunctionClickListener

    /**
     * The layout is inflated with attachToRoot true, so rootView is this view itself. The bar
     * starts GONE and becomes visible on the first bindQuote.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_quote_bottom, this, true)
        visibility = View.GONE

        llMoreEmpty = rootView.findViewById(R.id.ll_more_empty)
        rlStockOpen = rootView.findViewById(R.id.rl_stock_open)

        tvMore = rootView.findViewById(R.id.tv_more)
        tvEmpty = rootView.findViewById(R.id.tv_empty)
        flSingleBuy = rootView.findViewById(R.id.fl_single_buy)
        tvSingleBuy = rootView.findViewById(R.id.tv_single_buy)

        ivAdvLogo = rootView.findViewById(R.id.iv_adv_logo)

        llSimilate = rootView.findViewById(R.id.lly_similate)
        viewLineSimilate = rootView.findViewById(R.id.view_line_similate)
        llRemind = rootView.findViewById(R.id.lly_remind)
        ivRemindMore = rootView.findViewById(R.id.iv_remind_more)
        ivRemind = rootView.findViewById(R.id.iv_remind)
        llCompare = rootView.findViewById(R.id.ll_compare)
        viewLineCompare = rootView.findViewById(R.id.view_line_compare)
        llAccount = rootView.findViewById(R.id.ll_account)
        llDraw = rootView.findViewById(R.id.ll_draw)
        layoutMore = rootView.findViewById(R.id.layout_more)

        val barrier: Barrier = rootView.findViewById(R.id.barrier)
        // The barrier sits at the outer edge of the three trade containers. Its referenced ids are
        // taken from the looked-up views at runtime.
        barrier.referencedIds = intArrayOf(rlStockOpen.id, flSingleBuy.id, llMoreEmpty.id);

        actionHandler = QuoteDetailPopupManager(context)

        // Runs last because it dereferences every lateinit view field assigned above.
        setClickListeners()
    }

    private lateinit var llMoreEmpty: View

    private lateinit var rlStockOpen: View

    private lateinit var tvMore: TextView
    private lateinit var tvEmpty: TextView

    private lateinit var flSingleBuy: View
    private lateinit var tvSingleBuy: TextView

    private lateinit var ivAdvLogo: View

    private lateinit var llSimilate: View
    private lateinit var viewLineSimilate: View
    private lateinit var llRemind: View
    private lateinit var ivRemindMore: View
    private lateinit var ivRemind: View
    private lateinit var llCompare: View
    private lateinit var viewLineCompare: View
    private lateinit var llAccount: View
    private lateinit var llDraw: View
    private lateinit var layoutMore: View

    private fun setClickListeners() {
        tvEmpty.setOnClickListener(this)
        tvMore.setOnClickListener(this)
        tvSingleBuy.setOnClickListener(this)
        llSimilate.setOnClickListener(this)
        rlStockOpen.setOnClickListener(this)
        llRemind.setOnClickListener(this)
        llDraw.setOnClickListener(this)
        llAccount.setOnClickListener(this)
        llCompare.setOnClickListener(this)
        layoutMore.setOnClickListener(this)
    }

    /**
     * The order matters: tradeStatus is computed first, because updateTradeButton reads it; then
     * the toolbar layout is chosen; finally the remind marker is repositioned. For example, a
     * quote that is not a trade bean and not followed, with goldTrade == 1 and a non-empty
     * buttonInfoList, gets TRADE_GOLD, because the gold check comes before the custom check.
     */
    fun bindQuote(info: QuotesBean, isFollow: Boolean) {
        visibility = View.VISIBLE
        quotesBean = info

        // Decide which trade button the bottom bar shows
        if (QuoteUtil.isTradeBean(context, info) || isFollow) {
            // A trade bean or a followed quote always lands here, regardless of its exchange, gold
            // or button fields. Commodity quotes get BUY and all others get MORE.
            val b: Boolean = QuoteUtil.isCommodityQuote(info.id, context)
            tradeStatus = if (b) TRADE_STATUS_BUY else TRADE_STATUS_MORE
        } else {
            // The checks run in priority order: exchange code, then gold flag, then custom
            // buttons, then the stock-open flag. Only the first match applies.
            if (TextUtils.equals("BOCGold", info.exchangeCode)) {
                tradeStatus = TRADE_BOC_GOLD
            } else if (info.goldTrade == 1) {
                tradeStatus = TRADE_GOLD
            } else if (info.buttonInfoList != null && info.buttonInfoList.size != 0) {
                tradeStatus = TRADE_CUSTOM
            } else if (info.stockOpen) {
                tradeStatus = TRADE_STOCK_OPEN
            } else {
                tradeStatus = TRADE_STATUS_NONE
            }
        }

        // The first button is passed whatever the status, but it is used only for TRADE_CUSTOM.
        // That status is reached only with a non-empty list, so it is non-null there.
        if (info.buttonInfoList != null && info.buttonInfoList.size > 0)
            updateTradeButton(info.buttonInfoList[0])
        else
            updateTradeButton(null)

        // Stock quotes take the stock layout even if they also have exchanges.
        if (info.quoteType == QuotesBean.QuoteType.STOCK) {
            showStockLayout()
        } else if (hasExchanges(info)) {
            llSimilate.visibility = View.VISIBLE
            viewLineSimilate.visibility = View.VISIBLE
            showMoreLayout()
        } else {
            llSimilate.visibility = View.GONE
            viewLineSimilate.visibility = View.GONE
            showToolbarLayout()
        }

        updateRemindMorePosition()
    }

    /**
     * Every branch sets all three trade containers, so a rebind fully replaces the previous
     * choice. For TRADE_CUSTOM with a null argument, nothing changes.
     */
    private fun updateTradeButton(custom: GetQuotesDetailModule.ButtonInfoList?) {
        when (tradeStatus) {
            TRADE_STATUS_NONE -> hideTradeButtons()
            TRADE_STATUS_MORE -> showMoreButton()
            TRADE_STATUS_BUY -> showBuyButton()
            TRADE_BOC_GOLD -> showBuyButtonAlt()
            TRADE_GOLD -> showGoldTradeButton()
            TRADE_CUSTOM -> custom?.let { showCustomButton(it) }
            TRADE_STOCK_OPEN -> showChannelButton()
        }
    }

    private fun hideTradeButtons() {
        rlStockOpen.visibility = View.GONE
        llMoreEmpty.visibility = View.GONE
        flSingleBuy.visibility = View.GONE
    }

    private fun showMoreButton() {
        rlStockOpen.visibility = View.GONE
        llMoreEmpty.visibility = View.VISIBLE
        flSingleBuy.visibility = View.GONE
    }

    /**
     * Identical to showBuyButtonAlt. The two statuses differ only in which listener method onClick
     * calls for the same button.
     */
    private fun showBuyButton() {
        rlStockOpen.visibility = View.GONE
        llMoreEmpty.visibility = View.GONE
        flSingleBuy.visibility = View.VISIBLE
        ivAdvLogo.visibility = View.GONE
        tvSingleBuy.text = "买入"
        tvSingleBuy.background = ContextCompat.getDrawable(context, R.drawable.gk_uc_tr_quotes_bg_red)
        tvSingleBuy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }

    private fun showBuyButtonAlt() {
        rlStockOpen.visibility = View.GONE
        llMoreEmpty.visibility = View.GONE
        flSingleBuy.visibility = View.VISIBLE
        ivAdvLogo.visibility = View.GONE
        tvSingleBuy.text = "买入"
        tvSingleBuy.background = ContextCompat.getDrawable(context, R.drawable.gk_uc_tr_quotes_bg_red)
        tvSingleBuy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }

    /**
     * The gold label uses 14dp text, smaller than the 16dp buy label, but keeps the same red
     * background.
     */
    private fun showGoldTradeButton() {
        rlStockOpen.visibility = View.GONE
        llMoreEmpty.visibility = View.GONE
        flSingleBuy.visibility = View.VISIBLE
        ivAdvLogo.visibility = View.GONE
        tvSingleBuy.text = "黄金交易"
        tvSingleBuy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        tvSingleBuy.background = ContextCompat.getDrawable(context, R.drawable.gk_uc_tr_quotes_bg_red)
    }

    /**
     * This is the only path that makes ivAdvLogo visible. The other single-button variants hide
     * it. The label comes from the button entry's name.
     */
    private fun showCustomButton(customInfo: GetQuotesDetailModule.ButtonInfoList) {
        rlStockOpen.visibility = View.GONE
        llMoreEmpty.visibility = View.GONE
        flSingleBuy.visibility = View.VISIBLE
        ivAdvLogo.visibility = View.VISIBLE
        tvSingleBuy.background = ContextCompat.getDrawable(context, R.drawable.bg_quotes_other_btns)
        tvSingleBuy.text = customInfo.name
        tvSingleBuy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
    }

    private fun showChannelButton() {
        // For this app channel value, the account-opening entry stays hidden even when the quote's
        // stockOpen flag is true.
        if (TextUtils.equals("oppo", CommonCache.getAppChannel())) {
            rlStockOpen.visibility = View.GONE
        } else {
            rlStockOpen.visibility = View.VISIBLE
        }
        llMoreEmpty.visibility = View.GONE
        flSingleBuy.visibility = View.GONE
    }

    /**
     * Used when the quote is neither a stock nor has exchanges. The caller hides the similar entry
     * before calling this.
     */
    private fun showToolbarLayout() {
        layoutMore.visibility = GONE
        llCompare.visibility = VISIBLE
        llAccount.visibility = VISIBLE
        viewLineCompare.visibility = VISIBLE
        llDraw.visibility = VISIBLE
    }

    /**
     * For stocks, draw is the only toolbar item left visible among those this method sets. The
     * remind entry is not changed by any of the three layout methods.
     */
    private fun showStockLayout() {
        llSimilate.visibility = GONE
        viewLineSimilate.visibility = GONE
        llCompare.visibility = GONE
        viewLineCompare.visibility = GONE
        llAccount.visibility = GONE
        layoutMore.visibility = GONE
        llDraw.visibility = VISIBLE
    }

    /**
     * Shows the more entry in place of compare, account and draw. The caller makes the similar
     * entry visible before calling this.
     */
    private fun showMoreLayout() {
        layoutMore.visibility = VISIBLE
        llCompare.visibility = GONE
        llAccount.visibility = GONE
        viewLineCompare.visibility = GONE
        llDraw.visibility = GONE
    }

    /**
     * Public, so other code can read or overwrite it. It is rewritten on each bindQuote and read
     * both when the button is drawn and when it is tapped.
     */
    var tradeStatus: Int = TRADE_STATUS_NONE

    /**
     * Holds a View visibility constant, which is copied onto ivRemindMore once the remind icon has
     * a position.
     */
    private var remindLogo: Int = View.GONE

    /**
     * Stores the value first, so that the posted update, or a later bindQuote, applies it.
     */
    fun setRemindLogo(remindLogo: Int) {
        this.remindLogo = remindLogo
        updateRemindMorePosition()
    }

    private fun updateRemindMorePosition() {
        // Posting defers the measurement until after the pending layout pass, so the icon has a
        // window position and width.
        ivRemind.post {
            val location = intArrayOf(0, 0)
            ivRemind?.getLocationInWindow(location)
            // An x of 0 is treated as not yet laid out, and the update is skipped. In that case
            // both the margin and the visibility keep their old values.
            if (location[0] != 0) {
                val layoutParams = ivRemindMore.layoutParams as ConstraintLayout.LayoutParams
                // The marker is placed just right of the icon. For example, an icon at window x
                // 300 with a width of 48 gives a leftMargin of 348.
                layoutParams.leftMargin = location[0] + ivRemind.width
                ivRemindMore.layoutParams = layoutParams
                ivRemindMore.visibility = remindLogo
            }
        }
    }

    /**
     * Returns false for a null bean, a null list or an empty list.
     */
    private fun hasExchanges(it: QuotesBean?): Boolean {
        return !(it?.exchanges == null || it.exchanges.size == 0)
    }

    /**
     * Handles the remind, compare, portfolio, more-popup and account-page actions. It is built
     * once per view, in the constructor.
     */
    private lateinit var actionHandler: QuoteDetailPopupManager

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_more -> {
                tradeClickListener.onMoreClick()
            }

            R.id.tv_empty -> {
                tradeClickListener.onEmptyClick()
            }

            // Only the buy, bank-gold, gold and custom statuses react. For MORE, NONE and
            // STOCK_OPEN, taps on this button are ignored.
            R.id.tv_single_buy -> {
                when (tradeStatus) {
                    TRADE_STATUS_BUY -> {
                        tradeClickListener.onBuyClick()
                    }

                    TRADE_BOC_GOLD -> {
                        tradeClickListener.onBocGoldClick()
                    }

                    TRADE_GOLD -> {
                        tradeClickListener.onGoldTradeClick()
                    }

                    TRADE_CUSTOM -> {
                        // Re-reads the first entry from the currently bound quote, matching the
                        // entry used for the label in bindQuote.
                        quotesBean.buttonInfoList?.let {
                            if (quotesBean.buttonInfoList.size > 0) tradeClickListener.onCustomButtonClick(quotesBean.buttonInfoList[0])
                        }
                    }
                    else -> {

                    }
                }
            }

            R.id.lly_similate -> {
                if (::functionClickListener.isInitialized)
                    functionClickListener.onSimilarClick()
            }

            R.id.lly_remind -> {
                // The marker's current visibility is passed as the "new" flag, with the remind
                // container as the anchor view.
                val isNew: Boolean = (ivRemindMore.visibility == VISIBLE)
                actionHandler.handleRemindClick(isNew, quotesBean, llRemind, this)
            }

            R.id.ll_compare -> {
                actionHandler.openPkEdit(quotesBean)
            }

            R.id.ll_account -> {
                actionHandler.addToPortfolio(quotesBean)
            }

            R.id.ll_draw -> {
                if (::functionClickListener.isInitialized)
                    functionClickListener.onDrawClick()
            }

            R.id.layout_more -> {
                // Passes functionClickListener without an isInitialized check, unlike the similar
                // and draw branches.
                actionHandler.showMorePopup(quotesBean, this@QuoteBottomView, functionClickListener)
            }

            R.id.rl_stock_open -> {
                actionHandler.openAccountPage()
            }

            else -> {

            }
        }
    }

    /**
     * These are the values tradeStatus can take from bindQuote. Both updateTradeButton and onClick
     * match on them.
     */
    companion object {
        const val TRADE_STATUS_NONE = 0
        const val TRADE_STATUS_MORE = 1
        const val TRADE_STATUS_BUY = 2
        const val TRADE_BOC_GOLD = 3
        const val TRADE_GOLD = 4
        const val TRADE_CUSTOM = 5
        const val TRADE_STOCK_OPEN = 6
    }
}
