/*
 * Extends Material's TabLayout so that tabs are built and styled by a pluggable TabAdapter instead
 * of setupWithViewPager. The XML attributes can name an adapter class, which is created by
 * reflection and attached, and can also give spacing, a bottom-line flag, comma-separated titles
 * and a start position. The adapter's setData rebuilds the tabs only when the titles change, and
 * it caches one view holder per position. Its TabSelectedListener then sends select, unselect and
 * reselect events to the holder styling hooks, moves an optional ViewPager and notifies an
 * OnTabSelectListener. Position-based selection is posted to the view's message queue rather than
 * applied at once.
 */
package com.veltarel.stockresource

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

class CommonTabLayout : TabLayout {

    //选中的page，使用时需要在外部赋值
    var defaultSelectPosition = 0
        /**
         * Only this class writes it: XML, setSelectPosition, or clearSelectTab, which sets -1 so
         * that the next reselect is handled as a fresh selection.
         */
        private set

    /**
     * When set, a tab selection moves the pager to the same index, and a page change selects the
     * matching tab.
     */
    private var viewPager: ViewPager? = null
    /**
     * Left padding in pixels before each non-first tab in non-fixed modes; createTab uses 0 when
     * there is a single tab.
     */
    private var tabSpace = 0f
    /**
     * Padding before the first tab and after the last tab in non-fixed modes.
     */
    private var tabStartEndSpace = 0f
    /**
     * Copied into each tab's tag when the tab is created, so later changes reach only tabs built
     * afterwards.
     */
    private var selectBottomLine = true

    /**
     * Star-projected because only the concrete adapter knows its holder type.
     */
    private var tabAdapter: TabAdapter<*>? = null

    /**
     * No attributes are read here, so spacing stays 0 and the bottom line stays on.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.CommonTabLayout)
        ta?.let { typedArray ->
            typedArray.getString(R.styleable.CommonTabLayout_tabAdapter)?.let { className ->
                val adapter = Class.forName(className).newInstance() as TabAdapter<*>
                // The named class must extend TabAdapter and have a public no-arg constructor, or
                // the cast or instantiation throws.
                tabAdapter = adapter
                adapter.attachTabLayout(this)
            }
            tabSpace = typedArray.getDimension(R.styleable.CommonTabLayout_tabSpace, 0f)
            tabStartEndSpace =
                typedArray.getDimension(R.styleable.CommonTabLayout_tabStartEndSpace, 0f)
            selectBottomLine =
                typedArray.getBoolean(R.styleable.CommonTabLayout_tabSelectBottomLine, true)

            // Titles come after the spacing and bottom-line values because createTab reads those
            // from this layout; the split does no trimming, so "a, b" gives "a" and " b".
            typedArray.getString(R.styleable.CommonTabLayout_tabTitles)?.let { titles ->
                tabAdapter?.setData(titles.split(","))
            }

            defaultSelectPosition =
                typedArray.getInt(R.styleable.CommonTabLayout_tabDefaultSelectPosition, 0)

            // If the position is out of range, getTabAt returns null when the post runs and
            // nothing gets selected.
            selectTabDeferred(defaultSelectPosition)

            typedArray.recycle()
        }
    }

    /**
     * Storing a value other than -1 means a later reselect of that tab goes to
     * onAdapterTabReSelected.
     */
    fun setSelectPosition(position: Int) {
        defaultSelectPosition = position
        selectTabDeferred(defaultSelectPosition)
    }

    private fun selectTabDeferred(position: Int) {
        post {
            getTabAt(position)?.select()
        }
    }

    /**
     * The old adapter's listener is removed so it stops getting events; the existing tabs stay
     * until the new adapter's setData runs.
     */
    fun setTabAdapter(tabAdapter: TabAdapter<*>) {
        this.tabAdapter?.detachTabLayout()
        this.tabAdapter = tabAdapter
        tabAdapter.attachTabLayout(this)
    }

    fun getTabAdapter() = tabAdapter

    /**
     * Each call adds another page listener, and the previous pager keeps its listener.
     */
    fun setViewPager(vp: ViewPager) {
        viewPager = vp
        vp.addOnPageChangeListener(ViewPagerListener())
    }

