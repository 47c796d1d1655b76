/*
 * Shows a paged, sortable table of capital-flow rows for one board, chosen by the "type" argument,
 * using separate left and right item layouts. initData copies that argument into the view model
 * and requests the first page. observeData maps each response to the ToggleSwitch, OnSwitch,
 * OffSwitch or DefaultOnSwitch state bound to the layout, and successful rows go through showData
 * into the cached HVRcvAdapter. HeatMapItemAdapter binds each row and tags both halves with the
 * adapter position, so ItemClickListener can find the row and open the quote screen with the whole
 * list. Pull-to-refresh, load-more, the sort header and the error retry all drive the same view
 * model.
 */
package org.veltarel.stock.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import cn.feng.skin.manager.loader.SkinManager
import com.alibaba.android.arouter.launcher.ARouter
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.toast.AppContext
import org.ellalix.toast.NumberUtils
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HVAdapterItem
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HVRcvAdapter
import org.veltarel.finance.arouter.quotes.QuotesIProvider
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.SettingData
import org.veltarel.stock.R
import org.veltarel.stock.databinding.StockFragmentHeatMapConceptsBinding
import org.veltarel.stock.model.StockCapitalDetailModel
import org.veltarel.stock.quote.PriceUtils
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.QuoteNavigator
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.vm.StockHeatMapViewModel

class StockHeatMapFragment : MiddleMvvmFragment<StockFragmentHeatMapConceptsBinding>() {

    companion object FragmentFactory {

        /**
         * Stores the board type under "type". initData reads it back into viewModel.boardId, so a
         * fragment created without this factory never loads.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = StockHeatMapFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created on first access and cast from obtainViewModel's result; every callback below shares
     * this one instance.
     */
    private val viewModel by lazy { obtainViewModel(StockHeatMapViewModel::class.java) as StockHeatMapViewModel }
    /**
     * Filled by getOrCreateAdapter; ItemClickListener also reads it to map a clicked row back to
     * its model.
     */
    private var adapter: HVRcvAdapter<StockCapitalDetailModel>? = null
    private var itemAdapter: HeatMapItemAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_heat_map_concepts
    }

    override fun initView() {
        // Sets the ToggleSwitch state before any response arrives; the same state is set again
        // before the initial refresh and before each retry.
        binding.viewModel = ToggleSwitch(false)
        binding.recyclerView.setTitleLayouts(R.layout.stock_heat_map_concepts_left_item_title,
            R.layout.stock_heat_map_concepts_right_item_title)
        // These views come from the title layouts, so they can only be found after setTitleLayouts
        // has been called.
        val ivFlowInSort = binding.recyclerView.findViewById<ImageView>(R.id.iv_flow_in_sort)
        val llSort = binding.recyclerView.findViewById<LinearLayout>(R.id.ll_flow_in_sort)

        // 初始化排序，主力净流入向降
        PriceUtils.setSortIcons("down", ivFlowInSort)
        // toggleIcon runs first because sortBy reads the direction from the icon's tag, which the
        // toggle updates; that tag must be a String or the cast throws.
        llSort.setOnClickListener {
            PriceUtils.toggleIcon(ivFlowInSort)
            viewModel.sortBy(ivFlowInSort.tag as String)
        }
        binding.recyclerView.adapter = getOrCreateAdapter()
        // Pull-down reloads and reaching the end asks for the next page; showData later stops
        // whichever indicator is active.
        binding.recyclerView.recyclerView.setLFRecyclerViewListener(object : PullToRefreshRecycleView.SimpleRefreshListener() {
            override fun onRefresh() {
                viewModel.refresh()
            }

            override fun onLoadMore() {
                viewModel.loadNextPage()
            }
        })
        // Retry resets the bound state before reloading, as initData does.
        binding.networkFailureLayout.setErrorClick {
            binding.viewModel = ToggleSwitch(false)
            viewModel.refresh()
        }
    }

    override fun observeData() {
        viewModel.liveData.observe(this) {
            // Error and failure responses only switch the bound state and leave the current rows
            // in place, while an empty result also clears them.
            when(val response = it) {
                is SuccessResponse -> { showData(response.data) }
                is EmptyResponse -> {
                    (binding.recyclerView.adapter as HVRcvAdapter<StockCapitalDetailModel>).data.clear()
                    binding.recyclerView.adapter?.notifyDataSetChanged()

                    binding.viewModel = OnSwitch(false)
                }
                is ErrorResponse, is FailureResponse ->  { binding.viewModel = OffSwitch(false) }
            }
        }
    }

