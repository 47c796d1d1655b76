/*
 * Shows transaction models in a RecyclerView through a data-binding layout whose id is passed in
 * at construction and whose binding type is B. onCreateViewHolder inflates that layout into a
 * TransactionHolder, and onBindViewHolder hands the item at the position to that holder, which
 * sets a SingleTransactionViewModel as the binding variable. A click on a row maps the clicked
 * view back to a position through the RecyclerView recorded in onAttachedToRecyclerView, then
 * opens the quote for that item's qid. For that reason the adapter must be attached before any row
 * is clicked.
 */
package org.veltarel.stock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.veltarel.stock.BR
import org.veltarel.stock.model.StockGrailTransactionModel
import org.veltarel.stock.state.QuoteNavigator
import org.veltarel.stock.viewmodles.item.SingleTransactionViewModel

class SingleTransactionAdapter<B: ViewDataBinding>(private val itemLayoutId: Int) : ListAdapter<StockGrailTransactionModel, RecyclerView.ViewHolder>(SingleTransactionDiffCallback()) {

    /**
     * Set only in onAttachedToRecyclerView and read only by the row click handler, so it has no
     * value until the adapter has been attached.
     */
    private lateinit var mRecyclerView: RecyclerView

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a TransactionHolder.
        bindTransactionHolder(holder as SingleTransactionAdapter<B>.TransactionHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createTransactionHolder(parent, viewType)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    open fun createTransactionHolder(parent: ViewGroup, viewType: Int): TransactionHolder {
        val binding = DataBindingUtil.inflate<B>(LayoutInflater.from(parent.context), itemLayoutId, parent, false)
        return TransactionHolder(binding)
    }

    open fun bindTransactionHolder(holder: TransactionHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    // 条目从不视为相同，每次提交都会重新绑定全部条目
    private class SingleTransactionDiffCallback : DiffUtil.ItemCallback<StockGrailTransactionModel>() {
        override fun areItemsTheSame(oldItem: StockGrailTransactionModel, newItem: StockGrailTransactionModel): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItem: StockGrailTransactionModel, newItem: StockGrailTransactionModel): Boolean {
            return false
        }
    }

    inner class TransactionHolder(private val binding: B) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { v -> onItemClick(this@SingleTransactionAdapter, v) }
        }

        private fun onItemClick(adapter: SingleTransactionAdapter<B>, view: View) {
            // getChildLayoutPosition returns RecyclerView.NO_POSITION (-1) for a view that is not
            // laid out, for example one that is being removed. The takeIf drops that case and the
            // handler returns without navigating.
            val model: StockGrailTransactionModel? =
                    adapter.getItem(adapter.mRecyclerView.getChildLayoutPosition(view).takeIf { it >= 0 } ?: return)
            model?.apply {
                QuoteNavigator.openQuoteById(view.context, qid)
            }
        }

        fun bind(item: StockGrailTransactionModel, position: Int) {
            // A new view model is built on every bind, with both the position and the itemCount
            // read at this moment. executePendingBindings applies the variable at once rather than
            // on the next frame, so a recycled row does not briefly show its previous item.
            binding.setVariable(BR.transactionViewModel, SingleTransactionViewModel(item, position, this@SingleTransactionAdapter.itemCount))
            binding.executePendingBindings()
        }
    }
}