    fun setBottomLine(bottomLine: Boolean) {
        this.selectBottomLine = bottomLine
    }

    /**
     * TabLayout's selection stays the same; only the adapter styling is reset, and the -1 lets a
     * tap on that tab reselect it as new.
     */
    fun clearSelectTab() {
        val tab = getTabAt(selectedTabPosition) ?: return
        defaultSelectPosition = -1
        tabAdapter?.setEmptyStatus(tab)
    }

    /**
     * Unlike TabLayout.selectTab(Tab), this is deferred and leaves defaultSelectPosition
     * unchanged.
     */
    fun selectTab(position: Int) {
        selectTabDeferred(position)
    }

    fun showRedPoint(needShow: Boolean, position: Int) {
        tabAdapter?.showRedPoint(needShow, position)
    }

    inner class ViewPagerListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // This resolves to TabLayout.selectTab(Tab?), which acts at once; the resulting
            // onTabSelected sets the pager item to the page it is already on.
            getTabAt(position).run {
                selectTab(this)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }


    /**
     * 点击TabLayout中item的监听
     */
    interface OnTabSelectListener {
        fun onTabSelect(position: Int, name: String)
    }


    abstract class TabAdapter<VH : TabViewHolder> {
        /**
         * Set only by attachTabLayout, so setData and showRedPoint need that call first, or the
         * lateinit access throws.
         */
        private lateinit var mTabLayout: CommonTabLayout
        var mTabList: List<String>? = null
        /**
         * Keyed by tab position and cleared whenever setData rebuilds the tabs.
         */
        val mMapTabHolderCache = mutableMapOf<Int, VH>()
        var mTabSelectListener: OnTabSelectListener? = null
        private var mTabSelectedListener: OnTabSelectedListener? = null

        //不使用setupWithViewPager
        fun attachTabLayout(tabLayout: CommonTabLayout) {
            mTabLayout = tabLayout
            val listener = TabSelectedListener(mTabLayout, this)
            mTabSelectedListener = listener
            mTabLayout.addOnTabSelectedListener(listener)
        }

        internal fun detachTabLayout() {
            mTabSelectedListener?.let { mTabLayout.removeOnTabSelectedListener(it) }
            mTabSelectedListener = null
        }

        fun setEmptyStatus(tab: Tab?) {
            val holder = tab?.let { mMapTabHolderCache[it.position] }
            setAdapterEmptyStatus(tab, holder)
        }

        abstract fun setAdapterEmptyStatus(tab: Tab?, holder: VH?)

        fun setData(tabList: List<String>) {
            // The first call always rebuilds, because there is no earlier list.
            var needUpdate = mTabList == null
            mTabList?.let { list ->
                if (list.size != tabList.size) {
                    needUpdate = true
                } else {
                    var findIndex = -1
                    kotlin.run breaking@{
                        // A title mismatch or a missing tab stops the scan: ["A","B"] then
                        // ["A","C"] sets findIndex 1 and forces a rebuild. An identical list with
                        // all tabs present keeps the current tabs and selection.
                        list.forEachIndexed { index, str ->
                            if (!TextUtils.equals(str, tabList[index]) || mTabLayout.getTabAt(index) == null) {
                                findIndex = index
                                return@breaking
                            }
                        }
                    }
                    if (findIndex != -1) needUpdate = true
                }
            }

            if (needUpdate) {
                mMapTabHolderCache.clear()
                mTabLayout.removeAllTabs()
                mTabList = tabList
                // The default of -1 keeps whatever tab mode the layout already has.
                if (getAdapterTabMode() != -1) {
                    mTabLayout.tabMode = getAdapterTabMode()
                }
                createTab(tabList)
            }
        }

        fun getData() = mTabList ?: emptyList()

        open fun showRedPoint(needShow: Boolean, tab: Tab?, holder: VH?) {}

        /**
         * Uses the cached holder for pos; if the tabs were not built, both tab and holder are
         * null.
         */
        fun showRedPoint(needShow: Boolean, pos: Int) {
            val tab = mTabLayout.getTabAt(pos)
            val holder = mMapTabHolderCache[pos]
            showRedPoint(needShow, tab, holder)
        }

