/*
 * Hosts the futures news tabs: the presenter loads the tab types, and each type gets its own
 * NewItemFutureFragment in a ViewPager2 driven by a tab strip. showTabs rebuilds titles and page
 * fragments from a type list and is reached both from showTypes and from the FutureModuleStub
 * event that the edit screen posts after saving a new order to FutureTabCache. Pages are found by
 * tab title through fragmentsByTab, and the selected title is kept in currentTab so the same tab
 * stays selected across rebuilds. The tab strip and pager keep each other in step through their
 * listeners.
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

import com.veltarel.news.R;
import com.veltarel.news.R2;
import com.veltarel.news.cache.FutureTabCache;
import com.veltarel.news.future.module.NewsFutureType;
import com.veltarel.news.future.module.stub.FutureModuleStub;
import com.veltarel.news.future.presenter.NewsFutureTypePresenter;
import com.veltarel.news.future.view.NewsFutureTypeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellalix.router.EventBusManager;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.ActivityLauncher;

public class NewsFutureFragment extends BaseFragment<NewsFutureTypePresenter> implements NewsFutureTypeView {

    @BindView(R2.id.segment_button)
    GKDTabLayout tabLayout;

    @BindView(R2.id.viewpager)
    ViewPager2 viewPager;

    @BindView(R2.id.loading)
    LoadingLayout loading;

    @BindView(R2.id.faillayout)
    NetworkFailureLayout failureLayout;

    @BindView(R2.id.rl_content)
    RelativeLayout rlContent;

    @BindView(R2.id.view_edit)
    FrameLayout viewEdit;

    private TabPagerAdapter pagerAdapter;
    /**
     * Page fragments keyed by tab title; each showTabs call replaces the entry for every title it
     * is given.
     */
    private Map<String, Fragment> fragmentsByTab;
    /**
     * Title of the selected tab, set on the first showTabs and on each tab tap.
     */
    private String currentTab;

    @Override
    public NewsFutureTypePresenter createPresenter() {
        return new NewsFutureTypePresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_future_fragment;
    }

    /**
     * Serves pages from fragmentsByTab by looking up the title the tab strip shows at a position.
     * Item ids are the identity hash of those fragment instances, so after showTabs puts new
     * instances the ids change and containsItem no longer finds the old ones.
     */
    class TabPagerAdapter extends FragmentStateAdapter {

        public TabPagerAdapter(Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            return fragmentsByTab.get(tabLayout.getContent(position));
        }

        @Override
        public int getItemCount() {
            return fragmentsByTab.size();
        }

        @Override
        public long getItemId(int position) {
            return System.identityHashCode(fragmentsByTab.get(tabLayout.getContent(position)));
        }

        @Override
        public boolean containsItem(long itemId) {
            for (Fragment fragment : fragmentsByTab.values()) {
                if (System.identityHashCode(fragment) == itemId) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().register(this);
    }

    /**
     * Reloads tabs from the cache after the edit screen saves; a null result leaves the current
     * tabs in place.
     */
    public void onEvent(FutureModuleStub event) {
        List<NewsFutureType> futureTypes = FutureTabCache.loadFutureTabs();
        if (futureTypes == null) {
            return;
        }
        showTabs(futureTypes);
    }

    @Override
    public void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {
        // Created before initPager because the adapter reads it.
        fragmentsByTab = new HashMap<>();
        initPager();
        presenter.loadTypes();
    }

    private void initPager() {
        pagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        initTabListeners();
    }

    private void initTabListeners() {
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int current) {
                // Tab taps move the pager and record the title; pager swipes move the tab
                // highlight.
                viewPager.setCurrentItem(current);
                currentTab = tabLayout.getContent(current);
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
    public void showLoading() {
        failureLayout.setStatus(2);
        loading.setVisibility(View.VISIBLE);
        rlContent.setVisibility(View.GONE);
    }

    @Override
    public void showTypes(List<NewsFutureType> types) {
        failureLayout.setStatus(3);
        loading.setVisibility(View.GONE);
        rlContent.setVisibility(View.VISIBLE);
        showTabs(types);
    }

    public void showTabs(List<NewsFutureType> futures) {
        int tabCount = futures.size();
        String[] contents = new String[tabCount];
        for (int i = 0; i < futures.size(); i++) {
            NewsFutureType type = futures.get(i);
            contents[i] = type.desc;
        }
        // Kept across rebuilds so a reorder leaves the same tab selected; only the first call
        // picks the first title.
        if (TextUtils.isEmpty(currentTab)) {
            currentTab = contents[0];
        }
        tabLayout.setContents(contents);

        for (int i = 0; i < tabCount; i++) {
            // Every rebuild makes fresh page fragments, each with the filter switch enabled and no
            // top space.
            fragmentsByTab.put(futures.get(i).desc, NewItemFutureFragment.newInstance(futures.get(i).code, futures.get(i).desc, futures.get(i).type, true, 0));
        }
        // Setting the adapter again makes the pager rebind to the new fragments.
        viewPager.setAdapter(pagerAdapter);

        if (futures.size() == 1) {  //当tab个数为1的时候隐藏tab和tab选择列表
            tabLayout.setVisibility(View.GONE);
            viewEdit.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            viewEdit.setVisibility(View.VISIBLE);
        }

        // Jumps without animation to the remembered tab by title, wherever the reorder moved it.
        viewPager.setCurrentItem(tabLayout.indexOfContent(currentTab), false);
        // The tab highlight is set again after 200 ms; the null check skips it if the bound view
        // has been cleared by then.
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

        // The retry listener is set here, so tapping the failure layout asks the presenter for
        // types again.
        failureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int status) {
                presenter.loadTypes();
            }
        });
    }

    @Override
    public void showEmpty() {
        failureLayout.setStatus(1);
        loading.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
    }

    @OnClick(R2.id.view_edit)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_edit) {
            // Opens the reorder screen, NewsFutureEditFragment, hosted in EmptyActivity.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            ActivityLauncher.startFragmentAnimated(getContext(), NewsFutureEditFragment.class.getName(), intent, true, 1);
        }
    }
}
