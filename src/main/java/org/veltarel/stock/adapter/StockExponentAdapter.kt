/*
 * Shows index quotes in a RecyclerView, one data-bound row per QuotesBean, and opens the quote
 * screen with the whole list when a row is tapped. replaceQuotes installs the list and redraws
 * every row. updateQuotes and updateQuote then swap in fresh beans matched by id and redraw only
 * the rows that changed. Until replaceQuotes runs the list is null, so the count is zero and
 * updates are ignored.
 */
package org.veltarel.stock.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.stock.databinding.StockItemExponentLayoutBinding
import org.veltarel.stock.state.QuoteNavigator
import org.veltarel.stock.viewmodles.item.StockExponentQuoteViewModel

/**
 * 股票行情，指数代表适配器
 */
class StockExponentAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var quotes: ArrayList<QuotesBean>? = null
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    /**
     * 替换指数代表数据
     */
    fun replaceQuotes(list: List<QuotesBean>) {
        quotes?.clear()
        // Keeps a copy of the caller's list, and updateQuote later writes into that copy.
        quotes = ArrayList(list)
        notifyDataSetChanged()
    }

    /**
     * 循环刷新指数代表数据
     */
    fun updateQuotes(list: List<QuotesBean>) {
        // Beans whose id is not already in the list are dropped, so this can only refresh rows and
        // never add them.
        list.forEach { updateQuote(it) }
    }

    /**
     * 更新每一条数据数据
     */
    fun updateQuote(quotesBean: QuotesBean) {
        val currentList = quotes ?: return
        var index = -1
        // Linear search by id; TextUtils.equals treats two null ids as equal, and the first match
        // wins. For example, with ids A, B, C an update for B replaces index 1 and redraws only
        // row 1.
        for ((i, value) in currentList.withIndex()) {
            if (TextUtils.equals(quotesBean.id, value.id)) {
                index = i
                break
            }
        }
        if (index >= 0) {
            currentList[index] = quotesBean
            notifyItemChanged(index)
        }
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ExponentHolder {
        val binding = StockItemExponentLayoutBinding.inflate(layoutInflater, parent, false)
        return ExponentHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as ExponentHolder, position)
    }

    fun bindHolder(holder: ExponentHolder, position: Int) {
        quotes?.let {
            val quote = it[position]
            // Each bind builds a new view model, which the click handler later reads to find the
            // tapped bean.
            holder.binding.viewModel = StockExponentQuoteViewModel(quote, position)
            holder.binding.executePendingBindings()
        }
    }

    override fun getItemCount(): Int {
        return quotes?.size ?: 0
    }

    inner class ExponentHolder(val binding: StockItemExponentLayoutBinding) :
            RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                onItemClick(it)
            }
        }

        private fun onItemClick(v: View) {
            val viewModel = binding.viewModel ?: return
            val quoteBean = viewModel.quoteBean ?: return
            // indexOf depends on QuotesBean equality; when the bean is not found it returns -1,
            // which is passed on unchanged.
            val index = quotes?.indexOf(quoteBean) ?: return
            val list = quotes ?: return
            QuoteNavigator.openQuoteWithList(v.context, quoteBean, index, list)
        }
    }

}
