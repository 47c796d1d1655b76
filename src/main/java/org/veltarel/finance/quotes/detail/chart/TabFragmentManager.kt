/*
 * Builds the tab titles and tab fragments for a quote detail screen from a QuotesBean. showType 5,
 * 4 or 3 picks the tab set, and needStockPlate and needFunds toggle optional tabs. updateTabs is
 * the entry point: it stores the bean, lets refreshTabs drop cached fragments whose tab no longer
 * applies, then runs the add helpers to append titles and create missing fragments. Finally it
 * rebuilds fragmentList from the keys of tabTitles. Each helper has two modes: with false it only
 * records tabTitles, and with true it also appends to titles and creates the fragment. Cached
 * fragments survive updates, so a kept tab keeps its instance.
 */
package org.veltarel.finance.quotes.detail.chart

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import org.veltarel.finance.bean.QuotesBean
import org.veltarel.finance.common.EmptyFragment
import org.veltarel.finance.quotes.fragment.TradeRatioFragment

/**
 * 行情详情tabFragment
 *
 * 1.tab的标题
 * 2.tab对应的Fragment
 * 3.tab与Fragment之间的关系
 */
class TabFragmentManager {
    //对应tab的标题
    val titles = mutableListOf<String>() //所有的fragment 标题

    //对应fragment集合
    val fragments = mutableMapOf<TabType, Fragment>()

    //对应tabtype的标题
    private val tabTitles = mutableMapOf<TabType, String>()

    //按tab顺序排列的fragment
    val fragmentList = mutableListOf<Fragment?>()

    /**
     * The add helpers read this rather than a parameter, so it must be set before any of them
     * runs.
     */
    private var quotesBean: QuotesBean? = null

    //更新tabList
    fun updateTabs(bean: QuotesBean?) {
        // Assigned before refreshTabs because the helpers that refreshTabs calls read quotesBean.
        quotesBean = bean
        titles.clear() //清空
        // Pruning runs before the add pass, so that pass only creates what is missing. For
        // example, a showType 3 bean whose needFunds changes from 1 to 0 loses its TYPE_FUNDS
        // fragment and gets no 资金 title.
        refreshTabs(bean) //刷新

        //重新生成fragments集合
        fragmentList.clear()
        // A null bean or a showType other than 5, 4 or 3 adds no tabs in this pass.
        when (bean?.showType) {
            5 -> {
                addChangeTabs(true)
            }
            4 -> {
                addPlateAndComponentTabs(true)
            }
            3 -> {
                addCommonTabs(true)
            }
        }

        // mutableMapOf keeps insertion order, so fragmentList lines up index for index with
        // titles. A key without a fragment adds null.
        for (key in tabTitles.keys) {
            fragmentList.add(fragments[key])
        }
    }

