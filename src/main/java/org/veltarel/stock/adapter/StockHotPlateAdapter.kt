/*
 * Lists hot sector quotes through a ListAdapter, so callers submit whole lists and DiffUtil works
 * out which rows changed. Rows are matched by qid and redrawn only when mp differs, so other
 * changes to a model with the same qid and mp do not rebind its row. A tap rebuilds a QuotesBean
 * from qid and baseName for every model in the current list and opens the quote screen at the
 * tapped index.
 */
package org.veltarel.stock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.stock.databinding.StockItemHotStockQuoteBinding
import org.veltarel.stock.model.StockHotPlateQuoteModel
import org.veltarel.stock.state.QuoteNavigator
import org.veltarel.stock.viewmodles.item.StockHotPlateQuoteViewModel

class StockHotPlateAdapter : ListAdapter<StockHotPlateQuoteModel, RecyclerView.ViewHolder>(HotPlateDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): PlateViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = StockItemHotStockQuoteBinding.inflate(
                layoutInflater,
                parent,
                false
        )
        return PlateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as PlateViewHolder, position)
    }

    fun bindHolder(holder: PlateViewHolder, position: Int) {
        val item = getItem(position)
        // The position is fixed at bind time; the clicked index is read from the holder on click.
        val viewModel = StockHotPlateQuoteViewModel(item, position)
        holder.binding.viewModel = viewModel
        holder.binding.executePendingBindings()
    }

    inner class PlateViewHolder(val binding: StockItemHotStockQuoteBinding) :
            RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                onItemClick(it)
            }
        }


        private fun onItemClick(v: View) {
            val viewModel = binding.viewModel ?: return
            // The tapped bean comes from the model held by the bound view model, not from the
            // current list.
            val quoteBean = QuoteNavigator.createQuoteBean(viewModel.model.qid, viewModel.model.baseName)
            val quoteList = ArrayList<QuotesBean>()
            val currentList = this@StockHotPlateAdapter.currentList
            currentList.forEach {
                val quote = QuoteNavigator.createQuoteBean(it.qid, it.baseName)
                quoteList.add(quote)
            }
            // adapterPosition is NO_POSITION while the holder is detached or awaiting layout. In
            // that case the bind-time position is used, so a row bound at 3 still opens at index
            // 3.
            val index = adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: viewModel.position
            QuoteNavigator.openQuoteWithList(v.context, quoteBean, index = index, quoteList = quoteList)
        }
    }

    /**
     * 热门板块列表，比较策略
     */
    private class HotPlateDiffCallback : DiffUtil.ItemCallback<StockHotPlateQuoteModel>() {
        /**
         * Identity is the qid alone, so a model that keeps its qid keeps its row and is shown as a
         * change rather than a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: StockHotPlateQuoteModel, newItem: StockHotPlateQuoteModel): Boolean {
            return isSameQid(oldItem, newItem)
        }

        /**
         * Only mp is compared, so a change to any other field leaves the row as it is.
         */
        override fun areContentsTheSame(oldItem: StockHotPlateQuoteModel, newItem: StockHotPlateQuoteModel): Boolean {
            return isSameMp(oldItem, newItem)
        }

        private fun isSameQid(oldItem: StockHotPlateQuoteModel, newItem: StockHotPlateQuoteModel): Boolean {
            return oldItem.qid == newItem.qid
        }

        private fun isSameMp(oldItem: StockHotPlateQuoteModel, newItem: StockHotPlateQuoteModel): Boolean {
            return oldItem.mp == newItem.mp
        }

    }
}
