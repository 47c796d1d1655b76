/*
 * Container screen with a fixed first tab for flash news, followed by one tab per loaded news
 * type. initViews creates the pager adapter, asks a NewsHomePresenter for types and resolves the
 * flash page through ARouter. The presenter replies through showTypes or showError, and both
 * rebuild the lists; an error rebuilds them with no type tabs. setupViewPager subscribes once to a
 * red-point key so that tab 0 shows a dot while its count is positive.
 */
package com.veltarel.news.home;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltarel.news.R;
import com.veltarel.news.general.NewsGeneralFragment;
import com.veltarel.news.model.NewsTypeBean;
import com.veltarel.stockresource.CommonTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.LoadingLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.EmptyFragment;
import org.veltarel.redpoint.RedPointManager;
import org.veltarel.redpoint.RedPointListener;

/**
 * 快讯与资讯分类切换
 */
public class NewsContainFragment extends BaseFragment implements NewsListView {
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private LoadingLayout loadingLayout;
    private ContainPagerAdapter pagerAdapter;
    /**
     * Backs the adapter's getCount and getItem; after bindTypes, index 0 always holds
     * flashFragment.
     */
    private List<Fragment> fragments;

    private BaseFragment flashFragment;
    private List<String> titles = new ArrayList<>();
    private RedPointListener redPointListener;

    @Override
    public Presenter createPresenter() {
        return createHomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_contain;
    }

    public NewsHomePresenter createHomePresenter() {
        return new NewsHomePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        tabLayout = (CommonTabLayout) findViewById(R.id.news_tab);
        viewPager = (ViewPager) findViewById(R.id.new_viewPager);
        loadingLayout = rootView.findViewById(R.id.llyt_loading);
        fragments = new ArrayList<>();
        pagerAdapter = new ContainPagerAdapter(getChildFragmentManager());
        // bindTypes adds flashFragment as page 0, so it has to be set by the time a presenter
        // callback arrives.
        fetchData();
        loadFlashFragment();
    }

    private void loadFlashFragment() {
        flashFragment = (BaseFragment) ARouter.getInstance().build("/news/NewsItemStockFlashFragment").navigation();
        // When ARouter returns null for the path, an EmptyFragment keeps page 0 present so tab and
        // page indexes still line up.
        if (flashFragment == null) {
            flashFragment = new EmptyFragment();
        }
    }

    private void fetchData() {
        showLoading();
        ((NewsHomePresenter) presenter).loadNewsTypes();
    }

    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void bindTypes(List<NewsTypeBean> types) {
        // Clearing both lists before refilling lets a repeated result replace the tabs instead of
        // appending to them.
        if (titles != null) {
            titles.clear();
        }
        fragments.clear();
        fragments.add(flashFragment);
        titles.add("快讯");
        addTypeTabs(types);
        setupViewPager();
    }

    private void setupViewPager() {
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.getTabAdapter().setData(titles);
        tabLayout.setViewPager(viewPager);
        // The same adapter instance is reattached on each rebind, and it reads the refilled lists.
        viewPager.setAdapter(pagerAdapter);

        // Shows the red point on tab 0, the flash tab, whenever the count is above zero. This
        // registers once per fragment and holds the fragment only weakly.
        if (redPointListener == null) {
            redPointListener = createRedPointListener(new WeakReference<>(this));
            RedPointManager.getInstance().observe("future_stock_news", redPointListener);
        }
    }

    /**
     * Static, so the listener carries no implicit reference to the outer fragment, and once the
     * fragment is collected updates are dropped. Example: a point of 3 shows the dot on tab 0, and
     * a point of 0 hides it.
     */
    private static RedPointListener createRedPointListener(final WeakReference<NewsContainFragment> fragmentRef) {
        return new RedPointListener() {
            @Override
            public void onPointChanged(int point) {
                NewsContainFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.tabLayout.showRedPoint(point > 0, 0);
                }
            }
        };
    }

    private void addTypeTabs(List<NewsTypeBean> types) {
        for (NewsTypeBean type : types) {
            // Type tabs start at index 1, after the flash page.
            fragments.add(NewsGeneralFragment.newInstance(type.getTypeId(), type.getName(), false));
            titles.add(type.getName());
        }
    }

    @Override
    public void showTypes(List<NewsTypeBean> types) {
        hideLoading();
        bindTypes(types);
    }

    @Override
    public void showError(String message) {
        hideLoading();
        // An error still builds the flash tab alone from an empty type list instead of leaving the
        // pager empty.
        bindTypes(new ArrayList<NewsTypeBean>());
    }

    class ContainPagerAdapter extends FragmentStatePagerAdapter {

        ContainPagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from fragments here, while the tab strip gets titles; bindTypes
            // keeps both lists the same length.
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // As in NewsBaseHomeFragment's adapter, every page is treated as changed, and
            // saveState below keeps no pager state.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    protected BaseView getPresenterView() {
        // The presenter delivers its results to this fragment.
        return this;
    }
}