        /**
         * 获取tabName的index
         */
        fun getIndexName(itemName: String): Int {
            var index = mTabList?.indexOf(itemName) ?: -1
            if (index < 0) {
                // Unknown names and a missing list both map to 0, the same as the first tab.
                index = 0
            }
            return index
        }

        /**
         * 从一个TabLayout中的tab位置获取tabName
         */
        fun getNameByIndex(position: Int): String {
            mTabList?.let { list ->
                if (position >= list.size) {
                    return ""
                }
                return list[position]
            }
            return ""
        }


        /**
         * 创建tab
         */
        private fun createTab(list: List<String>) {
            // Local copy, so the single-tab case does not change the layout's configured spacing.
            var tabSpace = mTabLayout.tabSpace
            if (list.size == 1) {
                tabSpace = 0f
            }

            list.forEachIndexed { index, s ->
                val tab = mTabLayout.newTab()
                val holder = getAdapterTabItemView(s, tab.view, index)
                mMapTabHolderCache.put(index, holder)
                tab.tag = mTabLayout.selectBottomLine
                tab.customView = holder.rootView
                // Example in a non-fixed mode with start/end 16 and space 8 over three tabs: tab 0
                // gets left 16, tab 1 gets left 8, and tab 2 gets left 8 and right 16. The default
                // mode -1 is not MODE_FIXED, so padding applies.
                if (getAdapterTabMode() != TabLayout.MODE_FIXED) {
                    if (index == 0) {
                        tab.customView?.setPadding(mTabLayout.tabStartEndSpace.toInt(), 0, 0, 0)
                    }
                    if (index > 0 && index < list.size - 1) {
                        tab.customView?.setPadding(tabSpace.toInt(), 0, 0, 0)
                    }

                    if (index == list.size - 1) {
                        tab.customView?.setPadding(tabSpace.toInt(), 0, mTabLayout.tabStartEndSpace.toInt(), 0)
                    }
                }
                mTabLayout.addTab(tab)
            }
        }

        open fun getAdapterTabMode() = -1

        abstract fun getAdapterTabItemView(tabText: String, tabView: LinearLayout, position: Int): VH

        abstract fun onAdapterTabSelected(tab: Tab?, holder: VH?)

        abstract fun onAdapterTabUnSelected(tab: Tab?, holder: VH?)

        abstract fun onAdapterTabReSelected(tab: Tab?, holder: VH?)

        fun setOnTabSelectListener(tabSelectListener: OnTabSelectListener) {
            this.mTabSelectListener = tabSelectListener
        }

        inner class TabSelectedListener internal constructor(
            private val layout: CommonTabLayout,
            private val adapter: TabAdapter<VH>
        ) : OnTabSelectedListener {

            override fun onTabSelected(tab: Tab?) {
                // A null tab is treated as position 0 for the pager and the name lookup.
                val pos = tab?.position ?: 0
                layout.viewPager?.let {
                    it.currentItem = pos
                }
                adapter.onAdapterTabSelected(tab, tab?.let { adapter.mMapTabHolderCache[it.position] })
                adapter.mTabList?.let {
                    // Relies on mTabList indices matching tab positions, which createTab sets up
                    // by adding tabs in list order.
                    adapter.mTabSelectListener?.onTabSelect(pos, it[pos])
                }
            }

            override fun onTabUnselected(tab: Tab?) {
                adapter.onAdapterTabUnSelected(tab, tab?.let { adapter.mMapTabHolderCache[it.position] })
            }

            override fun onTabReselected(tab: Tab?) {
                //被外部更改过后调用selectTab 会触发此方法
                if (layout.defaultSelectPosition == -1) {
                    tab?.let { layout.defaultSelectPosition = it.position }
                    onTabSelected(tab)
                } else {
                    adapter.onAdapterTabReSelected(tab, tab?.let { adapter.mMapTabHolderCache[it.position] })
                }
            }
        }
    }

    abstract class TabViewHolder(val rootView: View)
}
