/*
 * Shows futures news categories as tabs above a ViewPager2, one page fragment per category.
 * initViews creates the page map and adapter, then asks NewsFutureTypePresenter to load the
 * categories; the presenter answers through showLoading and then showTypes, showEmpty or
 * showError. showTabs rebuilds the titles and the map, keyed by each type's desc, and the adapter
 * finds each page by its tab title. A FutureModuleStub event on the bus rebuilds the tabs from
 * FutureTabCache. Tab taps and page swipes are kept in step, and currentTab keeps the selected
 * title so a rebuild reopens it and refresh can scroll it to the top.
 */
package com.veltarel.news.future.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.cache.FutureTabCache;
import com.veltarel.news.future.module.NewsFutureType;
import com.veltarel.news.future.module.stub.FutureModuleStub;
import com.veltarel.news.future.presenter.NewsFutureTypePresenter;
import com.veltarel.news.future.view.NewsFutureTypeView;
import com.veltarel.news.home.NewsBaseHomeFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.router.EventBusManager;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.ActivityLauncher;

public class AnotherNewsFutureFragment extends BaseFragment
        implements NewsFutureTypeView, NewsBaseHomeFragment.Refreshable {

    /**
     * Bound by AnotherNewsFutureFragment_ViewBinding after the layout is inflated, and set back to
     * null by its unbind; the later null checks on tabLayout rely on that.
     */
    @BindView(R.id.segment_button)
    GKDTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager2 viewPager;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.faillayout)
    NetworkFailureLayout failureLayout;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @Override
    protected int getLayoutId() {
        return R.layout.news_another_future_fragment;
    }


    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }

    public NewsFutureTypePresenter buildPresenter() {
        // getContext() must be non-null here, so this only works while the fragment is attached;
        // the presenter keeps the application context, not the activity.
        return new NewsFutureTypePresenter(getContext().getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; between the two calls, FutureModuleStub events
        // posted to the bus reach onEvent.
        EventBusManager.getInstance().register(this);
    }

    /**
     * The event's contents are ignored: tabs are rebuilt from whatever FutureTabCache holds, such
     * as the merged order saved by the presenter, and a null cache leaves the current tabs as they
     * are.
     */
    public void onEvent(FutureModuleStub futureModuleStub) {
        List<NewsFutureType> newsFutureTypes = FutureTabCache.loadFutureTabs();
        if (newsFutureTypes == null) return;
        showTabs(newsFutureTypes);
    }

    @Override
    public void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Keyed by tab title (the type's desc); two types with the same desc share one entry, so the
     * map can hold fewer pages than there are titles.
     */
    private Map<String, Fragment> fragments;
    /**
     * Title of the selected tab; kept across showTabs calls so a rebuilt list opens on the same
     * category while its title still exists.
     */
    private String currentTab;

    @Override
    protected void initViews() {
        // Must exist before the adapter is attached, because getItemCount and createFragment read
        // it.
        fragments = new HashMap<>();
        initViewPager();
        ((NewsFutureTypePresenter) presenter).loadTypes();
    }

    private FutureTabPagerAdapter pagerAdapter;

    private void initViewPager() {
        pagerAdapter = new FutureTabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        initTabListeners();
    }

    /**
     * Pages are looked up by the title of the tab at the same position.
     */
    class FutureTabPagerAdapter extends FragmentStateAdapter {
        public FutureTabPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            // Position to page goes position, then tab title through getContent, then fragment
            // from the map, so the titles in tabLayout must be the ones the map was filled from.
            return fragments.get(tabLayout.getContent(position));
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is the fragment object's identity hash, so every rebuild of the map yields
            // new ids and FragmentStateAdapter replaces the old pages rather than reusing them; a
            // title with no entry gives the identity hash of null, which is 0.
            return System.identityHashCode(fragments.get(tabLayout.getContent(position)));
        }

        @Override
        public boolean containsItem(long itemId) {
            // Linear scan over the current pages: an id counts as present only while its exact
            // fragment object is still in the map, so after showTabs clears and refills it, every
            // earlier id is reported gone.
            for (Fragment fragment : fragments.values()) {
                if (System.identityHashCode(fragment) == itemId) {
                    return true;
                }
            }
            return false;
        }
    }

    private void initTabListeners() {
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                viewPager.setCurrentItem(position);
                // currentTab is assigned only here, on a tab selection; swipes reach the tabs
                // through onPageSelected below.
                currentTab = tabLayout.getContent(position);
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.selectTab(position);
            }
        });
    }


    @Override
    public void refresh() {
        // Acts on the page of the selected title; if currentTab has no entry the lookup gives null
        // and neither branch runs.
        Fragment fragment = fragments.get(currentTab);
        if (fragment instanceof NewsItemFutureComplexFragment) {
            ((NewsItemFutureComplexFragment) fragment).scrollToTop();
        } else if (fragment instanceof NewItemFutureFragment) {
            ((NewItemFutureFragment) fragment).scrollToTop();
        }
    }

    @Override
    public void showLoading() {
        // Each of the four view states passes its own status code to failureLayout and toggles the
        // loading view and the content container; only showTypes makes the content visible.
        failureLayout.setStatus(2);
        loading.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
    }

    @Override
    public void showTypes(List<NewsFutureType> typeList) {
        failureLayout.setStatus(3);
        loading.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        showTabs(typeList);
    }

    public void updateTabVisibility() {
        if (tabLayout == null) {
            return;
        }

        // The badge on tab 0 shows only for a positive count; zero or a negative count hides it.
        int count = NewsDataManager.getInstance().getFutureCount();
        if (count > 0) {
            tabLayout.setRedPointVisible(true, 0);
        } else {
            tabLayout.setRedPointVisible(false, 0);
        }
    }

    @BindView(R.id.view_edit)
    FrameLayout viewEdit;

    @OnClick(R.id.view_edit)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_edit) {
            // Opens NewsFutureEditFragment hosted in EmptyActivity through ActivityLauncher.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            ActivityLauncher.startFragmentAnimated(
                    getContext(),
                    NewsFutureEditFragment.class.getName(),
                    intent,
                    true,
                    1
            );
        }
    }

    public void showTabs(List<NewsFutureType> typeList) {

        // Titles follow the list order, one per type, taken from desc; the first title becomes
        // currentTab only when no tab has been chosen yet.
        int len = typeList.size();
        String[] titles = new String[len];

        for (int i = 0; i < typeList.size(); i++) {
            titles[i] = typeList.get(i).desc;
        }

        if (TextUtils.isEmpty(currentTab)) {
            currentTab = titles[0];
        }

        int left;
        viewPager.setAdapter(pagerAdapter);
        // With one type, the tab strip and edit button are hidden and pages get a 16 dp left
        // value; with two or more, both are shown and pages get 8 dp. The value is converted to
        // pixels and passed to every page's newInstance.
        if (typeList.size() == 1) {
            left = ToastUtils.dpToPx(getContext(), 16.0F);
            tabLayout.setVisibility(View.GONE);
            viewEdit.setVisibility(View.GONE);
        } else {
            left = ToastUtils.dpToPx(getContext(), 8.0F);
            tabLayout.setVisibility(View.VISIBLE);
            viewEdit.setVisibility(View.VISIBLE);
        }
        // Titles are set before the map is refilled and before indexOfContent below, so position
        // lookups in the adapter match the new list.
        tabLayout.setContents(titles);

        // Each call creates new fragment instances, which is what gives the adapter new item ids.
        fragments.clear();
        for (int i = 0; i < len; i++) {
            //tab第一个项要单列展示
            if (i == 0) {
                fragments.put(typeList.get(i).desc,
                        NewsItemFutureComplexFragment.newInstance(
                                typeList.get(i).code,
                                typeList.get(i).desc,
                                typeList.get(i).type,
                                false,
                                left));
            } else {
                fragments.put(typeList.get(i).desc,
                        NewItemFutureFragment.newInstance(
                                typeList.get(i).code,
                                typeList.get(i).desc,
                                typeList.get(i).type,
                                false,
                                left));
            }
        }

        // Jumps without animation to the index of the previously selected title in the new titles.
        viewPager.setCurrentItem(tabLayout.indexOfContent(currentTab), false);
        // The tab highlight is applied 200 ms later on the tab layout's message queue; the null
        // check covers the views being unbound in the meantime.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabLayout == null) {
                    return;
                }
                tabLayout.selectTab(tabLayout.indexOfContent(currentTab));
            }
        }, 200);

    }

    @Override
    public void showError() {
        failureLayout.setStatus(0);
        loading.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
        // Retry goes back through the presenter, which starts again from showLoading.
        failureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int status) {
                ((NewsFutureTypePresenter) presenter).loadTypes();
            }
        });
    }

    @Override
    public void showEmpty() {
        failureLayout.setStatus(1);
        loading.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
    }
}
