/*
 * Shows the capital data list on a home card and refreshes it through StockShenHuViewModel. Data
 * loads and periodic refresh start in onResume and stop in onPause. refresh() from
 * StockHomeFragment.Refreshable triggers one more load. observeData feeds the capitalData list
 * into the adapter and the state into the binding. The header has a "more" button that opens a
 * routed activity with a url extra, and a tip icon that shows a popup built lazily.
 */
package org.veltarel.stock.ui.home

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.viewModels
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import org.ellalix.router.Router
import org.veltarel.finance.util.CommonUtils
import org.veltarel.stock.adapter.StockHuShenCapitalAdapter
import org.veltarel.stock.databinding.FragmentStockHuShenBinding
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.viewmodles.StockShenHuViewModel

class StockHuShenCardFragment : MiddleMvvmFragment<FragmentStockHuShenBinding>(), StockHomeFragment.Refreshable {

    companion object
    
    private val viewModel by viewModels<StockShenHuViewModel>()
    /**
     * Created eagerly with the fragment instance, so a recreated view is given the same adapter
     * and its data.
     */
    private val adapter = StockHuShenCapitalAdapter()
    private var popupWindow: PopupWindow? = null

    override fun getLayoutId(): Int = org.veltarel.stock.R.layout.fragment_stock_hu_shen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = getBinding()
        binding.recyclerView.apply {
            adapter = this@StockHuShenCardFragment.adapter
            // Tells RecyclerView that adapter changes do not resize it, so it can skip relayout on
            // updates.
            setHasFixedSize(true)
        }
        setupListeners()
    }

    override fun observeData() {
        viewModel.capitalData.observe(viewLifecycleOwner) { data ->
            adapter.replaceData(data)
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            getBinding().viewModel = state
        }
    }

    private fun setupListeners() {
        val binding = getBinding()
        // Initial binding state until the first emission from viewModel.state replaces it.
        binding.viewModel = ToggleSwitch(true)
        binding.setNetworkFailure {
            binding.viewModel = ToggleSwitch(true)
            // Resets the state first, then reloads, just like the path in onResume without
            // restarting refresh.
            viewModel.loadCapitalData()
        }
        binding.ivMore.setOnClickListener {
            // 通过路由 id 获取目标页面类
            val intent = Intent(requireActivity(), Router.getInstance().getActivityClass(50331649) as Class<*>)
                .putExtra("url", "https://act.finance-app.example/stock-circulation/#/")
            requireActivity().startActivity(intent)
        }
        binding.ivHushenTip.setOnClickListener {
            // Built on the first tap only, and every later tap shows the same PopupWindow
            // instance.
            if (popupWindow == null) {
                val contentView = LayoutInflater.from(context).inflate(
                    org.veltarel.stock.R.layout.pop_layout_hushen_tip, null
                )
                // The true focusable flag, together with the background drawable and
                // outside-touchable, lets a tap outside dismiss the popup.
                popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                    setBackgroundDrawable(ColorDrawable(0))
                    isOutsideTouchable = true
                    isTouchable = true
                }
            }
            // Drops the popup below the icon, 6 dp lower, converted to pixels for the device
            // density.
            popupWindow?.showAsDropDown(binding.ivHushenTip, 0, CommonUtils.dpToPx(context, 6f))
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadCapitalData()
        viewModel.startRefresh()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopRefresh()
    }

    override fun onDestroyView() {
        // Dismissed before the view goes away, so the popup is not left showing over a destroyed
        // view.
        popupWindow?.dismiss()
        super.onDestroyView()
    }

    /**
     * Only loads once more; it does not touch the binding state or the refresh timer.
     */
    override fun refresh() {
        viewModel.loadCapitalData()
    }
}
