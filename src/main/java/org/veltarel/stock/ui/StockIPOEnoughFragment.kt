/*
 * Shows a pull-to-refresh list of StockIPOCenterModel rows that come from a single request, with
 * load-more turned off. loadData records whether a pull started the request, shows the loading
 * view and calls loadType1List. observeData reacts to ipoLiveData by hiding the loading view and
 * then showing the list, the empty status or the error status. The refreshing flag tells the
 * observer whether the pull header has to be stopped, and the retry on the error layout reloads
 * with that flag off.
 */
package org.veltarel.stock.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem
import org.veltarel.baseModule.netmodel.BaseListResponse
import org.veltarel.stock.R
import org.veltarel.stock.adapter.item.IpoEnoughItem
import org.veltarel.stock.databinding.StockFragmentEnoughBinding
import org.veltarel.stock.model.StockIPOCenterModel
import org.veltarel.stock.vm.StockIPOViewModel

class StockIPOEnoughFragment : MiddleMvvmFragment<StockFragmentEnoughBinding>() {
    /**
     * Holds the refresh argument of the latest loadData call; the observer and showError check it
     * before stopping the pull header.
     */
    private var refreshing = false
    private lateinit var adapter: CommonRcvAdapter<StockIPOCenterModel>
    private val viewModelLazy: StockIPOViewModel by lazy { obtainViewModel(StockIPOViewModel::class.java) }
    private val viewModel: StockIPOViewModel
        get() = viewModelLazy

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_enough
    }

    override fun initView() {
        adapter = createAdapter()
        // Load-more is switched off and the whole list comes from one request, so onLoadMore and
        // onRefreshComplete below are left empty.
        getBinding().recyclerView.setLoadMore(false)
        getBinding().recyclerView.setRefresh(true)
        getBinding().recyclerView.setAdapter(adapter)
        getBinding().recyclerView.setLayoutManager(LinearLayoutManager(context))
        getBinding().recyclerView.setLFRecyclerViewListener(object : PullToRefreshRecycleView.RefreshListener {
            override fun onRefresh() {
                loadData(true)
            }

            override fun onLoadMore() {
            }

            override fun onRefreshComplete() {
            }

        })
        getBinding().loadingLayout.setVisibility(View.VISIBLE)
        // The first load is not a pull, so refreshing starts false and the pull header is left
        // alone when that answer arrives.
        loadData(false)
    }

    private fun createAdapter(): CommonRcvAdapter<StockIPOCenterModel> {
        return object : CommonRcvAdapter<StockIPOCenterModel>(null) {
            override fun createItem(any: Any?): AdapterItem<*> {
                // Each call returns a new IpoEnoughItem, whatever the row data.
                return IpoEnoughItem()
            }
        }
    }

    override fun observeData() {
        // Observed with viewLifecycleOwner, so updates stop reaching the binding once the
        // fragment's view is destroyed.
        viewModel.ipoLiveData.observe(viewLifecycleOwner,
            { e ->
                getBinding().loadingLayout.setVisibility(View.GONE)
                if (e is SuccessResponse) {
                    getBinding().recyclerView.setVisibility(View.VISIBLE)
                    getBinding().networkErrorLayout.setStatus(3)
                    if (refreshing) {
                        getBinding().recyclerView.stopRefresh(true)
                    }
                    // The success payload is a BaseListResponse; its data list replaces the
                    // adapter's rows outright and the whole list is redrawn.
                    val listResponse = e.getData() as BaseListResponse<StockIPOCenterModel?>
                    adapter.setData(listResponse.data)
                    adapter.notifyDataSetChanged()
                } else if (e is EmptyResponse) {
                    // An empty result sets the status layout but keeps the list visible, and rows
                    // from an earlier success stay in the adapter.
                    getBinding().networkErrorLayout.setStatus(1)
                    if (refreshing) {
                        getBinding().recyclerView.stopRefresh(true)
                    }
                    getBinding().recyclerView.setVisibility(View.VISIBLE)
                } else if (e is FailureResponse) {
                    // A failed request is handled the same as an error.
                    showError()
                } else if (e is ErrorResponse) {
                    showError()
                }
            })
    }

    private fun showError() {
        getBinding().recyclerView.setVisibility(View.GONE)
        getBinding().networkErrorLayout.setStatus(0)
        if (refreshing) {
            // A failed pull ends with stopRefresh(false), unlike the true passed on success and
            // empty results.
            getBinding().recyclerView.stopRefresh(false)
        }
        // The retry calls loadData(false), so the response to a retry never stops the pull header,
        // even when the failed request came from a pull.
        getBinding().networkErrorLayout.setErrorClick { loadData(false) }
    }

    private fun loadData(refresh: Boolean) {
        refreshing = refresh
        // The loading view is shown for every request, pull or not, and observeData hides it first
        // on any response.
        getBinding().loadingLayout.setVisibility(View.VISIBLE)
        viewModel.loadType1List()
    }
}
