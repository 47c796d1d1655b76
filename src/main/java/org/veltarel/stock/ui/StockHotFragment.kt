/*
 * Shows a pull-to-refresh list of HotConceptOrIndustryModel rows for one board, whose id arrives
 * as the "type" argument set by createFragment. initData copies that id into
 * StockHotViewModel.boardId and asks for a refresh. Refresh, load-more, a tap on llMargin and the
 * error view's retry all pass the tag stored on ivMarginSort to the view model. observeData turns
 * each response from liveData into a switch object on the binding's viewModel variable. On success
 * it hands the list to updateList, which ends either the refresh or the load-more indicator
 * depending on isFirstPage and shows the footer that hasMore calls for.
 */
package org.veltarel.stock.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem
import org.veltarel.stock.R
import org.veltarel.stock.adapter.HotConceptItemBinder
import org.veltarel.stock.databinding.StockFragmentHotBinding
import org.veltarel.stock.model.HotConceptOrIndustryModel
import org.veltarel.stock.quote.PriceUtils
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.vm.StockHotViewModel

/**
 * 类名：StockHotFragment
 * 功能：行情热力图-热门概念/行业
 */
class StockHotFragment : MiddleMvvmFragment<StockFragmentHotBinding>() {

    /**
     * Created on the first createItem call and then reused, so every row shares this one
     * HotConceptItemBinder instance.
     */
    private var hotAdapter: HotConceptItemBinder? = null
    private lateinit var adapter: CommonRcvAdapter<HotConceptOrIndustryModel>

    /**
     * Resolved on first use through obtainViewModel, so initView, observeData and initData all
     * talk to the same StockHotViewModel.
     */
    private val viewModelLazy: StockHotViewModel by lazy { obtainViewModel(StockHotViewModel::class.java) }
    private val viewModel: StockHotViewModel
        get() = viewModelLazy

    override fun getLayoutId(): Int = R.layout.stock_fragment_hot

    override fun initView() {
        getBinding().viewModel = ToggleSwitch(false)

        adapter = createAdapter()
        getBinding().apply {
            rvList.setLFRecyclerViewListener(object : PullToRefreshRecycleView.SimpleRefreshListener() {
                override fun onRefresh() {
                    // The sort tag is read at call time, so a pull after the sort icon was toggled
                    // sends the current tag.
                    this@StockHotFragment.viewModel.refresh(ivMarginSort.getTag() as? String?)
                }

                override fun onLoadMore() {
                    this@StockHotFragment.viewModel.loadNextPage(ivMarginSort.getTag() as? String?)
                }

            })
            rvList.setLoadMore(true)
            rvList.setRefresh(true)
            rvList.setAutoLoadMore(true)
            rvList.setAdapter(adapter)

            // Sets the starting "down" icon on ivMarginSort, whose tag every request in this
            // fragment passes to the view model.
            PriceUtils.setSortIcons("down", ivMarginSort)
            llMargin.setOnClickListener {
                // The icon is toggled before the refresh so that the request carries the new tag.
                PriceUtils.toggleIcon(ivMarginSort)
                this@StockHotFragment.viewModel.refresh(ivMarginSort.getTag() as? String?)
            }

            netError.setErrorClick {
                // Puts the binding back into ToggleSwitch(false), the same state set when the
                // first load starts, before asking again.
                getBinding().viewModel = ToggleSwitch(false)
                this@StockHotFragment.viewModel.refresh(ivMarginSort.getTag() as? String?)
            }
        }
    }

    private fun createAdapter(): CommonRcvAdapter<HotConceptOrIndustryModel> {
        return object : CommonRcvAdapter<HotConceptOrIndustryModel>(null) {

            override fun createItem(any: Any?): AdapterItem<*> {
                // The item binder is built on the first call and given this adapter; later calls
                // return that same instance whatever the row data.
                if (hotAdapter == null) {
                    hotAdapter = HotConceptItemBinder()
                    hotAdapter!!.setAdapter(this)
                }
                return hotAdapter!!
            }
        }
    }

    override fun observeData() {
        // The response type picks the binding state: a success fills the list, an empty result
        // sets OnSwitch(false), and an error or failure sets OffSwitch(false).
        viewModel.liveData.observe(this,
            { e ->
                when (e) {
                    is SuccessResponse -> {
                        updateList(e.getData() as List<HotConceptOrIndustryModel>)
                    }
                    is EmptyResponse -> {
                        getBinding().viewModel = OnSwitch(false)
                    }
                    is ErrorResponse, is FailureResponse -> {
                        getBinding().viewModel = OffSwitch(false)
                    }
                }
            })
    }

    override fun initData() {
        // Nothing is requested when the fragment has no arguments; createFragment always supplies
        // "type", and getInt gives 0 if the key is absent.
        arguments?.run {
            val type = getInt("type")
            viewModel.boardId = type
            getBinding().viewModel = ToggleSwitch(false)
            viewModel.refresh(getBinding().ivMarginSort.getTag() as? String?)
        }
    }

    private fun updateList(list: List<HotConceptOrIndustryModel>) {
        adapter.getData().clear()
        // isFirstPage decides which indicator to end: the refresh header for the first page, the
        // load-more footer otherwise.
        if (viewModel.isFirstPage()) {
            getBinding().rvList.stopRefresh(true)
        } else {
            getBinding().rvList.stopLoadMore()
        }
        adapter.getData().addAll(list)
        // hasMore from the view model chooses between resetting the no-more state, so loading more
        // can go on, and showing the no-more footer.
        if (viewModel.hasMore) {
            getBinding().rvList.resetNoMoreData()
        } else {
            getBinding().rvList.showNoMore()
        }
        adapter.notifyDataSetChanged()
        // The binding is switched to DefaultOnSwitch(false) only after the rows are in place and
        // the adapter was notified.
        getBinding().viewModel = DefaultOnSwitch(false)
    }


    companion object {
        /**
         * Stores the board id under "type", the key initData reads back into viewModel.boardId.
         */
        fun createFragment(type: Int): Fragment {
            val fragment = StockHotFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.setArguments(bundle)
            return fragment
        }
    }

}
