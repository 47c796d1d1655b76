/*
 * Hosts two StockHeatMapFragment pages, for board types 1 and 2, in a view pager with a tab strip
 * and a back button. launch opens this fragment inside EmptyActivity through ActivityLauncher and
 * passes the tab to show as "index". initView reads that value back from the hosting activity's
 * intent.
 */
package org.veltarel.stock.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import org.veltarel.finance.common.EmptyActivity
import org.veltarel.finance.util.ActivityLauncher
import org.veltarel.stock.R
import org.veltarel.stock.databinding.StockFragmentHeatMapHomeListBinding

class StockHeatMapHomeListFragment : MiddleMvvmFragment<StockFragmentHeatMapHomeListBinding>() {

    companion object Launcher {
        fun launch(context: Context?, index: Int) {
            // A null context makes launch a no-op.
            if (null == context) return

            val intent = Intent(context, EmptyActivity::class.java)
            intent.putExtra("index", index)
            ActivityLauncher.startFragment(context,
                StockHeatMapHomeListFragment::class.java.name,
                intent)
        }
    }

    private lateinit var mViewPagerAdapter: ViewPagerAdapter
    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_heat_map_home_list
    }

    override fun initView() {
        // Throws if the fragment has no activity or the activity has no intent; any index other
        // than 1 leaves the first tab selected.
        val index = activity?.intent!!.getIntExtra("index", 0)

        binding.iconBack.setOnClickListener { finish() }

        fragments.add(StockHeatMapFragment.newInstance(1))
        fragments.add(StockHeatMapFragment.newInstance(2))

        mViewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = mViewPagerAdapter
        binding.tabLayout.setViewPager(binding.viewPager)

        if (index == 1) {
            binding.tabLayout.selectTab(1)
        }
    }

    /**
     * Only the visible page is resumed. Returning POSITION_NONE makes the pager treat every page
     * as changed whenever notifyDataSetChanged is called, and a null manager throws at fm!!.
     */
    inner class ViewPagerAdapter(fm: FragmentManager?)
        : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }
}
