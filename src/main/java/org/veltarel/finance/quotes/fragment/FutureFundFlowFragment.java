/*
 * Shows a futures fund-flow chart filtered by two check boxes, one for commodity and one for
 * financial, and renders the presenter's result, an empty state or an error through the
 * FundFlowDetailView callbacks. A load starts on resume, on a box toggle, on a retry tap or from
 * FundFlowHandler. After each successful load, showFundFlow queues message 0, and the handler
 * answers it by calling loadFundFlow again, so reloads chain while the fragment is resumed;
 * onPause removes the pending message. The two boxes' checked states are the shared state that
 * decides which type string every path sends.
 */
package org.veltarel.finance.quotes.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import org.ellalix.widget.GkdCheckBox;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.presenter.StockFundFlowPresenter;
import org.veltarel.finance.quotes.views.FundFlowDetailView;
import org.veltarel.finance.quotes.module.FundFlowModel;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.widget.FundFlowHorizontalView;

public class FutureFundFlowFragment extends BaseFragment implements FundFlowDetailView {

    /**
     * Type values passed to loadStockFundFlow: allType when both boxes are checked, commodityType
     * when only shopCheck is checked, financialType when only financeCheck is checked.
     */
    public static String allType = "0";
    public static String commodityType = "commodity";
    public static String financialType = "financial";
    @BindView(R2.id.fundflowChart)
    FundFlowHorizontalView chartView;
    @BindView(R2.id.scroll_content)
    ScrollView scrollContent;
    @BindView(R2.id.faillayout)
    NetworkFailureLayout failureLayout;
    @BindView(R2.id.loading)
    LoadingLayout loadingLayout;

    @BindView(R2.id.shop_valid)
    GkdCheckBox shopCheck;

    @BindView(R2.id.finance_valid)
    GkdCheckBox financeCheck;

    @BindView(R2.id.tv_date)
    TextView tvDate;
    @BindView(R2.id.public_tb_tv_icon1_right)
    TextView tvTitleRight;

    @BindView(R2.id.view1)
    View view1;
    @BindView(R2.id.view2)
    View view2;
    @BindView(R2.id.view_gap2)
    View viewGap;

    /**
     * Carries the refresh loop: showFundFlow queues message 0 with a 5000 ms delay and onPause
     * removes it.
     */
    private FundFlowHandler handler;

    /**
     * Built on the first showTip call and reused on later calls.
     */
    private PopupWindow tipWindow;

    /**
     * Holds the fragment through a WeakReference, so a queued delayed message does not keep the
     * fragment reachable; if it has been collected, the message is simply dropped.
     */
    public static class FundFlowHandler extends Handler {
        WeakReference<FutureFundFlowFragment> fragmentRef;

        public FundFlowHandler(FutureFundFlowFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }


