/*
 * Hosts a pager of quote lists made of two fixed tabs followed by one tab per custom entry from
 * CustomFeStore. Each onResume rebuilds the label list and calls refreshTabs. That method reuses
 * cached QuotesFeListFragment instances, drops those whose key the store no longer has, and keeps
 * labels and fragments in the same order so a tab index matches its page index. The selected tab
 * is saved in onPause and restored on refresh, unless a NameEvent has named a tab to select
 * instead.
 */
package org.veltarel.finance.quotes.list.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.veltarel.mvvm.BaseMvvmFragment
import org.ellalix.router.EventBusManager
import org.veltarel.finance.event.NameEvent
import org.veltarel.finance.quotes.R
import org.veltarel.finance.quotes.databinding.FragmentAllCustomBinding
import org.veltarel.finance.quotes.fragment.QuotesCustomFeFragment
import org.veltarel.finance.quotes.list.custom.CustomFeStore
import org.veltarel.finance.util.ActivityLauncher
import java.util.concurrent.ConcurrentHashMap

class AllCustomFragment: BaseMvvmFragment<FragmentAllCustomBinding>() {
    private var allQuotesFragment: AllQuotesCustomFragment? = null
    private var recentScanFragment: QuotesScanRecentFragment? = null
    private val fragments = mutableListOf<Fragment>()
    private lateinit var pagerAdapter: MyPagerAdapter
    private lateinit var contents: ArrayList<String>
    /**
     * Cache of per-entry list fragments, kept across refreshes so that returning to this screen
     * reuses existing pages instead of creating new ones.
     */
    private val customFeHashMap = ConcurrentHashMap<String, QuotesFeListFragment>()
    private var customModule: CustomFeStore? = null
    private var tabPosition = 0
    private var pendingEventName = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_all_custom
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not just while visible, so a NameEvent sent
        // while another screen is in front is still recorded for the next refresh.
        EventBusManager.getInstance().register(this)
    }

    override fun initView() {
        super.initView()
        setupViewPager()
        binding.segmentButton.setViewPager(binding.pager)
        binding.iconEdit.setOnClickListener {
            ActivityLauncher.startFragment(
                context,
                QuotesCustomFeFragment::class.java.name
            )
        }
    }

    private fun refreshTabs() {
        fragments.clear()
        if (customModule == null) {
            customModule = CustomFeStore()
        }
        customModule?.loadCustomFeList()
        if (allQuotesFragment == null) {
            allQuotesFragment = AllQuotesCustomFragment()
        }
        if (recentScanFragment == null) {
            recentScanFragment = QuotesScanRecentFragment()
        }

        fragments.add(allQuotesFragment!!)
        fragments.add(recentScanFragment!!)
        val map = customModule?.getCustomFeMap()

        // Removing entries while iterating is allowed here because ConcurrentHashMap iterators do
        // not throw on concurrent modification.
        for (entry in customFeHashMap.entries) {
            contents.remove(entry.key)
            if (!map!!.containsKey(entry.key)) {
                customFeHashMap.remove(entry.key, entry.value)
            }
        }

        for (entry in map!!.entries) {
            if (customFeHashMap[entry.key] == null) {
                val args = Bundle()
                args.putString("fe_name", entry.value.feName)
                val fragment = QuotesFeListFragment()
                fragment.arguments = args
                customFeHashMap[entry.key] = fragment
            }
        }


        var num = 0
        // A label is appended and then removed again when no cached fragment exists under that
        // name, so contents and fragments stay the same length. For example, with three store
        // entries of which one has no cached fragment, this gives four labels and four pages.
        customModule!!.loadCustomFeList().forEach {
            contents.add(it.feName)
            if (customFeHashMap[it.feName] != null) {
                fragments.add(customFeHashMap[it.feName]!!)
            } else {
                contents.removeAt(contents.size - 1)
            }
            num++
        }

        pagerAdapter.notifyDataSetChanged()
        binding.segmentButton.getTabAdapter()?.setData(contents)
        // Clamps a saved position that is now out of range, for example a saved index 5 with only
        // 3 tabs becomes 0.
        if (tabPosition >= 0) {
            if (tabPosition > contents.size - 1) {
                tabPosition = 0
            }
        } else {
            tabPosition = 0
        }
        if (!TextUtils.isEmpty(pendingEventName)) {
            // A pending event name overrides the saved position and is cleared so it applies once;
            // a missing tab adapter falls back to 0.
            tabPosition = binding.segmentButton.getTabAdapter()?.getIndexName(pendingEventName) ?: 0
            pendingEventName = ""
        }
        binding.segmentButton.selectTab(tabPosition)
    }

    private fun setupViewPager() {
        // refreshTabs fills the list passed here and then calls notifyDataSetChanged, so the pager
        // picks up its pages after every resume.
        pagerAdapter = MyPagerAdapter(childFragmentManager, fragments)
        binding.pager.adapter = pagerAdapter
    }

    override fun onResume() {
        super.onResume()
        // contents must be assigned here before refreshTabs, because refreshTabs reads this
        // lateinit list.
        contents = arrayListOf("全部", "最近浏览")
        refreshTabs()
    }

    override fun onPause() {
        super.onPause()
        // A position of -1 means no tab is selected and is stored as 0.
        tabPosition = if (binding.segmentButton.selectedTabPosition == -1) 0 else binding.segmentButton.selectedTabPosition
    }

    // Remembers the tab name to select on the next refresh
    fun onEvent(event: NameEvent) {
        pendingEventName = event.name
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.getInstance().unregister(this)
    }
}
