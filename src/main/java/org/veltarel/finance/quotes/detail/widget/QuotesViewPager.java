/*
 * A ViewPager that pages through the fragments of a TabFragmentManager and pushes quote data and
 * action results into them. Its adapter draws positions from the fragment list and keys from the
 * manager's titles. Pages only appear after setFragmentManager followed by refresh. setQuote and
 * setTradeRecords look fragments up by TabType and either cast them to TradeRatioFragment or hand
 * them to providers fetched lazily through ARouter. The refresh, update and stop methods notify
 * whichever fragment setmCurrentFragment last picked, but only if it implements QuoteActionView.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.tag.GroupTagModule;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.arouter.circle.CircleIProvider;
import org.veltarel.finance.arouter.data.IDataProvider;
import org.veltarel.finance.arouter.h5.H5IProvider;
import org.veltarel.finance.arouter.news.NewIProvider;
import org.veltarel.finance.arouter.stock.StockIProvider;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.detail.chart.TabFragmentManager;
import org.veltarel.finance.quotes.detail.chart.TabType;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.fragment.TradeRatioFragment;
import org.veltarel.finance.quotes.views.QuoteActionView;

/**
 * 行情详情viewpager
 */

public class QuotesViewPager extends ViewPager {

    /**
     * Set only by setmCurrentFragment. While it is null, the three action-forwarding methods do
     * nothing.
     */
    private Fragment currentFragment;
    private AbstractActivity activity;
    private FragmentAdapter adapter;

    /**
     * Starts empty, so getCount is 0 until setFragmentManager swaps in the manager's list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Null until setFragmentManager runs. Every forwarding method returns early while it is null.
     */
    private TabFragmentManager fragmentSet;
    private IDataProvider dataProvider;
    private H5IProvider h5Provider;
    private NewIProvider newProvider;
    private StockIProvider stockProvider;

    private CircleIProvider circleProvider;

