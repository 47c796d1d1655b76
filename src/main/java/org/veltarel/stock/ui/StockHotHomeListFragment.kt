/*
 * Hosts two StockHotFragment pages, with board ids 0 and 1, in a ViewPager tied to a tab layout.
 * It opens on the second tab when the launching intent carries index 1. start builds an
 * EmptyActivity intent with that index and hands this class name to
 * ActivityLauncher.startFragment.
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

/**
 * 类名：StockHotHomeListFragment
 * 功能：行情热力图-热门概念/行业入口
 */
class StockHotHomeListFragment : MiddleMvvmFragment<StockFragmentHeatMapHomeListBinding>() {

    private lateinit var mViewPagerAdapter: ViewPagerAdapter
    /**
     * Filled once in initView; the pager adapter reads pages from it by position.
     */
    private val fragments: MutableList<Fragment?> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.stock_fragment_heat_map_home_list
    }

    override fun initView() {
        // Any index other than 1, including a missing extra that falls back to 0, leaves the first
        // tab selected.
        val index = activity?.intent!!.getIntExtra("index", 0)

        getBinding().iconBack.setOnClickListener { finish() }

        fragments.add(StockHotFragment.createFragment(0))
        fragments.add(StockHotFragment.createFragment(1))
        mViewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        getBinding().viewPager.adapter = mViewPagerAdapter
        getBinding().tabLayout.setViewPager(getBinding().viewPager)
        if (index == 1) {
            getBinding().tabLayout.selectTab(1)
        }

    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state,
     * and POSITION_NONE from getItemPosition makes the pager treat every page as changed on
     * notifyDataSetChanged.
     */
    inner class ViewPagerAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]!!
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

    }

    companion object {

        fun start(ctx: Context, index: Int) {
            val intent = Intent(ctx, EmptyActivity::class.java)
            intent.putExtra("index", index)
            ActivityLauncher.startFragment(ctx, "${StockHotHomeListFragment::class.java.name}", intent)
        }

    }

}
