/*
 * Shows a caller-owned mutable list of QuotesCustomFeModule rows through data binding and sends
 * row gestures to one optional ItemClickListener. onCreateViewHolder inflates item_custom_fe into
 * a binding held by FeHolder. onBindViewHolder hands off to bindHolder, which sets the module,
 * attaches listeners and hides the divider on the last row. The list is reachable through dataList
 * and through getItems, so whoever changes it must notify the adapter.
 */
package org.veltarel.finance.quotes.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import org.veltarel.finance.common.QuotesCustomFeModule
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.databinding.ItemCustomFeBinding

class QuotesCustomFeAdapter(private val context: Context?, val dataList: MutableList<QuotesCustomFeModule>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class FeHolder(private val binding: ItemCustomFeBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: QuotesCustomFeModule) {
            binding.setModule(data)
        }
    }

    /**
     * The long press passes the holder and its item, while the two taps pass only the adapter
     * position.
     */
    interface ItemClickListener {
        fun onItemClick(position: Int)

        fun onItemLongClick(holder: FeHolder, data: QuotesCustomFeModule)

        fun onItemButtonClick(position: Int)
    }

    /**
     * This stays null until setItemClickListener is called. Every handler checks it at click time,
     * so a listener set after binding still gets events.
     */
    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(itemClick: ItemClickListener) {
        itemClickListener = itemClick
    }

    fun getItems(): MutableList<QuotesCustomFeModule> {
        return dataList
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<ItemCustomFeBinding>(LayoutInflater.from(context),
                R.layout.item_custom_fe, group, false)
        return FeHolder(binding)
    }

    fun bindHolder(holder: FeHolder, position: Int) {

        // getBinding retrieves the binding created by DataBindingUtil.inflate in
        // onCreateViewHolder. The !! relies on the row having come from there.
        val binding = DataBindingUtil.getBinding<ItemCustomFeBinding>(holder.itemView)
        holder.bind(dataList[position])
        // Handlers read holder.adapterPosition at click time rather than the bind-time position,
        // so they report the row's current index after moves. Clicks during NO_POSITION are
        // ignored. Returning true consumes the long press.
        binding!!.contentLayout.setOnLongClickListener { view ->
            if (itemClickListener != null && holder.adapterPosition != RecyclerView.NO_POSITION) {
                itemClickListener!!.onItemLongClick(holder, dataList[holder.adapterPosition])
            }

            true
        }

        binding.itemButton.setOnClickListener { view -> if (itemClickListener != null && holder.adapterPosition != RecyclerView.NO_POSITION) itemClickListener!!.onItemClick(holder.adapterPosition) }
        binding.actionButton.setOnClickListener { view -> if (itemClickListener != null && holder.adapterPosition != RecyclerView.NO_POSITION) itemClickListener!!.onItemButtonClick(holder.adapterPosition) }
        // With 3 items, only position 2 hides its divider. The else branch restores the divider on
        // recycled rows.
        if (position == dataList.size - 1) {
            holder.itemView.findViewById<View>(R.id.v_line).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.v_line).visibility = View.VISIBLE
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as FeHolder, position)
    }

    /**
     * The count follows dataList directly, so an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }
}
