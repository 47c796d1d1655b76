/*
 * Shared base for the tabbed news home screens. It inflates a layout with a tab strip, a ViewPager
 * and a loading layout, then calls fetchData, which subclasses override to fill the parallel
 * titles and fragments lists and attach a NewsStatePagerAdapter. The adapter serves pages straight
 * from those lists and records the shown page in currentFragment. On destroy it unregisters two
 * red-point keys.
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

import com.veltarel.news.R;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.redpoint.RedPointManager;

/**
 * @param <P> presenter type
 */
public abstract class NewsBaseHomeFragment<P extends BasePresenter> extends BaseFragment {
    protected final List<String> titles = new ArrayList<>();
    protected GKDTabLayout tabLayout;
    protected View newsLine;
    protected ViewPager viewPager;
    /**
     * Created in initData, so it is null until initViews has run; titles, by contrast, exists from
     * construction.
     */
    protected List<Fragment> fragments;
    protected Fragment currentFragment;
    private LoadingLayout loadingLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.news_fragment_news_home;
    }

    @Override
    protected void initViews() {
        // findViews must run before initData, because initData ends in fetchData and subclasses
        // then use the views.
        findViews();
        initData();
    }

    private void findViews() {
        tabLayout = rootView.findViewById(R.id.tb_scroll_button);
        // Found through findViewById rather than through rootView like the other views.
        newsLine = findViewById(R.id.view_future_news_line);
        viewPager = rootView.findViewById(R.id.vp_news_pager);
        loadingLayout = rootView.findViewById(R.id.llyt_loading);
    }

    private void initData() {
        fragments = new ArrayList<>();
        loadData();
    }

    public void loadData() {
        fetchData();
    }

    @Override
    public Presenter createPresenter() {
        return createTypedPresenter();
    }

    /**
     * Returns null by default; subclasses override it, and createPresenter returns whatever it
     * gives.
     */
    public P createTypedPresenter() {
        return null;
    }

    public class NewsStatePagerAdapter extends FragmentStatePagerAdapter {

        NewsStatePagerAdapter(FragmentManager fm) {
            // With this behavior only the primary page reaches the resumed state, and the other
            // loaded pages stay started.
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
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from titles, not fragments, so both lists must grow together or
            // getItem can index past the end of fragments.
            return titles.size();
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Kept so that refreshCurrent in subclasses can act on the page being shown.
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping
            // existing ones.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no pager state, so no saved page state is available to restore.
            return null;
        }
    }

    protected void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRedPoints();
    }

    public void unregisterRedPoints() {
        // These keys are the same strings that NewsFlashFragment observes.
        RedPointManager.getInstance().unregister("realtime_news_id");
        RedPointManager.getInstance().unregister("future_news_point");
    }

    public interface Refreshable {
        void refresh();
    }

    /**
     * fetch data
     */
    protected void fetchData() {

    }

    @Override
    protected BaseView getPresenterView() {
        return null;
    }
}
