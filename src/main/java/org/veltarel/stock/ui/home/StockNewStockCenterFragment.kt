/*
 * Shows the new-stock center summary card, and a tap on it opens StockIPOCenterFragment.
 * StockNewsStockCenterViewModel loads the data. Each emitted model is wrapped in a
 * StockNewStockCenterViewModel for the binding and cached for later recoloring. Data loads once in
 * onViewCreated and again through refresh(), with no reload on resume. A skin change reapplies the
 * purchase-today text color from the cached model.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.veltarel.mvvm.BaseMvvmFragment
import org.ellalix.router.EventBusManager
import org.ellalix.skin.event.SkinChangedEvent
import org.veltarel.finance.util.ActivityLauncher
import org.veltarel.stock.databinding.FragmentNewStockCenterBinding
import org.veltarel.stock.model.StockNewStockCenterModel
import org.veltarel.stock.ui.StockIPOCenterFragment
import org.veltarel.stock.viewmodles.StockNewStockCenterViewModel
import org.veltarel.stock.viewmodles.StockNewsStockCenterViewModel
import cn.feng.skin.manager.loader.SkinManager

class StockNewStockCenterFragment : BaseMvvmFragment<FragmentNewStockCenterBinding>(), StockHomeFragment.Refreshable {

    companion object

    /**
     * This is the loader; the similarly named StockNewStockCenterViewModel is just the binding
     * wrapper built around a model.
     */
    private val viewModel by viewModels<StockNewsStockCenterViewModel>()
    /**
     * Null until the first emission, so skin events before data arrives change nothing.
     */
    private var model: StockNewStockCenterModel? = null

    override fun getLayoutId(): Int = org.veltarel.stock.R.layout.fragment_new_stock_center

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusManager.getInstance().register(this)
        // The binding gets an empty wrapper so the layout can bind before any data exists.
        getBinding().viewModel = StockNewStockCenterViewModel(null)
        val binding = getBinding()
        
        // 设置点击事件
        binding.rootLayout.setOnClickListener {
            ActivityLauncher.startFragment(context, StockIPOCenterFragment::class.java.name)
        }

        // 初始化颜色
        binding.purchaseTodayText.setTextColor(SkinManager.getInstance().getColor(org.veltarel.stock.R.color.sk_main_text))

        // 监听数据变化
        viewModel.stockCenterData.observe(viewLifecycleOwner) { model ->
            getBinding().viewModel = StockNewStockCenterViewModel(model)
            this@StockNewStockCenterFragment.model = model
            updatePurchaseColor(model)
        }

        // 初始加载
        viewModel.loadStockCenter()
    }

    /**
     * Reads the color from SkinManager at call time, so calling it again after a skin change
     * applies the new skin.
     */
    private fun updatePurchaseColor(model: StockNewStockCenterModel) {
        if (model.purchaseToday.isEmpty() || model.purchaseToday == "--") {
            getBinding().purchaseTodayText.setTextColor(SkinManager.getInstance().getColor(org.veltarel.stock.R.color.sk_main_text))
        } else {
            getBinding().purchaseTodayText.setTextColor(SkinManager.getInstance().getColor(org.veltarel.stock.R.color.sk_main_text))
        }
    }

    override fun refresh() {
        viewModel.loadStockCenter()
    }

    /**
     * Recolors only when a model has already arrived.
     */
    fun onEvent(event: SkinChangedEvent) {
        model?.let { updatePurchaseColor(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().unregister(this)
    }
}
