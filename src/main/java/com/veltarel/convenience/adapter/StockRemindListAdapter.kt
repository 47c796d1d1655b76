/*
 * Shows a flat list of stock reminder rows in a RecyclerView, where each bean's itemType picks a
 * title row (type 0) or a reminder row (any other type). setItems replaces the whole list and
 * redraws it. onBindViewHolder stores the row position in the root view's tag, and the click,
 * long-click and switch handlers read that tag back to look up the bean and report it through the
 * shared listener. Reminder rows turn the compare code, timestamps and status into an icon, a
 * threshold label, a validity label and the switch state.
 */
package com.veltarel.convenience.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltarel.convenience.R
import com.veltarel.convenience.databinding.RemindQuoteChildItemBinding
import com.veltarel.convenience.databinding.RemindTitleItemBinding
import com.veltarel.convenience.model.StockRemindItemBeanAdapt
import org.ellalix.toast.DateFormatter
import org.ellalix.toast.SafeNumber

class StockRemindListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    /**
     * Stays null until setItems or getItem first creates it, and getItemCount reports 0 while it
     * is null.
     */
    private var items: MutableList<StockRemindItemBeanAdapt>? = null
    var listener: OnItemActionListener? = null

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen until setItems is called again.
     */
    fun setItems(data: List<StockRemindItemBeanAdapt>) {
        if (items == null) {
            items = mutableListOf()
        }
        items?.clear()
        items?.addAll(data)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): StockRemindItemBeanAdapt? {
        if (items == null) {
            items = mutableListOf()
        }
        // A position at or past the end yields null instead of an exception.
        return if (items!!.size > position){
            items!![position]
        }else{
            null
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items!![position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 builds a title row; every other type value, including unknown ones, builds a
        // reminder row.
        return if (viewType == 0) {
            val binding = RemindTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TitleViewHolder(binding)
        } else {
            val binding = RemindQuoteChildItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ChildViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleViewHolder) {
            // The tag must be refreshed on every bind because holders are recycled across
            // positions, and the child row's handlers read it to find the current bean.
            holder.binding.root.tag = position
            holder.bind(items!![position])
        } else if (holder is ChildViewHolder) {
            holder.binding.root.tag = position
            holder.bind(items!![position])
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    inner class TitleViewHolder(val binding: RemindTitleItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bean: StockRemindItemBeanAdapt) {
            binding.name = bean.qName
            binding.mp = bean.mp
            binding.price = bean.price
        }
    }

    inner class ChildViewHolder(val binding: RemindQuoteChildItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnLongClickListener {
                // A missing tag still returns true, so the long press is consumed without
                // notifying the listener.
                val position = binding.root.tag as Int? ?: return@setOnLongClickListener true
                listener?.onItemLongClick(items?.get(position))
                true
            }
            binding.root.setOnClickListener { onRowClick(it) }

            binding.toggleSwitch.isChecked
            // Swallow touches on the switch for items of the old version
            binding.toggleSwitch.setOnTouchListener { v, event ->
                val position = binding.root.tag as Int?
                val isOldVersion = position?.let { items?.get(it)?.isOldVersion(binding.root.context) } == true
                // Returning false hands the touch to the switch, which then toggles and fires
                // onSwitchClick; returning true leaves the switch unchanged.
                if (isOldVersion) true else false
            }
            binding.toggleSwitch.setOnClickListener { onSwitchClick(it) }
        }

        private fun onRowClick(view: View) {
            val tag = binding.root.getTag()
            if (tag != null) {
                val clickPosition = tag as Int
                listener?.onItemClick(items?.get(clickPosition))
            }
        }

        private fun onSwitchClick(view: View) {
            val tag = binding.root.getTag()
            if (tag != null) {
                val clickPosition = tag as Int
                // The switch has already toggled when its click listener runs, so isChecked is the
                // new state the user asked for.
                listener?.onSwitchChanged(items?.get(clickPosition),binding.toggleSwitch.isChecked,clickPosition)
            }

        }

        fun bind(bean: StockRemindItemBeanAdapt) {

            binding.typeText.setText("推送")

            val startTimeStamp = SafeNumber.parseLongSafe(bean.startTimeStamp)
            binding.timeText.setText(DateFormatter.format(startTimeStamp))

            // Each group of compare codes shares one icon and label: price at or above, price at
            // or below, rise at or above, fall at or below. Any other code clears the icon and
            // text.
            if (bean.compare == "0" || bean.compare == "6" || bean.compare == "8") {
                binding.icon.setImageResource(R.drawable.remind_ic_up30)
                binding.pointText.setText("价格≥" + bean.point)
            } else if (bean.compare == "1" || bean.compare == "7" || bean.compare == "9") {
                binding.icon.setImageResource(R.drawable.remind_ic_fall30)
                binding.pointText.setText("价格≤" + bean.point)
            } else if (bean.compare == "4" || bean.compare == "10" || bean.compare == "12") {
                binding.icon.setImageResource(R.drawable.remind_ic_increase30)
                binding.pointText.setText("涨幅≥" + bean.point + "%")
            } else if (bean.compare == "5" || bean.compare == "11" || bean.compare == "13") {
                binding.icon.setImageResource(R.drawable.remind_ic_decline30)
                binding.pointText.setText("跌幅≤" + bean.point + "%")
            } else {
                binding.icon.setImageDrawable(null)
                binding.pointText.setText("")
            }
            // Codes 0 to 5 derive the validity from the span between start and end, while higher
            // codes take their text from the bean's getTimeText.
            if (SafeNumber.parseIntSafe(bean.compare) <= 5) {
                val startTimeStamp = SafeNumber.parseLongSafe(bean.startTimeStamp)
                val endTimeStamp = SafeNumber.parseLongSafe(bean.endTimeStamp)
                // Whole days by integer division: a span of 604,800,000 ms gives 7 and shows 7d,
                // while a span of 36 hours gives 1 and shows 24h.
                val day = (endTimeStamp - startTimeStamp).toInt() / (24 * 3600 * 1000)
                // Any day count other than 7 or 15, including 0, ends up with the 24h label.
                when (day) {
                    7 -> {
                        binding.validityText.setText("有效期:7d")
                    }
                    1 -> {
                        binding.validityText.setText("有效期:24h")
                    }
                    15 -> binding.validityText.setText("有效期:15d")
                    else -> binding.validityText.setText("有效期:24h")
                }
            } else {
                binding.validityText.setText(bean.getTimeText(bean.compare))
            }
            // The switch is on only when status is exactly the string 2001; any other value,
            // including null, turns it off.
            binding.toggleSwitch.setChecked("2001" == bean.status)
            // The last child of a group shows the full divider and hides the bottom one, and every
            // other row does the opposite.
            if (bean.isChildEnd){
                binding.bottomDivider.visibility = View.GONE
                binding.divider.visibility = View.VISIBLE
            }else{
                binding.bottomDivider.visibility = View.VISIBLE
                binding.divider.visibility = View.GONE
            }

        }
    }

    /**
     * The item passed to each callback is null when the adapter's list is null. onSwitchChanged
     * also receives the switch's new checked state and the tapped position.
     */
    interface OnItemActionListener {
        fun onItemClick(item: StockRemindItemBeanAdapt?)
        fun onItemLongClick(item: StockRemindItemBeanAdapt?)
        fun onSwitchChanged(item: StockRemindItemBeanAdapt?,isChecked :Boolean,position:Int)
    }
}
