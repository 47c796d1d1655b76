/*
 * A placeholder page that only inflates public_activity_empty; it has no views to set up and no
 * presenter, since getPresenterView and createPresenter both return null.
 */
package org.veltarel.finance.common;

import com.gkoudai.middleware.R;

import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;

/**
 * 空页面：模块缺失时占位
 */
public class EmptyFragment extends BaseFragment<Presenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.public_activity_empty;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected BaseView getPresenterView() {
        return null;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }
}
