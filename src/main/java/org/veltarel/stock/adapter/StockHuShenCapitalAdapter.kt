/*
 * Binds StockHuShenCapitalData rows to a RecyclerView, each through a new
 * StockHuShenCapitalViewModel, with no click handling. replaceData copies the given items into the
 * adapter's own list and redraws every row. Later changes to the caller's list therefore do not
 * show until replaceData runs again.
 */
package org.veltarel.stock.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.veltarel.stock.databinding.ItemLayoutStockHushenCapitalBinding
import org.veltarel.stock.model.StockHuShenCapitalData
import org.veltarel.stock.viewmodles.item.StockHuShenCapitalViewModel

class StockHuShenCapitalAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list starts empty, so the count is zero until replaceData is called.
     */
    private val capitalData = ArrayList<StockHuShenCapitalData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun replaceData(data: List<StockHuShenCapitalData>) {
        capitalData.clear()
        capitalData.addAll(data)
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns StockHuShenStockViewHolder, so this cast always
        // holds.
        bindHolder(holder as StockHuShenStockViewHolder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): StockHuShenStockViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemLayoutStockHushenCapitalBinding.inflate(
                layoutInflater,
                parent,
                false
        )
        return StockHuShenStockViewHolder(binding)
    }

    fun bindHolder(holder: StockHuShenStockViewHolder, position: Int) {
        val model = capitalData[position]
        holder.binding.itemViewModel = StockHuShenCapitalViewModel(model)
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        return capitalData.size
    }


    inner class StockHuShenStockViewHolder(val binding: ItemLayoutStockHushenCapitalBinding) :
            RecyclerView.ViewHolder(binding.root)
}
