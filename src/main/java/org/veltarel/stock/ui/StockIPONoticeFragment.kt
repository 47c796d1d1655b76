/*
 * Shows a pull-to-refresh list of StockIPOCenterModel rows, each drawn by IpoNoticeItem and filled
 * from the view model's ipoLiveData after loadType2List is requested. initView wires the list and
 * starts the first load with the loading layout visible. observeData hides that layout on every
 * result and then shows the list, the empty status or the error state. The refreshing flag links
 * the two: loadData records whether the request came from a pull gesture, and the observer stops
 * the refresh indicator only when it did.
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
import org.veltarel.stock.adapter.item.IpoNoticeItem
import org.veltarel.stock.databinding.StockFragmentIpoNoticeBinding
import org.veltarel.stock.model.StockIPOCenterModel
import org.veltarel.stock.vm.StockIPOViewModel

/**
 * IPO申购通知书的fragment
 */
class StockIPONoticeFragment : MiddleMvvmFragment<StockFragmentIpoNoticeBinding>() {

    /**
     * Lazy, so the view model is only looked up on first use, in initView or observeData.
     */
    private val viewModel by lazy { obtainViewModel(StockIPOViewModel::class.java) as StockIPOViewModel }
    /**
     * Assigned in initView and read by the success branch, so it must be set before the first
     * result arrives or the lateinit access throws.
     */
    private lateinit var adapter: CommonRcvAdapter<StockIPOCenterModel>
    /**
     * True only while a pull-to-refresh request is pending; loadData sets it, and the observer and
     * showErrorState read it.
     */
    private var refreshing = false


    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_ipo_notice
    }

    override fun initView() {
        adapter = getAdapter()
        getBinding().recyclerView.setLayoutManager(LinearLayoutManager(context))
        getBinding().recyclerView.setAdapter(adapter)
        getBinding().recyclerView.setRefresh(true)
        getBinding().recyclerView.setLoadMore(false)
        getBinding().recyclerView.setLFRecyclerViewListener(object : PullToRefreshRecycleView.RefreshListener {

            override fun onRefresh() {
                loadData(true)
            }

            // Load-more is disabled just above, so this callback has nothing to do.
            override fun onLoadMore() {

            }

            override fun onRefreshComplete() {

            }
        })
        // This is not a refresh, so the observer will not call stopRefresh for the first result.
        loadData(false)
        getBinding().loadingLayout.visibility = View.VISIBLE
    }

    override fun observeData() {
        viewModel.ipoLiveData.observe(viewLifecycleOwner) {
            getBinding().loadingLayout.visibility = View.GONE
            when (it) {
                is SuccessResponse -> {
                    getBinding().statusView.setStatus(3)
                    getBinding().recyclerView.visibility = View.VISIBLE
                    // The payload is cast to BaseListResponse, and its data list replaces all
                    // adapter rows; notifyDataSetChanged then redraws every row.
                    adapter.setData((it.getData() as BaseListResponse<StockIPOCenterModel>).data)
                    adapter.notifyDataSetChanged()
                    if (refreshing) {
                        // Passing true reports a successful refresh to the widget, while the error
                        // path passes false.
                        getBinding().recyclerView.stopRefresh(true)
                    }
                }
                is EmptyResponse -> {
                    getBinding().statusView.setStatus(1)
                    getBinding().recyclerView.visibility = View.VISIBLE
                    if (refreshing) {
                        getBinding().recyclerView.stopRefresh(true)
                    }
                }
                is FailureResponse, is ErrorResponse -> showErrorState()
            }
        }
    }


    private fun showErrorState() {
        getBinding().statusView.setStatus(0)
        // The retry handler is registered again on each error. It reloads as a non-refresh, so a
        // retried request clears the refreshing flag.
        getBinding().statusView.setErrorClick {
            loadData(false)
        }
        getBinding().recyclerView.visibility = View.GONE
        if (refreshing) {
            getBinding().recyclerView.stopRefresh(false)
        }
    }

    /**
     * The refresh argument only changes how the result is shown, since the same view model request
     * is made either way.
     */
    private fun loadData(refresh: Boolean) {
        refreshing = refresh
        viewModel.loadType2List()
    }

    private fun getAdapter(): CommonRcvAdapter<StockIPOCenterModel> {
        return object : CommonRcvAdapter<StockIPOCenterModel>(null) {
            override fun createItem(o: Any?): AdapterItem<*> {
                return IpoNoticeItem()
            }
        }
    }
}
