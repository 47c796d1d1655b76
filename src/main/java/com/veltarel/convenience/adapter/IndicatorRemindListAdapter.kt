/*
 * Shows indicator reminders in a RecyclerView as one flat list, where each item's itemType picks a
 * title row (type 0) or a child row (any other value). Callers fill it through replaceData, which
 * copies the given list into the adapter's own list and redraws every row. Each bind stores the
 * row's position in the root view's tag, so the child row's click handlers, attached once per
 * holder, can look the item back up. Every child action first goes through checkActive, which
 * passes it to the RemindActionListener only for active items and otherwise opens the repurchase
 * dialog with the item's code.
 */
package com.veltarel.convenience.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltarel.convenience.R
import com.veltarel.convenience.databinding.RemindIndicatorChildItemBinding
import com.veltarel.convenience.databinding.RemindIndicatorTitleItemBinding
import com.veltarel.convenience.util.PurchaseDialogHelper
import com.veltarel.convenience.model.indicator.IndicatorItemBeanAdapt
import org.ellalix.toast.DateFormatter
import org.ellalix.toast.SafeNumber

class IndicatorRemindListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until replaceData or getItem first runs; getItemCount treats null as zero rows.
     */
    private var items: MutableList<IndicatorItemBeanAdapt>? = null
    var listener: RemindActionListener? = null

    /**
     * Copies data into the adapter's own list instead of keeping the caller's reference, so later
     * changes to the caller's list don't show until replaceData is called again.
     */
    fun replaceData(data: List<IndicatorItemBeanAdapt>) {
        if (null == items) {
            items = ArrayList()
        }
        items?.apply {
            clear()
            addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns null for any position at or past the end, e.g. position 3 with 3 items; creates an
     * empty list first if none exists yet.
     */
    fun getItem(position: Int): IndicatorItemBeanAdapt? {
        if (null == items) {
            items = ArrayList()
        }
        items?.let {
            return if (it.size > position) {
                items!![position]
            } else null
        } ?: return null
    }

    /**
     * 检查指标是否激活 ，未激活则直接弹出激活对话框 禁用其他操作
     */
    fun checkActive(context: Context, bean: IndicatorItemBeanAdapt): Boolean {
        // The dialog is shown as a side effect, and callers get false and skip the action.
        return if (bean.isActive()) {
            true
        } else {
            PurchaseDialogHelper.showRepurchaseDialog(context, bean.code)
            false
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items!![position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from the item's itemType: 0 builds a title row, and every other value
        // builds a child row.
        return if (viewType == 0) {
            val titleItemBinding = RemindIndicatorTitleItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            TitleViewHolder(titleItemBinding)
        } else {
            val childItemBinding = RemindIndicatorChildItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ChildViewHolder(childItemBinding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleViewHolder) {
            // The click handlers read this tag back; it is reset on every bind because recycled
            // holders move between positions.
            holder.binding.root.tag = position
            holder.bind(items!![position])
        } else if (holder is ChildViewHolder) {
            holder.binding.root.tag = position
            holder.bind(items!![position])
        }
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class TitleViewHolder(val binding: RemindIndicatorTitleItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(bean: IndicatorItemBeanAdapt) {
            binding.setTitle(bean.qName)
            binding.setDescription(bean.mp)
            binding.setSubtitle(bean.price)

            // Inactive items get both the overlay and the frame shown over the title row.
            if (bean.isActive()) {
                binding.invalidOverlay.visibility = View.GONE
                binding.invalidFrame.visibility = View.GONE
            }else{
                binding.invalidOverlay.visibility = View.VISIBLE
                binding.invalidFrame.visibility = View.VISIBLE
            }
        }
    }

    inner class ChildViewHolder(val binding: RemindIndicatorChildItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are attached once when the holder is created, so they find the current item
         * through the tag instead of holding on to a bean.
         */
        init {
            // Set up click listeners
            binding.root.setOnLongClickListener { v: View? ->
                val position = binding.root.tag as Int?
                if (null != position) {
                    val bean = items!![position]
                    if (checkActive(v!!.context, bean)) {
                        listener?.onItemLongClick(items?.get(position))
                    }
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }

            binding.root.setOnClickListener { v: View? ->
                val position = binding.root.tag as Int?
                if (null != position) {
                    val bean = items!![position]
                    if (checkActive(v!!.context, bean)) {
                        listener?.onItemClick(bean)
                    }
                }
            }
            binding.toggleSwitch.setOnClickListener { v: View? ->
                val position = binding.root.tag as Int?
                if (null != position) {
                    val bean = items!![position]
                    // The switch has already flipped when this click runs, so isChecked is the new
                    // state passed to the listener.
                    if (checkActive(v!!.context, bean)) {
                        listener?.onSwitchChanged(
                            items?.get(position), binding.toggleSwitch.isChecked, position
                        )
                    } else {
                        // For an inactive item the flip is undone by restoring the bean's enable
                        // state, so the switch doesn't show a state the listener never received.
                        binding.toggleSwitch.isChecked = bean.isEnable()
                    }
                }
            }
        }

        fun bind(bean: IndicatorItemBeanAdapt) {
            binding.button.text = bean.cycleName
            binding.toggleSwitch.isChecked = bean.isEnable()

            binding.titleText.text = bean.signalTypeName

            // updateTime is a string; it is parsed to a long before DateFormatter turns it into
            // display text.
            val v = SafeNumber.parseLongSafe(bean.updateTime)
            binding.valueText.setText(DateFormatter.format(v))

            if (bean.isDkSignal()) {
                binding.icon.setImageResource(R.drawable.remind_ic_dkxh)
            } else {
                binding.icon.setImageResource(R.drawable.remind_ic_zcyl)
            }

            // bottomDivider is hidden for active items and shown for inactive ones.
            if (bean.isActive()) {
                binding.bottomDivider.visibility = View.GONE
            }else{
                binding.bottomDivider.visibility = View.VISIBLE
            }
            // isChildEnd shows the divider and hides the overlay; every other child shows the
            // overlay and hides the divider.
            if (bean.isChildEnd) {
                binding.overlay.visibility = View.GONE
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.overlay.visibility = View.VISIBLE
                binding.divider.visibility = View.GONE
            }
        }

    }

    /**
     * Long-click and switch callbacks get items?.get, so their bean is nullable; onItemClick gets
     * the bean already read for the active check.
     */
    interface RemindActionListener {
        fun onItemLongClick(bean: IndicatorItemBeanAdapt?)
        fun onItemClick(bean: IndicatorItemBeanAdapt)
        fun onSwitchChanged(bean: IndicatorItemBeanAdapt?, newState: Boolean, position: Int)
    }
}
