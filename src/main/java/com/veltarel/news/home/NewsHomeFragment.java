/*
 * News home that asks a NewsHomePresenter for news types and rebuilds its tabs from the reply: an
 * institution tab, an optional celebrity tab, then one general tab per type. A failed load falls
 * back to the presenter's fixed default type list, so the screen still gets tabs. refreshCurrent
 * and scrollToFirstTab act on the pager.
 */
package com.veltarel.news.home;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.veltarel.news.general.NewsGeneralFragment;
import com.veltarel.news.institution.NewsInstitutionFragment;
import com.veltarel.news.model.NewsTypeBean;

import java.util.List;

import org.ellalix.router.Router;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.data.CommonCache;

/**
 * 资讯fragment
 */
public class NewsHomeFragment extends NewsBaseHomeFragment implements NewsListView {

    @Override
    protected BaseView getPresenterView() {
        return getListView();
    }

    @Override
    public Presenter createPresenter() {
        return createHomePresenter();
    }

    @Override
    public BasePresenter createTypedPresenter() {
        return createHomePresenter();
    }

    public NewsHomePresenter createHomePresenter() {
        // Uses getActivity, so it needs the fragment to be attached.
        return new NewsHomePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void fetchData() {
        showLoading();
        ((NewsHomePresenter) presenter).loadNewsTypes();
    }

    @Override
    public void showTypes(List<NewsTypeBean> types) {
        hideLoading();
        buildTabs(types);
    }

    @Override
    public void showError(String message) {
        hideLoading();
        buildTabs(((NewsHomePresenter) presenter).getDefaultTypes());
    }

    /**
     * Clearing both lists first makes a repeated result replace the tabs, which keeps titles and
     * fragments the same length.
     */
    private void buildTabs(List<NewsTypeBean> groupTypes) {
        if (titles != null) {
            titles.clear();
        }
        if (fragments != null) {
            fragments.clear();
        }
        addInstitutionTab();
        addCelebrityTab();
        addGeneralTabs(groupTypes);
        setupViewPager();
    }

    public void refreshCurrent() {
        if (currentFragment != null) {
            if (currentFragment instanceof Refreshable) {
                ((Refreshable) currentFragment).refresh();
            } else {
                // Pages that do not implement Refreshable are passed to the router with a fixed
                // command id.
                Router.getInstance().invoke(100663298, currentFragment);
            }
        }
    }


    public void scrollToFirstTab() {
        if (viewPager != null) {
            // Smooth-scrolls to index 0, the institution tab.
            viewPager.setCurrentItem(0, true);
        }
    }

    private void setupViewPager() {
        NewsStatePagerAdapter adapter = new NewsStatePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setContents(titles);
        tabLayout.setViewPager(viewPager);
    }

    private void addInstitutionTab() {
        titles.add("机构新闻");
        fragments.add(new NewsInstitutionFragment());
    }

    private void addCelebrityTab() {
        String cName = CommonCache.getConfModule().celebrityDynamicsName;
        Fragment cFragment = (Fragment) Router.getInstance().getActivityClass(100663297);
        // The tab is added only when the configured name is non-empty and the router returns a
        // fragment, so the general tabs start at index 1 or at index 2.
        if (!TextUtils.isEmpty(cName) && cFragment != null) {
            titles.add(cName);
            fragments.add(cFragment);
        }
    }

    private void addGeneralTabs(List<NewsTypeBean> types) {
        for (NewsTypeBean type : types) {
            fragments.add(NewsGeneralFragment.newInstance(type.getTypeId(), type.getName(), false));
            titles.add(type.getName());
        }
    }


    protected NewsListView getListView() {
        return this;
    }

}
