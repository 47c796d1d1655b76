/*
 * Shows a stock sector's detail panel, polling the view model for the sector's data and redrawing
 * from each LiveData response. The host passes the sector code through setPlateCode. onResume
 * starts a java.util.Timer that calls loadPlateData at once and then every refreshIntervalMs, and
 * onPause cancels it. If the fragment resumes before a code arrives, resumePending records that so
 * setPlateCode can start polling later. The observer shows or hides each section by whether its
 * part of the data is null, and failure or error responses stop the timer and show a retryable
 * error view.
 */
package org.veltarel.stock.ui

import android.os.Bundle
import android.text.TextUtils
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import org.ellalix.toast.DateFormatter
import org.veltarel.baseModule.netmodel.BaseObjectResponse
import org.veltarel.stock.vm.StockQuotesPlateViewModel

class StockQuotesPlateFragment : Fragment() {

    /**
     * Assigned in onCreateView, so observeViewModel and showErrorView may only run after the view
     * is inflated.
     */
    private lateinit var binding: org.veltarel.stock.databinding.StockFragmentQuotesPlateBinding

    /**
     * 板块Code
     */
    private var plateCode: String = ""

    /**
     * 刷新间隔 5min
     */
    private var refreshIntervalMs = 300000L

    /**
     * Non-null only while polling; startTimer cancels any existing instance before making a new
     * one, so at most one timer runs.
     */
    private var timer: java.util.Timer? = null

    /**
     * True only while resumed without a code; startTimer and onPause clear it, so a code that
     * arrives while paused does not start polling.
     */
    private var resumePending = false

    private val viewModel: StockQuotesPlateViewModel by viewModels()

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        binding = androidx.databinding.DataBindingUtil.inflate(
            inflater,
            org.veltarel.stock.R.layout.stock_fragment_quotes_plate,
            container,
            false
        )
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with viewLifecycleOwner, so the observer goes away with the view and a
        // recreated view registers a fresh one.
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Example: resume with code "" sets resumePending; a later setPlateCode("X") then calls
        // startTimer.
        if (plateCode.isNotEmpty()) {
            startTimer()
        } else {
            resumePending = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Cleared so that a setPlateCode call after pausing does not restart the timer in the
        // background.
        resumePending = false
        stopTimer()
    }

