/*
 * Connects a BaseTradeHomeFragment to its inflated layout. The constructor looks up each view by
 * id in source, assigns it to the matching fragment field, and gives ten clickable views a
 * debounced listener that forwards the view to target.onClick. That method tells the ids apart.
 * unbind reverses this: it clears the fragment's fields and detaches every listener. It can run
 * only once per binding.
 */
package org.veltarel.tradeservice.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.MarqueeTextView;
import org.ellalix.widget.TradePositionRateView;
import org.veltarel.finance.view.pullable.PullRefreshLayout;
import org.veltarel.tradeservice.R;

public class BaseTradeHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind call is detected.
   */
  private BaseTradeHomeFragment target;

  /**
   * These references exist only so unbind can detach the listeners; some clickable views have no
   * fragment field of their own.
   */
  private View headCardView;
  private View privateView;
  private View helpInfoView;
  private View transferView;
  private View riskReminderView;
  private View checkAccountView;
  private View accountInfoView;
  private View accountIconView;
  private View queryView;
  private View shareProfitView;

  public BaseTradeHomeFragment_ViewBinding(final BaseTradeHomeFragment target, View source) {
    this.target = target;

    // A required lookup fails when the id is missing from the layout or the view is of another
    // type, so the layout must contain every id bound here.
    target.iv_bank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'iv_bank'", ImageView.class);
    target.tv_banName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_banName'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'mTabButton'", GKDTabLayout.class);
    View view;
    // The description names both the field and the click method, so a failure message points to
    // both uses. The view is cast afterwards because it is also needed as a plain View for the
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg' and method 'onClick'");
    target.mRlHeadFundsCardBg = Utils.castView(view, R.id.rl_trade_head_card_bg, "field 'mRlHeadFundsCardBg'", GradientLayout.class);
    headCardView = view;
    // The debouncing listener drops clicks that follow too closely on one another before
    // forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.pull_refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
    target.mFlRiskReminder = Utils.findRequiredViewAsType(source, R.id.fl_risk_reminder, "field 'mFlRiskReminder'", FrameLayout.class);
    target.mTvRiskReminder = Utils.findRequiredViewAsType(source, R.id.tv_risk_reminder, "field 'mTvRiskReminder'", MarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_private, "field 'mTvPrivate' and method 'onClick'");
    target.mTvPrivate = Utils.castView(view, R.id.tv_private, "field 'mTvPrivate'", TextView.class);
    privateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvIncomePosition = Utils.findRequiredViewAsType(source, R.id.tv_income_position, "field 'mTvIncomePosition'", TextView.class);
    target.rateView = Utils.findRequiredViewAsType(source, R.id.position_rate_view, "field 'rateView'", TradePositionRateView.class);
    target.mTvRisk = Utils.findRequiredViewAsType(source, R.id.tv_risk, "field 'mTvRisk'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    // This id is bound only for clicks; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_help_info, "method 'onClick'");
    helpInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_transfer, "method 'onClick'");
    transferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_risk_reminder, "method 'onClick'");
    riskReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_account, "method 'onClick'");
    checkAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id and ic_trade_account_info below both reach the same onAccountInfoClick branch in the
    // fragment's onClick.
    view = Utils.findRequiredView(source, R.id.tv_trade_account_info, "method 'onClick'");
    accountInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_trade_account_info, "method 'onClick'");
    accountIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_query, "method 'onClick'");
    queryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share button is wired to onClick like the others; what happens on the click depends on
    // whether onClick has a branch for this id.
    view = Utils.findRequiredView(source, R.id.btn_share_profit, "method 'onClick'");
    shareProfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BaseTradeHomeFragment target = this.target;
    // A second unbind throws instead of failing later on a null listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields are nulled, so the binding no longer holds
    // the fragment.
    this.target = null;

    target.iv_bank = null;
    target.tv_banName = null;
    target.mViewPager = null;
    target.mTabButton = null;
    target.mRlHeadFundsCardBg = null;
    target.mRefreshLayout = null;
    target.mFlRiskReminder = null;
    target.mTvRiskReminder = null;
    target.mTvPrivate = null;
    target.mTvIncomePosition = null;
    target.rateView = null;
    target.mTvRisk = null;
    target.mTvTips = null;

    // Each listener is detached before its reference is dropped, so the views no longer point back
    // to the fragment through the forwarding listeners.
    headCardView.setOnClickListener(null);
    headCardView = null;
    privateView.setOnClickListener(null);
    privateView = null;
    helpInfoView.setOnClickListener(null);
    helpInfoView = null;
    transferView.setOnClickListener(null);
    transferView = null;
    riskReminderView.setOnClickListener(null);
    riskReminderView = null;
    checkAccountView.setOnClickListener(null);
    checkAccountView = null;
    accountInfoView.setOnClickListener(null);
    accountInfoView = null;
    accountIconView.setOnClickListener(null);
    accountIconView = null;
    queryView.setOnClickListener(null);
    queryView = null;
    shareProfitView.setOnClickListener(null);
    shareProfitView = null;
  }
}
