/*
 * Builds a home-screen card with a two-page tab pager of heat-map tab fragments and an icon that
 * opens a full list screen. The binding helper sets up the pager adapter, the tab strip and the
 * click listener when the view is inflated. The home screen's pull-to-refresh calls refresh, which
 * reloads every tab page that is attached.
 */
package org.veltarel.stock.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewbinding.ViewBinding
import com.gkoudai.finance.mvvm.MiddleViewBindingFragment
import org.veltarel.stock.databinding.FragmentStockCapitalHeatMapCardBinding
import org.veltarel.stock.ui.StockHeatMapHomeListFragment

class StockCapitalHeatMapCardFragment : MiddleViewBindingFragment(), StockHomeFragment.Refreshable {

    /**
     * Both pages are built once for each card instance and handed to the pager by position, so
     * their order in this list is the tab order.
     */
    private val tabFragments = listOf(
        StockCapitalHeatMapTabFragment.newInstance(""),
        StockCapitalHeatMapTabFragment.newInstance("")
    )

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return binding(inflater, container)
    }

    private fun binding(inflater: LayoutInflater, container: ViewGroup?): FragmentStockCapitalHeatMapCardBinding {
        return FragmentStockCapitalHeatMapCardBinding.inflate(layoutInflater, container, false).apply {
            heatTabPager.adapter = TabStockPagerAdapter()
            tabLayout.setViewPager(heatTabPager)
            tabLayout.selectTab(0)
            moreIcon.setOnClickListener {
                // The first tab launches the list with 0, and any later tab launches it with 1.
                if (tabLayout.getmCurIndex() > 0) {
                    StockHeatMapHomeListFragment.launch(requireActivity(), 1)
                } else {
                    StockHeatMapHomeListFragment.launch(requireActivity(), 0)
                }
            }
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, so only that
     * page runs its load and refresh cycle in onResume.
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
        // Only pages attached to the child manager at this moment are reloaded, and a page the
        // adapter has removed is skipped.
        childFragmentManager.fragments.filterIsInstance<StockCapitalHeatMapTabFragment>().forEach {
            it.reload()
        }
    }
}
