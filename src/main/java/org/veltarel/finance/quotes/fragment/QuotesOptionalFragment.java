/*
 * Hosts the watchlist on the quotes home page by finding a MainQuotesHeaderView in its layout;
 * there is no presenter. Refresh follows the fragment's lifecycle: it starts in onResume, stops in
 * onPause and the view is released in onDestroy. Each of these calls happens only when the view
 * implements Lifecycle.
 */
package org.veltarel.finance.quotes.fragment;

import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.inter.Lifecycle;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.main.widget.MainQuotesHeaderView;

/**
 * 行情首页自选列表界面
 */
public class QuotesOptionalFragment extends BaseFragment {

    private MainQuotesHeaderView headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_optional;
    }

    @Override
    protected void initViews() {
        // If the layout has no such view, headerView is null, and every instanceof check below
        // skips its call.
        headerView = rootView.findViewById(R.id.mqhv_quotes);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headerView instanceof Lifecycle) {
            ((Lifecycle) headerView).release();
        }
    }

    @Override
    protected BaseView getPresenterView() {
        return null;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        startRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRefresh();
    }

    /**
     * Public, so a caller can start or stop refresh directly as well as through onResume and
     * onPause.
     */
    public void startRefresh() {
        if (headerView instanceof Lifecycle) {
            ((Lifecycle) headerView).start();
        }
    }

    public void stopRefresh() {
        if (headerView instanceof Lifecycle) {
            ((Lifecycle) headerView).stop();
        }
    }
}
