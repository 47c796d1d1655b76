/*
 * Adapter for the transaction list on a stock detail screen. Every row inflates the fixed
 * stock_item_detail_stock_transaction layout and is bound to a SingleTransactionViewModel built
 * from the item, its position and the current list size. Across list submissions, rows are matched
 * by qid, and a matched row is rebound only when its desc text differs.
 */
package org.veltarel.stock.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.veltarel.stock.R
import org.veltarel.stock.databinding.StockItemDetailStockTransactionBinding
import org.veltarel.stock.model.StockGrailTransactionModel
import org.veltarel.stock.viewmodles.item.SingleTransactionViewModel

/**
 * 股票详情 交易列表适配器
 */
class SingleTransactionDetailListAdapter() : ListAdapter<StockGrailTransactionModel, RecyclerView.ViewHolder>(SingleTransactionDetailDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createTransactionHolder is the only source of holders in this
        // adapter.
        bindTransactionHolder(holder as TransactionHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createTransactionHolder(parent, viewType)
    }

    open fun createTransactionHolder(parent: ViewGroup, viewType: Int): TransactionHolder {
        val binding = DataBindingUtil.inflate<StockItemDetailStockTransactionBinding>(LayoutInflater.from(parent.context), R.layout.stock_item_detail_stock_transaction, parent, false)
        return TransactionHolder(binding)
    }

    open fun bindTransactionHolder(holder: TransactionHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    /**
     * Two models with the same qid count as the same row. areContentsTheSame looks at desc alone,
     * so an update that changes other fields but keeps desc leaves that row with its earlier
     * binding.
     */
    private class SingleTransactionDetailDiffCallback : DiffUtil.ItemCallback<StockGrailTransactionModel>() {
        override fun areItemsTheSame(oldItem: StockGrailTransactionModel, newItem: StockGrailTransactionModel): Boolean {
            return oldItem.qid == newItem.qid
        }

        override fun areContentsTheSame(oldItem: StockGrailTransactionModel, newItem: StockGrailTransactionModel): Boolean {
            return oldItem.desc == newItem.desc
        }
    }

    inner class TransactionHolder(private val binding: StockItemDetailStockTransactionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: StockGrailTransactionModel, position: Int) {
            // itemCount is read at bind time, so rows bound before the list grew or shrank keep
            // the count they were bound with until they are rebound.
            binding.setViewModel(SingleTransactionViewModel(item, position, this@SingleTransactionDetailListAdapter.itemCount))
            binding.executePendingBindings()
        }
    }
}
