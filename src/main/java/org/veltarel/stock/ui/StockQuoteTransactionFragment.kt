/*
 * Shows one trading day's transaction list and a change chart, and lets the user pick another day
 * from a date popup. onCreateView wires the adapter, the chart child fragment and the retry
 * handler. onViewCreated then shows the current day, subscribes to the view model's day, list and
 * state streams, and starts the first load. Periodic refresh runs only between onResume and
 * onPause.
 */
package org.veltarel.stock.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import java.util.Date
import org.ellalix.toast.DateFormatter
import org.veltarel.finance.widget.calendar.DatePickerPopup
import org.veltarel.stock.R
import org.veltarel.stock.adapter.SingleTransactionAdapter
import org.veltarel.stock.databinding.FragmentStockQuoteTransactionBinding
import org.veltarel.stock.databinding.StockItemQuoteTransactionBinding
import org.veltarel.stock.model.StockGrailTransactionModel
import org.veltarel.stock.state.SwitchBase
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.viewmodles.StockQuoteTransactionViewModel

class StockQuoteTransactionFragment : Fragment() {
    private lateinit var binding: FragmentStockQuoteTransactionBinding

    private val viewModel by viewModels<StockQuoteTransactionViewModel>()
    private lateinit var mAdapter: SingleTransactionAdapter<StockItemQuoteTransactionBinding>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_stock_quote_transaction, container, false)
        mAdapter = SingleTransactionAdapter(R.layout.stock_item_quote_transaction)

        binding.apply {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = mAdapter
            roundLayout.setOnClickListener(::onDateSelectorClick)

            // replace keeps one chart in the container when the view is recreated, rather than
            // stacking copies.
            childFragmentManager.beginTransaction()
                .replace(R.id.fl_quote_transaction_chart, StockChangeChartFragment.newInstance(1))
                .commit()

            // On network failure, retry reloads the day currently held by the view model.
            setNetworkFailure(::onErrorRetry)
        }

        return binding.root
    }

    private fun onDateSelectorClick(v: View) {
        // The popup opens on the view model's current trade day.
        DatePickerPopup(context, Date(viewModel.getTradeDayMillis()), ::onDateSelected)
                .show()
    }

    /**
     * Of the two dates the popup returns, only date1 is used.
     */
    private fun onDateSelected(datePickerPopup: DatePickerPopup, date1: Date, date2: Date) {
        datePickerPopup.dismiss()
        // Resets the bound state before loading; stateLiveData later pushes the real status
        // through updateUiStatus.
        binding.setViewModel(ToggleSwitch(false))

        // Produces a zero-padded year-month-day string, the same form passed to loadTransactions
        // elsewhere.
        val tradeDay = DateFormatter.format(date1, "yyyy-MM-dd")
        viewModel.loadTransactions(tradeDay, false)
    }

    /**
     * The failure code is ignored; any failure retries the same day.
     */
    private fun onErrorRetry(code: Int) {
        viewModel.loadTransactions(viewModel.tradeDay, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setViewModel(ToggleSwitch(false))
        viewModel.apply {
            // Fills the label at once, before tradeDayLiveData emits.
            binding.firstTextView.text = tradeDay
            // Sets a 60,000 ms (one-minute) interval here, before onResume calls startRefresh.
            setRefreshInterval(60_000L)
            tradeDayLiveData.observe(viewLifecycleOwner, ::showTradeDay)
            transactionList.observe(viewLifecycleOwner, ::submitTransactions)
            stateLiveData.observe(viewLifecycleOwner, ::updateUiStatus)
            // Loads only after all three observers are attached, so its results reach the UI.
            loadTransactions(tradeDay, false)
        }
    }

    private fun showTradeDay(it: String) {
        binding.firstTextView.text = it
    }

    private fun submitTransactions(it: List<StockGrailTransactionModel>) {
        mAdapter.submitList(it)
    }

    private fun updateUiStatus(status: SwitchBase) {
        binding.setViewModel(status)
    }

    override fun onResume() {
        super.onResume()
        viewModel.startRefresh()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopRefresh()
    }

    companion object
}
