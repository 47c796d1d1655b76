/*
 * Hosts the news tab. initViews sizes the status-bar spacer, then fills fl_container with the
 * fragment at the route "/news/NewsContainFragment", or with an EmptyFragment when the route
 * yields nothing.
 */
package com.cymelix.stock.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cymelix.stock.R;

import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.EmptyFragment;
import org.veltarel.finance.util.CommonUtils;

public class MainNewsFragment extends BaseFragment {

    @BindView(R.id.view_status)
    View viewStatus;

    @Override
    public Presenter createPresenter() {
        return createModel();
    }

    @Override
    protected void initViews() {
        adjustStatusBarHeight();
        // The result is cast to BaseFragment, not plain Fragment, so a route target of any other
        // type throws ClassCastException here.
        BaseFragment fragment = (BaseFragment)  ARouter.getInstance().build(
                "/news/NewsContainFragment").navigation(getContext());

        if(fragment == null){
            fragment = new EmptyFragment();
        }
        // commitAllowingStateLoss lets the swap run even after state is saved, but then the swap
        // may be missing when that state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    /**
     * 调整状态栏高度
     */
    private void adjustStatusBarHeight() {
        // Unlike the other two tabs, fragment_news puts the spacer in a RelativeLayout, so the
        // cast uses RelativeLayout params.
        RelativeLayout.LayoutParams relativeLayoutLayoutParams = (RelativeLayout.LayoutParams) viewStatus.getLayoutParams();
        relativeLayoutLayoutParams.height = CommonUtils.getStatusBarHeight(getContext());
        viewStatus.setLayoutParams(relativeLayoutLayoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }


    @Override
    protected BaseView getPresenterView() {
        return null;
    }

    /***
     * 创建对应的Model层
     */
    public BasePresenter createModel() {
        return null;
    }


}
