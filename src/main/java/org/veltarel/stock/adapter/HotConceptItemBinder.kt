/*
 * Renders one row of a hot concept or industry list and opens the quote screen when a row is
 * tapped. handleData fills in the name, the code, a change value coloured by its sign and a
 * rising/falling count string, then stores the adapter position in the row's tag. The click
 * listener set in bindView reads that tag back. The click path needs setAdapter to have been
 * called first, because it maps the tag to the adapter's data list and builds a quote list from
 * every item. Colours are resolved once per binder instance, so a change to the colour setting
 * applies only to binders created after it.
 */
package org.veltarel.stock.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.feng.skin.manager.loader.SkinManager
import com.alibaba.android.arouter.launcher.ARouter
import org.ellalix.toast.AppContext
import org.ellalix.toast.NumberUtils
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem
import org.veltarel.finance.arouter.quotes.QuotesIProvider
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R
import org.veltarel.stock.model.HotConceptOrIndustryModel
import org.veltarel.stock.quote.PriceUtils
import org.veltarel.stock.state.QuoteNavigator

/**
 * List 中 Item 和事件处理器的处理在这里完成
 */
class HotConceptItemBinder : AdapterItem<HotConceptOrIndustryModel> {

    /**
     * Colour for positive change values. With the colour setting enabled, rise is red and fall is
     * green; otherwise the two are swapped.
     */
    private val riseColor: Int
    private val fallColor: Int
    /**
     * Supplied through setAdapter; while it is null, taps on a row do nothing.
     */
    private var adapter: CommonRcvAdapter<HotConceptOrIndustryModel>? = null

    /**
     * The count spans use fixed red, green and main-text colours that do not depend on the colour
     * setting, unlike riseColor and fallColor.
     */
    private val riseSpan: ForegroundColorSpan
    private val fallSpan: ForegroundColorSpan
    private val neutralSpan: ForegroundColorSpan

    /**
     * Resolved the first time a zero change value is bound, from app resources rather than the
     * skin manager.
     */
    private val grayColor: Int by lazy {
        ContextCompat.getColor(
            AppContext.getContext(),
            R.color.tr_main_color_gray
        )
    }

    init {
        val colorAll = SettingData.getInstance(AppContext.getContext()).isColorEnabled
        if (colorAll) {
            riseColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
            fallColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
        } else {
            riseColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
            fallColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
        }
        riseSpan = ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.public_red_text_color))
        fallSpan = ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.public_green_text_color))
        neutralSpan = ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.sk_main_text))
    }

    override fun getLayoutId(): Int {
        return R.layout.stock_list_item_hot
    }

    override fun recycle() {

    }

    override fun bindView(view: View?) {
        view?.let {
            val ll: View? = view.findViewById(R.id.ll_item)
            ll?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (v == null) return
                    val iQuotes =
                        ARouter.getInstance().navigation(QuotesIProvider::class.java)
                    // Position written into the row tag by handleData; it is null when the row has
                    // never been bound.
                    val position = v.tag as Int?
                    if (adapter?.data != null) {
                        if (position != null) {
                            val quoteBeans: MutableList<QuotesBean> = mutableListOf()

                            var rawIndex = -1
                            var index = 0

                            val dataOfQuotes = adapter!!.data
                            // The tag holds the adapter position, which counts header rows, so
                            // subtracting them gives the data index. For example, one header and
                            // tag 3 give index 2, the third item. Results outside the list are
                            // ignored.
                            val realPosition = position - adapter!!.headerItemCount
                            if (realPosition <= dataOfQuotes.size - 1 && realPosition >= 0) {
                                val item = dataOfQuotes[realPosition]
                                val quotesAllBean = QuoteNavigator.createQuoteBean(
                                    item.qid, PriceUtils.emptyToDefault(
                                        item.baseName, ""
                                    )
                                )
                                // Builds a quote bean for every item so the quote screen can page
                                // through the whole list. rawIndex ends as the index of the last
                                // item whose qid equals the tapped one, because the loop does not
                                // stop at a match.
                                dataOfQuotes.forEach {

                                    if (item.qid == it.qid) {
                                        rawIndex = index
                                    }
                                    quoteBeans.add(
                                        QuoteNavigator.createQuoteBean(
                                            it.qid, PriceUtils.emptyToDefault(
                                                it.baseName, ""
                                            )
                                        )
                                    )
                                    index++
                                }

                                QuoteNavigator.openQuoteWithList(
                                    v.context, quotesAllBean, rawIndex, quoteBeans
                                )
                            }
                        }

                    }

                }
            })
        }
    }

    /**
     * 用于填充 item 的数据, 实现其抽象方法
     *
     * @param rcvAdapterItem 包含数据的 Item
     * @param bean    bean 的类型与范型一致
     */
    override fun handleData(rcvAdapterItem: Any?, bean: HotConceptOrIndustryModel, position: Int) {
        val holder =
            rcvAdapterItem as CommonRcvAdapter.RcvAdapterItem
        holder.setText(R.id.tv_base_name, PriceUtils.emptyToDefault(bean.baseName, ""))
        holder.setText(R.id.tv_show_code, PriceUtils.emptyToDefault(bean.showCode, ""))


        // Positive values get an explicit plus sign, so "1.5" is shown as "+1.5" in riseColor.
        // Negative values keep their own sign, and zero falls through to gray.
        val mp = NumberUtils.parseDoubleClean(bean.mp)
        if (mp > 0) {
            holder.setText(R.id.tv_mp, "+" + bean.mp)
            holder.setTextColor(R.id.tv_mp, riseColor)
        } else if (mp < 0) {
            holder.setText(R.id.tv_mp, bean.mp)
            holder.setTextColor(R.id.tv_mp, fallColor)
        } else {
            holder.setText(R.id.tv_mp, bean.mp)
            holder.setTextColor(R.id.tv_mp, grayColor)
        }

        holder.setText(R.id.tv_quote_name, PriceUtils.emptyToDefault(bean.quoteBaseName, ""))

        // The text is split around the first slash. For "12/5", pos is 2: "12" is red over 0..2,
        // "/" is neutral over 2..3 and "5" is green over 3..4.
        val numText = bean.upNum + "/" + bean.downNum
        val ssb = SpannableString(numText)
        val pos = numText.indexOf("/")
        ssb.setSpan(riseSpan, 0, pos, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        ssb.setSpan(neutralSpan, pos, pos + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        ssb.setSpan(fallSpan, pos + 1, numText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        (holder.getView<TextView>(R.id.tv_num)).text = ssb
        // Read back by the click listener in bindView to find which item was tapped.
        holder.getView<View>(R.id.ll_item).tag = position
    }

    fun setAdapter(adapter: CommonRcvAdapter<HotConceptOrIndustryModel>) {
        this.adapter = adapter
    }
}
