/*
 * Supplies a fixed list of fragments to a ViewPager, with only the current page moved to resumed.
 */
package org.veltarel.finance.quotes.list.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class MyPagerAdapter(fm: FragmentManager, itemList: List<Fragment>) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val items = itemList

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Fragment {
        return items[position]
    }

    /**
     * Returning POSITION_NONE makes every data-set change rebuild all pages from getItem.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
