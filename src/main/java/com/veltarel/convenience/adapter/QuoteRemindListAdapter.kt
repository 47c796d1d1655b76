/*
 * Shows price reminders in a RecyclerView, where each item's itemType picks a title row (type 0)
 * or a child row (any other value). replaceData copies the caller's list into the adapter's own
 * list and redraws all rows. Each bind stores the row's position in the root view's tag, and the
 * child row's click handlers read it back to find the item. Clicks, long clicks and switch taps go
 * straight to the RemindActionListener with no check on the item. A child row shows the delivery
 * channel, the price condition, the validity span, the on/off state and the start time.
 */
package com.veltarel.convenience.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltarel.convenience.R
import com.veltarel.convenience.databinding.RemindQuoteChildItemBinding
import com.veltarel.convenience.databinding.RemindTitleItemBinding
import com.veltarel.convenience.model.RemindQuoteItemBeanAdapt
import org.ellalix.toast.DateFormatter
import org.ellalix.toast.SafeNumber

class QuoteRemindListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until replaceData or getItem first runs; getItemCount reports zero rows then.
     */
    private var items: MutableList<RemindQuoteItemBeanAdapt>? = null
    var listener: RemindActionListener? = null

    /**
     * Copies data into the adapter's own list, so later changes to the caller's list don't show
     * until this is called again.
     */
    fun replaceData(data: List<RemindQuoteItemBeanAdapt>) {
        if (items == null) {
            items = ArrayList()
        }
        items?.let {
            it.clear()
            it.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns null when position is at or past the end; creates an empty list first if none
     * exists.
     */
    fun getItem(position: Int): RemindQuoteItemBeanAdapt? {
        if (items == null) {
            items = ArrayList()
        }
        items?.let {
            return if (position >= it.size) {
                null
            } else {
                items!![position]
            }
        } ?: return null
    }

    override fun getItemViewType(position: Int): Int {
        return items!![position].itemType
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from itemType: 0 builds a title row, every other value a child row.
        return if (viewType == 0) {
            val titleItemBinding = RemindTitleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TitleViewHolder(titleItemBinding)
        } else {
            val childItemBinding = RemindQuoteChildItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ChildViewHolder(childItemBinding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleViewHolder) {
            // The click handlers read this tag back; it is reset on each bind because holders are
            // recycled.
            holder.binding.root.setTag(position)
            holder.bind(items!![position])
        } else if (holder is ChildViewHolder) {
            holder.binding.root.setTag(position)
            holder.bind(items!![position])
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class TitleViewHolder(val binding: RemindTitleItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bean: RemindQuoteItemBeanAdapt) {
            binding.name = bean.qName
            binding.mp = bean.mp
            binding.price = bean.price
        }
    }

    inner class ChildViewHolder(val binding: RemindQuoteChildItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are set once per holder and find the current item through the tag.
         */
        init {
            // Set up click listeners
            binding.root.setOnLongClickListener {
                val position = binding.root.tag as Int?
                if (position != null) {
                    listener?.onItemLongClick(items?.get(position))
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }
            binding.root.setOnClickListener {
                val position = binding.root.tag as Int?
                if (position != null) {
                    listener?.onItemClick(items?.get(position))
                }
            }
            binding.toggleSwitch.setOnClickListener {
                val position = binding.root.tag as Int?
                if (position != null) {
                    // isChecked already holds the flipped state when the click runs.
                    listener?.onSwitchChanged(items?.get(position), binding.toggleSwitch.isChecked, position)
                }
            }
        }

        fun bind(bean: RemindQuoteItemBeanAdapt) {
            // The label is one of two fixed strings, chosen by isBySms.
            binding.typeText.setText(if (bean.isBySms) "短信" else "推送")

            // The flags are checked in the order up, fall, float, continuous, and the first true
            // one wins. Up and fall rows show only the point after ≥ or ≤ and hide the float
            // views; float and continuous rows also show floatPoint and a float label with their
            // own text.
            if (bean.isUp) {
                binding.icon.setImageResource(R.drawable.remind_ic_up30)
                binding.pointText.setText("价格≥" + bean.point)
                binding.floatLabel.visibility = View.GONE
                binding.floatDivider.visibility = View.GONE
            } else if (bean.isFall) {
                binding.icon.setImageResource(R.drawable.remind_ic_fall30)
                binding.pointText.setText("价格≤" + bean.point)
                binding.floatDivider.visibility = View.GONE
                binding.floatLabel.visibility = View.GONE
            } else if (bean.isFloat) {
                binding.icon.setImageResource(R.drawable.remind_ic_float30)
                binding.pointText.setText("价格:" + bean.point + "   浮点:" + bean.floatPoint)
                binding.floatLabel.visibility = View.VISIBLE
                binding.floatDivider.visibility = View.VISIBLE
                binding.floatLabel.setText("浮动")
            } else if (bean.isContinuous) {
                binding.icon.setImageResource(R.drawable.remind_ic_continuous30)
                binding.pointText.setText("价格:" + bean.point + "   浮点:" + bean.floatPoint)
                binding.floatLabel.visibility = View.VISIBLE
                binding.floatDivider.visibility = View.VISIBLE
                binding.floatLabel.setText("连续")
            }

            // Milliseconds between the parsed start and end timestamps.
            val diff = (SafeNumber.parseLongSafe(bean.endTimeStamp) - SafeNumber.parseLongSafe(bean.startTimeStamp)).toInt()

            // Integer division by 86,400,000 ms per day gives whole days: a 7-day span gives 7 and
            // the 7d label, and a 36-hour span gives 1 and 24h. Only 1, 7 and 15 have their own
            // labels; every other count falls back to 24h.
            when (diff / (1000 * 60 * 60 * 24)) {
                1 -> binding.validityText.setText("有效期:24h")
                7 -> binding.validityText.setText("有效期:7d")
                15 -> binding.validityText.setText("有效期:15d")
                else -> binding.validityText.setText("有效期:24h")
            }

            // The switch is on only when status equals the string "2001".
            binding.toggleSwitch.setChecked("2001" == bean.status)
            // The time shown is the start timestamp, not the end.
            val v = SafeNumber.parseLongSafe(bean.startTimeStamp)
            binding.timeText.setText(DateFormatter.format(v))

            // The last child in a group shows the divider and hides bottomDivider; other children
            // do the reverse.
            if (bean.isChildEnd) {
                binding.bottomDivider.visibility = View.GONE
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.bottomDivider.visibility = View.VISIBLE
                binding.divider.visibility = View.GONE
            }
        }

    }

    /**
     * All three callbacks pass items?.get(position), so each bean parameter is nullable.
     */
    interface RemindActionListener {
        fun onItemLongClick(bean: RemindQuoteItemBeanAdapt?)
        fun onItemClick(bean: RemindQuoteItemBeanAdapt?)
        fun onSwitchChanged(bean: RemindQuoteItemBeanAdapt?, newState: Boolean, position: Int)
    }
}
