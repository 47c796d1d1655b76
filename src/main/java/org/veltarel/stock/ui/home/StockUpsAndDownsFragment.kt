/*
 * Shows market rise and fall figures, polls for updates while visible, and recolours its views
 * when an app event arrives. onViewCreated applies colours from reverseQuote, sets a ToggleSwitch
 * status, wires the retry callback and the observers, and sends the first request. Each
 * upsAndDowns result becomes a new UpsAndDownsViewModel on the binding, and statusData replaces
 * stockViewModel. Polling runs between onResume and onPause.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import org.ellalix.router.EventBusManager
import org.veltarel.finance.event.AppEvent
import org.veltarel.finance.common.SettingData
import org.ellalix.toast.AppContext
import org.veltarel.stock.R
import org.veltarel.stock.databinding.FragmentStockUpsAndDownsBinding
import org.veltarel.stock.state.SwitchBase
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.viewmodles.StockUpsAndDownsViewModel
import org.veltarel.stock.viewmodles.UpsAndDownsViewModel

class StockUpsAndDownsFragment : MiddleMvvmFragment<FragmentStockUpsAndDownsBinding>(),
    StockHomeFragment.Refreshable {

    private val viewModel by viewModels<StockUpsAndDownsViewModel>()


    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_ups_and_downs
    }


    /**
     * This is read once at construction, and after that only onEvent changes it. Example: colour
     * enabled true gives false here, and one event flips it to true.
     */
    private var reverseQuote = !SettingData.getInstance(AppContext.getContext()).isColorEnabled


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is paired with the unregister in onDestroyView so that events stop once the view is
        // gone.
        EventBusManager.getInstance().register(this)

        val binding = getBinding()
        binding.ratioView.setReverseQuoteRedGreen(reverseQuote)
        binding.upsBottomDescView.setTrendColors(reverseQuote, false)
        // The retry callback passes an index that onClickRefresh ignores.
        binding.setNetworkStatus { onClickRefresh(binding, it) }
        binding.setStockViewModel(ToggleSwitch(true))

        viewModel.upsAndDowns.observe(viewLifecycleOwner) {
            getBinding().viewModel = UpsAndDownsViewModel(it)
        }
        viewModel.statusData.observe(viewLifecycleOwner, ::updateState)
        viewModel.requestUpsAndDowns()

    }


    private fun onClickRefresh(binding: FragmentStockUpsAndDownsBinding, index: Int) {
        // It resets the status to ToggleSwitch before requesting, the same as the first load.
        binding.setStockViewModel(ToggleSwitch(true))
        viewModel.requestUpsAndDowns()
    }

    private fun updateState(it: SwitchBase) {
        getBinding().stockViewModel = it
    }


    override fun refresh() {
        // StockHomeFragment calls this through its Refreshable interface.
        viewModel.requestUpsAndDowns()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().unregister(this)
    }

    //用于更新可能影响到的红绿色
    fun onEvent(event: AppEvent) {
        // This toggles on any AppEvent without reading it, so two events restore the starting
        // colours.
        reverseQuote = !reverseQuote
        val binding = getBinding()
        binding.capitalFlowChart.invalidate()
        binding.upsBottomDescView.setTrendColors(reverseQuote, true)
        binding.ratioView.setReverseQuoteRedGreen(reverseQuote)
    }

    override fun onResume() {
        super.onResume()
        viewModel.startPolling()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPolling()
    }

    companion object
}
