/*
 * Lists the member stocks of a plate, with one row layout for items whose viewType is 0 and a tip
 * layout for every other viewType. Rise, fall and text colors are resolved once at construction
 * from the skin manager, and the color setting decides which of red and green means a rise. When a
 * list is submitted, the diff callback matches rows by qid and packs the changed quote fields into
 * a Bundle. The three-argument onBindViewHolder passes that Bundle to VH.bindPayload, which
 * redraws only the affected views, while a bind without a payload goes through VH.bind and redraws
 * the whole row. Tapping a row opens search through the QuotesIProvider with the qid that bind
 * stored in the row's tag.
 */
package org.veltarel.stock.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.feng.skin.manager.loader.SkinManager
import com.alibaba.android.arouter.launcher.ARouter
import org.ellalix.toast.AppContext
import org.ellalix.toast.NumberFormatter
import org.ellalix.toast.NumberUtils
import org.veltarel.finance.arouter.quotes.QuotesIProvider
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R
import org.veltarel.stock.model.PlateMemberModel
import org.veltarel.stock.quote.PriceUtils

/**
 * 成分股列表适配器
 */

class StockComponentAdapter : ListAdapter<PlateMemberModel, RecyclerView.ViewHolder>(StockComponentDiffCallback()) {

    private val formatter = NumberFormatter()

    /**
     * Resolved once here, so a skin or setting change after the adapter is created does not alter
     * them. With the setting enabled, rises use red and falls use green; otherwise the two are
     * swapped.
     */
    private var riseColor: Int = 0
    private var fallColor: Int = 0

    private var subTextColor: Int = 0
    private var textColor: Int = 0

    init {
        if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) {
            riseColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
            fallColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
        } else {
            riseColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
            fallColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
        }

        subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text)
        textColor = SkinManager.getInstance().getColor(R.color.sk_main_text)
    }

    /**
     * The item's own viewType picks the layout: 0 gives a component row, and any other value gives
     * the bottom tip row.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.stock_list_item_component, parent, false)
            holder = VH(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.stock_list_item_tip, parent, false)
            holder = VHBottomTip(view)
        }

        return holder
    }

    /**
     * With no payload, the base class falls through to the two-argument onBindViewHolder for a
     * full bind. Otherwise only the first payload is applied, which is the Bundle built by
     * buildPayload. Tip rows are never bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is VH) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.bindPayload(getItem(position), payloads[0] as Bundle)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VH) {
            holder.bind(getItem(position), position)
        }
    }

    /**
     * An existing row is redrawn only when its price, change, circulating market value or stop
     * flag differs. In that case getChangePayload supplies just the fields that changed.
     */
    class StockComponentDiffCallback : DiffUtil.ItemCallback<PlateMemberModel>() {
        override fun areItemsTheSame(oldItem: PlateMemberModel, newItem: PlateMemberModel): Boolean {
            if (TextUtils.equals(oldItem.qid, newItem.qid)) {
                return true
            }
            return false
        }

        override fun areContentsTheSame(oldItem: PlateMemberModel, newItem: PlateMemberModel): Boolean {
            if (!TextUtils.equals(oldItem.nowPriceStr, newItem.nowPriceStr)) return false
            if (!TextUtils.equals(oldItem.change, newItem.change)) return false
            if (!TextUtils.equals(oldItem.circulationMarketValue, newItem.circulationMarketValue)) return false
            if (oldItem.stop != newItem.stop) return false

            return true
        }

        override fun getChangePayload(oldItem: PlateMemberModel, newItem: PlateMemberModel): Any? {
            return buildPayload(oldItem, newItem)
        }

        /**
         * Takes only the fields that differ, keyed by field name. For example, a quote whose price
         * moved while its change, market value and stop flag stayed the same gives a Bundle
         * holding only nowPriceStr. A null stop is stored as false. An empty Bundle becomes null,
         * which makes RecyclerView do a full bind instead.
         */
        private fun buildPayload(oldItem: PlateMemberModel, newItem: PlateMemberModel): Any? {
            val payload = Bundle()
            if (!TextUtils.equals(oldItem.nowPriceStr, newItem.nowPriceStr)) {
                payload.putString("nowPriceStr", newItem.nowPriceStr)
            }

            if (!TextUtils.equals(oldItem.change, newItem.change)) {
                payload.putString("change", newItem.change)
            }

            if (!TextUtils.equals(oldItem.circulationMarketValue, newItem.circulationMarketValue)) {
                payload.putString("circulationMarketValue", newItem.circulationMarketValue)
            }

            if (oldItem.stop != newItem.stop) {
                payload.putBoolean("stop", newItem.stop ?: false)
            }

            if (payload.size() == 0) return null
            return payload
        }
    }

    /**
     * The tip row holds no view references and is never bound, so it shows only what
     * stock_list_item_tip inflates.
     */
    inner class VHBottomTip(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val lineView: View
        private val itemLayout: View
        private val changeView: TextView
        private val nowPriceView: TextView
        private val nameView: TextView
        private val codeView: TextView
        private val marketValueView: TextView

        init {
            lineView = itemView.findViewById(R.id.view_line)
            itemLayout = itemView.findViewById(R.id.ll_item)
            changeView = itemView.findViewById(R.id.tv_margin)
            nowPriceView = itemView.findViewById(R.id.tv_now_price)
            nameView = itemView.findViewById(R.id.tv_base_name)
            codeView = itemView.findViewById(R.id.tv_show_code)
            marketValueView = itemView.findViewById(R.id.tv_market_value)

            // The listener reads the qid that bind put in the tag, so a recycled row always opens
            // the item it currently shows. A missing tag passes an empty string to openSearch.
            itemLayout.setOnClickListener { v ->
                if (v != null) {
                    val protocol = ARouter.getInstance().navigation(QuotesIProvider::class.java)
                    protocol.openSearch(v.context, v.tag as String? ?: "")
                }
            }
        }

        fun getChangeView(): TextView {
            return changeView
        }

        fun getNowPriceView(): TextView {
            return nowPriceView
        }

        fun getNameView(): TextView {
            return nameView
        }

        fun getMarketValueView(): TextView {
            return marketValueView
        }

        /**
         * The divider is hidden for the first row only. updateChange runs before the stop check,
         * so for a halted stock the colors it sets are then replaced with the sub-text color and
         * the market value is blanked. With a null model, only the divider visibility changes.
         */
        fun bind(model: PlateMemberModel?, position: Int) {
            if (position == 0) {
                lineView.visibility = View.GONE
            } else {
                lineView.visibility = View.VISIBLE
            }

            if (model != null) {
                itemLayout.tag = model.qid

                updateChange(model.change)
                nameView.text = PriceUtils.emptyToDefault(model.stockName, "")
                codeView.text = PriceUtils.emptyToDefault(model.showCode, "")
                nowPriceView.text = PriceUtils.emptyToDefault(model.nowPriceStr, "")

                if (model.stop == true) {
                    marketValueView.text = ""
                    changeView.setTextColor(subTextColor)
                    nowPriceView.setTextColor(subTextColor)
                    marketValueView.setTextColor(subTextColor)
                } else {
                    if (TextUtils.isEmpty(model.circulationMarketValue)) {
                        marketValueView.text = "--"
                    } else {
                        marketValueView.text = formatter.formatWithUnits(model.circulationMarketValue)
                    }

                    marketValueView.setTextColor(textColor)
                }

            }
        }

        /**
         * The Bundle keys only say which fields changed; the values shown are read from the
         * current model, not from the Bundle. Each key redraws just its own views, so the views
         * left out keep what the last full bind set.
         */
        fun bindPayload(model: PlateMemberModel?, payload: Bundle) {
            if (model != null) {
                for (key in payload.keySet()) {
                    when (key) {
                        "change" -> {
                            updateChange(model.change)
                        }
                        "nowPriceStr" -> {
                            nowPriceView.text = PriceUtils.emptyToDefault(model.nowPriceStr, "")
                        }
                        "circulationMarketValue" -> {
                            if (TextUtils.isEmpty(model.circulationMarketValue)) {
                                marketValueView.text = "--"
                            } else {
                                marketValueView.text = formatter.formatWithUnits(model.circulationMarketValue)
                            }
                        }
                        "stop" -> {
                            // Leaving the halted state restores the change and price colors
                            // through updateChange, because entering it replaced them with the
                            // sub-text color.
                            if (model.stop == true) {
                                marketValueView.text = ""
                                changeView.setTextColor(subTextColor)
                                nowPriceView.setTextColor(subTextColor)
                                marketValueView.setTextColor(subTextColor)
                            } else {
                                if (TextUtils.isEmpty(model.circulationMarketValue)) {
                                    marketValueView.text = "--"
                                } else {
                                    marketValueView.text = formatter.formatWithUnits(model.circulationMarketValue)
                                }
                                updateChange(model.change)

                                marketValueView.setTextColor(textColor)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Colors both the change text and the current price by the sign of the parsed value. For
         * example, "1.25" becomes "+1.25%" in the rise color, "-0.80" stays "-0.80%" in the fall
         * color, and a value that parses to zero keeps its text in the sub-text color. The input
         * string is shown unchanged apart from the sign and percent sign.
         */
        private fun updateChange(changeStr: String?) {
            val change = NumberUtils.parseDoubleClean(changeStr)
            if (change > 0f) {
                changeView.text = "+$changeStr%"
                changeView.setTextColor(riseColor)
                nowPriceView.setTextColor(riseColor)
            } else if (change < 0f) {
                changeView.text = "$changeStr%"
                changeView.setTextColor(fallColor)
                nowPriceView.setTextColor(fallColor)
            } else {
                changeView.text = "$changeStr%"
                changeView.setTextColor(subTextColor)
                nowPriceView.setTextColor(subTextColor)
            }
        }
    }
}