        /**
         * Ignores msg.what: any message delivered here reloads with the current box selection.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FutureFundFlowFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.loadFundFlow();
            }
        }
    }

    @Override
    public StockFundFlowPresenter createPresenter() {
        return new StockFundFlowPresenter(getContext().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.future_fund_flow_fragment;
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    /**
     * Both check-change listeners and the retry callback lead back into the same type-selection
     * logic; the retry ignores the status it is given.
     */
    private void initListeners() {

        shopCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onShopToggled();
            }
        });

        financeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onFinanceToggled();
            }
        });

        failureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int status) {
                loadFundFlow();
            }
        });
    }

    @Override
    protected void initViews() {
        // Created before any resume because onPause and showFundFlow use the handler without a
        // null check.
        handler = new FundFlowHandler(this);
        initListeners();
    }

    /**
     * Returns quietly if the boxes are not bound, for instance after unbind has set them to null.
     * When neither box is checked, no request is sent and the screen stays as it is.
     */
    public void loadFundFlow() {
        if (shopCheck == null || financeCheck == null) {
            return;
        }
        // For example, with only financeCheck checked, the first two tests fail and financialType
        // is requested.
        if (shopCheck.isChecked() && financeCheck.isChecked()) {
            ((StockFundFlowPresenter) presenter).loadStockFundFlow(allType);
        } else if (shopCheck.isChecked()) {
            ((StockFundFlowPresenter) presenter).loadStockFundFlow(commodityType);
        } else if (financeCheck.isChecked()) {
            ((StockFundFlowPresenter) presenter).loadStockFundFlow(financialType);
        }
    }

    /**
     * Keeps the content and gap visible and overlays the loading layout, so the previous chart
     * stays under it until the result arrives.
     */
    @Override
    public void showFundFlowLoading() {
        failureLayout.setStatus(2);
        scrollContent.setVisibility(View.VISIBLE);
        viewGap.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads, which restarts the refresh chain that onPause broke.
        loadFundFlow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only message 0 is ever queued, so this removes the single pending reload; a result that
        // arrives while paused does not queue a new one.
        handler.removeMessages(0);
    }

    @Override
    public void showFundFlow(FundFlowModel model) {
        // Success path: hides the loading layout, reveals content and gap, fills the chart and
        // shows model.tradeDate in the date label.
        failureLayout.setStatus(3);
        loadingLayout.setVisibility(View.GONE);
        scrollContent.setVisibility(View.VISIBLE);
        viewGap.setVisibility(View.VISIBLE);
        chartView.setData(model.flowInto, model.flowOut);
        tvDate.setText(String.format("数据展示日期:%s", model.tradeDate));
        // Clears any earlier pending reload first so at most one is queued. The next one fires
        // 5000 ms after this data arrives, unless it arrived after onPause; onResume loads again.
        handler.removeMessages(0);
        if (isResumed()) {
            handler.sendEmptyMessageDelayed(0, 5000);
        }
        // Sets view1 and view2 to the chart's raw height so they line up with it. The casts
        // require both views to sit in a LinearLayout, or they throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view1.getLayoutParams();
        params.height = chartView.getRawHeight();
        view1.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) view2.getLayoutParams();
        params.height = chartView.getRawHeight();
        view2.setLayoutParams(params);
    }

    /**
     * A click_shop or click_finace tap flips the matching box and then reloads for the new
     * selection. The left title icon finishes the hosting activity, and the right one shows the
     * tip.
     */
    @Override
    @OnClick({R2.id.click_shop, R2.id.click_finace, R2.id.public_tb_tv_icon1_left, R2.id.public_tb_tv_icon1_right})
    public void onClick(View view) {
        if (view.getId() == R.id.click_shop) {
            shopCheck.setChecked(!shopCheck.isChecked());
            onShopToggled();
        } else if (view.getId() == R.id.click_finace) {
            financeCheck.setChecked(!financeCheck.isChecked());
            onFinanceToggled();
        } else if (view.getId() == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (view.getId() == R.id.public_tb_tv_icon1_right) {
            showTip();
        }
    }

    /**
     * Chooses the request from the state after the toggle. For example, unchecking finance while
     * shop stays checked requests commodityType. With both unchecked, it hides content and gap
     * without a request, so no stale chart remains.
     */
    private void onFinanceToggled() {
        if (financeCheck.isChecked()) {
            if (shopCheck.isChecked()) { //同时勾选
                ((StockFundFlowPresenter) presenter).loadStockFundFlow(allType);
            } else {
                ((StockFundFlowPresenter) presenter).loadStockFundFlow(financialType);
            }
        } else { //取消勾选
            if (shopCheck.isChecked()) {
                ((StockFundFlowPresenter) presenter).loadStockFundFlow(commodityType);
            } else {
                scrollContent.setVisibility(View.GONE);
                viewGap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of onFinanceToggled with the roles of the two boxes swapped.
     */
    private void onShopToggled() {
        if (shopCheck.isChecked()) {
            if (financeCheck.isChecked()) { //同时勾选
                ((StockFundFlowPresenter) presenter).loadStockFundFlow(allType);
            } else {
                ((StockFundFlowPresenter) presenter).loadStockFundFlow(commodityType);
            }
        } else {
            if (financeCheck.isChecked()) {
                ((StockFundFlowPresenter) presenter).loadStockFundFlow(financialType);
            } else {
                scrollContent.setVisibility(View.GONE);
                viewGap.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The empty and error states differ only in the status passed to failureLayout; both hide the
     * loading layout, content and gap.
     */
    @Override
    public void showFundFlowEmpty() {
        failureLayout.setStatus(1);
        loadingLayout.setVisibility(View.GONE);
        scrollContent.setVisibility(View.GONE);
        viewGap.setVisibility(View.GONE);
    }

    @Override
    public void showFundFlowError() {
        failureLayout.setStatus(0);
        loadingLayout.setVisibility(View.GONE);
        scrollContent.setVisibility(View.GONE);
        viewGap.setVisibility(View.GONE);
    }

    /**
     * Shows the tip popup under the right title icon, inflating and configuring it only once.
     */
    private void showTip() {
        if (tipWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_fund_flow_tip, null);
            tipWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background is set alongside outside-touchable, so a touch outside the
            // focusable popup dismisses it.
            tipWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            tipWindow.setOutsideTouchable(true);
            // The popup's own content receives no touch events.
            tipWindow.setTouchable(false);
        }
        // The y offset is negative, which pulls the popup up by 4 dp converted to pixels, so it
        // overlaps the icon slightly.
        tipWindow.showAsDropDown(tvTitleRight, 0, -CommonUtils.dpToPx(getContext(), 4.0F));
    }

}