    public QuotesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Keeps two pages on each side of the current one attached, so nearby tabs are not torn
        // down while swiping.
        setOffscreenPageLimit(2);
        // The inflating context must be an AbstractActivity, or construction fails with
        // ClassCastException. The adapter uses that activity's support FragmentManager.
        activity = (AbstractActivity) context;
        adapter = new FragmentAdapter(activity.getSupportFragmentManager());
        setAdapter(adapter);
    }

    public void setFragmentManager(TabFragmentManager set) {
        fragmentSet = set;
        // This does not notify the adapter, so refresh must be called afterwards for the new page
        // count to take effect.
        fragments = set.getFragmentList();
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    // 住圈
    public CircleIProvider getCircleProvider() {
        // The provider is resolved once and then cached. If navigation returns null, the next call
        // tries again.
        if (circleProvider == null) {
            circleProvider = ARouter.getInstance().navigation(CircleIProvider.class);
        }
        return circleProvider;
    }

    // data
    public IDataProvider getDataProvider() {
        if (dataProvider == null) {
            dataProvider = ARouter.getInstance().navigation(IDataProvider.class);
        }
        return dataProvider;
    }

    // h5
    public H5IProvider getH5IProvider() {
        if (h5Provider == null) {
            h5Provider = ARouter.getInstance().navigation(H5IProvider.class);
        }
        return h5Provider;
    }

    // 新闻
    public NewIProvider getNewIProvider() {
        if (newProvider == null) {
            newProvider = ARouter.getInstance().navigation(NewIProvider.class);
        }
        return newProvider;
    }

    // stock
    public StockIProvider getStockIProvider() {
        if (stockProvider == null) {
            stockProvider = ARouter.getInstance().navigation(StockIProvider.class);
        }
        return stockProvider;
    }

    public void selectFirstPage() {
        setCurrentItem(0);
    }

    /**
     * The index must lie within the current fragment list, or get throws. The stored reference
     * outlives any later replacement of the list.
     */
    public void setmCurrentFragment(int index) {
        currentFragment = fragments.get(index);
    }

    public void refreshCurrentFragment() {
        if (fragmentSet == null) {
            return;
        }
        if (currentFragment != null && currentFragment instanceof QuoteActionView) {
            QuoteActionView view = (QuoteActionView) currentFragment;
            view.onActionSuccess();
        }
    }

    public void updateCurrentFragment() {
        if (fragmentSet == null) {
            return;
        }
        if (currentFragment != null && currentFragment instanceof QuoteActionView) {
            QuoteActionView view = (QuoteActionView) currentFragment;
            view.onActionError(" ");
        }
    }

    public void stopCurrentFragment() {
        if (fragmentSet == null) {
            return;
        }
        if (currentFragment != null && currentFragment instanceof QuoteActionView) {
            QuoteActionView view = (QuoteActionView) currentFragment;
            view.onActionFailed();
        }
    }

    public void setGroupTags(ArrayList<GroupTagModule> groupTagList, QuotesBean
            quotesBean) {
        if (fragmentSet == null) {
        }
    }

    /**
     * Each tab is handled on its own: if its fragment or its provider is absent, that tab is
     * skipped. quotesBean.id is read whenever a tab and its provider are both present.
     */
    public void setQuote(QuotesBean quotesBean) {
        if (fragmentSet == null) {
            return;
        }
        // The fragment under TYPE_STOCK_DETAIL is assumed to be a TradeRatioFragment; any other
        // type makes the cast throw.
        if (fragmentSet.getFragments().get(TabType.TYPE_STOCK_DETAIL) != null) {
            ((TradeRatioFragment) fragmentSet.getFragments().get(TabType.TYPE_STOCK_DETAIL)).updateQuote(quotesBean);
        }

        //  行情详情中的F10
        if (fragmentSet.getFragments().get(TabType.TYPE_F10) != null && getH5IProvider() != null) {
            // The F10 tab loads through the H5 provider, keyed by the quote id.
            getH5IProvider().loadUrl(fragmentSet.getFragments().get(TabType.TYPE_F10), quotesBean.id);
        }
        // 行情详情中的内外盘&资金流
        if (fragmentSet.getFragments().get(TabType.TYPE_FUNDS) != null && getStockIProvider() != null) {
            // The funds, component and plant tabs all go through StockIProvider.loadStock with the
            // same quote id.
            getStockIProvider().loadStock(fragmentSet.getFragments().get(TabType.TYPE_FUNDS), quotesBean.id);
        }
        // 行情详情中的成份股
        if (fragmentSet.getFragments().get(TabType.TYPE_COMPONENT) != null && getStockIProvider() != null) {
            getStockIProvider().loadStock(fragmentSet.getFragments().get(TabType.TYPE_COMPONENT), quotesBean.id);
        }
        // 行情详情中的单品种
        if (fragmentSet.getFragments().get(TabType.TYPE_SINGLE_PLANT) != null && getStockIProvider() != null) {
            getStockIProvider().loadStock(fragmentSet.getFragments().get(TabType.TYPE_SINGLE_PLANT), quotesBean.id);
        }
        if (fragmentSet.getFragments().get(TabType.TYPE_PLANT) != null && getStockIProvider() != null) {
            getStockIProvider().loadStock(fragmentSet.getFragments().get(TabType.TYPE_PLANT), quotesBean.id);
        }
        if (fragmentSet.getFragments().get(TabType.TYPE_SINGLE_PLANT) != null && getStockIProvider() != null) {
            getStockIProvider().loadStock(fragmentSet.getFragments().get(TabType.TYPE_SINGLE_PLANT), quotesBean.id);
        }
        // 行情详情中的新闻
        if (fragmentSet.getFragments().get(TabType.TYPE_NEWS) != null && getNewIProvider() != null) {
            // The news tab is opened through the news provider for this quote.
            getNewIProvider().openNews(fragmentSet.getFragments().get(TabType.TYPE_NEWS), quotesBean.id);
        }
    }

    /**
     * Trade records reach only the stock-detail tab, which uses the same cast assumption as
     * setQuote.
     */
    public void setTradeRecords(TradeRecordModule module, QuotesBean quote) {
        if (fragmentSet == null) {
            return;
        }
        if (fragmentSet.getFragments().get(TabType.TYPE_STOCK_DETAIL) != null) {
            ((TradeRatioFragment) fragmentSet.getFragments().get(TabType.TYPE_STOCK_DETAIL)).addRecord(module, quote);
        }
    }

    /**
     * True before setFragmentManager, or when the manager supplied an empty list.
     */
    public boolean hasNoFragments() {
        return fragments.isEmpty() ? true : false;
    }

    /**
     * Gives each page a String key taken from the manager's title at the same position, so pages
     * can be matched by title.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapterEx<String> {

        FragmentAdapter(FragmentManager fm) {
            // With this behaviour only the visible page is resumed; the other attached pages stop
            // at STARTED.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }


        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public String getKeyAt(int i) {
            // Returns null when there is no manager yet or the position is past the titles. For
            // example, 3 fragments with 2 titles give position 2 a null key.
            return fragmentSet != null && i < fragmentSet.getTitles().size() ? fragmentSet.getTitles().get(i) : null;
        }

        @Override
        public boolean equalKeys(String s, String s1) {
            // Null-safe comparison in which two null keys count as equal.
            return s == null ? s1 == null : s.equals(s1);
        }

        @Override
        public int indexOfKey(String s) {
            // Returns -1 for an unknown title. fragmentSet is not checked here, so a manager must
            // already be set.
            return fragmentSet.getTitles().indexOf(s);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