    private fun observeViewModel() {
        // Stays visible until the first response of any kind reaches the observer, which hides it.
        binding.loadingView.isVisible = true
        viewModel.plateLiveData.observe(
            viewLifecycleOwner,
            androidx.lifecycle.Observer { response ->
                binding.loadingView.isVisible = false
                when (response) {
                    is com.veltarel.mvvm.SuccessResponse<*> -> {
                        binding.detailContainer.isVisible = true
                        binding.errorLayout.setStatus(3)

                        // The success payload must be a BaseObjectResponse wrapping a
                        // StockPlateTabDetailModel; any other type makes these casts throw
                        // ClassCastException.
                        val data = (response.data as BaseObjectResponse<*>).data
                                as org.veltarel.stock.model.StockPlateTabDetailModel
                        val upsAndDowns: List<org.veltarel.stock.model.StockChangeListModel>? =
                            data.stockChangeList
                        val plateCapital: org.veltarel.stock.model.StockPlateCapitalFlowModel? =
                            data.stockPlateCapital
                        val multiDayCapitalFlow: org.veltarel.stock.model.StockMultiDayCapitalFlowModel? =
                            data.multiDayCapitalFlow

                        // Each of the three sections is shown or hidden on every refresh from the
                        // latest data, so a section that disappears from a later response is
                        // hidden again.
                        if (upsAndDowns == null) {
                            binding.barChartView.isVisible = false
                            binding.tvUpsLimitCount.isVisible = false
                            binding.textViewUpsDownsOfStockCount.isVisible = false
                            binding.ratioView.isVisible = false
                            binding.tvDownLimitCount.isVisible = false
                            binding.textViewUpdatedTime.isVisible = false
                        } else {
                            binding.viewModel =
                                org.veltarel.stock.viewmodles.UpsAndDownsViewModel(upsAndDowns)
                            binding.barChartView.isVisible = true
                            binding.tvUpsLimitCount.isVisible = true
                            binding.textViewUpsDownsOfStockCount.isVisible = true
                            binding.ratioView.isVisible = true
                            binding.tvDownLimitCount.isVisible = true
                            binding.textViewUpdatedTime.isVisible = true

                            // An empty currentTime shows "--"; any other value is parsed with
                            // toLong, so non-numeric text throws NumberFormatException.
                            val updatedAt = data.currentTime.let {
                                if (TextUtils.isEmpty(it)) {
                                    "--"
                                } else {
                                    DateFormatter.format(it.toLong(), "MM-dd HH:mm")
                                }
                            }
                            binding.textViewUpdatedTime.text = buildString {
                                append("更新时间：")
                                append(updatedAt)
                            }
                        }

                        if (multiDayCapitalFlow == null) {
                            binding.multiDayFundFlow.isVisible = false
                            binding.textViewMultiDayTitle.isVisible = false
                            binding.textViewMultiDayUpdateTime.isVisible = false
                        } else {
                            binding.textViewMultiDayTitle.isVisible = true
                            binding.multiDayFundFlow.isVisible = true
                            binding.textViewMultiDayUpdateTime.isVisible = true

                            binding.multiDayFundFlow.setData(
                                org.veltarel.stock.widget.StockFundVerticalView.FundEntry.createEntries(
                                    multiDayCapitalFlow
                                )
                            )
                        }

                        // This block runs after the multi-day block; multiDayFundFlow visibility
                        // still follows the multi-day data.
                        if (plateCapital == null) {
                            binding.tabft.isVisible = false
                            binding.mainInOutSummary.isVisible = false
                            binding.multiDayFundFlow.isVisible = multiDayCapitalFlow != null
                            binding.textViewMainFlowTitle.isVisible = false
                        } else {
                            binding.tabft.isVisible = true
                            binding.mainInOutSummary.isVisible = true
                            binding.multiDayFundFlow.isVisible = multiDayCapitalFlow != null
                            binding.textViewMainFlowTitle.isVisible = true

                            // The summary view gets only the inflow and outflow amounts, while
                            // mainInOutSummary builds its argument from the whole capital model.
                            binding.tabft.setArgument(
                                org.veltarel.stock.widget.StockMainInOutSummaryView.MainInOutArgument(
                                    plateCapital.flowInBill,
                                    plateCapital.flowOutBill
                                ))
                            binding.mainInOutSummary.setData(
                                org.veltarel.stock.widget.StockFundHorizontalView.Arg.fromFlowModel(
                                    plateCapital
                                )
                            )
                        }
                    }

                    is com.veltarel.mvvm.EmptyResponse -> {
                        // The timer keeps running on an empty result, so a later poll can bring
                        // the detail back.
                        binding.detailContainer.isVisible = false
                        binding.errorLayout.setStatus(1)
                    }

                    is com.veltarel.mvvm.FailureResponse -> {
                        // A failed load stops polling, so the error view is not
                        // followed by more automatic requests.
                        stopTimer()
                        showErrorView()
                    }

                    is com.veltarel.mvvm.ErrorResponse -> {
                        // Same handling as FailureResponse: polling stops until the fragment
                        // resumes again or the user taps retry.
                        stopTimer()
                        showErrorView()
                    }
                }
            })
    }

    /**
     * Clearing resumePending and stopping first means calls from both onResume and setPlateCode
     * replace the timer instead of stacking a second one.
     */
    private fun startTimer() {
        resumePending = false
        stopTimer()
        timer = java.util.Timer()
        timer?.schedule(object : java.util.TimerTask() {
            override fun run() {
                // Runs on the Timer's own worker thread, not the main thread, which is why
                // loadPlateData posts its UI work with runOnUiThread.
                loadPlateData()
            }
        }, 0L, refreshIntervalMs)
    }

    private fun stopTimer() {
        // A cancelled java.util.Timer cannot be rescheduled, so the reference is dropped and
        // startTimer always creates a new one.
        timer?.cancel()
        timer = null
    }

    private fun showErrorView() {
        binding.detailContainer.isVisible = false
        binding.loadingView.isVisible = false
        binding.errorLayout.setStatus(0)
        // Retry triggers a single load and does not restart the timer, so periodic refresh stays
        // off until the next onResume.
        binding.errorLayout.setErrorClick { loadPlateData() }
    }

    private fun loadPlateData() {
        if (TextUtils.isEmpty(plateCode)) {
            stopTimer()
            // If the fragment is detached, activity is null and the error view is skipped.
            activity?.runOnUiThread { showErrorView() }
            return
        }
        viewModel.loadPlateDetail(plateCode)
    }

    fun setPlateCode(plateCode: String?) {
        // A null code is stored as "", which onResume and loadPlateData treat as having no code.
        this.plateCode = plateCode.orEmpty()
        // Without a pending resume, polling waits for the next onResume, which sees the new code.
        if (resumePending) {
            startTimer()
        }
    }

}
