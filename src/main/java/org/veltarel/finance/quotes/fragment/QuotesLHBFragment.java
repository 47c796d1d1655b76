/*
 * Shows a futures holdings ranking for one symbol. The page has a line chart of buy and sell
 * holdings with a highlight readout, a date picker, and a three-page pager with buy/sell, turnover
 * and net buy/sell fragments. A parent supplies the symbol and labels through setQuery. onResume
 * asks DragonTigerPresenter to load when symbol differs from loadedCode, and the presenter answers
 * through the DragonTigerView callbacks. showDragonTiger stores the result in data, refreshes the
 * date and chart, then rebuilds the child pages and pushes the data into them. Retry and date
 * picks go through requestData, which reuses queryDate when it is set.
 */
package org.veltarel.finance.quotes.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.kingbi.corechart.charts.GCommonChart;
import com.kingbi.corechart.data.GCommonEntry;
import com.kingbi.corechart.renderer.HighlightRenderer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.DateFormatter;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.NumberUtils;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finace.LineChartDataBinder;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.module.BuyAndSellPositionList;
import org.veltarel.finance.quotes.module.FuturesDragonTigerData;
import org.veltarel.finance.quotes.module.NetPosition;
import org.veltarel.finance.quotes.presenter.DragonTigerPresenter;
import org.veltarel.finance.quotes.views.DragonTigerView;
import org.veltarel.finance.widget.CircleSetIndicatorView;
import org.veltarel.finance.widget.PositionViewPager;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 期货龙虎榜
 */
public class QuotesLHBFragment extends BaseFragment implements DragonTigerView {

    @BindView(R2.id.cons_content)
    ConstraintLayout consContent;
    @BindView(R2.id.loading)
    LoadingLayout loadingLayout;
    @BindView(R2.id.faillayout)
    NetworkFailureLayout failureLayout;

    @BindView(R2.id.tv_data)
    TextView tvData; // 数据--日期
    @BindView(R2.id.tv_time)
    TextView tvTime; // 交易日期
    @BindView(R2.id.tv_buy_value)
    TextView tvBuyValue; // 买方持仓
    @BindView(R2.id.tv_sell_value)
    TextView tvSellValue; // 卖方持仓
    @BindView(R2.id.tv_rate_value)
    TextView tvRateValue; // 多空比

    /**
     * 指标图
     */
    @BindView(R2.id.mChart)
    GCommonChart mChart;
    private LineChartDataBinder chartHelper;

    @BindView(R2.id.tab)
    GKDTabLayout tabLayout;
    @BindView(R2.id.viewPager)
    PositionViewPager viewPager;
    private LhbPagerAdapter pagerAdapter;
    /**
     * Child pages in pager order: buy/sell, turnover, net buy/sell. The list is cleared and
     * refilled by setupFragments on every successful load.
     */
    private List<Fragment> pages = new ArrayList<>(3);
    private BuyAndSellFragment buyFragment;
    private BuyAndSellFragment netFragment;
    private TurnoverFragment turnoverFragment;

    /**
     * 日期滚轮
     */
    @BindView(R2.id.rLayout_data)
    RoundLinearLayout rLayoutData;
    /**
     * 查询日期，格式 yyyy-MM-dd
     */
    private String queryDate;
    /**
     * 已经加载过的期货代码
     */
    private String loadedCode;

    /**
     * 卖出图标View
     */
    @BindView(R2.id.sell_circle_bg)
    CircleSetIndicatorView sellCircleBg;
    /**
     * 买入图标View
     */
    @BindView(R2.id.buy_circle_bg)
    CircleSetIndicatorView buyCircleBg;
    /**
     * Index of the page the user last selected. setupFragments reapplies it after it installs a
     * new adapter.
     */
    private int currentPage;

    /**
     * Set only by setQuery. While both symbol and loadedCode are null, onResume treats them as
     * equal and does not load.
     */
    private String symbol;
    /**
     * 页面类型，默认0
     */
    private int pageType = 0;

    /**
     * 统计日期
     */
    private String dateFilter;
    /**
     * 统计周期
     */
    private String periodFilter;
    /**
     * Last successful result, null until showDragonTiger runs. The highlight listener, updateChart
     * and setupFragments return early while it is null.
     */
    private FuturesDragonTigerData data;

