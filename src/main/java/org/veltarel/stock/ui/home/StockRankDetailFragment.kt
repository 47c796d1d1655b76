/*
 * Shows a paged stock ranking list under a row of top tabs and a four-column grid of filter tabs.
 * Launch extras seed the view model's filter position for each tab, and that position picks the
 * queryType. Each tab, filter, sort, refresh or load-more action resets or advances `page` and
 * then calls requestPage, which asks the view model for ten rows. Results come back on two
 * LiveData streams: rankList feeds submitRankList, and state drives the refresh layout and can
 * roll `page` back. The handlers share queryType, page and thatTab, so these must be set before
 * each request.
 */
package org.veltarel.stock.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.stockresource.CommonTabLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.ellalix.router.EventBusManager
import org.veltarel.finance.event.AppEvent
import org.veltarel.finance.common.EmptyActivity
import org.veltarel.finance.util.ActivityLauncher
import org.veltarel.stock.R
import org.veltarel.stock.adapter.StockRankListAdapter
import org.veltarel.stock.adapter.StockRankTabAdapter
import org.veltarel.stock.databinding.FragmentStockRankDetailBinding
import org.veltarel.stock.model.StockHotItemModel
import org.veltarel.stock.model.StockRankPositionModel
import org.veltarel.stock.model.StockRankTabModel
import org.veltarel.stock.state.DefaultOffSwitch
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.StockRankPositionStore
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.viewmodles.StockRankViewModel

/**
 * Its binding type fixes which layout the base class inflates, and getLayoutId must name the same
 * layout.
 */
