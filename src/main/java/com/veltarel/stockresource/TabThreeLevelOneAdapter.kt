/*
 * Adapter for CommonTabLayout whose tabs each show a title and an indicator view under it. The
 * text size stays the same in both states; selection only switches the color to orange, the weight
 * to bold and shows the indicator. Unselected tabs return to the secondary color and normal
 * weight, and the indicator is hidden. Red points are not overridden here, so showRedPoint calls
 * do nothing visible.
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

class TabThreeLevelOneAdapter : CommonTabLayout.TabAdapter<TabThreeLevelOneAdapter.TabThreeLevelOneViewHolder>() {

    /**
     * Each tab starts in the unselected style; the selected style arrives later through the
     * layout's TabSelectedListener.
     */
    override fun getAdapterTabItemView(tabText: String, tabView: LinearLayout, position: Int): TabThreeLevelOneViewHolder {
        val view = LayoutInflater.from(tabView.context).inflate(R.layout.layout_tab_three_level_one_style, tabView, false)
        val holder = TabThreeLevelOneViewHolder(view)
        holder.titleView.text = tabText
        setTabUnSelectedStyle(tabView.context, holder)
        return holder
    }

    /**
     * Reselection keeps the current selected look.
     */
    override fun onAdapterTabReSelected(tab: TabLayout.Tab?, holder: TabThreeLevelOneViewHolder?) {
    }

    override fun onAdapterTabSelected(tab: TabLayout.Tab?, holder: TabThreeLevelOneViewHolder?) {
        holder?.let {
            setTabSelectedStyle(it.rootView.context, it)
        }
    }

    override fun onAdapterTabUnSelected(tab: TabLayout.Tab?, holder: TabThreeLevelOneViewHolder?) {
        holder?.let {
            setTabUnSelectedStyle(it.rootView.context, it)
        }
    }

    private fun setTabSelectedStyle(context: Context, holder: TabThreeLevelOneViewHolder) {
        holder.titleView.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.stock_sub_text))
            it.setTextColor(ContextCompat.getColor(context, R.color.stock_orange_color))
            it.typeface = Typeface.DEFAULT_BOLD
            holder.indicatorView.visibility = View.VISIBLE
        }
    }

    private fun setTabUnSelectedStyle(context: Context, holder: TabThreeLevelOneViewHolder) {
        holder.titleView.let {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.stock_sub_text))
            it.setTextColor(ContextCompat.getColor(context, R.color.stock_secondary_text_color))
            it.typeface = Typeface.DEFAULT
            // INVISIBLE rather than GONE keeps the indicator's space, so the title does not shift
            // when the selection changes.
            holder.indicatorView.visibility = View.INVISIBLE
        }
    }

    /**
     * Reached from clearSelectTab; it hides the indicator on the still-selected tab.
     */
    override fun setAdapterEmptyStatus(tab: TabLayout.Tab?, holder: TabThreeLevelOneViewHolder?) {
        holder?.let {
            setTabUnSelectedStyle(it.rootView.context, it)
        }
    }

    inner class TabThreeLevelOneViewHolder(itemView: View) : CommonTabLayout.TabViewHolder(itemView) {
        /**
         * Both views are looked up once per holder and reused by every style change.
         */
        val indicatorView: View = itemView.findViewById<View>(R.id.view_indicator)
        val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_tab)
    }
}
