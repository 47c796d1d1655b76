/*
 * Dialog that adds a list of stocks either to the main watchlist or to a custom group. setStocks
 * turns StockDistinguishModel items into QuotesBean objects kept in selectedQuotes, which every
 * click handler reads, so it should be called before the user taps a row. show() rebuilds the
 * group rows from QuotesIProvider.customModules and puts the shared row view into either a scroll
 * view or a fixed-height layout. Picking a group or creating one through ChangeCustomFeDialog both
 * end in saveAndExit. saveAndExit writes the serialized groups with setCode, posts events,
 * dismisses the dialog and finishes the activity. The watchlist path instead adds to
 * CustomQuotesData, capped at 99 quotes.
 */
package org.veltarel.stock.widget

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import java.util.ArrayList
import java.util.LinkedHashMap
import org.ellalix.log.LogUtil
import org.ellalix.router.EventBusManager
import org.ellalix.toast.GsonHolder
import org.ellalix.toast.ToastUtils
import org.veltarel.finance.arouter.quotes.QuotesIProvider
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.QuotesCustomFeModule
import org.veltarel.finance.common.data.CustomQuotesData
import org.veltarel.finance.event.NameEvent
import org.veltarel.finance.widget.ChangeCustomFeDialog
import org.veltarel.stock.R
import org.veltarel.stock.distinguish.StockDistinguishHolder
import org.veltarel.stock.model.StockDistinguishModel

class StockDistinguishDialog(val activity: Activity) {
    private val dialog = Dialog(activity, R.style.public_dialog_style)
    /**
     * Inflated apart from the dialog content and attached in show(). show() first empties both
     * possible parents, so this view sits in only one of them at a time.
     */
    private val rvView: View
    private val addFeLayout: LinearLayout
    private val allStocksView: TextView
    private val itemContainer: LinearLayout
    private val cancelView: TextView
    private val scrollLayout: LinearLayout
    private val scrollView: ScrollView
    /**
     * Stays null until refreshGroupViews runs in show(). Before that, the group limit check reads
     * a size of 0 and onConfirm's add is skipped.
     */
    private var customGroups: MutableList<QuotesCustomFeModule>? = null
    private val groupDialog = ChangeCustomFeDialog(activity)
    private val selectedQuotes = ArrayList<QuotesBean>()
    private val quotesData: CustomQuotesData
    private val quotesProvider: QuotesIProvider

    init {
        val inputMetrics = Resources.getSystem().displayMetrics
        // The dialog is 280dp wide, converted with system metrics; on a density of 2.0 that is 560
        // px. Height wraps its content.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, inputMetrics).toInt()
        val lp = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        val view = LayoutInflater.from(activity).inflate(R.layout.stock_dialog_distinguish, null)
        rvView = LayoutInflater.from(activity).inflate(R.layout.stock_dialog_distinguish_rv_list, null)
        dialog.setContentView(view, lp)

        addFeLayout = rvView.findViewById(R.id.ll_add_fe)
        allStocksView = rvView.findViewById(R.id.tv_stock_all)
        itemContainer = rvView.findViewById(R.id.ll_item)
        cancelView = view.findViewById(R.id.tv_stock_cancle)
        scrollLayout = view.findViewById(R.id.ll_sc)
        scrollView = view.findViewById(R.id.sc_view)

        quotesData = CustomQuotesData.getInstance(activity)
        quotesProvider = ARouter.getInstance().navigation(QuotesIProvider::class.java)

        initLayout()
        setListeners()
    }

    private fun initLayout() {
    }

