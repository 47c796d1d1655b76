/*
 * Binds a list of quotes to rows split into a fixed left pane (name, code, tips) and a
 * horizontally scrolled right pane (price, change, percent, volume, five-day and year-to-date
 * figures). Whole lists arrive through setData and single rows through updateQuote, which is
 * skipped for two seconds after each setData; the base adapter then calls bindItem on the inner
 * binder for each row. bindItem refreshes the rise and fall colours, writes the texts, then sets
 * colours and may flash the row, comparing its price with the last one stored for the same name in
 * lastPriceMap. setMainTipMap, setStockTipMap and addScrollListener must be called before rows
 * bind or are tapped, as bindItem reads those lateinit fields.
 */
package org.veltarel.finance.quotes.list.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import cn.feng.skin.manager.loader.SkinManager
import org.ellalix.log.LogUtil
import org.ellalix.toast.NumberUtils
import org.ellalix.toast.SafeNumber
import org.ellalix.toast.ToastUtils
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HVAdapterItem
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HVRcvAdapter
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.SettingData
import org.veltarel.finance.quotes.R
import org.veltarel.finance.util.CommonUtils
import org.veltarel.finance.util.QuotesUtils
import org.veltarel.finance.view.AutoTextView
import org.veltarel.finance.widget.StockQuotesTipsView

/**
 * hideTurnover hides the volume column and moves the highlighted column background to
 * year-to-date; extraWidth, when positive, adds that many pixels to the left pane's 158dp width
 * and stretches the right scroll view; the other two flags gate the main tip and the stock tip
 * lookup.
 */