class StockRankDetailFragment : MiddleMvvmFragment<FragmentStockRankDetailBinding>() {
    private val viewModel by viewModels<StockRankViewModel>()
    private val tabAdapter = StockRankTabAdapter()
    private val rankListAdapter = StockRankListAdapter()
    /**
     * This is replaced in onCreate before any request, so the initial "0" is never sent.
     */
    private var queryType = "0"
    /**
     * The page the last request asked for, starting at 1. The state handlers lower it when a
     * load-more comes back empty or fails, so the next load-more asks for the same page again.
     */
    private var page = 1
    /**
     * The index of the top tab, held as a string. onViewCreated and initTabs parse it with toInt,
     * so it must hold decimal digits.
     */
    private var thatTab = "0"
    /**
     * Only the newest merge coroutine is kept here, so a page-1 result can cancel it.
     */
    private var mergeJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each missing extra falls back to filter position 0.
        activity?.intent?.let { intent ->
            viewModel.riseFilter = intent.getIntExtra("position1", 0)
            viewModel.fallFilter = intent.getIntExtra("position2", 0)
            viewModel.turnoverFilter = intent.getIntExtra("position3", 0)
            viewModel.inflowFilter = intent.getIntExtra("position4", 0)
        }
        thatTab = activity?.intent?.getStringExtra("thatTab") ?: "0"
        // The query comes from the tab entry at the filter index stored for this tab. The view
        // model's filters must be set before this runs, which is why the lines above come first.
        queryType = viewModel.getTabs(thatTab)[viewModel.getFilterForTab(thatTab)].queryType
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_rank_detail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is undone in onDestroyView, so events reach onEvent only while the view
        // exists.
        EventBusManager.getInstance().register(this)
        // This is the loading state, which the state observer ignores.
        binding.transactionData = ToggleSwitch(false)
        binding.tabLayout.selectTab(thatTab.toInt())
        bindClickListeners()
        bindRefreshListeners()
        initTabs()
        initRankList()
        observeViewModel()
        // The first request uses the queryType worked out in onCreate.
        requestPage(page)
    }

    private fun bindClickListeners() {
        binding.titleBar.leftTextView.setOnClickListener { onCloseClick(it) }
        binding.titleBar.rightTextView.setOnClickListener { onRightClick(binding, it) }
        binding.setNetworkState { onSortChanged(binding, it) }
        // On a top-tab switch, thatTab must change before the tabs and stored filter are looked
        // up. queryType must be set before updateQuery and requestPage, or the old tab's query
        // would be sent.
        binding.tabLayout.getTabAdapter()?.setOnTabSelectListener(object: CommonTabLayout.OnTabSelectListener{
            override fun onTabSelect(position: Int, name: String) {
                page = 1
                thatTab = "$position"
                tabAdapter.replaceTabs(viewModel.getTabs(thatTab))
                if (position == 1) {
                    binding.industryText.setText("涨跌额")
                } else {
                    binding.industryText.setText("所属行业")
                }

                tabAdapter.selectedPosition = viewModel.getFilterForTab(thatTab)
                queryType = viewModel.getTabs(thatTab)[tabAdapter.selectedPosition].queryType
                rankListAdapter.updateQuery(queryType, thatTab)
                binding.tabTypeText.text = tabAdapter.getSelectedTypeName()
                requestPage(page)
                // The tab and filter that are now selected are published for other observers.
                postRankPosition(thatTab, tabAdapter.selectedPosition)
            }
        })
    }

    private fun onCloseClick(view: View?) {
        activity?.finish()
    }

    private fun onRightClick(binding: FragmentStockRankDetailBinding, view: View) {
        binding.transactionData = ToggleSwitch(false)
        page = 1
        requestPage(page)
    }

    private fun onSortChanged(binding: FragmentStockRankDetailBinding, position: Int) {
        binding.transactionData = ToggleSwitch(false)
        page = 1
        requestPage(page)
    }

    private fun observeViewModel() {
        viewModel.rankList.observe(viewLifecycleOwner) { list -> submitRankList(list) }
        // The `when` branches are tried in order, so a state that fits more than one type is
        // handled by the first branch that matches.
        viewModel.state.observe(viewLifecycleOwner) { switch ->
            switch.setOpen(false)
            when (switch) {
                is DefaultOnSwitch -> handleLoadSuccess(switch)
                is OnSwitch -> handleEmpty(switch)
                is OffSwitch -> handleError(switch)
                // The loading state needs no handling here
                is ToggleSwitch -> {}
                is DefaultOffSwitch -> finishLoadMore()
            }
        }
    }

    private fun submitRankList(list: List<StockHotItemModel>) {

        // A page above 1 means this list is a load-more result.
        if (page > 1) {
            // Later pages are merged with the items already shown
            val oldList = rankListAdapter.currentList.toMutableList()
            // Merging runs in a coroutine, which a later page-1 list cancels so that the sorted
            // list cannot replace it.
            mergeJob = lifecycleScope.launch {
                // For example, with 10 rows shown and page 2 returning 10 more, the merged list
                // comes from sortAndDedupe, so its size can be less than 20.
                val sortedList = viewModel.sortAndDedupe(oldList, list, queryType)
                rankListAdapter.submitList(sortedList)
            }
        } else {
            // Cancelling keeps an older merge from finishing after this page-1 list and
            // overwriting it.
            mergeJob?.cancel()
            rankListAdapter.submitList(list)
        }
    }

    private fun handleLoadSuccess(switch: DefaultOnSwitch) {
        binding.transactionData = switch
        if (page == 1) {
            // finishRefresh is called only when a pull-to-refresh is running, because a request
            // started by a tab or sort change has no gesture to close.
            if (binding.refreshLayout.isRefreshing) {
                binding.refreshLayout.finishRefresh(true)
            }
        } else {
            binding.refreshLayout.finishLoadMore(true)
        }
    }

    private fun finishLoadMore() {
        binding.refreshLayout.finishLoadMore(true)
    }

    private fun handleEmpty(switch: OnSwitch) {
        if (page == 1) {
            binding.transactionData = switch
            binding.refreshLayout.finishRefresh(true)
        } else {
            // If a load-more for page 3 comes back empty, page goes back to 2, so a later
            // load-more asks for page 3 again.
            page -= 1
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Failures follow the same rule as empty results. On page 1 the error state is shown; on later
     * pages the page counter is lowered.
     */
    private fun handleError(switch: OffSwitch) {
        if (page == 1) {
            binding.transactionData = switch
            binding.refreshLayout.finishRefresh(false)
        } else {
            page -= 1
            binding.refreshLayout.finishLoadMore(false)
        }
    }

    private fun bindRefreshListeners() {
        binding.refreshLayout.apply {
            setOnRefreshListener {
                page = 1
                requestPage(page)
            }
            setOnLoadMoreListener {
                // The prefix increment stores the new page in the field before it is sent, which
                // the result handlers depend on.
                requestPage(++page)
            }
        }
    }

    private fun initTabs() {
        tabAdapter.replaceTabs(viewModel.getTabs(thatTab))
        tabAdapter.selectedPosition = viewModel.getFilterForTab(thatTab)
        if (thatTab.toInt() == 1) {
            binding.industryText.setText("涨跌额")
        } else {
            binding.industryText.setText("所属行业")
        }
        binding.tabTypeText.text = viewModel.getTabs(thatTab)[viewModel.getFilterForTab(thatTab)].typeName

        binding.tabList.apply {
            isNestedScrollingEnabled = false
            // The layout shows four filter tabs per row.
            layoutManager = GridLayoutManager(context, 4)
            adapter = tabAdapter
        }

        tabAdapter.setOnTabItemClickListener(object : StockRankTabAdapter.OnTabItemClickListener {
            override fun onTabItemClick(model: StockRankTabModel?) {
                if (model != null) {
                    // The adapter's selectedPosition is saved as this tab's filter, so
                    // getFilterForTab brings it back when the user returns to this tab.
                    viewModel.setFilterForTab(thatTab, tabAdapter.selectedPosition)
                    binding.transactionData = ToggleSwitch(false)
                    // The list is cleared at once so that rows from the old query are not shown
                    // while the new one loads.
                    rankListAdapter.submitList(emptyList())
                    binding.tabTypeText.text = model.typeName
                    queryType = model.queryType
                    rankListAdapter.updateQuery(queryType, thatTab)
                    page = 1
                    requestPage(page)
                    postRankPosition(thatTab, tabAdapter.selectedPosition)
                }
            }
        })
    }

    private fun initRankList() {
        binding.stockList.apply {
            layoutManager = LinearLayoutManager(context)
            // With no item animator, replacing whole pages does not animate every row.
            itemAnimator = null
            adapter = rankListAdapter
        }
        rankListAdapter.updateQuery(queryType, thatTab)

        // Start loading more once the list comes to rest at its bottom
        binding.stockList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false only at the bottom edge, so load-more starts
                    // only when the list stops at the end.
                    if (!recyclerView.canScrollVertically(1)) {
                        binding.refreshLayout.autoLoadMore()
                    }
                }
            }
        })
    }

    private fun requestPage(page: Int) {
        // Each request asks for 10 rows. The page number and page size are sent as strings.
        viewModel.loadRank(queryType, page.toString(), "10", false,thatTab)
    }

    private fun postRankPosition(tab: String, position: Int){
        // postValue can be called from any thread, and observers see only the latest value.
        StockRankPositionStore.getInstance().rankPosition.postValue(StockRankPositionModel(tab, position))
    }

    /**
     * Any AppEvent redraws every row with the same data.
     */
    fun onEvent(event: AppEvent) {
        rankListAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().unregister(this)
    }

    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads. The fragment is hosted
         * in EmptyActivity, whose intent becomes activity.intent.
         */
        fun startPage(
            context: Context,
            thatTab: String,
            riseFilter: Int,
            fallFilter: Int,
            turnoverFilter: Int,
            inflowFilter: Int
        ) {
            val intent = Intent(context, EmptyActivity::class.java)
            intent.putExtra("thatTab", thatTab)
            intent.putExtra("position1", riseFilter)
            intent.putExtra("position2", fallFilter)
            intent.putExtra("position3", turnoverFilter)
            intent.putExtra("position4", inflowFilter)
            ActivityLauncher.startFragment(
                context,
                StockRankDetailFragment::class.java.name,
                intent
            )
        }
    }
}
