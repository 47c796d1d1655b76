/*
 * Shows a two-pane list of IPO stocks, with left and right layouts per row, plus pull-to-refresh,
 * loading, empty and error states. initView builds the adapter, wires the refresh listener and
 * fires the first load, and observeData turns each ipoLiveData response into new adapter data or a
 * netError status. loadList sets the refreshing flag before every request, and the observer reads
 * it to decide whether a pull-refresh animation must be ended. IpoItem binds each model to both
 * panes, colours the cumulative increase by its sign and the colour setting, and routes taps to a
 * quotes search.
 */
package org.veltarel.stock.ui

import android.view.View
import androidx.lifecycle.Observer
import cn.feng.skin.manager.loader.SkinManager
import com.alibaba.android.arouter.launcher.ARouter
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.NumberUtils
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HVAdapterItem
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HVRcvAdapter
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.finance.arouter.quotes.QuotesIProvider
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R
import org.veltarel.stock.databinding.StockFragmentIpoUpperBinding
import org.veltarel.stock.model.StockIPOCenterModel
import org.veltarel.stock.vm.StockIPOViewModel

class StockIPOUpperFragment : MiddleMvvmFragment<StockFragmentIpoUpperBinding>() {

    /**
     * Lazy, so the view model is obtained on first access instead of while the fragment is being
     * constructed.
     */
    private val viewModelLazy = lazy { obtainViewModel(StockIPOViewModel::class.java) }

    private val ipoViewModel: StockIPOViewModel
        get() = viewModelLazy.value

    private lateinit var adapter: HVRcvAdapter<StockIPOCenterModel>

    /**
     * Remembers whether the latest request came from pull-to-refresh; only the last loadList call
     * counts, and the observer uses it to decide whether stopRefresh is needed.
     */
    private var refreshing = false