    /**
     * Does nothing when arguments are missing, so no request is made and the initial ToggleSwitch
     * state stays.
     */
    override fun initData() {
        arguments?.let {
            viewModel.boardId = it.getInt("type")

            binding.viewModel = ToggleSwitch(false)
            viewModel.refresh()
        }
    }

    /**
     * Builds the adapter once and reuses it; its item binder is likewise created once and shared
     * by every row.
     */
    private fun getOrCreateAdapter(): HVRcvAdapter<StockCapitalDetailModel> {
        if (null == adapter) {
            adapter = object : HVRcvAdapter<StockCapitalDetailModel>(null) {
                override fun createItemCreator(): HVAdapterItem.ItemBinder<StockCapitalDetailModel> {
                    return getItemAdapter()
                }

                fun getItemAdapter(): HeatMapItemAdapter {
                    if (itemAdapter == null) {
                        itemAdapter = HeatMapItemAdapter()
                    }
                    return itemAdapter!!
                }
            }
        }
        return adapter!!
    }

    /**
     * Replaces the adapter's contents instead of appending, so after a later page the list passed
     * in must already hold the earlier rows for them to stay visible. For example, after page two
     * a 40-row list shows 40 rows, but a list holding only the 20 new rows shows just those 20.
     */
    private fun showData(list: List<StockCapitalDetailModel>) {
        val adapter = binding.recyclerView.adapter as HVRcvAdapter<StockCapitalDetailModel>
        val recyclerView = binding.recyclerView
        adapter.data.clear()
        // The pull-down refresh is stopped for the first page and the load-more footer for any
        // later page.
        if (viewModel.isFirstPage()) {
            recyclerView.recyclerView.stopRefresh(true)
        } else {
            recyclerView.recyclerView.stopLoadMore()
        }
        adapter.data.addAll(list)
        // hasMore either re-enables loading more or shows the no-more footer.
        if (viewModel.hasMore) {
            recyclerView.recyclerView.resetNoMoreData()
        } else {
            recyclerView.recyclerView.showNoMore()
        }
        adapter.notifyDataSetChanged()

        binding.viewModel = DefaultOnSwitch(false)
    }

