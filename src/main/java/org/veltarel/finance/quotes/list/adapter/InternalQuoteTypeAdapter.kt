/*
 * Shows a list of quote categories in a RecyclerView, with one data-bound row per QuoteTypesModel,
 * and reports taps to an optional listener. setQuoteTypes replaces the backing list and redraws
 * every row. Each holder sets its click handler once, when it is built, and asks the attached
 * RecyclerView for the row's current position at tap time, so onAttachedToRecyclerView must have
 * run first.
 */
package org.veltarel.finance.quotes.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.databinding.ItemLayoutInternalQuoteTypeBinding
import org.veltarel.finance.quotes.module.QuoteTypesModel

/**
 * 行情分类adapter
 */
class InternalQuoteTypeAdapter : RecyclerView.Adapter<InternalQuoteTypeAdapter.QuoteTypeViewHolder>() {
    private val quoteTypes: ArrayList<QuoteTypesModel> = ArrayList()
    private var onClickListener: OnQuoteTypeClickListener? = null
    private lateinit var recyclerView: RecyclerView

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept for the click handler, which needs getChildLayoutPosition to turn a tapped view
        // back into a list index.
        this.recyclerView = recyclerView
    }

    fun setQuoteTypes(data: List<QuoteTypesModel>) {
        quoteTypes.clear()
        quoteTypes.addAll(data)
        notifyDataSetChanged()
    }

    fun getQuoteTypes(): List<QuoteTypesModel>? {
        // Returns the adapter's own backing list, not a copy, so its contents change when
        // setQuoteTypes is called again.
        return quoteTypes
    }

    fun setOnQuoteTypeClickListener(onClickListener: OnQuoteTypeClickListener) {
        this.onClickListener = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteTypeViewHolder {
        val dataBinding = DataBindingUtil.inflate<ItemLayoutInternalQuoteTypeBinding>(
            LayoutInflater.from(parent.context), R.layout.item_layout_internal_quote_type, parent, false
        )

        return QuoteTypeViewHolder(dataBinding)
    }

    override fun onBindViewHolder(holder: QuoteTypeViewHolder, position: Int) {
        holder.binding.setQuoteType(quoteTypes[position])
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        return quoteTypes.size
    }

    inner class QuoteTypeViewHolder(val binding: ItemLayoutInternalQuoteTypeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {

            binding.root.setOnClickListener {
                var childLayoutPosition = recyclerView.getChildLayoutPosition(it)
                // getChildLayoutPosition gives -1 for a view that is not laid out, and such a tap
                // is dropped; with no listener set, taps are dropped too.
                if (childLayoutPosition >= 0) {
                    onClickListener?.onQuoteTypeClickListener(quoteTypes[childLayoutPosition])
                }
            }
        }
    }

    interface OnQuoteTypeClickListener {
        fun onQuoteTypeClickListener(quoteType: QuoteTypesModel)
    }
}
