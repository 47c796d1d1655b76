/*
 * Shows a stock ranking card: a tab layout picks the exchange tab, a four-column grid of chips
 * picks the query type, and a list shows the ranked rows loaded through StockRankViewModel. tabId
 * and queryType are the shared state, and each path that changes them (tab switch, chip click, a
 * position from the shared store) ends in requestRank, which reloads with both. Listeners and
 * observers are set up in onViewCreated, and the store observer and event bus registration are
 * removed in onDestroyView. Refreshing is started in onResume and stopped in onPause.
 */
package org.veltarel.stock.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.stockresource.CommonTabLayout
import org.ellalix.router.EventBusManager
import org.veltarel.finance.event.AppEvent
import org.veltarel.stock.R
import org.veltarel.stock.adapter.StockRankListAdapter
import org.veltarel.stock.adapter.StockRankTabAdapter
import org.veltarel.stock.databinding.FragmentStockRankCardBinding
import org.veltarel.stock.model.StockRankPositionModel
import org.veltarel.stock.model.StockRankTabModel
import org.veltarel.stock.state.StockRankPositionStore
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.viewmodles.StockRankViewModel

class StockRankCardFragment : MiddleMvvmFragment<FragmentStockRankCardBinding>(),
    StockHomeFragment.Refreshable {

    private val viewModel by viewModels<StockRankViewModel>()

    private val tabAdapter = StockRankTabAdapter()
    private val listAdapter = StockRankListAdapter()
    private var queryType = "0"
    /**
     * Applies a tab and chip position pushed through the shared store: it saves the chip as that
     * tab's filter, moves the tab layout, then rebuilds the chips and reloads through selectTab.
     */
    private val rankPositionObserver = Observer<StockRankPositionModel> {
        // viewmodol 保存了 筛选
        tabId = it.thatTab
        // thatTab must parse as an integer, or toInt throws a NumberFormatException.
        binding.tabLayout.selectTab(tabId.toInt())
        viewModel.setFilterForTab(it.thatTab, it.position)
        selectTab(tabId, it.position)
    }
    /**
     * Index of the exchange tab as a string; it is sent as exchangeType and used as the key for
     * saved chip filters.
     */
    private var tabId = "0"

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_rank_card
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBusManager.getInstance().register(this)
        binding.transactionData = ToggleSwitch(true)
        // observeForever is not bound to the view lifecycle, so the observer has to be removed by
        // hand in onDestroyView.
        StockRankPositionStore.getInstance().rankPosition.observeForever(rankPositionObserver)

        // The adapters get the starting tabId and queryType before observeViewModel sends the
        // first request.
        setupTabRecycler()
        setupListRecycler()
        setupTabLayout()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.rankList.observe(viewLifecycleOwner, {
            listAdapter.submitList(it)
        })
        viewModel.state.observe(viewLifecycleOwner, {
            binding.transactionData = it
        })
        // The first load is sent only after both observers are attached, so its result reaches the
        // list.
        requestRank()
    }

    private fun setupTabLayout() {

        binding.moreIcon.setOnClickListener {
            StockRankDetailFragment.startPage(
                requireActivity(),
                tabId,
                viewModel.riseFilter,
                viewModel.fallFilter,
                viewModel.turnoverFilter,
                viewModel.inflowFilter
            )
        }

        binding.setNetworkState {
            binding.transactionData = ToggleSwitch(true)
            requestRank()
        }
        binding.tabLayout.getTabAdapter()?.setOnTabSelectListener(object : CommonTabLayout.OnTabSelectListener {
            override fun onTabSelect(position: Int, text: String) {
                tabId = position.toString()
                // Restores the chip saved for the new tab; for example, going back to tab 1
                // reselects whatever chip was last picked there.
                selectTab(tabId, viewModel.getFilterForTab(tabId))
            }

        })
    }

    private fun setupTabRecycler() {
        tabAdapter.replaceTabs(viewModel.getTabs(tabId))
        binding.tabList.isNestedScrollingEnabled = false
        binding.tabList.layoutManager = GridLayoutManager(context, 4)
        binding.tabList.adapter = tabAdapter
        (binding.tabList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        tabAdapter.setOnTabItemClickListener(object : StockRankTabAdapter.OnTabItemClickListener {
            override fun onTabItemClick(model: StockRankTabModel?) {
                model?.let {
                    // Saves the clicked chip position under the current tab, which getFilterForTab
                    // later reads back on a tab switch.
                    viewModel.setFilterForTab(tabId, tabAdapter.selectedPosition)
                    binding.transactionData = ToggleSwitch(true)
                    binding.tabTypeText.text = model.typeName
                    queryType = model.queryType
                    listAdapter.updateQuery(queryType, tabId)
                    requestRank()
                }
            }
        })
    }

    private fun setupListRecycler() {
        listAdapter.updateQuery(queryType, tabId)
        val rankList = binding.rankList
        rankList.layoutManager = LinearLayoutManager(rankList.context)
        rankList.isNestedScrollingEnabled = false
        rankList.adapter = listAdapter
    }

    private fun requestRank() {
        viewModel.loadRank(queryType, isRefresh = true, exchangeType = tabId)
    }

    @SuppressLint("SetTextI18n")
    private fun selectTab(tab: String, position: Int) {
        tabAdapter.replaceTabs(viewModel.getTabs(tab))
        // The secondary column header changes only for tab 1; all other tabs show the industry
        // label.
        if (tab.toInt() == 1) {
            binding.industryText.text = "涨跌额"
        } else {
            binding.industryText.text = "所属行业"
        }
        tabAdapter.selectedPosition = position
        // Reads the query type from the chip list at the given position, so the position must be
        // in range; position 2 takes the third chip's queryType.
        queryType = viewModel.getTabs(tab)[tabAdapter.selectedPosition].queryType
        listAdapter.updateQuery(queryType, tab)
        binding.tabTypeText.text = tabAdapter.getSelectedTypeName()
        requestRank()
    }

    override fun refresh() {
        requestRank()
    }

    /**
     * Any AppEvent redraws the list through the adapter without requesting new data.
     */
    fun onEvent(event: AppEvent) {
        listAdapter.forceRefresh()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing runs only while the fragment is resumed.
        viewModel.startRefresh()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopRefresh()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().unregister(this)
        StockRankPositionStore.getInstance().rankPosition.removeObserver(rankPositionObserver)
    }

    companion object
}