    private fun setListeners() {
        cancelView.setOnClickListener {
            dialog.dismiss()
        }
        // The quote count is checked before the loop and again before each add. Each added quote
        // is persisted at once.
        allStocksView.setOnClickListener {
            if (quotesData.quotes.size >= 99) {
                ToastUtils.show(activity, "当前自选数量已超上限")
                return@setOnClickListener
            }
            for (quote in selectedQuotes) {
                if (quotesData.quotes.size >= 99) {
                    ToastUtils.show(activity, "当前自选数量已超上限")
                    break
                }
                EventBusManager.getInstance().post(StockDistinguishHolder())
                quotesData.addQuote(quote)
                quotesData.persist()
                dialog.dismiss()
                activity.finish()
                EventBusManager.getInstance().post(NameEvent("全部"))
            }
        }
        addFeLayout.setOnClickListener {
            // The count is the one read at the last show(), so the limit of 10 ignores any groups
            // created since then.
            if ((customGroups?.size ?: 0) == 10) {
                ToastUtils.show(activity, "新建失败，最多允许新建10个分组")
                return@setOnClickListener
            }
            groupDialog.setTitle("新建分组")
            val feList = quotesProvider.customModules
            groupDialog.show(-1, feList)
        }
        groupDialog.setCallback(object : ChangeCustomFeDialog.OnNameConfirmListener {
            // The LinkedHashMap is keyed and valued by quote id, so a repeated id keeps one entry
            // while insertion order is preserved. The count passed to the new group is
            // selectedQuotes.size as a string. The index argument is not used.
            override fun onConfirm(title: String, index: Int) {
                val map = LinkedHashMap<String, String>()
                for (quote in selectedQuotes) {
                    map[quote.id] = quote.id
                }
                customGroups?.add(QuotesCustomFeModule(title, selectedQuotes.size.toString(), map))
                val json = GsonHolder.getGson().toJson(customGroups)
                saveAndExit(json, title)
            }
        })
    }

    private fun saveAndExit(json: String, name: String) {
        // setCode is skipped for empty json, but the events, the dismiss and the finish still run.
        // The last event carries the chosen group's name.
        if (quotesProvider != null && !TextUtils.isEmpty(json)) {

            quotesProvider.setCode(json)

        }

        EventBusManager.getInstance().post(StockDistinguishHolder())
        dialog.dismiss()
        activity.finish()
        EventBusManager.getInstance().post(NameEvent(name))
    }

    /**
     * Each row shows the group's name and its number of csmbDatas entries. A click writes the
     * selected ids into that group's map, so ids already present are not added twice. Because this
     * mutates the group object inside customGroups, serializing the whole list also saves every
     * other group unchanged.
     */
    private fun refreshGroupViews() {
        customGroups = quotesProvider.customModules
        itemContainer.removeAllViews()
        customGroups?.forEach { group ->
            val item = LayoutInflater.from(activity).inflate(R.layout.stock_dialog_distinguish_child, null)
            item.findViewById<TextView>(R.id.tv_item).text = "${group.feName}（${group.csmbDatas.size}）"
            item.tag = group.feName
            item.setOnClickListener {
                for (quote in selectedQuotes) {
                    group.csmbDatas[quote.id] = quote.id
                }
                val json = GsonHolder.getGson().toJson(customGroups)
                LogUtil.warn("DemgUpog------$json")
                if (quotesProvider != null) {
                    saveAndExit(json, group.feName)
                }
            }
            itemContainer.addView(item)
        }
    }

    fun show() {
        allStocksView.text = "全部（${quotesData.quotes.size}）"
        scrollLayout.removeAllViews()
        scrollView.removeAllViews()
        refreshGroupViews()
        // 52dp per row: the custom groups plus two fixed rows; taller lists go into the scroll view
        val groupCount = (customGroups?.size ?: 0) + 2
        // Example: 1 custom group gives 3 rows × 52dp = 156dp, which is at most 191dp, so the
        // fixed layout gets a height of 156dp. With 2 groups, 4 × 52dp = 208dp exceeds 191dp, so
        // the scroll view is used instead.
        val maxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52f, Resources.getSystem().displayMetrics).toInt() * groupCount
        if (maxHeight > TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 191f, Resources.getSystem().displayMetrics)) {
            scrollView.visibility = View.VISIBLE
            scrollLayout.visibility = View.GONE
            scrollView.addView(rvView)
        } else {
            scrollView.visibility = View.GONE
            scrollLayout.visibility = View.VISIBLE
            val params = scrollLayout.layoutParams
            params.height = maxHeight
            scrollLayout.layoutParams = params
            scrollLayout.addView(rvView)
        }
        dialog.show()
    }

    fun setStocks(stocks: ArrayList<StockDistinguishModel>) {
        // Replaces any earlier selection. Only id, code, exchangeId and tname are copied into each
        // QuotesBean.
        selectedQuotes.clear()
        for (item in stocks) {
            val quote = QuotesBean().apply {
                id = item.id
                code = item.code
                exchangeId = item.exchangeId
                tname = item.tname
            }
            selectedQuotes.add(quote)
        }
    }
}
