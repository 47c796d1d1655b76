/*
 * Shows a short list of stock transactions in a RecyclerView, and tapping the icon text opens the
 * detail screen. The binding's transactionData starts as a ToggleSwitch. Each emission of the view
 * model's transactions LiveData then swaps it for OnSwitch or DefaultOnSwitch and passes the list
 * to the adapter, while onResume starts the load that feeds that LiveData.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import org.veltarel.finance.util.ActivityLauncher
import org.veltarel.stock.adapter.SingleTransactionAdapter
import org.veltarel.stock.databinding.FragmentStockSingleTransactionBinding
import org.veltarel.stock.databinding.StockItemSingleTransactionBinding
import org.veltarel.stock.state.DefaultOnSwitch
import org.veltarel.stock.state.OnSwitch
import org.veltarel.stock.state.ToggleSwitch
import org.veltarel.stock.viewmodles.StockSingleTransactionViewModel
import org.veltarel.stock.R

class StockSingleTransactionCardFragment : MiddleMvvmFragment<FragmentStockSingleTransactionBinding>() {


    /**
     * lateinit: it is assigned in onViewCreated, so reading it before then throws.
     */
    private lateinit var mAdapter: SingleTransactionAdapter<StockItemSingleTransactionBinding>

    override fun getLayoutId() = R.layout.fragment_stock_single_transaction

    private val viewModel by viewModels<StockSingleTransactionViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = getBinding()
        mAdapter = SingleTransactionAdapter(R.layout.stock_item_single_transaction)
        binding.recycler.adapter = mAdapter
        binding.recycler.layoutManager = LinearLayoutManager(context)

        binding.iconText.setOnClickListener(::openDetail)

        // This is set before observing so the layout has a state until the first list arrives.
        getBinding().transactionData = ToggleSwitch(true)
        // A null or empty list selects OnSwitch, and a list with items selects DefaultOnSwitch.
        // submitList runs in both cases, so an empty result also clears the old rows.
        viewModel.transactions.observe(viewLifecycleOwner) { list ->
            if (list == null || list.isEmpty()) getBinding().transactionData = OnSwitch(true)
            else getBinding().transactionData = DefaultOnSwitch(true)
            mAdapter.submitList(list)
        }


    }

    private fun openDetail(v: View) {
        ActivityLauncher.startFragment(activity, StockTransactionDetailFragment::class.java.name)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to this screen reloads the list.
        viewModel.loadTransactions("", true)
    }

    companion object
}
