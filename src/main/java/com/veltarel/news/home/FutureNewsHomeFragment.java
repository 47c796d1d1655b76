/*
 * Futures-news home screen. On creation it shows the loading layout and asks a FutureNewsPresenter
 * for news types. The presenter answers through showTypes or showError on this fragment, because
 * getPresenterView returns the fragment itself. Each returned type becomes one NewsGeneralFragment
 * page, titled with the type name, and then the pager and tab strip are wired to those parallel
 * lists.
 */
package com.veltarel.news.home;

import android.view.View;

import com.veltarel.news.R;
import com.veltarel.news.general.NewsGeneralFragment;
import com.veltarel.news.model.NewsTypeBean;

import java.util.List;

import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;

/**
 * 期货新闻
 */
public class FutureNewsHomeFragment extends NewsBaseHomeFragment implements NewsListView {

    @Override
    protected BaseView getPresenterView() {
        return getListView();
    }

    @Override
    public Presenter createPresenter() {
        return createFutureNewsPresenter();
    }

    @Override
    public BasePresenter createTypedPresenter() {
        return createFutureNewsPresenter();
    }

    public FutureNewsPresenter createFutureNewsPresenter() {
        // getContext() must be non-null here, so the presenter can only be created while the
        // fragment is attached.
        return new FutureNewsPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // super.initViews finds the views and already starts fetchData, so the tab background and
        // the line below are set after the load request is issued.
        super.initViews();
        tabLayout.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        newsLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void fetchData() {
        // The cast holds because createPresenter returns a FutureNewsPresenter.
        showLoading();
        ((FutureNewsPresenter) presenter).loadNewsTypes();
    }

    @Override
    public void showTypes(List<NewsTypeBean> types) {
        hideLoading();
        addTabs(types);
        setupViewPager();
    }

    @Override
    public void showError(String message) {
        hideLoading();
        ToastUtils.show(getContext(), message);
    }

    private void setupViewPager() {
        // The adapter reads the inherited fragments and titles lists, which addTabs fills in the
        // same order, so page i and tab i stay matched.
        NewsStatePagerAdapter adapter = new NewsStatePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setContents(titles);
        tabLayout.setViewPager(viewPager);
    }

    private void addTabs(List<NewsTypeBean> types) {
        for (NewsTypeBean type : types) {
            // The third argument is true here, while the general news home passes false.
            fragments.add(NewsGeneralFragment.newInstance(type.getTypeId(), type.getName(), true));
            titles.add(type.getName());
        }
    }

    protected NewsListView getListView() {
        return this;
    }
}
