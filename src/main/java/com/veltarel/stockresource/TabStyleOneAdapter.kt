/*
 * Adapter for CommonTabLayout that inflates one title view per tab, plus an optional red-point
 * view. Unselected tabs use the middle text size, the sub text color and normal weight. Selected
 * tabs switch to the big title size, the main text color and bold. Tabs are created in the
 * unselected style and then restyled as the layout's listener reports selection changes.
 */
package com.veltarel.stockresource

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout

class TabStyleOneAdapter : CommonTabLayout.TabAdapter<TabStyleOneAdapter.TabStyleOneViewHolder>() {

    /**
     * Inflated without attaching to tabView, because createTab installs the root as the tab's
     * custom view.
     */
    override fun getAdapterTabItemView(tabText: String, tabView: LinearLayout, position: Int): TabStyleOneViewHolder {
        val view = LayoutInflater.from(tabView.context).inflate(R.layout.layout_tab_one_style, tabView, false)
        val holder = TabStyleOneViewHolder(view)
        holder.titleView.text = tabText
        setTabUnSelectedStyle(tabView.context, holder)
        return holder
    }

    override fun onAdapterTabSelected(tab: TabLayout.Tab?, holder: TabStyleOneViewHolder?) {
        holder?.let {
            setTabSelectedStyle(it.rootView.context, it)
        }
    }

    override fun onAdapterTabUnSelected(tab: TabLayout.Tab?, holder: TabStyleOneViewHolder?) {
        holder?.let {
            setTabUnSelectedStyle(it.rootView.context, it)
        }
    }

    /**
     * Reselecting keeps the selected style, so nothing changes.
     */
    override fun onAdapterTabReSelected(tab: TabLayout.Tab?, holder: TabStyleOneViewHolder?) {
    }

    private fun setTabSelectedStyle(context: Context, holder: TabStyleOneViewHolder) {
        holder.titleView.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.stock_big_title_text))
            it.setTextColor(ContextCompat.getColor(context, R.color.stock_main_text_color))
            it.typeface = Typeface.DEFAULT_BOLD
        }
    }

    private fun setTabUnSelectedStyle(context: Context, holder: TabStyleOneViewHolder) {
        holder.titleView.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.stock_main_middle_text))
            it.setTextColor(ContextCompat.getColor(context, R.color.stock_sub_text_color))
            it.typeface = Typeface.DEFAULT
        }
    }

    /**
     * Used by clearSelectTab to make the still-selected tab look unselected.
     */
    override fun setAdapterEmptyStatus(tab: TabLayout.Tab?, holder: TabStyleOneViewHolder?) {
        holder?.let {
            setTabUnSelectedStyle(it.rootView.context, it)
        }
    }

    /**
     * Shows or hides the red point; it does nothing when the holder is null or the layout has no
     * red_point view.
     */
    override fun showRedPoint(needShow: Boolean, tab: TabLayout.Tab?, holder: TabStyleOneViewHolder?) {
        holder?.redPoint?.visibility = if (needShow) View.VISIBLE else View.GONE
    }

    inner class TabStyleOneViewHolder(tabItemView: View) : CommonTabLayout.TabViewHolder(tabItemView) {
        val titleView: TextView = tabItemView.findViewById<TextView>(R.id.tv_tab)
        /**
         * Nullable because findViewById gives null when the inflated layout has no view with this
         * id.
         */
        val redPoint: StockRedPointView? = tabItemView.findViewById<StockRedPointView>(R.id.red_point)
    }
}
