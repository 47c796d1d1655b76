/*
 * Shows four IPO list pages in a ViewPager under a tab layout, with a title-bar back button that
 * finishes the hosting activity. The page list is fixed in initView, and the pager adapter only
 * reads its size and its items by index.
 */
package org.veltarel.stock.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import org.veltarel.stock.R
import org.veltarel.stock.databinding.StockFragmentIpoCenterBinding

class StockIPOCenterFragment : MiddleMvvmFragment<StockFragmentIpoCenterBinding>() {

    override fun observeData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_ipo_center
    }

    override fun initView() {
        getBinding().titleBar.setLeftFontTextViewClick {
            activity?.finish()
        }

        // The order here sets the tab order: StockIPOEnoughFragment is page 0 and
        // StockIPOUpperFragment is page 3.
        val fragments = listOf<Fragment>(
            StockIPOEnoughFragment(), StockIPONoticeFragment(),
            StockIPOStayFragment(), StockIPOUpperFragment()
        )

        // childFragmentManager throws if the fragment is not attached.
        getBinding().vpIpoCenter.adapter = object : FragmentPagerAdapter(
            childFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(i: Int): Fragment {
                return fragments[i]
            }

        }
        getBinding().gkdLayout.setViewPager(getBinding().vpIpoCenter)
    }

}