    /**
     * pageType only changes the tab bar's top margin in initViews: 0 gives 32dp, and any other
     * value gives 40dp.
     */
    public static QuotesLHBFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_type", type);
        QuotesLHBFragment fragment = new QuotesLHBFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.pageType = args.getInt("page_type", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_lhb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.info("TestLHB", "=lhb=onCreateView==");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // TextUtils.equals is null-safe. The load is skipped when this symbol's data is already
        // shown, so returning to the page does not fetch again.
        if (!TextUtils.equals(loadedCode, symbol)) {
            ((DragonTigerPresenter) presenter).loadDragonTiger(symbol, "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are rebuilt empty after this point, so loadedCode is cleared to make the next
        // onResume load again.
        loadedCode = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadedCode = null;
    }

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    public DragonTigerPresenter newPresenter() {
        // The presenter holds the application context rather than the activity.
        return new DragonTigerPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {
        chartHelper = new LineChartDataBinder(mChart);
        chartHelper.chartBuilder.setEnabled(false);
        chartHelper.chartBuilder.setMode(1);
        chartHelper.chartBuilder.setColors(new int[]{getResources().getColor(R.color.public_red_color),
                getResources().getColor(R.color.public_green_color)});

        setupListeners();

        buyCircleBg.setColor(SkinManager.getInstance().getColor(R.color.sk_card_color_90));
        sellCircleBg.setColor(SkinManager.getInstance().getColor(R.color.sk_card_color_90));

        // The tabs are linked to the pager while pages is still empty. setupFragments later
        // installs a fresh adapter over the filled list.
        tabLayout.setViewPager(viewPager);
        pagerAdapter = new LhbPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // 按页面类型设置标签栏上边距
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tabLayout.getLayoutParams();
        if (pageType == 0) {
            layoutParams.topMargin = ToastUtils.dpToPx(getContext(), 32.0F);
        } else {
            layoutParams.topMargin = ToastUtils.dpToPx(getContext(), 40.0F);
        }
        tabLayout.setLayoutParams(layoutParams);
    }

    private void setupListeners() {
        // 加载失败
        failureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int which) {
                // Retry calls requestData(false), so it keeps any date the user picked in
                // queryDate.
                requestData(false);
            }
        });
        // 折线图监听
        mChart.setDrawHightListener(new HighlightRenderer.DrawHighlightListener() {
            @Override
            public void onHighlightChanged(List<GCommonEntry> list, int i) {
                if (data == null)
                    return;
                // Chart indices run opposite to the holding lists, so the index is mirrored. With
                // 20 entries, chart index 0 maps to list index 19 and chart index 19 maps to 0. A
                // result outside the list ends the callback without changing the readout.
                i = data.top20Holdings.sellHoldingList.size() - 1 - i;
                if (i < 0 || i >= data.top20Holdings.sellHoldingList.size())
                    return;
                // The same mirrored index reads both the buy and the sell list, and the trade date
                // is taken from the sell list.
                int valueBuy = data.top20Holdings.buyHoldingsList.get(i).number;
                int valueSell = data.top20Holdings.sellHoldingList.get(i).number;
                tvTime.setText(data.top20Holdings.sellHoldingList.get(i).tradeDate);
                tvBuyValue.setText(valueBuy + "");
                tvSellValue.setText(valueSell + "");

                // The ratio is buy over sell with two decimals, and a leading minus marks a
                // sell-heavy entry. Buy 300 and sell 200 shows 1.50 in red. Buy 200 and sell 300
                // shows about -0.67 in green. Equal values show 1.00 in the main text colour.
                String rate = NumberUtils.formatFixed(1.0f * valueBuy / valueSell, 2);
                if (valueBuy > valueSell) {
                    tvRateValue.setText(rate);
                    tvRateValue.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
                } else if (valueBuy < valueSell) {
                    tvRateValue.setText("-" + rate);
                    tvRateValue.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
                } else {
                    tvRateValue.setText("1.00");
                    tvRateValue.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
                }
            }

            @Override
            public void setHighlightValuePaint(int i, int i1, Paint paint) {
            }

            @Override
            public void setHighlightTextPaint(int i, int i1, Paint paint) {
            }

            @Override
            public void onDrawHighlightEntry(GCommonEntry gCommonEntry, boolean b, int i) {

            }
        });


        //日期控件
        rLayoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the trade date of the data on screen. On close only
                // startDate is used; it is formatted as yyyy-MM-dd into queryDate before the
                // reload.
                new DatePickerPopup(getContext(),
                        new Date(data.tradeDate),
                        new DatePickerPopup.OnCloseListener() {
                            @Override
                            public void onClose(DatePickerPopup picker, Date startDate, Date endDate) {
                                picker.dismiss();
                                queryDate = DateFormatter.format(startDate, "yyyy-MM-dd");
                                requestData(false);
                            }
                        }).show();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Only the index is stored here, and setupFragments reads it back after a reload.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 更新日期与图表
     */
    private void refreshDate() {
        // queryDate is overwritten with the trade date actually returned, so a later retry asks
        // for that same day. The label shows the same day with slashes.
        queryDate = DateFormatter.format(data.tradeDate, "yyyy-MM-dd");
        tvData.setText(DateFormatter.format(data.tradeDate, "yyyy/MM/dd"));
        updateChart();
    }

    /**
     * 更新图表
     */
    private void updateChart() {
        if (data == null)
            return;
        // The chart is fed from the same top20Holdings object that the highlight listener reads
        // from.
        chartHelper.setChartData(data.top20Holdings.multyModels, data.top20Holdings.keyDisplays, data.top20Holdings.valueDispalys);
    }

    /**
     * Each successful load builds new child fragment instances rather than updating the old ones.
     */
    private void setupFragments() {
        if (data == null)
            return;
        pages.clear();
        //buy&sell
        buyFragment = BuyAndSellFragment.newInstance(false);
        pages.add(buyFragment);
        // turn over
        turnoverFragment = TurnoverFragment.newInstance();
        pages.add(turnoverFragment);
        // net buy&sell
        netFragment = BuyAndSellFragment.newInstance(true);
        pages.add(netFragment);

        // A fresh adapter makes the pager drop its current pages and ask getItem for the new
        // instances in pages.
        viewPager.setAdapter(new LhbPagerAdapter(getChildFragmentManager()));

        // Data reaches the new pages through their setters, not through fragment arguments.
        dispatchToFragments();

        // Restores the last page so that a reload or a date change does not jump back to the first
        // tab.
        viewPager.setCurrentItem(currentPage);
        tabLayout.selectTab(currentPage);
    }

    /**
     * A page gets its part of data only when both the fragment and that part are non-null;
     * otherwise its setters are not called on this load. The buy/sell and net pages take their
     * labels as date then period, while turnover takes period then date.
     */
    private void dispatchToFragments() {
        if (buyFragment != null && data.buyAndSellPositionList != null) {
            BuyAndSellPositionList holdingData = data.buyAndSellPositionList;
            buyFragment.setData(holdingData.buyPositionList, holdingData.sellPositionList);
            if (buyFragment != null) {
                buyFragment.setDate(dateFilter, periodFilter);
            }
        }
        if (turnoverFragment != null && data.turnover != null) {
            // 传值给成交量Fragment
            turnoverFragment.setPositionList(data.turnover);
            turnoverFragment.setLabels(periodFilter, dateFilter);
        }
        if (netFragment != null && data.netPosition != null) {
            NetPosition newPositionData = data.netPosition;
            netFragment.setData(newPositionData.buyNewPositionList, newPositionData.sellNewPositionList);
            if (netFragment != null) {
                netFragment.setDate(dateFilter, periodFilter);
            }
        }
    }

    /**
     * With refresh true, queryDate is ignored and an empty date is sent, the same request onResume
     * makes. Otherwise queryDate is sent when it is non-empty, and an empty date when it is not.
     */
    public void requestData(boolean refresh) {
        if (refresh) {
            ((DragonTigerPresenter) presenter).loadDragonTiger(symbol, "");
        } else if (TextUtils.isEmpty(queryDate)) {
            ((DragonTigerPresenter) presenter).loadDragonTiger(symbol, "");
        } else {
            ((DragonTigerPresenter) presenter).loadDragonTiger(symbol, queryDate);
        }
    }

    /**
     * Each non-content state hides consContent and passes its own status code to failureLayout.
     * loadingLayout is made visible only in this empty state.
     */
    @Override
    public void showDragonTigerEmpty() {
        consContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        failureLayout.setStatus(2);
    }

    @Override
    public void showDragonTigerLoading() {
        consContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(0);
    }

    @Override
    public void showDragonTigerError() {
        consContent.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(1);
    }

    @Override
    public void showDragonTiger(FuturesDragonTigerData data, String code) {
        // loadedCode takes the code the presenter reports, and onResume compares it with symbol to
        // avoid repeat loads.
        loadedCode = code;
        // data must be assigned before refreshDate and setupFragments, because both read it.
        this.data = data;
        consContent.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(3);
        // 更新日期与图表
        refreshDate();
        setupFragments();
    }

    /**
     * 外部设置查询条件
     *
     * @param code   品种代码
     * @param date   统计日期
     * @param period 统计周期
     */
    public void setQuery(String code, String date, String period) {
        // Only stores the query and starts no load; the next onResume or requestData uses the new
        // symbol. Only buyFragment gets the new labels right away; the other pages get them on the
        // next dispatchToFragments.
        symbol = code;
        this.periodFilter = period;
        dateFilter = date;
        if (buyFragment != null) {
            buyFragment.setDate(date, period);
        }
    }

    /**
     * 持仓统计页面适配器
     */
    class LhbPagerAdapter extends FragmentStatePagerAdapter {
        LhbPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return pages.get(i);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone whenever the pager checks positions
            // again, so it asks for them afresh from pages.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no page state for the pager, so pages are never restored from a
            // saved bundle and come only from pages.
            return null;
        }
    }
}