class QuotesHorizontalAdapter(
    val context: Context,
    val hideTurnover: Boolean,
    val extraWidth: Int,
    val hideMainTip: Boolean,
    val showStockTips: Boolean
) : HVRcvAdapter<QuotesBean>(null) {

    /**
     * Set by setData and read by isRefreshDue; while it is 0, single-row updates pass.
     */
    private var lastUpdateTime = 0L
    /**
     * Records which scheme applyColorScheme last loaded: -1 none yet, 0 colour setting on, 1 off,
     * so repeated binds skip reloading until the setting changes.
     */
    private var colorMode = -1

    /**
     * Rise and fall colours and flash backgrounds are swapped between the two schemes, so
     * redBgResId is the rising-row background even when it points at the green drawable.
     */
    private var riseColor = 0
    private var redBgResId = 0
    private var fallColor = 0
    private var fallBgResId = 0
    private val lightTextColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color)
    private val subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text)

    private lateinit var mainTipMap: HashMap<String, Int>
    private lateinit var stockTipMap: HashMap<String, QuotesBean>
    /**
     * Last bound price per quote name, written at the end of bindHighlight; a missing name reads
     * as -1.0, which blocks the flash, so a row's first bind never flashes.
     */
    private val lastPriceMap = HashMap<String, Double>()

    private var greenCornerBg: Drawable? = null
    private var grayCornerBg: Drawable? = null
    private var redCornerBg: Drawable? = null

    /**
     * Loaded from assets once per adapter and applied to every numeric column in the binder.
     */
    private val typeface = Typeface.createFromAsset(context.assets, "koudai_mid_black.ttf")
    private lateinit var itemClick: ItemClickListener

    override fun setData(data: List<QuotesBean>) {
        lastUpdateTime = System.currentTimeMillis()
        // The first call adopts the list without notifying. Later calls copy into the existing
        // list and redraw everything; the rows are copied first, as data may be that same list.
        if (dataList == null) {
            // The caller's list itself becomes the adapter's list, so later changes to it by the
            // caller are seen here.
            dataList = data
        } else {
            val rows = ArrayList(data)
            dataList.clear()
            dataList.addAll(rows)
            notifyDataSetChanged()
        }
    }

    fun setMainTipMap(value: HashMap<String, Int>) {
        mainTipMap = value
    }

    fun getMainTipMap(): HashMap<String, Int> = mainTipMap

    fun setStockTipMap(value: HashMap<String, QuotesBean>) {
        stockTipMap = value
    }

    fun getStockTipMap(): HashMap<String, QuotesBean> = stockTipMap

    fun updateQuote(quote: QuotesBean) {
        // Single-row updates are ignored shortly after a full data refresh
        if (!isRefreshDue()) return
        val rows = data ?: return
        if (rows.isEmpty()) return
        var index = -1
        // Linear search by id; with duplicate ids only the first match is replaced.
        for ((i, bean) in rows.withIndex()) {
            if (TextUtils.equals(bean.id, quote.id)) {
                index = i
                break
            }
        }
        if (index > -1) {
            // Replaces the bean in place, so the row keeps its position and only that one row is
            // redrawn.
            rows[index] = quote
            LogUtil.info("TestFutureQuotes", "==$index==${rows[index].name}")
            // Adapter positions are shifted by one relative to the data list
            notifyItemChanged(index + 1)
        }
    }

    /**
     * Strictly more than 2000 ms must have passed; at exactly 2000 ms the update is still dropped.
     */
    private fun isRefreshDue(): Boolean = System.currentTimeMillis() - lastUpdateTime > 2000

    fun addScrollListener(listener: ItemClickListener) {
        itemClick = listener
    }

    /**
     * The base adapter asks for this binder to get the two layouts and to bind each row.
     */
    override fun createItemCreator(): HVAdapterItem.ItemBinder<QuotesBean> {
        return QuotesHorizontalItemBinder()
    }

    inner class QuotesHorizontalItemBinder : HVAdapterItem.ItemBinder<QuotesBean>() {
        override fun getLeftLayoutId(): Int = R.layout.item_quotes_horizontai_left

        override fun getRightLayoutId(): Int = R.layout.item_quotes_horizontai_right

        override fun bindItem(bindHolderObject: Any?, bean: QuotesBean?, position: Int) {
            val item = bindHolderObject as CommonRcvAdapter.RcvAdapterItem
            // A null bean hides the remind icon; otherwise the bean supplies the visibility value
            // directly.
            item.setVisibility(R.id.right_icon_font, if (bean == null) View.GONE else bean.remindIsVisible)
            // Layout changes are applied on every bind because rows are recycled; with extraWidth
            // 40 at density 2, the left pane becomes 316 + 40 = 356 px and the right pane is
            // pinned to the end.
            if (extraWidth > 0) {
                val layoutParams = (item.adapterItem as HVAdapterItem<*>).rightScrollView.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                (item.adapterItem as HVAdapterItem<*>).rightScrollView.layoutParams = layoutParams

                val clRight = item.getView(R.id.cl_right) as ConstraintLayout
                val clLayoutParams = clRight.layoutParams as FrameLayout.LayoutParams
                clLayoutParams.gravity = Gravity.END
                clRight.layoutParams = clLayoutParams

                val rlLeft = item.getView(R.id.rl_left) as RelativeLayout
                val rlLeftLayoutParams = rlLeft.layoutParams as FrameLayout.LayoutParams
                rlLeftLayoutParams.width = ToastUtils.dpToPx(context, 158f) + extraWidth
                rlLeft.layoutParams = rlLeftLayoutParams
            }
            item.getView<View>(R.id.cl_contain).visibility = View.VISIBLE

            // Previous price for this name, or -1.0 when none is stored.
            val priceMapVal = if (lastPriceMap.containsKey(bean!!.getName())) lastPriceMap[bean.getName()] ?: -1.0 else -1.0
            // Must run before bindHighlight, which reads the colours and background ids it sets.
            applyColorScheme()
            bindTexts(item, bean)
            bindHighlight(item, bean, priceMapVal)

            // Both panes report the same index, position minus one, matching the one-row offset
            // between adapter positions and the data list.
            item.setOnClickListener(R.id.rl_left) { view ->
                itemClick.onItemClick(if (position - 1 >= 0) position - 1 else 1)
            }
            item.setOnClickListener(R.id.cl_right) { view ->
                itemClick.onItemClick(if (position - 1 >= 0) position - 1 else 1)
            }
        }

        private fun bindTexts(item: CommonRcvAdapter.RcvAdapterItem, bean: QuotesBean) {
            item.setText(R.id.tv_kind_name, bean?.name)
            // Places the main tip 4dp to the right of the measured name text, so it follows names
            // of different lengths.
            val mainTipParams = (item.getView(R.id.tv_main) as TextView).layoutParams as RelativeLayout.LayoutParams
            mainTipParams.leftMargin = ((item.getView(R.id.tv_kind_name) as AutoTextView).realWidth +
                CommonUtils.dpToPx(context, 4f)).toInt()
            (item.getView(R.id.tv_main) as TextView).layoutParams = mainTipParams

            if (hideMainTip) {
                item.setVisibility(R.id.tv_main, View.GONE)
            } else {
                // Shown only when the map holds exactly 1 for this id; a missing entry or any
                // other value hides it.
                if (mainTipMap[bean.id] != null && mainTipMap[bean.id] == 1) {
                    item.setVisibility(R.id.tv_main, View.VISIBLE)
                } else {
                    item.setVisibility(R.id.tv_main, View.GONE)
                }
            }

            bindPrice(item, bean)
            bindRiseFall(item.getView(R.id.tv_rise_fall) as AutoTextView, bean)
            bindRange(item.getView(R.id.tv_range) as AutoTextView, bean)
            bindTurnover(item.getView(R.id.tv_turnover) as AutoTextView, bean)
            bindFiveDay(item.getView(R.id.tv_five) as AutoTextView, bean)
            bindYearToday(item.getView(R.id.tv_year_now) as AutoTextView, bean)

            if (showStockTips) {
                val stockTips = item.getView(R.id.qstv_stock) as StockQuotesTipsView
                // The code column shows the tip text from the stock tip map, or the plain code
                // when no entry exists.
                item.setText(R.id.tv_kind, resolveStockCode(stockTips, bean))
            } else {
                item.setText(R.id.tv_kind, bean?.code)
            }
        }

        private fun bindPrice(item: CommonRcvAdapter.RcvAdapterItem, bean: QuotesBean) {
            val newPrice = item.getView(R.id.tv_new_price) as AutoTextView
            val priceType = SettingData.getInstance(context).getShowPriceType()
            val aBoolean = SettingData.getPriceDouble(bean, priceType)
            val priceString = SettingData.getPriceString(bean, priceType)
            // A positive price always shows its text; zero or negative shows "--" unless the quote
            // is a favourite, which still shows the raw string.
            if (aBoolean > 0) {
                newPrice.text = priceString
            } else {
                if (!QuotesUtils.isFavorite(bean.getId(), context)) {
                    newPrice.text = "--"
                } else {
                    newPrice.text = priceString
                }
            }
            newPrice.setCustomTypeFace(typeface)
        }

        private fun bindRiseFall(view: AutoTextView, bean: QuotesBean) {
            // The sign comes from marginDouble; the percent string has its "%" removed, is
            // reformatted to two decimals and gets "%" back, with "+" added only for rises since
            // falls already carry a minus.
            if (bean.marginDouble > 0) {
                view.text = "+" + SafeNumber.formatTwoDecimals(bean.marginPercent.replace("%", "")) + "%"
            } else if (bean.marginDouble < 0) {
                view.text = SafeNumber.formatTwoDecimals(bean.marginPercent.replace("%", "")) + "%"
            } else {
                view.text = "0.00%"
            }
            view.setCustomTypeFace(typeface)
        }

        private fun bindRange(view: AutoTextView, bean: QuotesBean) {
            // Same sign rule as the percent column, applied to the absolute change; zero shows
            // "0.00".
            if (bean.marginDouble > 0) {
                view.text = "+" + bean.marginString
            } else if (bean.marginDouble < 0) {
                view.text = bean.marginString
            } else {
                view.text = "0.00"
            }
            view.setCustomTypeFace(typeface)
        }

        private fun bindTurnover(view: AutoTextView, bean: QuotesBean) {
            if (hideTurnover) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                // An empty volume is formatted as "0" so the column always gets a value plus its
                // unit suffix.
                view.text = NumberUtils.formatChineseUnits(if (TextUtils.isEmpty(bean.dealVol)) "0" else bean.dealVol) + "手"
            }
            view.setCustomTypeFace(typeface)
        }

        private fun bindFiveDay(view: AutoTextView, bean: QuotesBean) {
            view.text = dashIfEmpty(bean.latestFiveDayMp)
            view.setCustomTypeFace(typeface)
        }

        private fun bindYearToday(view: AutoTextView, bean: QuotesBean) {
            view.text = dashIfEmpty(bean.yearToday)
            view.setCustomTypeFace(typeface)
        }

        /**
         * With a map entry, the text comes from the tips view using that entry's exchange id, code
         * and showCode; without one the tips view is hidden and the bean's code is used; a null
         * bean yields an empty string.
         */
        private fun resolveStockCode(stockTips: StockQuotesTipsView, bean: QuotesBean?): String? {
            var text: String? = ""
            if (bean != null) {
                if (stockTipMap[bean.id] != null) {
                    text = stockTips.getDisplayTip(
                        stockTipMap[bean.id]?.exchangeId,
                        stockTipMap[bean.id]?.code,
                        stockTipMap[bean.id]?.showCode
                    )
                } else {
                    stockTips.visibility = View.GONE
                    text = bean.code
                }
            }
            return text
        }

        private fun applyColorScheme() {
            // The gray corner drawable is fetched on every call, before the early returns that
            // skip the rest.
            grayCornerBg = SkinManager.getInstance().getDrawable(R.drawable.tr_corner_bg_gray)
            // With the colour setting on, rises use the red colour and fall the green one; with it
            // off the pairs are swapped.
            if (SettingData.getInstance(context).isColorEnabled()) {
                if (colorMode == 0) return
                colorMode = 0
                riseColor = ContextCompat.getColor(context, R.color.public_red_text_color)
                redBgResId = R.drawable.bg_quotes_list_red_bg
                fallColor = ContextCompat.getColor(context, R.color.public_green_text_color)
                fallBgResId = R.drawable.bg_quotes_list_green_bg
                greenCornerBg = ContextCompat.getDrawable(context, R.drawable.public_corner_bg_green)!!
                redCornerBg = ContextCompat.getDrawable(context, R.drawable.public_corner_bg_red)!!
            } else {
                if (colorMode == 1) return
                colorMode = 1
                fallColor = ContextCompat.getColor(context, R.color.public_red_text_color)
                riseColor = ContextCompat.getColor(context, R.color.public_green_text_color)
                redBgResId = R.drawable.bg_quotes_list_green_bg
                fallBgResId = R.drawable.bg_quotes_list_red_bg
                greenCornerBg = ContextCompat.getDrawable(context, R.drawable.public_corner_bg_red)!!
                redCornerBg = ContextCompat.getDrawable(context, R.drawable.public_corner_bg_green)!!
            }
        }

        private fun bindHighlight(item: CommonRcvAdapter.RcvAdapterItem, bean: QuotesBean, pricePrev: Double) {
            // Exactly one of the five-day and year-to-date columns gets the blue background and
            // the other is made transparent, depending on whether volume is shown.
            if (hideTurnover) {
                item.setBackgroundColor(R.id.tv_year_now, SkinManager.getInstance().getColor(R.color.public_blue_color_02))
                item.setBackgroundColor(R.id.tv_five, SkinManager.getInstance().getColor(R.color.public_trans))
            } else {
                item.setBackgroundColor(R.id.tv_five, SkinManager.getInstance().getColor(R.color.public_blue_color_02))
                item.setBackgroundColor(R.id.tv_year_now, SkinManager.getInstance().getColor(R.color.public_trans))
            }

            val rightBg = item.itemView.findViewById<ImageView>(R.id.iv_bg)
            // Uses the same price type as bindPrice, so the comparison matches the price the user
            // sees.
            val priceNow = SettingData.getPriceDouble(bean, SettingData.getInstance(context).getShowPriceType())

            if (bean != null) {
                item.setTextColor(R.id.tv_new_price, colorForMargin(bean.marginDouble))
                item.setTextColor(R.id.tv_rise_fall, colorForMargin(bean.marginDouble))
                item.setTextColor(R.id.tv_range, colorForMargin(bean.marginDouble))

                // Flash the row background only when a previously seen price has changed
                when {
                    bean.marginDouble > 0 -> {
                        // Example: pricePrev -1.0 (first bind) or pricePrev equal to priceNow
                        // hides the overlay; 10.5 then 10.6 with a positive margin shows the
                        // rising background and flashes it.
                        if (priceNow != pricePrev && pricePrev != -1.0) {
                            rightBg.visibility = View.VISIBLE
                            rightBg.background = SkinManager.getInstance().getDrawable(redBgResId)
                            flashView(rightBg)
                        } else {
                            rightBg.visibility = View.GONE
                        }
                    }
                    bean.marginDouble < 0 -> {
                        if (priceNow != pricePrev && pricePrev != -1.0) {
                            rightBg.visibility = View.VISIBLE
                            rightBg.background = SkinManager.getInstance().getDrawable(fallBgResId)
                            flashView(rightBg)
                        } else {
                            rightBg.visibility = View.GONE
                        }
                    }
                    else -> rightBg.visibility = View.GONE
                }

                // Texts are coloured from the same dashed values the columns display, so "--" gets
                // the sub text colour.
                item.setTextColor(R.id.tv_five, colorForValueText(dashIfEmpty(bean.latestFiveDayMp)))
                item.setTextColor(R.id.tv_year_now, colorForValueText(dashIfEmpty(bean.yearToday)))
                // Stored after the comparison so the next bind of this name compares against this
                // price.
                lastPriceMap[bean.getName()] = priceNow
            }
        }

        private fun colorForMargin(margin: Double): Int {
            return when {
                margin > 0 -> riseColor
                margin < 0 -> fallColor
                else -> lightTextColor
            }
        }

        /**
         * "0" or "--" give the sub text colour; otherwise the parsed sign decides, e.g. "3.2"
         * gives riseColor and "-1.1" fallColor.
         */
        private fun colorForValueText(value: String): Int {
            return when {
                TextUtils.equals(dashIfEmpty(value), "0") || TextUtils.equals(dashIfEmpty(value), "--") -> subTextColor
                NumberUtils.parseDoubleClean(value) > 0 -> riseColor
                NumberUtils.parseDoubleClean(value) < 0 -> fallColor
                else -> subTextColor
            }
        }

    }

    /**
     * Null and empty both become "--", the placeholder used across the numeric columns.
     */
    private fun dashIfEmpty(value: String?): String = if (value.isNullOrEmpty()) "--" else value

    /**
     * With an external skin the overlay fades from 0.4 to 0.1 over 1200 ms and stays faintly
     * visible; otherwise it fades in to 0.5 over 200 ms, then out to 0 over 1000 ms, ending
     * invisible while its visibility remains VISIBLE.
     */
    private fun flashView(view: View?) {
        if (SkinManager.getInstance().isExternalSkin()) {
            val set = AnimatorSet()
            set.play(ObjectAnimator.ofFloat(view, "alpha", 0.4f, 0.1f).setDuration(1200))
            set.start()
        } else {
            val set = AnimatorSet()
            val anim1 = ObjectAnimator.ofFloat(view, "alpha", 0f, 0.5f).setDuration(200)
            val anim2 = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 0f).setDuration(1000)
            set.play(anim1).before(anim2)
            set.start()
        }
    }

    /**
     * Receives the data index computed in bindItem for a tap on either pane.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}
