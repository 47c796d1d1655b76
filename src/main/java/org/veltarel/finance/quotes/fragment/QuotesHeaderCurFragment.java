/*
 * Shows a currency-rate header. initViews adds a HeaderCurRateView into the fl_content container
 * and gives that container an 8dp top margin. There is no presenter; the fragment drives the view
 * through the Lifecycle interface. It starts refresh in onResume, stops it in onPause and releases
 * the view in onDestroy, and each call happens only when the view implements Lifecycle.
 */
package org.veltarel.finance.quotes.fragment;

import android.widget.FrameLayout;

import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.inter.Lifecycle;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.main.widget.HeaderCurRateView;
import org.veltarel.finance.util.CommonUtils;

/**
 * 货币类顶部fragment
 */
public class QuotesHeaderCurFragment extends BaseFragment {

    private HeaderCurRateView rateView;
    private FrameLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_headeer_cur;
    }

    @Override
    protected void initViews() {
        container = rootView.findViewById(R.id.fl_content);
        //  topMargin
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        containerParams.topMargin = CommonUtils.dpToPx(getContext(), 8.0F);

        rateView = new HeaderCurRateView(getContext());
        container.addView(rateView);
        container.setLayoutParams(containerParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The instanceof test is also a null check, so release is skipped if the view was never
        // created.
        if (rateView instanceof Lifecycle) {
            ((Lifecycle) rateView).release();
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
     * Public, so a caller can start or stop the view's refresh directly as well as through
     * onResume and onPause.
     */
    public void startRefresh() {
        if (rateView instanceof Lifecycle) {
            ((Lifecycle) rateView).start();
        }
    }

    public void stopRefresh() {
        if (rateView instanceof Lifecycle) {
            ((Lifecycle) rateView).stop();
        }
    }
}
