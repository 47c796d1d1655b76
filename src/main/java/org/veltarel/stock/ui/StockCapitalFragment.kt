/*
 * Shows a plate's capital-flow detail. A plate code is kept here and handed to
 * StockCapitalDetailViewModel, which loads on every resume and publishes a Response through
 * liveData. onStateChanged maps each response to a switch state on the binding, and on a success
 * with data, showDetail fills the summary, distribution and fund views. A code can arrive through
 * loadData before the fragment is added, so initView passes it to the view model again.
 */
package org.veltarel.stock.ui

import android.view.View
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.mvvm.FailureResponse
import com.veltarel.mvvm.EmptyResponse
import com.veltarel.mvvm.ErrorResponse
import com.veltarel.mvvm.Response
import com.veltarel.mvvm.SuccessResponse
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.stock.R
import org.veltarel.stock.databinding.StockCapitalFragmentBinding
import org.veltarel.stock.model.StockPlateTabDetailModel
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OffSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.vm.StockCapitalDetailViewModel
import org.veltarel.stock.widget.StockFundHorizontalView
import org.veltarel.stock.widget.StockFundVerticalView
import org.veltarel.stock.widget.StockMainInOutSummaryView

class StockCapitalFragment : MiddleMvvmFragment<StockCapitalFragmentBinding>() {

    /**
     * Created on first use and reused afterwards; loadData avoids touching it until the fragment
     * is added.
     */
    private val detailLazy by lazy { obtainViewModel(StockCapitalDetailViewModel::class.java) }

    private val detailViewModel: StockCapitalDetailViewModel
        get() = detailLazy

    // The code handed in before the pager has attached this page; its view model is had only once attached.
    private var plateCode: String? = null

    override fun getLayoutId() = R.layout.stock_capital_fragment

    /**
     * Passes any code stored by an earlier loadData to the view model, then sets the ToggleSwitch
     * state until a response arrives.
     */
    override fun initView() {
        detailViewModel.setPlateCode(plateCode)

        getBinding().stockViewModel = ToggleSwitch(false)

        getBinding().networkStatusLayout.setErrorClick { onErrorClick() }
    }

    /**
     * Always stores the code, but forwards it only once the fragment is added; otherwise initView
     * forwards it later. It does not start a load itself.
     */
    fun loadData(plateCode: String?) {

        this.plateCode = plateCode
        if (isAdded) detailViewModel.setPlateCode(plateCode)
    }

    override fun observeData() {

        detailViewModel.liveData.observe(this) { onStateChanged(it) }
    }

    /**
     * Retry from the error view: resets to the ToggleSwitch state first, then asks the view model
     * to load again.
     */
    private fun onErrorClick() {

        getBinding().stockViewModel = ToggleSwitch(false)

        detailViewModel.loadData()
    }

    private fun onStateChanged(state: Response<*>) {

        when (state) {

            is SuccessResponse<*> -> {

                // The success payload is cast to BaseObjectResponse, and its inner detail can
                // still be null.
                val detail: StockPlateTabDetailModel? =
                    (state.data as BaseObjectResponse<StockPlateTabDetailModel>).data

                // A success without a detail shows the same OnSwitch state as an empty response.
                if (detail == null) {

                    getBinding().stockViewModel = OnSwitch(false)
                } else {

                    showDetail(detail)
                }
            }

            is EmptyResponse -> {

                getBinding().stockViewModel = OnSwitch(false)
            }

            is ErrorResponse, is FailureResponse -> {

                // Errors and failures share one state; any other response type leaves the
                // current state unchanged.
                getBinding().stockViewModel = OffSwitch(false)
            }

            else -> {
            }
        }
    }

    private fun showDetail(detail: StockPlateTabDetailModel) {

        val binding = getBinding()

        binding.mainInOutSummaryView.setArgument(
            StockMainInOutSummaryView.MainInOutArgument(
                mainInFlow = detail.stockPlateCapital?.flowInBill,
                mainOutFlow = detail.stockPlateCapital?.flowOutBill
            )
        )

        // Both views need the plate capital and the view model's capitalFlow; if either is null,
        // both are hidden. The non-null assertions below rely on this check.
        if (detail.stockPlateCapital == null || detailViewModel.capitalFlow == null) {

            binding.distributionLayout.setVisibility(View.GONE)
            binding.horizontalFundView.setVisibility(View.GONE)
        } else {

            binding.distributionLayout.setVisibility(View.VISIBLE)
            binding.horizontalFundView.setVisibility(View.VISIBLE)

            binding.distributionLayout.setCapitalData(
                capital = detail.stockPlateCapital!!,
                dataAdapt = detailViewModel.capitalFlow!!
            )

            binding.horizontalFundView.setData(StockFundHorizontalView.Arg.fromFlowAdapter(dataAdapt = detailViewModel.capitalFlow!!))
        }

        // The vertical view and firstValueText are shown or hidden together, depending on whether
        // multi-day flow exists.
        if (detail.multiDayCapitalFlow == null) {

            binding.verticalFundView.setVisibility(View.GONE)
            binding.firstValueText.visibility = View.GONE
        } else {

            val fundEntries =
                StockFundVerticalView.FundEntry.createEntries(detail.multiDayCapitalFlow!!)

            binding.verticalFundView.setData(fundEntries)
            binding.verticalFundView.setVisibility(View.VISIBLE)
            binding.firstValueText.visibility = View.VISIBLE
        }

        // The final state is set only after every view has been filled.
        binding.stockViewModel = DefaultOnSwitch(false)
    }

    override fun onResume() {

        // The state is reset only when isFirstLoad() is true; on later resumes the current content
        // stays on screen while the reload runs.
        if (isFirstLoad()) {

            getBinding().stockViewModel = ToggleSwitch(false)
        }

        super.onResume()

        // Loads on every resume, after super.onResume(), including the first one.
        detailViewModel.loadData()
    }
}
