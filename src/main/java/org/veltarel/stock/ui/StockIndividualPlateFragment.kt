/*
 * Shows the sectors (plates) of an individual stock in a two-column grid, re-requesting them every
 * 5 seconds while the fragment is resumed. setPlateCode must supply a non-empty code before
 * onResume; otherwise startPolling goes straight to the error state. A Timer thread calls
 * requestPlateData, and each plateLiveData response sets the adapter rows and the visibility of
 * the list, tips and container. Failures cancel polling and the retry button restarts it. The
 * adapter chooses title, empty-title or stock item views from each model's itemType.
 */
package org.veltarel.stock.ui

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.SuccessResponse
import java.util.Timer
import java.util.TimerTask
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem
import org.ellalix.widget.pulltorefreshrecycleview.impl.ItemClickListener
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.finance.arouter.quotes.QuotesIProvider
import org.veltarel.stock.R
import org.veltarel.stock.adapter.item.IndividualPlateItem
import org.veltarel.stock.adapter.item.PlateTitleEmptyItem
import org.veltarel.stock.adapter.item.PlateTitleItem
import org.veltarel.stock.databinding.StockFragmentIndividualPlateBinding
import org.veltarel.stock.model.StockIndividualListModel
import org.veltarel.stock.model.StockIndividualPlateModel
import org.veltarel.stock.vm.StockIndividualPlateViewModel

/**
 * 股票个股详情--板块信息
 */
class StockIndividualPlateFragment : MiddleMvvmFragment<StockFragmentIndividualPlateBinding>() {

    private val viewModelLazy = lazy { obtainViewModel(StockIndividualPlateViewModel::class.java) }

    private val plateViewModel: StockIndividualPlateViewModel
        get() = viewModelLazy.value

    private lateinit var adapter: CommonRcvAdapter<StockIndividualPlateModel>

    /**
     * Owned by this fragment and null while not polling; startPolling cancels any previous timer
     * first, so at most one runs.
     */
    private var refreshTimer: Timer? = null

    /**
     * Empty means no code has been set, and startPolling treats that as an error.
     */
    private var plateCode = ""

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_individual_plate
    }

    override fun initView() {
        adapter = createAdapter()
        getBinding().rvStockPlate.setLoadMore(false)
        getBinding().rvStockPlate.setRefresh(false)
        getBinding().rvStockPlate.adapter = adapter
        getBinding().rvStockPlate.layoutManager = object : GridLayoutManager(context, 2) {}
        getBinding().loadingLayout.visibility = View.VISIBLE
        adapter.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View?) {
                view?.let {
                    // Maps the tapped child back to its adapter position; only TYPE_UP rows open
                    // the quotes search, so title rows ignore taps.
                    val childLayoutPosition = getBinding().rvStockPlate.getChildLayoutPosition(view)
                    if(adapter.data[childLayoutPosition].itemType == StockIndividualPlateViewModel.TYPE_UP){
                        ARouter.getInstance().navigation(QuotesIProvider::class.java)?.let {
                            it.openSearch(context, adapter.data[childLayoutPosition].qid ?: "")
                        }
                    }
                }
            }

            override fun onItemLongClick(view: View?) {

            }
        })
    }

    override fun observeData() {
        plateViewModel.plateLiveData.observe(this, Observer {
            getBinding().loadingLayout.visibility = View.GONE
            when (it) {
                is SuccessResponse -> {
                    // The rows come from getPlateData on the payload; a success that yields zero
                    // rows is shown the same way as an empty response.
                    adapter.data = (it.data as BaseObjectResponse<StockIndividualListModel>).data.getPlateData()
                    adapter.notifyDataSetChanged()

                    if (adapter.data.size == 0) {
                        showEmpty()
                    } else {
                        showContent()
                    }
                }
                is EmptyResponse -> {
                    showEmpty()
                }
                is FailureResponse -> {
                    // Stops the timer so no more requests are made until retry or the next
                    // onResume.
                    stopPolling()
                    showError()
                }
                is ErrorResponse -> {
                    stopPolling()
                    showError()
                }
            }

        })
    }

    /**
     * Polling is tied to resume and pause, so requests run only while the fragment is in the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        startPolling()
    }

    override fun onPause() {
        super.onPause()
        stopPolling()
    }

    private fun showError() {
        getBinding().loadingLayout.visibility = View.GONE
        getBinding().rvStockPlate.visibility = View.GONE
        getBinding().tvTips.visibility = View.GONE
        getBinding().netError.status = 0
        getBinding().llContain.visibility = View.GONE

        // Retrying restarts polling, which drops back to this error state at once if the plate
        // code is still empty.
        getBinding().netError.setErrorClick {
            startPolling()
        }
    }

    private fun showContent() {
        getBinding().rvStockPlate.visibility = View.VISIBLE
        getBinding().tvTips.visibility = View.VISIBLE
        getBinding().netError.status = 3
        getBinding().llContain.visibility = View.VISIBLE
    }

    private fun showEmpty() {
        getBinding().loadingLayout.visibility = View.GONE
        getBinding().rvStockPlate.visibility = View.GONE
        getBinding().tvTips.visibility = View.GONE
        getBinding().llContain.visibility = View.GONE
        getBinding().netError.status = 1
    }

    private fun startPolling() {
        stopPolling()
        if (TextUtils.isEmpty(plateCode)) {
            showError()
            return
        }
        // Delay 0 and period 5000 ms, so requests fire at 0, 5, 10 seconds and so on; run executes
        // on the Timer's own background thread, not the main thread.
        refreshTimer = Timer()
        val timerTask = object : TimerTask() {
            override fun run() {
                requestPlateData()
            }
        }
        // 立即请求，之后每5秒刷新一次
        refreshTimer?.schedule(timerTask, 0L, 5000L)
    }

    private fun stopPolling() {
        // A cancelled Timer cannot be scheduled again, which is why startPolling creates a fresh
        // one each time.
        refreshTimer?.cancel()
        refreshTimer = null
    }

    private fun requestPlateData() {
        plateViewModel.loadIndividualList(plateCode)
    }

    private fun createAdapter(): CommonRcvAdapter<StockIndividualPlateModel> {
        return object : CommonRcvAdapter<StockIndividualPlateModel>(null) {

            /**
             * o is the value returned by getDataType: TYPE_ALL and TYPE_FLAT get a PlateTitleItem
             * for that type, TYPE_DOWN gets PlateTitleEmptyItem, and every other type, including
             * TYPE_UP, gets IndividualPlateItem.
             */
            override fun createItem(o: Any?): AdapterItem<*> {
                val type = o as Int
                if (type == StockIndividualPlateViewModel.TYPE_ALL) {
                    return PlateTitleItem(requireContext(), StockIndividualPlateViewModel.TYPE_ALL)
                } else if (type == StockIndividualPlateViewModel.TYPE_FLAT) {
                    return PlateTitleItem(requireContext(), StockIndividualPlateViewModel.TYPE_FLAT)
                } else if (type == StockIndividualPlateViewModel.TYPE_DOWN) {
                    return PlateTitleEmptyItem()
                } else {
                    return IndividualPlateItem(requireContext())
                }
            }

            override fun getDataType(model: StockIndividualPlateModel?): Int? {
                return model?.itemType
            }

        }
    }

    /**
     * Null becomes an empty string; the new code is used from the next startPolling.
     */
    fun setPlateCode(plateCode: String?) {
        this.plateCode = plateCode ?: ""
    }

}
