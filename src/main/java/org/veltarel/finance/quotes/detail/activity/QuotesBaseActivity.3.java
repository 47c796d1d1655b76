package org.veltarel.finance.quotes.detail.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.utils.ViewPortHandler;
import com.veltarel.common.util.WindowUtils;
import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import org.ellalix.router.Router;
import org.ellalix.toast.NumberFormatter;
import org.ellalix.toast.SafeNumber;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.cache.QuotePrefs;
import org.veltarel.finance.quotes.detail.chart.QuotesCache;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.CandleStickModuleInfo;
import org.veltarel.finance.quotes.detail.module.TradePriceAdapter;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.module.TradePriceInfo;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordAdapter;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.quotes.detail.widget.LineButton;
import org.veltarel.finance.quotes.detail.widget.QuotoIndicatorView;
import org.veltarel.finance.quotes.detail.widget.TimeMoreDetailView;
import org.veltarel.finance.quotes.indicator.IndicatorPicker;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.quotes.indicator.KIndicatorManager;
import org.veltarel.finance.tcp.TcpConstants;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.tradeservice.state.TradeStateManager;

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView,
        TradeStateManager.StateListener {

    protected boolean isCH;
    protected boolean lastIsCH;
    protected boolean isBilateral;
    ArrayList<CandleEntry> candleEntries;
    ViewPortHandler chartHelper;
    DetailPresenter presenter;
    private int dataVersion;
    private int handWeight = 1;//手的倍率。
    protected ListView lvFB;

    // 各种监听
    protected TradeStateManager tradeStateManager;
    protected DataGenerator<QuotesBean> mQuotesDataBuilder;
    protected DataGenerator<TradePriceModel> mFractionPriceBuilder;
    /**
     * 行情id
     */
    protected String qid = "";

    protected NumberFormatter formatUtil;

    /**
     * qid的集合,用于订阅
     */
    protected ArrayList<String> ids;

    /**
     * 是否正在请求分时数据
     */
    protected boolean mIsGettingTimeChart = false;

    protected boolean timeChartSuccess;

    protected boolean shouldPostRefreshDetail = false;

    protected GetQuotesDetailModule mGetQuotesDetailModule;


    CandleStickChart candleChart;

    protected TimeMoreDetailView mTimeMoreView;

    protected LineButton lineButton;

    /***
     * 上次点击的button的位置
     */
    public static int LINEBTN_INDEX = -1;

    protected ArrayList<TimeModule> cacheTimeModuleList;

    protected TradeRecordAdapter tradeRecordAdapter;
    protected TradePriceAdapter tradePriceAdater;

    protected QuotesBean bean;


    protected boolean isFirstResume = true;

    protected String[] deputyIndicatorContents;

    protected String[] mainIndicatorContents;

    protected int curDeputyIndicatorType = 1;//副图指标
    protected int curMainIndicatorType = 101;//主图指标
    protected int mainIndicatorType = -1;
    protected int currentType = 101;
    protected int page = 0;

    protected SettingData settingData;

    QuotoIndicatorView indicatorView;
    // 公用指标工具类
    protected IndicatorPicker quotesIndicatorsUtils;
    KIndicatorManager indicatorManager;
    Preferences preferences;

    private class EmptyRightJudge implements PosResolver {

        @Override
        public MatchResult checkState(long target, long newTimeStamp) {
            // Returns 0 when there are no time entries, when the list holds no more than
            // emptyRight + 2 items, or when there is no last timestamp (-1); only then is the
            // target passed to checkRefreshOrAdd.
            if (timeEntries == null || timeEntries.size() <= emptyRight + 2 || getLastTimestamp() == -1) {
                return MatchResult.of(0);
            } else {
                return checkRefreshOrAdd(target);
            }
        }
    }

    /**
     * Before the config has loaded, this defers to checkRefreshOrAdd with newTimeStamp instead of
     * target. After it has loaded, it compares target with the last timestamp. The result is 0
     * when there is no last timestamp or the target is in an earlier year. It is 2 for a later
     * year, or the same year with a different longToStr_k key. It is 1 when the keys match.
     */
    private class ConfigTimeStateChecker implements PosResolver {
        @Override
        public MatchResult checkState(long target, long newTimeStamp) {
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(newTimeStamp);
            } else {
                long last = getLastTimestamp();
                if (last == -1) {
                    return MatchResult.of(0);
                } else {
                    if (getYear(target) > getYear(last)) {
                        return MatchResult.of(2);
                    } else {
                        if (getYear(target) == getYear(last)) {
                            // Within one year, two timestamps count as the same bar only if their
                            // longToStr_k(..., true) strings are equal.
                            if (!longToStr_k(target, true).equals(longToStr_k(last, true))) {
                                return MatchResult.of(2);
                            } else {
                                return MatchResult.of(1);
                            }
                        } else {
                            return MatchResult.of(0);
                        }
                    }
                }
            }

        }
    }

    private class AdjustedTimeProvider implements TimeSupplier {

        /**
         * The start time is fixed when the object is built; every getAlignedTime call aligns it
         * again through alignToPeriod.
         */
        private long startTime;

        public AdjustedTimeProvider(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public long getAlignedTime() {
            return alignToPeriod(startTime);
        }
    }

    protected void subscribeFraction(ArrayList<String> ids) {
        // Only instruments with isCH set subscribe to fractional prices.
        if (isCH) {//分笔订阅
            // Guard against adding "fp_" + qid twice when the same list is passed in again.
            if (!ids.contains("fp_" + qid)) {
                ids.add("fp_" + qid);
            }
            if (mFractionPriceBuilder != null) {
                Router.getInstance().invoke(67108866, this, mFractionPriceBuilder, ids, TcpConstants.Quote.DataType.FRACTIONAL_PRICE);
            }
        }
    }

    /**
     * 手动点击指标
     */
    public void changeLeftOption(int optionType) {
        // A manual pick clears the picker selection and sets both the current and the applied main
        // type. It stores KIndicator as -1, so updateIndicatorIndex does not restore the old
        // position from settings.
        quotesIndicatorsUtils.clearSelection();
        curMainIndicatorType = optionType;
        mainIndicatorType = curMainIndicatorType;
        OnLeftIndexChange(curMainIndicatorType);

        settingData.setKType(curMainIndicatorType);
        settingData.setKIndicator(-1);
    }

    // 更新指标接口
    public void updateIndicatorIndex() {
        // A main type missing from mainIndicatorContents falls back to 101; a missing deputy type
        // falls back to 1.
        if (getIndicatorIndex(mainIndicatorContents, curMainIndicatorType) == -1) {
            curMainIndicatorType = 101;
            settingData.setKType(101);
        }
        if (getIndicatorIndex(deputyIndicatorContents, curDeputyIndicatorType) == -1) {
            curDeputyIndicatorType = 1;
            settingData.setKIndex(curMainIndicatorType);
        }
        mainIndicatorType = curMainIndicatorType;
        quotesIndicatorsUtils.refreshLocks();
        // A pending picker position (not -1) wins over the position stored in settings.
        int lastSelectPosition = quotesIndicatorsUtils.pendingPosition != -1 ? quotesIndicatorsUtils.pendingPosition : settingData.getKIndicator();
        int position = quotesIndicatorsUtils.resolveUnlockedPosition(lastSelectPosition);

        // A resolved position switches the applied main type to 99 and stores that position.
        // Otherwise the selection is cleared and mainIndicatorType stays equal to
        // curMainIndicatorType.
        if (position >= 0) {
            mainIndicatorType = 99;

            SettingData.getInstance(getApplicationContext()).setKIndicator(position);
            quotesIndicatorsUtils.selectPosition(position);
        } else {
            quotesIndicatorsUtils.clearSelection();
        }
    }

    @Override
    public void kChartIndiSuccess(CandleStickModuleInfo candleStickModuleInfo, int qtype) {
        indicatorManager.getCandleHolder().setData(candleStickModuleInfo, qid, qtype);
        indicatorManager.computeIndicator(false, 201, currentType, 0);
        indicatorManager.refreshChart(QuotesUtils.isSubscribed);
    }

    // 缓存数据
    @Override
    public void kChartDaySuccess(CandleStickModule body, int ktype, int startTime) {
        // The data is applied only when the main type is 100 and startTime equals the code mapped
        // from currentType; any other response is dropped. Pivot points are attached only when a
        // current data set exists, but the chart is redrawn either way.
        if (curMainIndicatorType == 100 && startTime == indicatorManager.mapIndicatorCode(currentType)) {
            indicatorManager.getCandleHolder().setData(body, qid, ktype, startTime);
            if ((candleChart.getCandleData() != null) && (candleChart.getCandleData().getDataSet() != null)) {
                ((CandleDataSet) candleChart.getCandleData().getDataSet()).pivotPoints =
                        indicatorManager.calcPivotPoints(ktype);
                candleChart.getCandleData().notifyDataChanged();
            }

            // 刷新画布
            candleChart.invalidate();
        }
    }

    private void initCheckChange() {
        if (indicatorView != null) {
            indicatorView.setOnCheckChange(new QuotoIndicatorView.OnCheckChangeListener() {
                @Override
                public void onCheckChanged(boolean isCheck) {
                    // The shared flag is updated before the login check, so it is true even if
                    // that check fails; onPause stores this flag through QuotePrefs.
                    QuotesUtils.isSubscribed = isCheck;
                    if (isCheck) {
                        // 判断是否登录
                        if (checkWithOutNick()) {
                            if (indicatorView.isCgEnabled()) {
                                indicatorManager.refreshChart(isCheck);
                            } else {
                                Intent intent = new Intent(QuotesBaseActivity.this, (Class<?>) Router.getInstance().getActivityClass(50331649));
                                // The current time is appended so each opened URL differs.
                                intent.putExtra("url", ServerUrls.tradeStrategy2Url + "?source=kline"
                                        + "&time=" + System.currentTimeMillis());
                                startActivity(intent);
                            }
                        }
                    } else {
                        // Unchecking clears the CG check on the view and redraws without it.
                        indicatorView.setCGChecked(isCheck);
                        indicatorManager.refreshChart(isCheck);
                    }
                }
            });
        }
    }

    public void cgCheckSubcribe() {
        // Types 101, 105, 102 and 103 log nothing. Other types log only when the applied main type
        // is 99, and each event goes to both analytics services.
        if (currentType == 101 || currentType == 105 || currentType == 102 || currentType == 103) {
        } else {
            PayOrdersBean payOrdersBean = IndicatorUtils.findPayOrder(getApplicationContext(), 0);
            boolean isSubscribing = IndicatorUtils.isOrderValid(payOrdersBean);
            boolean isTrialVIP = IndicatorUtils.isSourceTypeOne(payOrdersBean);
            if (curMainIndicatorType != 99) {
                return;
            }
            if (isSubscribing) {
                if (isTrialVIP) {
                    MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_trial");
                    StatService.onEvent(getApplicationContext(), "display_cgzb_trial", "show");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_payed");
                    StatService.onEvent(getApplicationContext(), "display_cgzb_payed", "show");
                }
            } else {
                MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_lock");
                StatService.onEvent(getApplicationContext(), "display_cgzb_lock", "show");
            }

        }
    }

    @Override
    protected void onResume() {
        // The screen stays on while this page is visible; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isClicked = false;
        dataVersion = preferences.getSupportIndicator();
        // With no qid, no detail request or chart reload is made; the chart goes straight to its
        // error state.
        if (!TextUtils.isEmpty(qid)) {
            getQuotesDetail(qid);
            checkOption();
            candleChart.resetChart();
            page = 0;
            reGetIfKChart();
            resetValue();
            // The trade position is reset only on the first resume, not on later returns to this
            // page.
            if (isFirstResume) {
                mTradePosition = -1;
                isFirstResume = false;
            }
        } else {
            checkOption();
            chartError(currentType);
        }

        WindowUtils.refresh(getApplicationContext());
        // The subscription list is rebuilt on every resume, starting with qid.
        ids = new ArrayList<>();
        ids.add(qid);
        // Subscriptions are made only when ScreenMetrics.netState is not -1.
        if (ScreenMetrics.netState != -1) {
            if (mQuotesDataBuilder != null) {
                Router.getInstance().invoke(67108864, this, mQuotesDataBuilder, ids);
            }
            subscribeFraction(ids);
        }
        initLineBtn();

        if (null != indicatorManager) {
            indicatorManager.releaseIndicators();
        }

        // super.onResume runs after all of the steps above.
        super.onResume();
    }

    protected void resetValue() {
        if (null != mTimeMoreView)
            mTimeMoreView.setCanZero(QuotesUtils.canZero(qid));
    }

    /**
     * 重置值
     */
    protected void changeTabResetValue() {
        // lastIsCH is set to the opposite of isCH so the next comparison sees a change.
        lastIsCH = !isCH;
        mTradePosition = -1;
        shouldPostRefreshDetail = false;
        timeChartSuccess = false;
        mIsGettingTimeChart = false;
        // LINEBTN_INDEX is static, so it is shared by every instance; initLineBtn applies it on
        // resume.
        LINEBTN_INDEX = -1;
    }

    /**
     * 添加报价缓存
     */
    protected void addQuotesCach(String qid, QuotesBean quoteBean) {
        // An existing cached bean is reused, and the new quote's fields are copied into it through
        // cloneCachBean.
        QuotesBean cachBean = getQuotesCach(qid);
        if (cachBean == null) {
            cachBean = new QuotesBean();
        }
        cachBean.cloneCachBean(quoteBean);
        QuotesCache.getCache().put(qid, cachBean);
    }

    protected QuotesBean getQuotesCach(String qid) {
        QuotesBean cachBean = (QuotesBean) QuotesCache.getCache().get(qid);
        // An entry whose id differs from qid is treated as missing.
        if (cachBean != null && TextUtils.equals(cachBean.id, qid)) {
            return cachBean;
        }
        return null;
    }

    protected void initLineBtn() {
        if (lineButton != null) {
            lineButton.setPosition(QuotesBaseActivity.LINEBTN_INDEX);
        }
    }

    /**
     * 有缓存时使用缓存bean，并同步其状态字段
     *
     * @param qid       qid
     * @param quoteBean 活动中当前quotesBean
     * @return 替换后的缓存bean或传入的当前quotesBean
     */
    protected QuotesBean replaceQuotesCach(String qid, QuotesBean quoteBean) {
        // Besides returning the cached bean, this updates handWeight, isCH and isBilateral from
        // it. Only "1" counts as true.
        QuotesBean cachBean = getQuotesCach(qid);
        if (cachBean != null) {
            this.handWeight = cachBean.oneHandWeight;
            isCH = "1".equals(cachBean.getIsCH());
            isBilateral = "1".equals(cachBean.getIsBilateral());
            return cachBean;
        }
        return quoteBean;

    }

    @Override
    protected void onPause() {
        // The chart scale is kept when the page pauses.
        candleChart.setKeepScale(true);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        QuotePrefs.setCgState(QuotesUtils.isSubscribed);
        if (mQuotesDataBuilder != null) {
            // The quote and fractional-price subscriptions made in onResume are undone here, and
            // the generators are released in onDestroy.
            Router.getInstance().invoke(67108865, this, mQuotesDataBuilder);
        }
        if (mFractionPriceBuilder != null) {
            Router.getInstance().invoke(67108867, this, mFractionPriceBuilder,
                    TcpConstants.Quote.DataType.FRACTIONAL_PRICE);
        }
        super.onPause();
    }

    /**
     * 详情网络请求返回
     */
    protected void quotesDetailHttpSuccess(QuotesBean bean) {
        // Responses for another qid, or responses that arrive while the time chart is loading, are
        // ignored. A redraw happens only when cached time modules exist.
        if (bean != null && TextUtils.equals(bean.getId(), qid) && !mIsGettingTimeChart) {
            if (cacheTimeModuleList != null && cacheTimeModuleList.size() > 0) {
                refreshChart();//刷新整个图
            }
        }
    }

    protected boolean isClicked = false;

    protected double preVolum = -1;//该变量用来存储上一条成交明细的量

    /**
     * 刷新逐笔成交->聚焦颜色
     */
    protected void refreshTradeFenbiColor(QuotesBean quotesBean, TradeRecordModule tm) {
        // In the oscillation case, a buy match sets 2 and stops the loop. A sell match sets 1 but
        // keeps looping, so a later buy entry at the same price ends at 2.
        if (checkZDType(quotesBean)) {
            // 震荡型
            ArrayList<TradeTransactionModel.CurFloatPrice> zdboa = quotesBean.zdboa;
            if (zdboa != null && zdboa.size() > 0) {
                for (int i = 0; i < zdboa.size(); i++) {
                    if (zdboa.get(i) != null) {
                        if (TextUtils.equals(zdboa.get(i).desc, "买入") && TextUtils.equals(zdboa.get(i).price, tm.price)) {
                            tm.priceColor = 2;
                            break;
                        } else if (TextUtils.equals(zdboa.get(i).desc, "卖出") && TextUtils.equals(zdboa.get(i).price, tm.price)) {
                            tm.priceColor = 1;
                        }
                    }
                }
            }
        } else {
            // If hasTradeLayout is not 1, tm.priceColor is left as it was.
            if (quotesBean.hasTradeLayout == 1) {
                // showType 3 compares against the top buy and sell prices; a missing side is
                // passed as 0.
                if (quotesBean.showType == 3) {
                    double b = 0;
                    double s = 0;
                    if (quotesBean.buyPair != null && quotesBean.buyPair.size() > 0) {
                        b = SafeNumber.parseDoubleSafe(quotesBean.buyPair.get(0).price);
                        //buy
                    }
                    if (quotesBean.sellPair != null && quotesBean.sellPair.size() > 0) {
                        s = SafeNumber.parseDoubleSafe(quotesBean.sellPair.get(0).price);
                        //sell
                    }
                    tradeRecordAdapter.updatePriceColor(tm, b, s);
                } else {
                    if (quotesBean.buyPair != null && quotesBean.buyPair.size() > 0) {
                        int len = quotesBean.buyPair.size();
                        for (int i = 0; i < len; i++) {
                            TradeTransactionModel.CurFloatPrice cf = quotesBean.buyPair.get(i);
                            if (cf != null) {
                                if (TextUtils.equals(cf.price, tm.price)) {
                                    tm.priceColor = 2;
                                    break;
                                }
                            }
                        }
                    }
                    // The sell side is checked after the buy side, so a price found in both lists
                    // ends at 1.
                    if (quotesBean.sellPair != null && quotesBean.sellPair.size() > 0) {
                        int len = quotesBean.sellPair.size();
                        for (int i = 0; i < len; i++) {
                            TradeTransactionModel.CurFloatPrice cf = quotesBean.sellPair.get(i);
                            if (cf != null) {
                                if (TextUtils.equals(cf.price, tm.price)) {
                                    tm.priceColor = 1;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (tradeStateManager != null) {
            tradeStateManager.onDestroy();
        }
        if (mFractionPriceBuilder != null) {
            mFractionPriceBuilder.release();
        }
        if (mQuotesDataBuilder != null) {
            mQuotesDataBuilder.release();
        }
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * 逐笔成交列表
     */
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    /***
     * 缓存临时分笔数据
     */
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<>();
    protected ArrayList<TradePriceBean> mPriceRecords = new ArrayList<>();
    protected boolean isFenbiGeted = false;
    protected int mTradePosition = -1;

    @Override
    public void tradeRecordSuccess() {

        if (null != bean) {
            tradeRecordAdapter.setCurPrice(bean.getDoubleLastCloseOrSettlementPrice());
        }

        tradeRecordAdapter.notifyDataSetChanged();
        // The temporary records are cleared once the adapter has been notified.
        tempTradeRecords.clear();

        // 回调到尽头
        if (lvFB != null) {
            // This scrolls to the newest record; with an empty list the selection is -1.
            lvFB.setSelection(mTradeRecords.size() - 1);
        }

        // isFenbiGeted is set on both success and error.
        isFenbiGeted = true;
    }

    @Override
    public void tradeRecordError() {
        mTradeRecords.clear();
        tempTradeRecords.clear();
        tradeRecordAdapter.notifyDataSetChanged();
        isFenbiGeted = true;
    }

    @Override
    public void tradePriceSuccess(TradePriceModel model) {
        mPriceRecords.clear();
        mPriceRecords.addAll(model.items);
        tradePriceAdater.setMaxPercent(model.maxPercent);
        if (null != bean) {
            tradePriceAdater.setLastPrice(bean.getDoubleLastCloseOrSettlementPrice());
        }
        tradePriceAdater.notifyDataSetChanged();

    }

    @Override
    public void tradePriceError() {
        // On error the list shows one placeholder row of kind 1.
        TradePriceInfo priceInfo = new TradePriceInfo();
        priceInfo.data = new TradePriceModel();

        priceInfo.data.items = new ArrayList<>();
        TradePriceBean priceBean = new TradePriceBean();
        priceBean.kind = 1;
        priceInfo.data.items.add(priceBean);
        mPriceRecords.clear();
        mPriceRecords.addAll(priceInfo.data.items);
        tradePriceAdater.notifyDataSetChanged();

    }

    /**
     * 逐笔->获取算参考价
     */
    protected double getTradePriceLastClose() {
        double result = 0;
        // For isCH the reference price is the settlement price, falling back to last close when
        // that is 0. Example: settlement 0 and last close 380.5 give 380.5.
        if (isCH) {
            result = bean.getDoubleSettlementPrice();
            if (result == 0) {
                result = bean.getDoubleLastClose();

            }
        } else {
            result = bean.getDoubleLastClose();
        }
        return result;
    }

    /**
     * 请求逐笔成交数据
     */
    protected void getTradeRecords(boolean isReq) {
        presenter.requestTradeRecords(bean.getQuoteType(), qid, mTradeRecords);

        // preVolum returns to -1 only for a fresh request, so the next record has no previous
        // volume to compare against.
        if (isReq) {
            preVolum = -1;
        }
    }

    @Override
    public void tradePriceDealData(TradePriceModel priceModel) {
        double maxPercent = 0;
        for (int i = 0; i < priceModel.items.size(); i++) {
            TradePriceBean priceBean = priceModel.items.get(i);

            // The total counts buy, sell and exchange volume together. Example: 30 + 50 + 20 =
            // 100; with a day total of 400 this gives 100 / 400 * 100 = 25, shown with 2 decimals.
            int allVolInt = SafeNumber.parseIntSafe(priceBean.buyVol) + SafeNumber.parseIntSafe(priceBean.sellVol) + SafeNumber.parseIntSafe(priceBean.exchangeVol);
            priceBean.allVolInt = allVolInt;
            priceBean.allVol = formatUtil.formatLargeNumber(allVolInt + "");

            double percent = (allVolInt * 1.0) / SafeNumber.parseIntSafe(priceModel.totalTradeDayVol);
            percent = percent * 100;
            if (percent > maxPercent) {
                maxPercent = percent;
            }
            priceBean.percent = formatUtil.formatWithDecimals(percent, 2, false);
        }
        // maxPercent keeps the largest raw percent, not the formatted string.
        priceModel.maxPercent = maxPercent;
    }

    public boolean isMainContinuous() {
        // Returns false when the detail module has not been set.
        return mGetQuotesDetailModule != null ? mGetQuotesDetailModule.isMainContinuous == 1 : false;
    }

}
