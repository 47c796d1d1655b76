/*
 * Lists stock transactions in full on a RecyclerView, with a back action in the title bar. The
 * view model comes from viewModels(), so it is scoped to this fragment and not shared with the
 * card fragment that opens it. onResume asks it to load, and the transactions observer pushes each
 * list to the adapter and updates the binding's loading flag.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import org.veltarel.stock.adapter.SingleTransactionDetailListAdapter
import org.veltarel.stock.databinding.FragmentStockTransactionDetailBinding
import org.veltarel.stock.viewmodles.StockSingleTransactionViewModel
import org.veltarel.stock.R

class StockTransactionDetailFragment : MiddleMvvmFragment<FragmentStockTransactionDetailBinding>() {

    /**
     * lazy builds the adapter on first use in onViewCreated and keeps it for the fragment's life.
     */
    private val detailAdapter by lazy { SingleTransactionDetailListAdapter() }

    override fun getLayoutId() = R.layout.fragment_stock_transaction_detail

    private val viewModel by viewModels<StockSingleTransactionViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = getBinding()
        binding.refreshRecyclerView.apply {
            val context = context
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = detailAdapter
        }

        binding.titleBar.leftTextView.setOnClickListener(::onBackClick)
        viewModel.transactions.observe(viewLifecycleOwner) { list ->
            getBinding().setLoading(!(list == null || list.isEmpty()))
            detailAdapter.submitList(list)
        }

    }

    private fun onBackClick(view: View?) {
        // It finishes the whole host activity rather than popping a back stack entry.
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        // This is the same call the card fragment makes, but with false as the second argument.
        viewModel.loadTransactions("", false)
    }

    companion object
}
