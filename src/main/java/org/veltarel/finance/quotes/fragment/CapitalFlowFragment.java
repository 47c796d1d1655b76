/*
 * Shows a fund flow bar chart on a card and fetches it again every five seconds while the fragment
 * is resumed. onResume starts a request through requestData, and FundFlowPresenter answers through
 * onFundFlowLoaded or onFundFlowError. A successful answer, or a failed timed refresh with the
 * chart on screen, posts message 100 to FlowHandler while resumed, and that message calls
 * requestData again. isLoading keeps a second request from starting while one is in flight.
 * onPause clears isResumed and removes pending messages, which ends the cycle.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import org.ellalix.analytics.AnalyticsHelper;
import org.ellalix.widget.CapitalFlowBarChartView;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.module.FundFlowItemModel;
import org.veltarel.finance.quotes.module.FundFlowModel;
import org.veltarel.finance.quotes.presenter.FundFlowPresenter;
import org.veltarel.finance.quotes.views.FundFlowView;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.finance.widget.FundFlowBarChartAdapter;

public class CapitalFlowFragment extends BaseFragment implements FundFlowView {

    /**
     * Delay in milliseconds counted from each answer, so refreshes are spaced 5 seconds after each
     * response rather than on a fixed clock.
     */
    private final long refreshIntervalMs = 5000;

    @BindView(R2.id.layout_loading)
    LoadingLayout loadingLayout;
    @BindView(R2.id.layout_error)
    ConstraintLayout layout_error;
    @BindView(R2.id.chart_view)
    CapitalFlowBarChartView<FundFlowItemModel> chartView;
    @BindView(R2.id.layout_no_data)
    ConstraintLayout noDataLayout;

    private FlowHandler handler;
    /**
     * True between onResume and onPause; responses that arrive while it is false never schedule
     * another refresh.
     */
    private boolean isResumed;
    /**
     * Set just before a request is sent and cleared by either presenter callback, so requestData
     * never starts a second request while one is pending.
     */
    private boolean isLoading;

    // 消息 100：定时刷新资金流向数据
    static class FlowHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the fragment alive. The no-argument Handler
         * constructor binds the handler to the Looper of the thread that creates it.
         */
        WeakReference<CapitalFlowFragment> fragmentRef;

        FlowHandler(CapitalFlowFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CapitalFlowFragment fragment = fragmentRef.get();
            // Drops the message when the fragment is gone, detached or its activity is finishing.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    fragment.requestData(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Presenter createPresenter() {
        return createFlowPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fragment_capital_flow;
    }

    public FundFlowPresenter createFlowPresenter() {
        return new FundFlowPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // requestData and onPause use the handler without a null check, so it must exist before
        // either of them runs.
        handler = new FlowHandler(CapitalFlowFragment.this);
        initChart();
    }

    private void initChart() {
        chartView.setOnStyleDelegate(new FundFlowBarChartAdapter(getActivity()));
    }

    private void requestData(boolean isRefresh) {
        // Clearing any queued message first keeps a single timed refresh in the chain; for
        // example, a retry tap cancels a refresh due in 3 seconds.
        handler.removeMessages(100);
        // A user-started request shows loading even while another request is in flight. The
        // in-flight answer then replaces the loading state, because both callbacks check whether
        // loading is visible.
        if (!isRefresh) {
            showLoading();
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        ((FundFlowPresenter) presenter).loadFundFlow(isRefresh);
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // requestData(false) also shows loading, so this call repeats the same state before the
        // request.
        showLoading();
        requestData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Removes any queued refresh. A response still in flight will not reschedule, because
        // isResumed is now false.
        handler.removeMessages(100);
    }

    @Override
    public void onFundFlowLoaded(boolean isRefresh, FundFlowModel model) {
        isLoading = false;
        // Null or empty data shows the no-data layout and returns before scheduling, so timed
        // refreshes stop until the next onResume.
        if (model.homePage == null || model.homePage.size() == 0) {
            showNoData();
            return;
        }
        // The largest absolute value sets the chart scale. For example, values 3.2e8, -5.0e8 and
        // 1.0e8 give 5.0e8, which is passed on as 5.0 after dividing by 100000000.
        double maxValue = Math.abs(model.homePage.get(0).getDoubleValue());
        for (FundFlowItemModel fundFlowItemModel : model.homePage) {
            if (Math.abs(fundFlowItemModel.getDoubleValue()) > maxValue) {
                maxValue = Math.abs(fundFlowItemModel.getDoubleValue());
            }
        }
        chartView.setData(model.homePage, maxValue / 100000000.0d);
        // Refreshes only swap the data and leave the visible layout as it is, unless loading is shown.
        if (!isRefresh || loadingLayout.getVisibility() == View.VISIBLE) {
            showContent();
        }
        // The next refresh is timed from this answer, and only while the fragment is resumed.
        if (isResumed) {
            handler.sendEmptyMessageDelayed(100, refreshIntervalMs);
        }
    }

    @Override
    public void onFundFlowError(boolean isRefresh, String str) {
        isLoading = false;
        // Shows the error layout for a user-started request, while paused, or while loading is
        // visible; in those cases no retry is scheduled.
        if (!isRefresh || !isResumed || loadingLayout.getVisibility() == View.VISIBLE) {
            showError();
            return;
        }
        // A failed timed refresh keeps the current chart on screen and tries again after the same
        // interval.
        handler.sendEmptyMessageDelayed(100, refreshIntervalMs);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        layout_error.setVisibility(View.GONE);
        chartView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        chartView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
        chartView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
    }

    private void showNoData() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        chartView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick({R2.id.layout_error, R2.id.iv_more})
    public void onClick(View v) {
        int id = v.getId();
        // The annotation uses R2 ids, while this comparison uses the R ids of the same views.
        if (id == R.id.layout_error) {
            requestData(false);
        } else if (id == R.id.iv_more) {
            // Opens FutureFundFlowFragment by class name through ActivityLauncher, then logs the
            // analytics event with no properties.
            ActivityLauncher.startFragment(getActivity(), FutureFundFlowFragment.class.getName());
            AnalyticsHelper.trackEvent("mainfutures_fund_flow", null);
        }
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }
}
