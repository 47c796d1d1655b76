/*
 * Shows IPOs awaiting listing in a two-pane list, where HVRcvAdapter uses left and right title
 * layouts and StockIPOStayItem binds each StockIPOCenterModel into a left and a right row. Data
 * comes from the view model's ipoLiveData after loadData requests loadType3List. initView wires
 * the list, attaches pull-to-refresh to the inner recyclerView and starts the first load under a
 * loading layout. observeData hides that layout on each result and shows the list, an empty status
 * or the error state through netError. The refreshing flag set by loadData decides whether the
 * observer must stop the refresh indicator.
 */
package org.veltarel.stock.ui

import android.view.View
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HVAdapterItem
import org.ellalix.widget.pulltorefreshrecycleview.adapter.HVRcvAdapter
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.R
import org.veltarel.stock.databinding.StockFragmentIpoStayBinding
import org.veltarel.stock.model.StockIPOCenterModel
import org.veltarel.stock.vm.StockIPOViewModel

/**
 * 新股申购-待上市
 */
class StockIPOStayFragment : MiddleMvvmFragment<StockFragmentIpoStayBinding>() {

    /**
     * Created lazily, so the lookup happens on first use in initView or observeData; the cast
     * expects obtainViewModel to return a StockIPOViewModel.
     */
    private val viewModel by lazy { obtainViewModel(StockIPOViewModel::class.java) as StockIPOViewModel }
    /**
     * Set in initView and read by the success branch, so a result arriving before initView would
     * make the lateinit access throw.
     */
    private lateinit var adapter: HVRcvAdapter<StockIPOCenterModel>
    /**
     * True only while a pull-to-refresh request is pending; it tells the observer and
     * showErrorState whether to stop the indicator.
     */
    private var refreshing = false

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_ipo_stay
    }

    override fun initView() {
        adapter = createAdapter()
        // Header layouts for the left and right panes, matching the two row layouts supplied by
        // StockIPOStayItem.
        getBinding().rvList.setTitleLayouts(
            R.layout.stock_ipo_stay_left_title_layout,
            R.layout.stock_ipo_stay_right_title_layout
        )
        getBinding().rvList.setAdapter(adapter)
        // Refresh and load-more settings go on rvList's inner recyclerView, and every stopRefresh
        // call below targets that same view.
        getBinding().rvList.recyclerView.setLoadMore(false)
        getBinding().rvList.recyclerView.setRefresh(true)
        getBinding().rvList.recyclerView.setLFRecyclerViewListener(object : PullToRefreshRecycleView.RefreshListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun onLoadMore() {

            }

            override fun onRefreshComplete() {
            }

        })
        // The first load is not a refresh, so its result will not trigger stopRefresh.
        loadData(false)
        getBinding().loadingLayout.visibility = View.VISIBLE
    }

    override fun observeData() {
        viewModel.ipoLiveData.observe(viewLifecycleOwner) {
            getBinding().loadingLayout.visibility = View.GONE
            when (it) {
                is SuccessResponse -> {
                    getBinding().netError.setStatus(3)
                    getBinding().rvList.visibility = View.VISIBLE
                    // The payload is cast to BaseListResponse, and its data list replaces all rows
                    // before notifyDataSetChanged redraws them.
                    adapter.setData((it.getData() as BaseListResponse<StockIPOCenterModel>).data)
                    adapter.notifyDataSetChanged()
                    if (refreshing) {
                        getBinding().rvList.recyclerView.stopRefresh(true)
                    }
                }
                is EmptyResponse -> {
                    getBinding().netError.setStatus(1)
                    getBinding().rvList.visibility = View.VISIBLE
                    if (refreshing) {
                        getBinding().rvList.recyclerView.stopRefresh(true)
                    }
                }
                is FailureResponse,is ErrorResponse -> showErrorState()
            }
        }
    }


    private fun showErrorState() {
        getBinding().netError.setStatus(0)
        // Retry reloads with refresh set to false, so refreshing is cleared and the next result
        // will not call stopRefresh.
        getBinding().netError.setErrorClick {
            loadData(false)
        }
        getBinding().rvList.visibility = View.GONE
        if (refreshing) {
            // Passing false tells the widget the refresh failed, and this runs only when a pull is
            // pending.
            getBinding().rvList.recyclerView.stopRefresh(false)
        }
    }

    private fun loadData(refresh: Boolean) {
        refreshing = refresh
        viewModel.loadType3List()
    }

    private fun createAdapter(): HVRcvAdapter<StockIPOCenterModel> {
        return object : HVRcvAdapter<StockIPOCenterModel>(null) {
            /**
             * Each call returns a new StockIPOStayItem, and because it is an inner class it stays
             * bound to this fragment instance.
             */
            override fun createItemCreator(): HVAdapterItem.ItemBinder<StockIPOCenterModel> {
                return StockIPOStayItem()
            }
        }
    }


    inner class StockIPOStayItem : HVAdapterItem.ItemBinder<StockIPOCenterModel>() {

        override fun getLeftLayoutId(): Int {
            return R.layout.stock_ipo_stay_left_list_item
        }

        override fun getRightLayoutId(): Int {
            return R.layout.stock_ipo_stay_right_list_item
        }

        /**
         * rcv arrives as Any? and is cast to CommonRcvAdapter.RcvAdapterItem, so the adapter must
         * pass that type. When item is null, no text is set.
         */
        override fun bindItem(rcv: Any?, item: StockIPOCenterModel?, position: Int) {
            val v = rcv as CommonRcvAdapter.RcvAdapterItem
            item?.apply {
                v.setText(R.id.tv_stay_price, issuePrice)
                // The rate is shown with a percent sign appended, so a winningRate of 12.5
                // displays as "12.5%".
                v.setText(R.id.tv_stay_probability, "$winningRate%")
                v.setText(R.id.tv_stay_time, applicationDate)
                v.setText(R.id.tv_listing_stay_time, launchDate)
                v.setText(R.id.tv_stay_name, sharesName)
                v.setText(R.id.tv_stay_code, sharesCode)
            }

        }
    }
}
