/*
 * Shows a stock ranking list through a ListAdapter whose diff callback the adapter can steer.
 * updateQuery sets the rank type that each row's view model and the callback's comparison both
 * use. The exchange type picks the text shown as a row's title. forceRefresh sets a flag that
 * makes the callback treat every row as different and then redraws all rows. The flag is cleared
 * once the last row binds or a new list is committed. A tap rebuilds QuotesBeans for the whole
 * current list and opens the quote screen at the tapped row.
 */
package org.veltarel.stock.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.ellalix.toast.NumberFormatter
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.stock.databinding.StockItemHotStockBinding
import org.veltarel.stock.model.StockHotItemModel
import org.veltarel.stock.state.QuoteNavigator
import org.veltarel.stock.viewmodles.item.StockHotItemRankSelector
import org.veltarel.stock.viewmodles.item.StockHotItemViewModel

/**
 * 排行榜数据适配器
 */
class StockRankListAdapter(private val diffCallback: StockHotRankCallBack = StockHotRankCallBack()) : ListAdapter<StockHotItemModel, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * One formatter is shared by the view models of all rows.
     */
    private val helper = NumberFormatter()
    private var queryType = ""
    /**
     * Starts at "0", so titles show the industry name until updateQuery passes "1".
     */
    private var exchangeType = "0"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): RankViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = StockItemHotStockBinding.inflate(
                layoutInflater,
                parent,
                false
        )
        return RankViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as RankViewHolder, position)
    }

    fun bindHolder(holder: RankViewHolder, position: Int) {
        val currentItem = getItem(position)
        val itemViewModel = StockHotItemViewModel(currentItem, position, queryType, exchangeType, formatUtil = helper)
        holder.binding.apply {
            this.viewModel = itemViewModel
            // With exchange type "1" the title is the amount; any other value, including the
            // starting "0", shows the industry name.
            this.title = if (TextUtils.equals("1", exchangeType)) {
                itemViewModel.aMount
            } else {
                itemViewModel.industryName
            }
            executePendingBindings()
        }
        // Binding the last row, at itemCount - 1, ends a forced refresh so later diffs compare
        // normally again. With an empty list no row binds, so the flag stays set until
        // onCurrentListChanged.
        if (position == itemCount - 1) {
            diffCallback.forceRefresh = false
        }
    }

    override fun onCurrentListChanged(previousList: MutableList<StockHotItemModel>, currentList: MutableList<StockHotItemModel>) {
        super.onCurrentListChanged(previousList, currentList)
        // A committed diff has already replaced every row, so a forced refresh ends here too.
        diffCallback.forceRefresh = false
    }

    /**
     * 强制刷新
     */
    fun forceRefresh() {
        diffCallback.forceRefresh = true
        notifyDataSetChanged()
    }

    /**
     * 切换排行类型和交易所类型
     */
    fun updateQuery(queryType: String, exchangeType: String) {
        this.queryType = queryType
        this.exchangeType = exchangeType

        // The callback needs the same rank type to compare rows by the right value. Nothing is
        // redrawn here, so rows keep their old text until the next submit or forceRefresh.
        diffCallback.queryType = queryType
    }

    inner class RankViewHolder(val binding: StockItemHotStockBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                onItemClick(it)
            }
        }

        private fun onItemClick(v: View) {
            val viewModel = binding.viewModel ?: return
            val quoteBean = QuoteNavigator.createQuoteBean(viewModel.model.qid, viewModel.model.quoteBaseName)
            val quoteList = ArrayList<QuotesBean>()
            var index = -1
            // Scans the whole list; if a qid appears more than once the last match wins, and if
            // none matches the index stays -1.
            this@StockRankListAdapter.currentList.forEachIndexed { i, model ->
                if (viewModel.model.qid == model.qid) {
                    index = i
                }
                val item = QuoteNavigator.createQuoteBean(model.qid, model.quoteBaseName)
                quoteList.add(item)
            }
            QuoteNavigator.openQuoteWithList(v.context, quoteBean, index, quoteList)
        }
    }

    /**
     * 自定义排行榜的比较策略
     */
    class StockHotRankCallBack : DiffUtil.ItemCallback<StockHotItemModel>() {
        /**
         * Written by updateQuery and passed to selectStockHotItemRankSelector so old and new rows
         * are ranked by the same type.
         */
        var queryType = ""
        var forceRefresh = false
        override fun areItemsTheSame(oldItem: StockHotItemModel, newItem: StockHotItemModel): Boolean {
            return isSameQid(oldItem, newItem)
        }

        /**
         * 比较新旧数据的当前价与排行榜value拼接后的结果是否一致
         */
        override fun areContentsTheSame(oldItem: StockHotItemModel, newItem: StockHotItemModel): Boolean {
            val rankValue1 = StockHotItemRankSelector.selectRankValue(oldItem, queryType)
            val rankValue2 = StockHotItemRankSelector.selectRankValue(newItem, queryType)
            // While forceRefresh is true this returns false for every pair, so every kept row is
            // rebound.
            return oldItem.nowPrice + rankValue1 == newItem.nowPrice + rankValue2 && !forceRefresh
        }

        private fun isSameQid(oldItem: StockHotItemModel, newItem: StockHotItemModel): Boolean {
            // This also fails while forceRefresh is set. During a forced refresh DiffUtil then
            // sees every old row as removed and every new row as inserted, not as changed.
            return oldItem.qid == newItem.qid && !forceRefresh

        }
    }
}
