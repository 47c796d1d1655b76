/*
 * Shows indicator reminders as four IndicatorRemindListFragment pages in a tabbed pager,
 * optionally filtered by a qid from the launch intent. initView reads the qid, fills the fragments
 * list, and then attaches the adapter and the tab strip. The adapter reads that list directly, so
 * the list must be filled first. While the view exists, the fragment is registered on the event
 * bus, and onEvent uses StringHolder text to move the tab and the pager to the same page. The add
 * button opens ChooseIndicatorRemindFragment with the qid, or with a fixed fallback when there is
 * none.
 */
package com.veltarel.convenience.ui.indicator_remind

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.gkoudai.finance.mvvm.MiddleMvvmFragment
import com.veltarel.convenience.R
import com.veltarel.convenience.databinding.RemindIndicatorFragmentRemindHomeBinding
import com.veltarel.convenience.common.StringHolder
import com.veltarel.convenience.ui.ChooseIndicatorRemindFragment
import org.ellalix.router.EventBusManager
import org.veltarel.finance.common.EmptyActivity
import org.veltarel.finance.util.ActivityLauncher

class IndicatorRemindHomeFragment : MiddleMvvmFragment<RemindIndicatorFragmentRemindHomeBinding>() {
    private lateinit var pagerAdapter: ViewPagerAdapter
    private var qid: String? = ""
    private val fragments = mutableListOf<Fragment>()

    override fun getLayoutId() = R.layout.remind_indicator_fragment_remind_home

    override fun initView() {
        pagerAdapter = ViewPagerAdapter(childFragmentManager)
        qid = activity?.intent?.getStringExtra("qid")

        // A filtered screen shows a right-side action that opens a new unfiltered copy via
        // start(context, ""). An unfiltered screen hides it.
        if (TextUtils.isEmpty(qid)) {
            qid = ""
            binding.titleBar.setRightTvVisibility(View.GONE)
        } else {
            binding.titleBar.setRightTvVisibility(View.VISIBLE)
            binding.titleBar.setTvRightClickListener {
                start(context, "")
            }
        }
        // Must run before the adapter is set, since getCount and getItem read fragments.
        setupIndicatorPages()
        binding.viewPager.adapter = pagerAdapter
        // The tab strip is bound after the adapter so it sees the four pages.
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.titleBar.setLeftFontTextViewClick {
            finish()
        }

        binding.remindNotifyWidget.bindLifecycle(lifecycle)
        binding.btnAddRemind.findViewById<View?>(R.id.ll_add_remind)?.setOnClickListener(::onAddRemindClick)
    }

    /**
     * 新增提醒
     */
    private fun onAddRemindClick(view: View) {
        if (TextUtils.isEmpty(qid)) {
            // The fallback is used whenever the screen was opened without a qid, because initView
            // turns null into "".
            ChooseIndicatorRemindFragment.launch(context, "12")
        } else {
            ChooseIndicatorRemindFragment.launch(context, qid)
        }
    }

    private fun setupIndicatorPages() {
        // Clearing stops pages from piling up if initView runs again.
        fragments.clear()
        // The order 3, 4, 6, 5 fixes the page indices that onEvent selects. For example, index 2
        // is the page built with 6.
        fragments.add(IndicatorRemindListFragment.newInstance(3, qid))
        fragments.add(IndicatorRemindListFragment.newInstance(4, qid))
        fragments.add(IndicatorRemindListFragment.newInstance(6, qid))
        fragments.add(IndicatorRemindListFragment.newInstance(5, qid))
    }

    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount() = fragments.size

        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page from the fragments list.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Pairs with the unregister in onDestroyView, so the registration follows the view's
        // lifetime.
        EventBusManager.getInstance().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusManager.getInstance().unregister(this)
    }

    /**
     * Tab and pager are set to the same index so they stay in step. A null or unrecognised text
     * fails every TextUtils.equals check and selects page 0.
     */
    fun onEvent(event: StringHolder) {
        if (TextUtils.equals(event.text, "bdzb")) {
            binding.tabLayout.selectTab(1)
            binding.viewPager.currentItem = 1
        } else if (TextUtils.equals(event.text, "tlzb")) {
            binding.tabLayout.selectTab(2)
            binding.viewPager.currentItem = 2
        } else if (TextUtils.equals(event.text, "ytzb")) {
            binding.tabLayout.selectTab(3)
            binding.viewPager.currentItem = 3
        } else {
            binding.tabLayout.selectTab(0)
            binding.viewPager.currentItem = 0
        }
    }

    companion object {
        /**
         * 启动指标提醒页
         * @param qid 可选
         */
        @JvmStatic
        fun start(context: Context?, qid: String?) {
            val intent = Intent(context, EmptyActivity::class.java)
            // qid is optional. initView treats a null or empty qid as "".
            intent.putExtra("qid", qid)
            ActivityLauncher.startFragment(context, IndicatorRemindHomeFragment::class.java.name, intent)
        }
    }
}