    /**
     * 刷新fragment，根据不同详情，初始化不同的tab
     */
    private fun refreshTabs(bean: QuotesBean?) {
        //如果Fragment为空，不需要更新
        if (fragments.isEmpty()) {
            // On the first update the map is empty, so nothing is pruned and tabTitles is left for
            // the add pass to fill.
            return
        }
        tabTitles.clear()
        when (bean?.showType) {
            5 -> {
                addChangeTabs(false)
            }
            4 -> {
                addPlateAndComponentTabs(false)
            }
            3 -> {
                addCommonTabs(false)
            }
        }
        //移除不需要显示的Fragment
        val it = fragments.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            if (tabTitles[entry.key] == null) { //tabTitles中已经没有该key，该移除了
                it.remove()
            }
        }
    }


    //小的逻辑分装
    private fun addPlateAndComponentTabs(add :Boolean){
        // The call order sets the tab order: 板块 before 成分股.
        addPlateTab(add)
        addComponentTab(add)
    }

    //小的逻辑分装
    private fun addChangeTabs(add :Boolean){
        // This is reached only for showType 5, so quotesBean is non-null when addChangeTab
        // dereferences it. For any id other than the one it checks, this set adds no tab.
        addChangeTab(add)
    }

    //新增-资讯,板块,资金,明细,F10的tabs
    private fun addCommonTabs(add :Boolean){

        //添加资讯tab
        addNewsTab(add)

        //添加板块tab
        addSinglePlateTab(add)

        //添加资金tab
        addFundsTab(add)

        //添加多空明细tab
        addDetailTab(add)

        //添加F10tab
        addF10Tab(add)
    }




    //添加异动的tab
    private fun addChangeTab(add: Boolean) {
        //仅id为27100时添加
        if (TextUtils.equals(quotesBean!!.id, "27100")) {
            tabTitles[TabType.TYPE_CHANGE] = "异动"
            if (add) {
                titles.add("异动")
                // A fragment is created only when none is cached, but the title is appended on
                // every add pass because updateTabs clears titles first.
                if (fragments[TabType.TYPE_CHANGE] == null) {
                    // The ARouter result is cast to Fragment. When the route yields null, an
                    // EmptyFragment fills the slot so the tab still has a page.
                    fragments[TabType.TYPE_CHANGE] = (ARouter.getInstance().build("/stock/TRANSACTION")
                            .navigation() as Fragment?) ?: EmptyFragment()
                }
            }
        }

    }

    //添加板块的Tab
    private fun addPlateTab(add: Boolean) {
        //板块
        tabTitles[TabType.TYPE_PLANT] = "板块"
        if (add) {
            titles.add("板块")
            if (fragments[TabType.TYPE_PLANT] == null) {
                fragments[TabType.TYPE_PLANT] = (ARouter.getInstance().build("/stock/plate")
                        .navigation() as Fragment?) ?: EmptyFragment()
            }
        }
    }

    //添加成分股的Tab
    private fun addComponentTab(add: Boolean) {
        //成分股
        tabTitles[TabType.TYPE_COMPONENT] = "成分股"
        if (add) {
            titles.add("成分股")
            if (fragments[TabType.TYPE_COMPONENT] == null) {
                fragments[TabType.TYPE_COMPONENT] =
                        (ARouter.getInstance().build("/stock/component").navigation() as Fragment?) ?: EmptyFragment()
            }
        }
    }

    //添加新闻Tab
    private fun addNewsTab(add: Boolean) {
        tabTitles[TabType.TYPE_NEWS] = "资讯"
        if (add) {
            titles.add("资讯")
            if (fragments[TabType.TYPE_NEWS] == null) {
                fragments[TabType.TYPE_NEWS] = (ARouter.getInstance().build("/news/StockNewsFragment")
                        .navigation() as Fragment?) ?: EmptyFragment()
            }
        }
    }

    //添加板块的tab
    private fun addSinglePlateTab(add: Boolean) {
        // needStockPlate must equal exactly 1. A null bean or any other value skips the tab, and
        // the next refreshTabs drops a cached TYPE_SINGLE_PLANT fragment.
        if (quotesBean?.needStockPlate == 1) { //需要板块
            //板块
            tabTitles[TabType.TYPE_SINGLE_PLANT] = "板块"
            if (add) {
                titles.add("板块")
                if (fragments[TabType.TYPE_SINGLE_PLANT] == null) {
                    fragments[TabType.TYPE_SINGLE_PLANT] =
                            (ARouter.getInstance().build("/stock/individual_plate")
                                    .navigation() as Fragment?) ?: EmptyFragment()

                }
            }
        }
    }

    //添加资金的tab
    private fun addFundsTab(add: Boolean) {
        // needFunds follows the same exactly-1 rule, and pruning removes the cached TYPE_FUNDS
        // fragment once the flag is off.
        if (quotesBean?.needFunds == 1) {
            tabTitles[TabType.TYPE_FUNDS] = "资金"
            if (add) {
                titles.add("资金")
                if (fragments[TabType.TYPE_FUNDS] == null) {
                    fragments[TabType.TYPE_FUNDS] =
                            (ARouter.getInstance().build("/stock/capital").navigation() as Fragment?) ?: EmptyFragment()
                }
            }
        }
    }

    //添加多空明细
    private fun addDetailTab(add: Boolean) {
        // The detail tab is always present for showType 3.
        tabTitles[TabType.TYPE_STOCK_DETAIL] = "明细"
        if (add) {
            titles.add("明细")
            if (fragments[TabType.TYPE_STOCK_DETAIL] == null) {
                // This fragment is built directly, not routed, so it has no EmptyFragment
                // fallback. quotesBean!! holds because this path is only reached when showType was
                // 3.
                fragments[TabType.TYPE_STOCK_DETAIL] =
                        TradeRatioFragment.newInstance(quotesBean!!.stockType)
            }
        }
    }

    //添加F10的Tab
    private fun addF10Tab(add: Boolean) {
        tabTitles[TabType.TYPE_F10] = "F10"
        if (add) {
            titles.add("F10")
            if (fragments[TabType.TYPE_F10] == null) {
                fragments[TabType.TYPE_F10] =
                        (ARouter.getInstance().build("/H5/StockF10Fragment").navigation() as Fragment?) ?: EmptyFragment()
            }
        }
    }


}
