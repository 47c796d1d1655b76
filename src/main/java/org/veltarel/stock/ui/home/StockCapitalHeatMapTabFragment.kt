/*
 * Shows one heat-map page, taking its type string from the fragment arguments and loading data
 * through the view model. Loading and periodic refresh follow the resume and pause cycle. The view
 * model's data and state LiveData feed the data binding, and a retry listener resets the state and
 * loads again. The fragment registers with the event bus when its view is created and unregisters
 * when the view is destroyed.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import org.ellalix.router.EventBusManager
import org.veltarel.finance.event.AppEvent
import org.veltarel.stock.R
import org.veltarel.stock.databinding.FragmentStockCapitalHeatMapTabBinding
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.viewmodles.StockCapitalHeatMapViewModel

class StockCapitalHeatMapTabFragment : MiddleMvvmFragment<FragmentStockCapitalHeatMapTabBinding>() {

    private val viewModel: StockCapitalHeatMapViewModel by viewModels()
    /**
     * Keeps this default unless onCreate finds a value in the arguments.
     */
    private var heatMapType = "1"

    companion object {
        /**
         * Stores the type under "heat_map_type", and onCreate reads it back under the same key, so
         * the two strings must stay equal.
         */
        fun newInstance(type: String): StockCapitalHeatMapTabFragment {
            val instance = StockCapitalHeatMapTabFragment()
            val bundle = Bundle()
            bundle.putString("heat_map_type", type)
            instance.arguments = bundle

            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The default "1" is used only when the key is absent or holds null.
            heatMapType = it.getString("heat_map_type", "1")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_capital_heat_map_tab
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusManager.getInstance().register(this)
        getBinding().let {
            it.setRetryListener { _ ->
                it.viewModel = ToggleSwitch(true)
                viewModel.loadHeatMap(heatMapType)
            }
            it.viewModel = ToggleSwitch(true)
        }

        viewModel.heatMapData.observe(viewLifecycleOwner) {
            getBinding().setHeatMapList(it)
        }
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            getBinding().viewModel = it
        }
    }

    fun reload() {
        viewModel.loadHeatMap(heatMapType)
    }

    /**
     * Any AppEvent only redraws the existing map and loads no new data.
     */
    fun onEvent(event: AppEvent) {
        getBinding().heatMapView.invalidate()
    }

    override fun onResume() {
        super.onResume()
        // Each resume loads at once and starts the view model's refresh, and onPause stops the
        // refresh, so the two calls stay paired.
        viewModel.loadHeatMap(heatMapType)
        viewModel.startRefresh()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().unregister(this)
    }
}
