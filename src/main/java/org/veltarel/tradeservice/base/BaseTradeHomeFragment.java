/*
 * Generic base for the trade home screen, parameterised by a presenter that loads data and styles
 * price views. onResume and onPause call activate and deactivate, but only while isTradingOpen()
 * is true. Activation refreshes the scrolling risk banner, asks the presenter to load once, and
 * restores the per-account privacy toggle from FundShowSettings. Deactivation stops the marquee.
 * EventBus is registered in onCreateView and unregistered in onDestroyView; the two onEvent
 * handlers reload the colour setting or restyle after a skin change. Every bound click goes
 * through onClick, which hands the screen-specific actions to abstract hooks.
 */
package org.veltarel.tradeservice.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.skin.event.SkinChangedEvent;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.MarqueeTextView;
import org.ellalix.widget.TradePositionRateView;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.event.AppEvent;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.settings.FundShowSettings;

import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.veltarel.tcpservice.quotes.QuoteService;

/**
 * 交易首页基类
 */
public abstract class BaseTradeHomeFragment<T extends BaseTradeOperatePresenter> extends BaseFragment<T>
        implements QuoteCallback<QuotesBean>, BaseTradeView {

    @BindView(R.id.iv_bank)
    protected ImageView iv_bank;

    @BindView(R.id.tv_bank_name)
    protected TextView tv_banName;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.segment_button)
    GKDTabLayout mTabButton;

    @BindView(R.id.rl_trade_head_card_bg)
    GradientLayout mRlHeadFundsCardBg;

    @BindView(R.id.pull_refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.fl_risk_reminder)
    protected FrameLayout mFlRiskReminder;
    @BindView(R.id.tv_risk_reminder)
    protected MarqueeTextView mTvRiskReminder;
    @BindView(R.id.tv_private)
    protected TextView mTvPrivate;

    @BindView(R.id.tv_income_position)
    TextView mTvIncomePosition;
    @BindView(R.id.position_rate_view)
    protected TradePositionRateView rateView;
    @BindView(R.id.tv_risk)
    protected TextView mTvRisk;
    @BindView(R.id.tv_tips)
    protected TextView mTvTips;

    private int tabIndex = 0;
    /**
     * True means rising values use red. applyRiskColor flips the sign of the risk value when this
     * is false.
     */
    private boolean redUpColor = true; // 红涨绿跌

    public ArrayList<String> tabTitles = new ArrayList<>();

    protected List<Fragment> fragments = new ArrayList<>();

    protected int styleIndex;

    protected boolean privateMode;

    protected Map<String, HashSet<Integer>> tabFilterMap = new HashMap<>();

    protected boolean active;

    /**
     * Starts true and is set back to true at the end of every deactivate. While true, deactivate
     * unsubscribes quotesSubscriber if one exists.
     */
    public boolean refreshPending = true;

    /**
     * Holds the risk value as passed in, before any colour-direction flip, so a skin change can
     * repaint the card from it.
     */
    private int lastRisk;

    private DataGenerator<QuotesBean> quotesSubscriber;

    /**
     * Guards loadOnce; it is never reset in this class, so presenter.loadData runs at most once
     * per fragment instance.
     */
    private boolean loaded = false;

    private void loadRedUpSetting() {
        // Mirrors the app-wide colour preference. An AppEvent rereads it, but it only affects the
        // card the next time applyRiskColor runs.
        if (SettingData.getInstance(getActivity()).isColorEnabled()) {
            redUpColor = true;
        } else {
            redUpColor = false;
        }
    }

    public void loadOnce() {
        // The flag is set only after loadData returns, so if loadData throws, the next activation
        // retries.
        if (loaded) return;
        presenter.loadData();
        loaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same isTradingOpen() check guards onPause, so activate and deactivate stay paired
        // only if the answer does not change between resume and pause.
        if (isTradingOpen()) {
            activate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isTradingOpen()) {
            deactivate();
        }
    }

    protected abstract String getAccountKey();

    protected abstract void onTransfer();

    protected void onHeadCardClick() {
    }

    protected abstract boolean shouldShowRiskReminder();

    protected abstract void onRiskReminderClick();

    protected abstract String getRiskReminderText();

    protected abstract void onCheckAccount();

    protected abstract void onAccountInfoClick();

    protected abstract void onQueryClick();

    protected abstract boolean isTradingOpen();

    public void activate() {
        // Skips activation when the fragment is detached or its activity is closing, because the
        // resource and view calls below need a live activity.
        if (getActivity() == null || getActivity().isFinishing()) return;
        active = true;
        updateRiskReminder();
        loadOnce();
        // Reread on every activation, so a toggle saved under the same account key elsewhere shows
        // up here.
        privateMode = FundShowSettings.getFundShowStatus(getAccountKey());
        updatePrivateText();
    }

    public void deactivate() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        active = false;

        if (quotesSubscriber != null && refreshPending) {
            LogUtil.debug("ZDFutures::::", "取消订阅 tcp");
            QuoteService.unsubscribe(null, quotesSubscriber);
        }
        refreshPending = true;
        if (mTvRiskReminder != null)
            mTvRiskReminder.stopMarquee();
    }

    protected void updatePrivateText() {
        // Only the label changes here; subclasses read privateMode to decide how to render
        // amounts.
        mTvPrivate.setText(privateMode ? getResources().getString(R.string.ic_deal_biyan) : getResources().getString(R.string.ic_deal_zhengyan));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The isRegistered check keeps a recreated view from registering the same instance twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(AppEvent event) {
        loadRedUpSetting();
    }

    public void onEvent(SkinChangedEvent event) {
        // Restyles the risk and tip texts for the new skin, then repaints the card gradient from
        // the stored risk.
        presenter.updatePriceViews(mTvRisk, mTvTips, styleIndex);
        applyRiskColor(lastRisk);
    }

    /**
     * 根据涨跌颜色设置更新卡片渐变背景色
     */
    private void applyRiskColor(int risk) {
        // Example: risk 1 with redUpColor false is stored as 1, flipped to -1, and gets the green
        // gradient. Values other than -1, 0 or 1 leave the background as it was.
        lastRisk = risk;
        if (!redUpColor) {
            risk = -1 * risk;
        }
        if (risk == -1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.green_gradient_start, R.color.green_gradient_end);
        } else if (risk == 0) {
            mRlHeadFundsCardBg.setGradientColors(R.color.blue_gradient_start, R.color.blue_gradient_end);
        } else if (risk == 1) {
            mRlHeadFundsCardBg.setGradientColors(R.color.red_gradient_start, R.color.red_gradient_end);
        }
    }

    @Override
    @OnClick({R.id.rl_trade_head_card_bg, R.id.tv_private, R.id.tv_help_info, R.id.cl_transfer,
            R.id.rl_risk_reminder, R.id.ll_check_account, R.id.tv_trade_account_info,
            R.id.ic_trade_account_info, R.id.cl_query, R.id.btn_share_profit})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_private) {
            // Flips the toggle, saves it under this account's key, and relabels the button right
            // away.
            privateMode = !privateMode;
            FundShowSettings.setFundShowStatus(getAccountKey(), privateMode);
            updatePrivateText();
        } else if (v.getId() == R.id.tv_help_info) {
            Intent intent = new Intent(getActivity(), (Class) Router.getInstance().getActivityClass(50331649));
            intent.putExtra("url", "https://kefu.example/");
            intent.putExtra("title", "帮助中心");
            startActivity(intent);
        } else if (v.getId() == R.id.cl_transfer) {
            onTransfer();
        } else if (v.getId() == R.id.rl_risk_reminder) {
            // Hides the banner first, then lets the subclass act on the tap.
            if (mFlRiskReminder.getVisibility() == View.VISIBLE) {
                mFlRiskReminder.setVisibility(View.GONE);
            }
            onRiskReminderClick();
        } else if (v.getId() == R.id.rl_trade_head_card_bg) {
            onHeadCardClick();
        } else if (v.getId() == R.id.ll_check_account) {
            onCheckAccount();
        } else if (v.getId() == R.id.tv_trade_account_info || v.getId() == R.id.ic_trade_account_info) {
            onAccountInfoClick();
        } else if (v.getId() == R.id.cl_query) {
            onQueryClick();
        }
    }

    protected void updateRiskReminder() {
        // The views can be null once the view has been unbound after onDestroyView, so both are
        // checked before use.
        if (mFlRiskReminder == null || mTvRiskReminder == null) return;
        if (shouldShowRiskReminder()) {
            mTvRiskReminder.setText(getRiskReminderText());
            // Visibility is set only when the banner is GONE. The marquee restarts on every call,
            // so the text change takes effect.
            if (mFlRiskReminder.getVisibility() == View.GONE) {
                mFlRiskReminder.setVisibility(View.VISIBLE);
            }
            mTvRiskReminder.startMarquee();
        } else {
            // When the subclass says no reminder is needed, the banner is hidden whatever its
            // text.
            mFlRiskReminder.setVisibility(View.GONE);
        }
    }
}