    /**
     * Starting rise and fall colours only; bindItem overwrites both on every bind from the colour
     * setting.
     */
    private var upColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)

    private var downColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_ipo_upper
    }

    override fun initView() {
        adapter = createAdapter()
        // These title layouts head the left and right panes and pair with the left and right item
        // layouts returned by IpoItem.
        getBinding().rvList.setTitleLayouts(R.layout.stock_ipo_upper_left_title_layout, R.layout.stock_ipo_upper_right_title_layout)
        getBinding().rvList.adapter = adapter
        getBinding().rvList.recyclerView.setRefresh(true)
        getBinding().rvList.recyclerView.setLoadMore(false)
        getBinding().rvList.recyclerView.setLFRecyclerViewListener(object : PullToRefreshRecycleView.RefreshListener {
            override fun onRefreshComplete() {}

            override fun onLoadMore() {}
            override fun onRefresh() {
                loadList(true)
            }
        })
        // The first load is not a refresh, so its reply stops no refresh animation; the loading
        // layout stays visible until the observer hides it.
        loadList(false)
        getBinding().loadingLayout.visibility = View.VISIBLE
    }

    override fun observeData() {
        ipoViewModel.ipoLiveData.observe(viewLifecycleOwner, Observer {
            getBinding().loadingLayout.visibility = View.GONE
            // Every response hides the loading layout first; in this fragment netError status 3
            // means content, 1 means empty and 0 means error.
            when (it) {
                is SuccessResponse -> {
                    getBinding().netError.status = 3
                    getBinding().rvList.visibility = View.VISIBLE
                    // The success payload is cast to BaseListResponse and its list replaces the
                    // adapter data wholesale, after which every row is redrawn.
                    adapter.data = (it.data as BaseListResponse<StockIPOCenterModel>).data
                    adapter.notifyDataSetChanged()
                    if (refreshing) {
                        getBinding().rvList.recyclerView.stopRefresh(true)
                    }
                }
                is EmptyResponse -> {
                    // An empty response leaves the earlier rows in the adapter and only switches
                    // netError to its empty status.
                    getBinding().netError.status = 1
                    getBinding().rvList.visibility = View.VISIBLE
                    if (refreshing) {
                        getBinding().rvList.recyclerView.stopRefresh(true)
                    }
                }
                is FailureResponse -> {
                    showError()
                }
                is ErrorResponse -> {
                    showError()
                }
            }

        })
    }

    /**
     * Hides the list and installs a retry that reloads as a non-refresh; stopRefresh(false) ends
     * an active pull-refresh as unsuccessful.
     */
    private fun showError() {
        getBinding().netError.status = 0
        getBinding().netError.setErrorClick {
            loadList(false)
        }
        getBinding().rvList.visibility = View.GONE
        if (refreshing) {
            getBinding().rvList.recyclerView.stopRefresh(false)
        }
    }

    private fun loadList(refreshing: Boolean) {
        this.refreshing = refreshing
        ipoViewModel.loadDefaultList()
    }

    private fun createAdapter(): HVRcvAdapter<StockIPOCenterModel> {
        return object : HVRcvAdapter<StockIPOCenterModel>(null) {

            /**
             * Every row uses the same IpoItem binder, so there is a single view type.
             */
            override fun createItemCreator(): HVAdapterItem.ItemBinder<StockIPOCenterModel> {
                return IpoItem()
            }
        }
    }

    inner class IpoItem : HVAdapterItem.ItemBinder<StockIPOCenterModel>() {

        override fun getRightLayoutId(): Int {
            return R.layout.stock_ipo_upper_right_list_item
        }

        override fun getLeftLayoutId(): Int {
            return R.layout.stock_ipo_upper_left_list_item
        }

        /**
         * Called for each pane of a row, with o being that pane's item holder; clicks are wired
         * even when model is null.
         */
        override fun bindItem(o: Any?, model: StockIPOCenterModel?, i: Int) {
            val item = o as CommonRcvAdapter.RcvAdapterItem
            // 根据设置决定涨跌颜色
            if (!SettingData.getInstance(this@StockIPOUpperFragment.context).isColorEnabled) {
                upColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
                downColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
            } else {
                upColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
                downColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
            }
            if (model != null) {
                item.setText(R.id.tv_stay_name, model.sharesName)
                item.setText(R.id.tv_stay_code, model.sharesCode)
                item.setText(R.id.tv_upper_price, model.issuePrice)
                item.setText(R.id.tv_upper_probability, model.latestPrice)
                item.setText(R.id.tv_upper_time, model.launchDate)
                // The parsed number decides the colour, for example 2.3 takes upColor, -1.1 takes
                // downColor and 0.0 takes the main text colour, while the formatted text gets a
                // percent sign appended.
                var cumulativeIncrease = NumberUtils.parseDoubleClean(model.cumulativeIncrease)
                val formattedIncrease = NumberUtils.formatDecimalHalfEven(cumulativeIncrease, 2, false)
                item.setText(R.id.tv_upper_increase, "$formattedIncrease%")

                if (cumulativeIncrease > 0.0) {
                    item.setTextColor(R.id.tv_upper_increase, upColor)
                } else if (cumulativeIncrease < 0.0) {
                    item.setTextColor(R.id.tv_upper_increase, downColor)
                } else {
                    item.setTextColor(R.id.tv_upper_increase, SkinManager.getInstance().getColor(R.color.sk_main_text))
                }
            }
            // Both panes open the quotes search with the model's qid, using an empty string when
            // the model or its qid is null.
            item.setOnClickListener(R.id.ll_right_center, View.OnClickListener {
                ARouter.getInstance().navigation(QuotesIProvider::class.java)?.let {
                    it.openSearch(context, model?.qid ?: "")
                }
            })
            item.setOnClickListener(R.id.cl_left_center, View.OnClickListener {
                ARouter.getInstance().navigation(QuotesIProvider::class.java).openSearch(context, model?.qid ?: "")
            })
        }
    }

}
