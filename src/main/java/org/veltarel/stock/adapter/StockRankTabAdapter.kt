/*
 * Shows a row of ranking tabs and keeps track of the selected one. bindHolder stores each model's
 * position in the model itself and styles the tab bold and selected when it equals
 * selectedPosition. A tap on the tab text reads that stored position back, makes it the selection,
 * tells the listener and redraws all tabs so the old tab loses its style. selectedPosition is
 * public, but setting it does not redraw anything by itself.
 */
package org.veltarel.stock.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.veltarel.stock.databinding.StockItemRankTabLayoutBinding
import org.veltarel.stock.model.StockRankTabModel

class StockRankTabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val tabs = ArrayList<StockRankTabModel>()

    private var listener: OnTabItemClickListener? = null

    var selectedPosition: Int = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun getSelectedTypeName(): String {
        // selectedPosition must lie inside tabs. For example, selection 3 with only two tabs
        // throws IndexOutOfBoundsException.
        return tabs[selectedPosition].typeName
    }

    /**
     * selectedPosition is not reset here, so it keeps pointing at the same index in the new list.
     */
    fun replaceTabs(tabList: List<StockRankTabModel>) {
        tabs.clear()
        tabs.addAll(tabList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as TabViewHolder, position)
    }


    fun setOnTabItemClickListener(onTabItemClickListener: OnTabItemClickListener) {
        listener = onTabItemClickListener
    }

    fun createHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = StockItemRankTabLayoutBinding.inflate(
                layoutInflater,
                parent,
                false
        )

        return TabViewHolder(binding)
    }


    fun bindHolder(holder: TabViewHolder, position: Int) {
        val model = tabs[position]
        // The position is written into the model so the click handler can recover it after the
        // holder is reused.
        model.itemPosition = position
        holder.binding.model = model
        if (selectedPosition == position) {
            holder.binding.root.isSelected = true
            holder.binding.rankTabText.isSelected = true
            holder.binding.rankTabText.typeface = Typeface.DEFAULT_BOLD
        } else {
            holder.binding.root.isSelected = false
            holder.binding.rankTabText.isSelected = false
            holder.binding.rankTabText.typeface = Typeface.DEFAULT
        }

        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        return tabs.size
    }


    inner class TabViewHolder(val binding: StockItemRankTabLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Only the text view takes clicks, so a tap elsewhere on the row does nothing.
            binding.rankTabText.setOnClickListener {
                onItemClick(it)
            }
        }

        private fun onItemClick(v: View) {
            // If no model is bound yet the selection falls back to the first tab.
            selectedPosition = binding.model?.itemPosition ?: 0
            listener?.onTabItemClick(binding.model)
            // Every tab is rebound because both the old and the new tab change style.
            notifyDataSetChanged()
        }
    }

    interface OnTabItemClickListener {
        fun onTabItemClick(model: StockRankTabModel?)
    }
}
