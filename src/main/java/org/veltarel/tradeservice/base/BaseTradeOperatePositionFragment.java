/*
 * Shows one held position and ties its live data to the fragment lifecycle. onResume subscribes
 * the BBR and quote listeners through the Router, and onPause hands the same listeners back to it.
 * The generated binding class fills the view fields. EventBus registration runs from onViewCreated
 * to onDestroyView, so AppEvent colour updates only arrive while a view exists. The retry button
 * asks the presenter for the quote detail of goodsCode again.
 */
package org.veltarel.tradeservice.base;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.charts.StarViews;

import java.util.ArrayList;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.WrapContentHeightViewPager;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.tradeservice.R;
import org.veltarel.finance.widget.QTradeVolPercentView;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;
import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.tcpservice.quotes.DataGenerator;
import de.greenrobot.event.EventBus;
import org.ellalix.router.Router;
import org.ellalix.log.LogUtil;
import org.veltarel.finance.event.AppEvent;
import org.veltarel.finance.tcp.TcpConstants;

/**
 * Base screen for one held position. It subscribes to quotes for goodsCode while resumed and
 * releases callAuctionMonitor when destroyed.
 */
public abstract class BaseTradeOperatePositionFragment extends BaseFragment<QuotesDetailPresenter> implements CallAuctionMonitor.TradeStateListener, TradePositionView, QuotesDetailView {
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_new)
    TextView tvNewPrice;
    //持仓均价
    @BindView(R.id.tv_average)
    TextView tvAveragePrice;
    //持仓数量
    @BindView(R.id.tv_amount)
    TextView tvTotalAmount;
    @BindView(R.id.tv_avaliable_amount)
    TextView tvAvailableAmount;

    @BindView(R.id.trade_segment_button)
    GKDTabLayout segmentButton;
    @BindView(R.id.pager)
    WrapContentHeightViewPager pager;

    @BindView(R.id.vol_percent_view)
    QTradeVolPercentView mVolPercentView;
    @BindView(R.id.point_view)
    PointView mPointView;

    @BindView(R.id.candle_stick_chart)
    CandleStickChart mCandleStickChart;
    @BindView(R.id.star_view)
    StarViews mStarViews;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.lly_time_network_failure)
    LinearLayout mLlNetFailed;

    @BindView(R.id.view_pager_loading)
    LoadingLayout mViewPagerLoadingLayout;

    /**
     * goodsCode is the key sent in both subscriptions; the BBR subscription prefixes it, so a code
     * X is subscribed as "bbr_X".
     */
    protected String goodsCode = "";
    private DataGenerator<BBRBean> bbrListener;
    private DataGenerator<QuotesBean> quotesListener;
    /**
     * Released in onDestroy behind a null check, so a fragment that never set it can still be
     * destroyed.
     */
    private CallAuctionMonitor callAuctionMonitor;
    protected boolean initialLoad = true;
    private int state = 0;

    /**
     * Both clicks arrive through the generated binding's debounced listeners, and the view id
     * tells them apart.
     */
    @OnClick({R.id.iv_close_position, R.id.btn_time_network_failure})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close_position) {
            // Closing the position finishes the whole host activity, not just this fragment.
            getActivity().finish();
        } else if (view.getId() == R.id.btn_time_network_failure) {
            // The failure panel is swapped for the loading indicator before the request goes out,
            // so the user sees progress while the presenter fetches the detail again.
            mLlNetFailed.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.VISIBLE);
            presenter.requestQuotesDetail(goodsCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each subscription is skipped while its listener is still null, so a resume that comes
        // before the listeners exist subscribes to nothing.
        if(bbrListener != null){
            subscribeBbrQuotes();
        }
        if(quotesListener != null){
            subscribeQuotes();
        }
    }

    private void subscribeBbrQuotes() {
        // While ScreenMetrics.netState is -1 nothing is subscribed, and onResume does not try again
        // until the next resume.
        if (ScreenMetrics.netState != -1) {
            ArrayList<String> quotesSubscribe = new ArrayList<>();
            quotesSubscribe.add("bbr_" + goodsCode);
            LogUtil.debug("Trade-operate", "subscribeQuotes:" + quotesSubscribe.toString());
            // The same bbrListener and BBR data type are passed to the Router again in onPause.
            Router.getInstance().invoke(67108866, getActivity().getApplicationContext(), bbrListener, quotesSubscribe, TcpConstants.Quote.DataType.BBR);
        }
    }

    /**
     * 订阅行情
     */
    private void subscribeQuotes() {
        if (ScreenMetrics.netState != -1) {
            ArrayList<String> quotesSubscribe = new ArrayList<>();
            // Plain quotes are keyed by the bare goodsCode, unlike the prefixed BBR key.
            quotesSubscribe.add(goodsCode);
            Router.getInstance().invoke(67108864, getActivity().getApplicationContext(), quotesListener, quotesSubscribe);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: each listener goes back to the Router only when it is non-null, the
        // same condition under which resume could have subscribed it.
        if(bbrListener != null){
            Router.getInstance().invoke(67108867, this, bbrListener, TcpConstants.Quote.DataType.BBR);
        }
        if(quotesListener != null){
            Router.getInstance().invoke(67108865, this, quotesListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isRegistered check stops a re-created view from registering the fragment a second
        // time, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here ends colour events together with the view they would restyle.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // callAuctionMonitor lives as long as the fragment, not its view, so it is released here rather
        // than in onDestroyView.
        super.onDestroy();
        if (callAuctionMonitor != null) {
            callAuctionMonitor.stopMonitoring();
        }
    }

    /**
     * EventBus finds this handler by its onEvent name. Any AppEvent triggers a colour
     * recomputation, whatever its payload.
     */
    public void onEvent(AppEvent event) {
        updateColors();
    }

    /**
     * These are set only by updateColors, so both stay 0 until the first AppEvent arrives.
     */
    private int upColorRes;
    private int downColorRes;

    private void updateColors() {
        // With the colour setting enabled, rises are red and falls are green. Otherwise the pair
        // is swapped, so upColorRes becomes quote_green_color.
        if (SettingData.getInstance(getActivity()).isColorEnabled()) {
            upColorRes = R.color.quote_red_color;
            downColorRes = R.color.quote_green_color;
        } else {
            upColorRes = R.color.quote_green_color;
            downColorRes = R.color.quote_red_color;
        }
    }
}
