/*
 * Builds a hot-plate card with a two-page tab pager of hot-plate tab fragments. A more icon opens
 * the hot list at the selected tab. Its refresh, called by the home screen's pull-to-refresh,
 * reloads every attached tab page. It follows the same pattern as the heat-map card.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewbinding.ViewBinding
import com.gkoudai.finance.mvvm.MiddleViewBindingFragment
import org.veltarel.stock.databinding.FragmentStockHotPlateParentBinding
import org.veltarel.stock.ui.StockHotHomeListFragment

class StockHotPlateParentFragment : MiddleViewBindingFragment(), StockHomeFragment.Refreshable {
    /**
     * Both pages are created once for each card, and their order in this list is the tab order.
     */
    private val tabFragments = listOf(
        StockHotPlateTabFragment.newInstance(""),
        StockHotPlateTabFragment.newInstance("")
    )

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return binding(inflater, container)
    }

    private fun binding(inflater: LayoutInflater, container: ViewGroup?): FragmentStockHotPlateParentBinding {
        val binding = FragmentStockHotPlateParentBinding.inflate(layoutInflater, container, false)
        binding.apply {
            viewPager.adapter = TabStockPagerAdapter()
            tabLayout.setViewPager(viewPager)
            tabLayout.selectTab(0)
            ivMore.setOnClickListener {
                // The selected tab position is passed as is, so tab 0 opens the list at 0 and tab
                // 1 opens it at 1.
                StockHotHomeListFragment.start(requireActivity(), tabLayout.selectedTabPosition)
            }
        }
        return binding
    }

    /**
     * Only the current page is resumed, and getItem returns the page instances built above.
     */
    inner class TabStockPagerAdapter : FragmentStatePagerAdapter(
        childFragmentManager,
        FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        override fun getCount(): Int {
            return tabFragments.size
        }

        override fun getItem(position: Int): Fragment {
            return tabFragments[position]
        }
    }

    override fun refresh() {
        // Reloads only the pages the child manager holds at this moment.
        childFragmentManager.fragments.filterIsInstance<StockHotPlateTabFragment>().forEach {
            it.reloadPlates()
        }
    }
}
