/*
 * Shows the hot sectors for one stock type as a three-column grid. The stock type comes from the
 * fragment arguments in onCreate and is passed to every StockHotPlateViewModel.loadHotPlates call.
 * Two LiveData observers forward the plate list to the adapter and the load state to the binding.
 * Loading and periodic refresh follow onResume and onPause. Event-bus registration follows the
 * view's lifetime, so skin and app events redraw the grid.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.veltarel.mvvm.BaseMvvmFragment
import org.ellalix.router.EventBusManager
import org.ellalix.skin.event.SkinChangedEvent
import org.veltarel.finance.event.AppEvent
import org.veltarel.stock.adapter.StockHotPlateAdapter
import org.veltarel.stock.databinding.FragmentStockHotPlateTabBinding
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.viewmodles.StockHotPlateViewModel

class StockHotPlateTabFragment : BaseMvvmFragment<FragmentStockHotPlateTabBinding>() {

    companion object {
        private const val KEY_STOCK_TYPE = "stock_type"

        /**
         * The type goes into the arguments Bundle, which Android keeps when it recreates the
         * fragment, so onCreate can read it again.
         */
        fun newInstance(stockType: String): StockHotPlateTabFragment {
            return StockHotPlateTabFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_STOCK_TYPE, stockType)
                }
            }
        }
    }

    /**
     * Stays "0" when there are no arguments or the key is missing or null.
     */
    private var stockType = "0"
    private val viewModel by viewModels<StockHotPlateViewModel>()
    private val adapter by lazy { StockHotPlateAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onViewCreated and onResume, so every load already sees the argument
        // value.
        arguments?.getString(KEY_STOCK_TYPE)?.let { type ->
            stockType = type
        }
    }

    override fun getLayoutId(): Int = org.veltarel.stock.R.layout.fragment_stock_hot_plate_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView, so each view creation adds one
        // registration.
        EventBusManager.getInstance().register(this)
        val binding = getBinding()
        
        // 设置 RecyclerView
        binding.recyclerView.apply {
            // The grid does not handle nested scrolling itself.
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this@StockHotPlateTabFragment.context, 3)
            adapter = this@StockHotPlateTabFragment.adapter
        }

        // 设置网络错误点击
        binding.setNetworkFailure { _ ->
            binding.viewModel = ToggleSwitch(true)
            viewModel.loadHotPlates(stockType)
        }

        // 初始化状态
        binding.viewModel = ToggleSwitch(true)

        // 观察板块数据
        viewModel.hotPlateData.observe(viewLifecycleOwner) { plates ->
            adapter.submitList(plates)
        }

        // 观察 ViewModel 的状态
        viewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            getBinding().viewModel = state
        }
    }

    /**
     * Unlike the retry handler, this reloads without resetting the binding state.
     */
    fun reloadPlates() {
        viewModel.loadHotPlates(stockType)
    }

    /**
     * notifyDataSetChanged rebinds every visible item, so they pick up the new skin without
     * changing the list.
     */
    fun onEvent(event: SkinChangedEvent) {
        adapter.notifyDataSetChanged()
    }

    fun onEvent(event: AppEvent) {
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Fetches again each time the fragment resumes, then calls startRefresh.
        viewModel.loadHotPlates(stockType)
        viewModel.startRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Stops the refresh started in onResume, so no refreshing happens while the fragment is
        // paused.
        viewModel.stopRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().unregister(this)
    }
}
