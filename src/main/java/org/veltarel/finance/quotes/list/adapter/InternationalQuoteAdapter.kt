/*
 * Lists international quotes in a grid that mixes full-width title rows with one-cell quote rows,
 * and opens QuotesTradeActivity when a quote is tapped. A QuotesBean with a null or empty id is
 * treated as a title row throughout: it gets view type 0 and 3 spans, is not clickable, and is
 * left out of the list passed to the detail screen. setData and updateItem change the backing
 * list. Each bind wraps the bean and its position in a fresh InternationalQuoteItemViewModel, set
 * as the binding's viewModel variable.
 */
package org.veltarel.finance.quotes.list.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.quotes.BindingIds
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.databinding.ItemLayoutInternationalContentBinding
import org.veltarel.finance.quotes.databinding.ItemLayoutInternationalTitleBinding
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity
import org.veltarel.finance.quotes.list.viewmodel.item.InternationalQuoteItemViewModel
import org.veltarel.finance.util.QuotesUtils

class InternationalQuoteAdapter(private val context: Context) :
    RecyclerView.Adapter<InternationalQuoteAdapter.BindingViewHolder>() {

    private val inflater: LayoutInflater
    private val data = ArrayList<QuotesBean>()
    private lateinit var recyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // The cast needs the RecyclerView to have a GridLayoutManager before this adapter is
        // attached; with any other layout manager, or none, the cast throws.
        val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (getItemViewType(position) == 0) {
                    3
                } else 1
            }
        }
    }


    init {
        inflater = LayoutInflater.from(this.context)
    }

    fun getContext(): Context {
        return context
    }

    fun setData(quoteBeanList: List<QuotesBean>) {
        data.clear()
        data.addAll(quoteBeanList)
        notifyDataSetChanged()
    }

    fun getData(): List<QuotesBean> {
        return data
    }

    /**
     * Replaces the first row whose id equals bean.id and redraws it. A null bean is ignored, and
     * if no id matches, nothing is replaced. A bean whose id is null matches the first row whose
     * id is also null.
     */
    fun updateItem(bean: QuotesBean?) {
        if(bean == null) return

        var position = -1
        for ((index, quotesBean) in data.withIndex()) {

            if (quotesBean.id == bean.id) {
                position = index
                break
            }
        }
        if (position >= 0) {
            data[position] = bean
        }
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return when (viewType) {
            0 -> {
                var dataBinding = DataBindingUtil.inflate<ItemLayoutInternationalTitleBinding>(
                    inflater,
                    R.layout.item_layout_international_title,
                    parent,
                    false
                )
                QuoteTitleViewHolder(dataBinding)
            }

            else -> {
                var dataBinding = DataBindingUtil.inflate<ItemLayoutInternationalContentBinding>(
                    inflater,
                    R.layout.item_layout_international_content,
                    parent,
                    false
                )
                QuoteViewHolder(dataBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.binding.setVariable(
            BindingIds.viewModel,
            InternationalQuoteItemViewModel(data[position], position)
        )
        holder.binding.executePendingBindings()
    }

    /**
     * A null or empty id marks a title row (0), and any other id marks a quote row (1);
     * onCreateViewHolder uses the same split to choose the layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data[position].id.isNullOrEmpty() -> 0
            else -> 1
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    open inner class BindingViewHolder(val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // The position is looked up at click time because the holder may since have been
                // rebound to another row; -1 means the view is not laid out, and the tap is
                // dropped.
                var childLayoutPosition = recyclerView.getChildLayoutPosition(it)
                if (childLayoutPosition >= 0) {
                    //过滤掉分类
                    var newList = ArrayList<QuotesBean>()
                    var clickedQuoteBean = data[childLayoutPosition]

                    if(clickedQuoteBean.id.isNullOrEmpty()) {
                        return@setOnClickListener
                    }

                    // Keeps only quote rows, then re-maps the clicked position into that list.
                    // Example: for rows [title, A, B, title, C], tapping C at position 4 gives
                    // newList [A, B, C] and index 2.
                    data.forEach {
                        if (it.id.isNullOrEmpty().not()) {
                            newList.add(it)
                        }
                    }

                    for ((index, quotesBean) in newList.withIndex()) {

                        if (quotesBean.id == clickedQuoteBean.id) {
                            childLayoutPosition = index
                            break
                        }
                    }

                    // The detail screen receives the clicked id, the quote-only list, the clicked
                    // bean's index in that list, and the bean itself.
                    val intent = Intent(getContext(), QuotesTradeActivity::class.java)
                    intent.putExtra("id", clickedQuoteBean.getId())
                    intent.putParcelableArrayListExtra("beans", QuotesUtils.asQuoteList(newList))
                    intent.putExtra("index", childLayoutPosition)
                    intent.putExtra("quotesBean", clickedQuoteBean)
                    getContext().startActivity(intent)
                }
            }
        }
    }

    /**
     * The two holder types differ only in their binding class; both inherit the click handling of
     * BindingViewHolder.
     */
    inner class QuoteTitleViewHolder(itemBinding: ItemLayoutInternationalTitleBinding) :
        BindingViewHolder(itemBinding)

    inner class QuoteViewHolder(itemBinding: ItemLayoutInternationalContentBinding) :
        BindingViewHolder(itemBinding)
}