    inner class HeatMapItemAdapter : HVAdapterItem.ItemBinder<StockCapitalDetailModel>() {

        /**
         * One listener serves every row; it finds the row from the clicked view's tag rather than
         * capturing a position.
         */
        private val clickListener = ItemClickListener(fragment = this@StockHeatMapFragment)
        /**
         * These colors are read once in init, so they follow the skin and color setting in effect
         * when the binder is built.
         */
        private var riseColor = 0
        private var fallColor = 0
        private var riseFlowColor = 0
        private var fallFlowColor = 0
        private val grayColor by lazy {
            ContextCompat.getColor(AppContext.getContext(), R.color.tr_main_color_gray)
        }

        /**
         * When isColorEnabled is true, rises use the red color and falls the green one, otherwise
         * the two are swapped; the flow colors below are red for inflow and green for outflow
         * regardless of that setting.
         */
        init {
            if (SettingData.getInstance(AppContext.getContext()).isColorEnabled) {
                riseColor = SkinManager.getInstance()
                    .getColor(R.color.public_red_text_color)
                fallColor = SkinManager.getInstance()
                    .getColor(R.color.public_green_text_color)
            } else {
                riseColor = SkinManager.getInstance()
                    .getColor(R.color.public_green_text_color)
                fallColor = SkinManager.getInstance()
                    .getColor(R.color.public_red_text_color)
            }
            riseFlowColor = SkinManager.getInstance().getColor(R.color.public_red_text_color)
            fallFlowColor = SkinManager.getInstance().getColor(R.color.public_green_text_color)
        }

        override fun getLeftLayoutId(): Int {
            return R.layout.stock_heat_map_concepts_left_item
        }

        override fun getRightLayoutId(): Int {
            return R.layout.stock_heat_map_concepts_right_item
        }

        /**
         * The sign of priceLimit picks both the change text and the color of the change and
         * current price. For example, "1.25" shows "+1.25%" in riseColor, "-0.80" shows "-0.80%"
         * in fallColor, and zero shows emptyToDefault's text, without a percent sign, in gray.
         */
        override fun bindItem(holder: Any?, model: StockCapitalDetailModel?, position: Int) {
            val adapterItem = holder as CommonRcvAdapter.RcvAdapterItem
            model?.let {
                val priceLimit = NumberUtils.parseDoubleClean(it.priceLimit)

                if (priceLimit > 0) {
                    adapterItem.setText(R.id.tv_price_limit, "+${it.priceLimit}%")
                    adapterItem.setTextColor(R.id.tv_price_limit, riseColor)
                    adapterItem.setTextColor(R.id.tv_now_price, riseColor)
                } else if (priceLimit < 0) {
                    adapterItem.setText(R.id.tv_price_limit, "${it.priceLimit}%")
                    adapterItem.setTextColor(R.id.tv_price_limit, fallColor)
                    adapterItem.setTextColor(R.id.tv_now_price, fallColor)
                } else {
                    adapterItem.setText(R.id.tv_price_limit, PriceUtils.emptyToDefault(it.priceLimit,""))
                    adapterItem.setTextColor(R.id.tv_price_limit, grayColor)
                    adapterItem.setTextColor(R.id.tv_now_price, grayColor)
                }

                // The net inflow color depends only on its sign: riseFlowColor above zero,
                // fallFlowColor below zero, gray at zero.
                val mainNetFlowIn = NumberUtils.parseDoubleClean(it.mainNetFlowIn)
                if (mainNetFlowIn > 0) {
                    adapterItem.setTextColor(R.id.tv_main_net_flow_in, riseFlowColor)
                } else if (mainNetFlowIn < 0) {
                    adapterItem.setTextColor(R.id.tv_main_net_flow_in, fallFlowColor)
                } else {
                    adapterItem.setTextColor(R.id.tv_main_net_flow_in, grayColor)
                }

                adapterItem.setText(R.id.tv_name, PriceUtils.emptyToDefault(it.baseName,""))
                adapterItem.setText(R.id.tv_code, PriceUtils.emptyToDefault(it.code,""))
                adapterItem.setText(R.id.tv_main_net_flow_in, NumberUtils.formatCompact(it.mainNetFlowIn, "--"))
                adapterItem.setText(R.id.tv_now_price, PriceUtils.emptyToDefault(it.nowPrice,""))
                adapterItem.setText(R.id.tv_main_flow_in, NumberUtils.formatCompact(it.mainFlowIn, "--"))
                adapterItem.setText(R.id.tv_main_flow_out, NumberUtils.formatCompact(it.mainFlowOut, "--"))

                // hang on left/right item
                val leftItem = adapterItem.getView<View>(R.id.left_item)
                val rightItem = adapterItem.getView<View>(R.id.right_item)
                // Both halves carry the adapter position, so clicking either one resolves to the
                // same model.
                leftItem.tag = position
                rightItem.tag = position
                leftItem.setOnClickListener(clickListener)
                rightItem.setOnClickListener(clickListener)
            }
        }
    }

    /**
     * Holds the fragment explicitly; because it is nested in StockHeatMapFragment, it can read the
     * private adapter field.
     */
    private class ItemClickListener(val fragment: StockHeatMapFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Clicks are ignored unless ARouter resolves a QuotesIProvider.
            if (null != ARouter.getInstance().navigation(QuotesIProvider::class.java)) {
                if (null != fragment.adapter && null != fragment.adapter!!.data) {
                    val position = v?.tag as Int?
                    position?.let {
                        val adapter = fragment.adapter!!
                        val data = adapter.data
                        // The tag is an adapter position, so header rows are subtracted; with one
                        // header, a tag of 3 selects data[2], and results outside the data range
                        // are ignored.
                        val pos = position - adapter.headerItemCount
                        if (pos <= (data.size - 1) && pos >= 0) {
                            val target = data[pos]
                            val qBean = QuoteNavigator.createQuoteBean(target.qid!!,
                                PriceUtils.emptyToDefault(target.baseName,""))

                            // Builds a quote bean for every row so the quote screen receives the
                            // whole list. index ends as the last row whose qid equals the
                            // target's, and any row with a null qid throws at the !!.
                            var index = -1
                            var i = 0
                            val quotesExt = ArrayList<QuotesBean>()

                            data.forEach {
                                if (target.qid == it.qid) {
                                    index = i
                                }

                                val qB = QuoteNavigator.createQuoteBean(it.qid!!,
                                    PriceUtils.emptyToDefault(it.baseName,""))
                                quotesExt.add(qB)

                                i++
                            }

                            QuoteNavigator.openQuoteWithList(v!!.context, qBean, index, quotesExt)
                        }
                    }
                }
            }
        }
    }
}
