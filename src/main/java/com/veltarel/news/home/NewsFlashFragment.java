/*
 * Flash-news home with three fixed tabs: a general lives page, a futures page and a stock page,
 * added in that order so their indexes are 0, 1 and 2. After the base class finds the views, it
 * fills the lists, attaches the pager and hides the loading layout, since nothing is fetched. Two
 * RedPointManager keys drive the dots on tabs 0 and 1, with counts read from NewsDataManager.
 */
package com.veltarel.news.home;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.future.fragment.AnotherNewsFutureFragment;
import com.veltarel.news.future.fragment.NewsItemStockFlashFragment;
import com.veltarel.news.lives.NewsLivesFragment;

import org.veltarel.redpoint.RedPointManager;
import org.veltarel.redpoint.RedPointListener;

/**
 * 快讯fragment:综合、期货、股票
 */
public class NewsFlashFragment extends NewsBaseHomeFragment {
    private NewsItemStockFlashFragment stockFragment;
    private AnotherNewsFutureFragment futureFragment;

    @Override
    protected void initViews() {
        // super.initViews also calls fetchData, which this class leaves as the empty default.
        super.initViews();
        addTabs();
        setupViewPager();
        hideLoading();
    }

    private void addTabs() {
        addLivesTab();
        addFutureTab();
        addStockTab();
    }

    private void addLivesTab() {
        titles.add("综合");
        fragments.add(new NewsLivesFragment());
    }

    private void addFutureTab() {
        titles.add("期货");
        futureFragment = new AnotherNewsFutureFragment();
        fragments.add(futureFragment);
    }

    private void addStockTab() {
        titles.add("股票");
        stockFragment = new NewsItemStockFlashFragment();
        fragments.add(stockFragment);
    }


    public void refreshCurrent() {
        // Only pages that implement Refreshable react; other pages are left as they are.
        if (currentFragment instanceof Refreshable) {
            ((Refreshable) currentFragment).refresh();
        }
    }

    private void setupViewPager() {
        NewsStatePagerAdapter adapter = new NewsStatePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setContents(titles);
        tabLayout.setViewPager(viewPager);
        registerRedPoints();
    }

    public void updateRealtimeBadge() {
        if (tabLayout == null) {
            return;
        }
        int count = NewsDataManager.getInstance().getLiveCount();
        // Tab 0 is the lives tab added first in addTabs; a live count of 0 hides its dot.
        tabLayout.setRedPointVisible(count > 0, 0);
    }

    public void updateFutureBadge() {
        if (tabLayout == null) {
            return;
        }
        int count = NewsDataManager.getInstance().getFutureCount();
        // Tab 1 is the futures tab; the futures page is also told to update its own tab
        // visibility.
        tabLayout.setRedPointVisible(count > 0, 1);
        if (futureFragment != null) {
            futureFragment.updateTabVisibility();
        }
    }

    private void registerRedPoints() {
        RedPointManager.getInstance().observe("realtime_news_id", new RedPointListener() {
            @Override
            public void onPointChanged(int point) {
                updateRealtimeBadge();
            }
        });
        RedPointManager.getInstance().observe("future_news_point", new RedPointListener() {
            @Override
            public void onPointChanged(int point) {
                updateFutureBadge();
            }
        });
    }
}
