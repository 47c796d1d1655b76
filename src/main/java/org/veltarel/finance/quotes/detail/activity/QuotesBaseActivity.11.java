package org.veltarel.finance.quotes.detail.activity;

import android.app.AlertDialog;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.utils.ViewPortHandler;
import com.kingbi.corechart.utils.QuoteConstants;
import com.veltarel.account.LoginRouter;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.DateFormatter;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.quotes.indicator.KIndicatorManager;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor.TradeStateListener;

/**
 * 行情详情Activity基类
 */

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, TradeStateListener {
    /**
     * Shared by all instances and used as the sentinel for an index with no position.
     */
    private static int invalidOffset = -1000;
    protected int emptyRight = 1;
    protected boolean isGetConfigSucess;
    protected int currentType = 101;
    protected QuotesBean bean;
    protected String qid = "";
    AlertDialog alertDialog;//绑定手机号或者修改昵称弹框
    ArrayList<CandleEntry> candleEntries;
    ArrayList<ChartData> timeEntries;
    ArrayList<CandleBean> candleBeans;
    Matrix chartMatrix;
    KIndicatorManager indicatorManager;
    ViewPortHandler chartHelper;
    PointView pointView;
    List<TimeModule> timeModules;
    DetailPresenter presenter;
    private SimpleDateFormat dateFormat = null;

    private List<KDataBeanModule.TimeBean> prevDayTimes;
    private List<KDataBeanModule.TimeBean> sameDayTimes;
    private List<KDataBeanModule.TimeBean> nextDayTimes;
    private List<KDataBeanModule.TimeBean> tradeTimes;

    private Date lastDate = null;

    protected abstract void QuotesDetailSuccess(QuotesBean quotesBean);

    protected abstract void refreshTradePrice(QuotesBean quotesBean);

    protected void checkLogin() {
        LoginRouter.openSignActivity(this, "", -1);
    }

    protected boolean checkSuccess() {
        // Checks run in order (login, phone binding, nickname) and stop at the first failure,
        // which shows its prompt and returns false.
        if (TextUtils.isEmpty(UserData.getInstance(this).getUser().accessToken)) {
            checkLogin();
            return false;
        } else if (!UserData.getInstance(getApplicationContext()).getUser().phoneValide) {
            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        } else if (TextUtils.equals(UserData.getInstance(getApplicationContext()).getUser().nick, UserData.getInstance(getApplicationContext()).getUser().user)) {
            checkNickName("修改昵称", "您还未修改昵称，请修改后在进行操作，谢谢！");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same as checkSuccess, without the nickname check.
     */
    protected boolean checkWithOutNick() {
        if (TextUtils.isEmpty(UserData.getInstance(this).getUser().accessToken)) {
            checkLogin();
            return false;
        } else if (!UserData.getInstance(getApplicationContext()).getUser().phoneValide) {
            checkBlindPhone("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
            return false;
        } else {
            return true;
        }
    }

    protected void checkBlindPhone(String title, String hint) {
        // title becomes the confirm button text and hint becomes the message. The listener
        // dismisses through the alertDialog field, so that field must still refer to this dialog
        // when it is clicked.
        alertDialog = DialogBuilder.with(this).showDialog(getResources().getString(R.string.tr_bind_phone_title), hint, title, getResources().getString(R.string.tr_bind_phone_btnno), new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View item, AlertDialog dialog) {
                alertDialog.dismiss();
            }
        }, null);
    }

    protected void checkNickName(String title, String hint) {
        alertDialog = DialogBuilder.with(this).showDialog(title, hint, "前往修改", "残忍拒绝", new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View item, AlertDialog dialog) {
                alertDialog.dismiss();
                // Dismisses the dialog before navigating away.
                Router.getInstance().invoke(922746887, QuotesBaseActivity.this);
            }
        }, null);
    }

    /**
     * 交易时间开市或闭市状态变化
     */
    @Override
    public void tradeStateChange(int state, boolean isREST) {
        // Records and price are reloaded on every state change. The chart reloads only when
        // currentType is 101 and the market is not at rest, and in that case bean must be
        // non-null.
        getTradeRecords(false);
        getTradePrice();
        if (presenter != null && currentType == 101 && !isREST)
            presenter.loadChartData(bean.getQuoteType(), currentType, qid);
    }

    protected void addHistoryData(ArrayList<CandleBean> tmpLists) {
    }

    protected void addTcpRecordModule(TradeRecordModule module, QuotesBean mQuotesBean) {
    }

    protected void handleAttachedQuoteInfo(GetQuotesDetailModule.AttachedQuoteInfo attachedQuoteInfo) {

    }

    protected void handleDetailSuccess(GetQuotesDetailModule module) {

    }

    protected void handleDetailError() {

    }

    public abstract void setLeftOptionSelect(int option);

    public abstract float getCalendarWidth();

    public void resetEmptyOption() {

    }

    public static class TradePriceListener implements QuoteCallback<TradePriceModel> {

        WeakReference<QuotesBaseActivity> activityRef;
        QuotesBaseActivity activity;

        TradePriceListener(QuotesBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
            this.activity = activityRef.get();
        }

        @Override
        public void onQuoteUpdate(ArrayList<String> ids, final TradePriceModel module) {
            // Callbacks are dropped once the activity is finishing.
            if (this.activity == null || this.activity.isFinishing())
                return;
            // Drops prices for any qid other than the one currently shown, so a late reply for an
            // earlier quote never reaches the handler.
            if (!TextUtils.equals(module.qid, activity.qid))
                return;

            // The handler receives the module as message 1724, and a timeout arrives as 1725 with
            // no payload.
            activity.handler.obtainMessage(1724, module).sendToTarget();
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> requestCodes) {
            if (this.activity == null || activity.isFinishing())
                return;
            activity.handler.obtainMessage(1725).sendToTarget();
        }
    }

    /**
     * 指标曲线表枚举对应
     *
     * @param data 指标曲线表
     */
    protected String[] getIndicatorNameArray(List<IndicatorCacheBean> data) {
        // Closed indicators are skipped, and the open ones keep their order in data.
        List<String> nameList = new ArrayList<>();
        for (IndicatorCacheBean indicatorCacheBean : data) {
            if (!indicatorCacheBean.isClosed) {
                nameList.add(IndicatorUtils.getIndicatorName(indicatorCacheBean.type));
            }
        }
        return nameList.toArray(new String[nameList.size()]);
    }

    protected int getIndicatorIndex(String[] mIndaArray, int type) {
        String indicatorName = IndicatorUtils.getIndicatorName(type);
        // Returns the first matching index, or -1 when the name is absent.
        int result = -1;
        for (int i = 0; i < mIndaArray.length; i++) {
            if (TextUtils.equals(mIndaArray[i], indicatorName)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 这里只计算新加的指标，并把根据数据多少来优化计算
     *
     * @param indicatorType 指标类型
     */
    public HashMap<String, List<Double>> dealAddingIndicatorData(int indicatorType) {
        // Computes only the newly added indicator, over the last widthS candles, which is the
        // history it needs. Types other than 9 to 12 return null, and candleBeans must be
        // non-null.
        int widthS;
        switch (indicatorType) {
            case 9:
                widthS = Math.max(QuoteConstants.DMA_SHORT, QuoteConstants.DMA_LONG) + QuoteConstants.DMA_M;
                break;
            case 10:
                widthS = Math.max(QuoteConstants.TRIX_N * 6, QuoteConstants.TRIX_M);
                break;
            case 11:
                widthS = QuoteConstants.PSY_N + QuoteConstants.PSY_M + 1;
                break;
            case 12:
                widthS = QuoteConstants.MTM_N + QuoteConstants.MTM_M;
                break;
            default:
                return null;
        }

        // For example, with 500 candles and a widthS of 18, only indices 482 to 499 are used. The
        // subList is a view of candleBeans, so that list must not change structurally while the
        // view is in use. When widthS is not below the size, the whole list is used.
        if (widthS < candleBeans.size()) {
            return indicatorManager.calcIndicatorValues(indicatorType, candleBeans.subList(candleBeans.size() - widthS, candleBeans.size()));
        } else
            return indicatorManager.calcIndicatorValues(indicatorType, candleBeans);
    }

    /**
     * 根据选中的指标加减数据
     */
    public void updateIndicatorData(int selectIndaType, HashMap<String, List<Double>> mIndicatorsData, HashMap<String, List<Double>> addingIndas, boolean isRealTime) {
        // Only the last value of each adding series is taken. With isRealTime it is appended as a
        // new point; otherwise it replaces the last point. The lists inside mIndicatorsData are
        // changed in place. Missing or empty series, or a type outside 9 to 12, leave the data
        // unchanged.
        if (mIndicatorsData == null || addingIndas == null || mIndicatorsData.size() == 0 || addingIndas.size() == 0)
            return;

        switch (selectIndaType) {
            case 12: {
                // Keys must match the names the indicator calculation produces. Both series of a
                // pair are updated together or not at all.
                List<Double> MTMs = mIndicatorsData.get("MTM");
                List<Double> MTMMAs = mIndicatorsData.get("MTMMA");
                List<Double> addingMTMs = addingIndas.get("MTM");
                List<Double> addingMTMMAs = addingIndas.get("MTMMA");

                if (MTMs != null && MTMMAs != null && addingMTMs != null && addingMTMMAs != null && MTMs.size() != 0 && MTMMAs.size() != 0 && addingMTMs.size() != 0 && addingMTMMAs.size() != 0) {
                    if (isRealTime) {
                        MTMs.add(addingMTMs.get(addingMTMs.size() - 1));
                        MTMMAs.add(addingMTMMAs.get(addingMTMMAs.size() - 1));
                    } else {
                        MTMs.set(MTMs.size() - 1, addingMTMs.get(addingMTMs.size() - 1));
                        MTMMAs.set(MTMMAs.size() - 1, addingMTMMAs.get(addingMTMMAs.size() - 1));
                    }
                }
                break;
            }
            case 11: {
                List<Double> PSYs = mIndicatorsData.get("PSY");
                List<Double> PSYMAs = mIndicatorsData.get("PSYMA");
                List<Double> addingPSYs = addingIndas.get("PSY");
                List<Double> addingPSYMAs = addingIndas.get("PSYMA");
                if (PSYs != null && PSYMAs != null && addingPSYs != null && addingPSYMAs != null && PSYs.size() != 0 && PSYMAs.size() != 0 && addingPSYs.size() != 0 && addingPSYMAs.size() != 0) {
                    if (isRealTime) {
                        PSYs.add(addingPSYs.get(addingPSYs.size() - 1));
                        PSYMAs.add(addingPSYMAs.get(addingPSYMAs.size() - 1));
                    } else {
                        PSYs.set(PSYs.size() - 1, addingPSYs.get(addingPSYs.size() - 1));
                        PSYMAs.set(PSYMAs.size() - 1, addingPSYMAs.get(addingPSYMAs.size() - 1));
                    }
                }
                break;
            }
            case 10: {
                List<Double> TRIXs = mIndicatorsData.get("TRIX");
                List<Double> TRMAs = mIndicatorsData.get("TRMA");
                List<Double> addingTRIXs = addingIndas.get("TRIX");
                List<Double> addingTRMAs = addingIndas.get("TRMA");

                if (TRIXs != null && TRMAs != null && addingTRIXs != null && addingTRMAs != null && TRIXs.size() != 0 && TRMAs.size() != 0 && addingTRIXs.size() != 0 && addingTRMAs.size() != 0) {
                    if (isRealTime) {
                        TRIXs.add(addingTRIXs.get(addingTRIXs.size() - 1));
                        TRMAs.add(addingTRMAs.get(addingTRMAs.size() - 1));
                    } else {
                        TRIXs.set(TRIXs.size() - 1, addingTRIXs.get(addingTRIXs.size() - 1));
                        TRMAs.set(TRMAs.size() - 1, addingTRMAs.get(addingTRMAs.size() - 1));
                    }
                }
                break;
            }
            case 9: {
                List<Double> DDDs = mIndicatorsData.get("DDD");
                List<Double> AMAs = mIndicatorsData.get("AMA");

                List<Double> addingDDDs = addingIndas.get("DDD");
                List<Double> addingAMAs = addingIndas.get("AMA");

                if (DDDs != null && AMAs != null && addingDDDs != null && addingAMAs != null && DDDs.size() != 0 && AMAs.size() != 0 && addingDDDs.size() != 0 && addingAMAs.size() != 0) {
                    if (isRealTime) {
                        DDDs.add(addingDDDs.get(addingDDDs.size() - 1));
                        AMAs.add(addingAMAs.get(addingAMAs.size() - 1));
                    } else {
                        DDDs.set(DDDs.size() - 1, addingDDDs.get(addingDDDs.size() - 1));
                        AMAs.set(AMAs.size() - 1, addingAMAs.get(addingAMAs.size() - 1));
                    }
                }

                break;
            }
        }

    }

    /**
     * 取出ts所在交易日的交易时间段，跨日的时间段会向前一天补齐
     */
    private List<KDataBeanModule.TimeBean> getTradeTimeBeans(long ts) {
        // Returns the shared tradeTimes field, which is cleared and refilled on every call, so a
        // result a caller still holds changes on the next call. If no session window contains ts,
        // the result is empty.
        if (prevDayTimes == null) {
            prevDayTimes = new ArrayList<>();
        }
        if (sameDayTimes == null) {
            sameDayTimes = new ArrayList<>();
        }
        if (nextDayTimes == null) {
            nextDayTimes = new ArrayList<>();
        }
        if (tradeTimes == null) {
            tradeTimes = new ArrayList<>();
        }
        prevDayTimes.clear();
        sameDayTimes.clear();
        nextDayTimes.clear();
        tradeTimes.clear();
        int weekDay = DateFormatter.getField(ts, Calendar.DAY_OF_WEEK);
        String day = DateFormatter.format(ts, "yyyy-MM-dd");
        List<KDataBeanModule.TimeBean> timeBeans = new ArrayList<>();
        timeBeans.addAll(getTradeTimesOfWeekDay(weekDay));
        // Stamps each bean with ts's date and sorts it by the sign of addOrSubtractDay: below zero
        // goes to the previous-day group, zero to the same-day group, above zero to the next-day
        // group.
        for (KDataBeanModule.TimeBean timeBean : timeBeans) {
            timeBean.day = day;
            if (timeBean.addOrSubtractDay < 0) {
                prevDayTimes.add(timeBean);
                continue;
            }
            if (timeBean.addOrSubtractDay == 0) {
                sameDayTimes.add(timeBean);
                continue;
            }
            nextDayTimes.add(timeBean);
        }
        // Every bean whose window contains ts appends its whole group. The loop does not stop at
        // the first match.
        for (KDataBeanModule.TimeBean timeBean : timeBeans) {
            if (!DateFormatter.isInRange(ts, toTimestamp(ts, timeBean.startTime, true), toTimestamp(ts, timeBean.endTime, false))) {
                continue;
            }
            if (timeBean.addOrSubtractDay < 0) {
                tradeTimes.addAll(prevDayTimes);
                // Shifts ts by whole days. For example, an addOrSubtractDay of -1 gives ts -
                // 86,400,000 ms.
                long dayTs = timeBean.addOrSubtractDay * 86400000 + ts;
                int dayOfWeek = DateFormatter.getField(dayTs, Calendar.DAY_OF_WEEK);
                String dayStr = DateFormatter.format(dayTs, "yyyy-MM-dd");
                List<KDataBeanModule.TimeBean> dayBeans = getTradeTimesOfWeekDay(dayOfWeek);
                List<KDataBeanModule.TimeBean> dayPrev = new ArrayList<>();
                List<KDataBeanModule.TimeBean> daySame = new ArrayList<>();
                List<KDataBeanModule.TimeBean> dayNext = new ArrayList<>();
                for (KDataBeanModule.TimeBean dayBean : dayBeans) {
                    dayBean.day = dayStr;
                    if (dayBean.addOrSubtractDay < 0) {
                        dayPrev.add(dayBean);
                        continue;
                    }
                    if (dayBean.addOrSubtractDay == 0) {
                        daySame.add(dayBean);
                        continue;
                    }
                    if (dayBean.addOrSubtractDay > 0) {
                        dayNext.add(dayBean);
                    }
                }
                // Prepending keeps the order chronological: that earlier day's own carried-over
                // segments go before the segments already collected.
                if (daySame.size() > 0) {
                    tradeTimes.addAll(0, dayPrev);
                }
                // With no carried-over segments, walks back one day at a time and prepends each
                // day's next-day segments. It stops at the first day that has same-day segments.
                if (dayPrev.size() == 0) {
                    List<KDataBeanModule.TimeBean> earlierSame;
                    do {
                        dayTs -= 86400000L;
                        String earlierDay = DateFormatter.format(dayTs, "yyyy-MM-dd");
                        List<KDataBeanModule.TimeBean> earlierBeans = getTradeTimesOfWeekDay(DateFormatter.getField(dayTs, Calendar.DAY_OF_WEEK));
                        List<KDataBeanModule.TimeBean> earlierPrev = new ArrayList<>();
                        earlierSame = new ArrayList<>();
                        List<KDataBeanModule.TimeBean> earlierNext = new ArrayList<>();
                        for (KDataBeanModule.TimeBean earlierBean : earlierBeans) {
                            earlierBean.day = earlierDay;
                            if (earlierBean.addOrSubtractDay < 0) {
                                earlierPrev.add(earlierBean);
                                continue;
                            }
                            if (earlierBean.addOrSubtractDay == 0) {
                                earlierSame.add(earlierBean);
                                continue;
                            }
                            if (earlierBean.addOrSubtractDay > 0) {
                                earlierNext.add(earlierBean);
                            }
                        }
                        if (earlierNext.size() > 0) {
                            tradeTimes.addAll(0, earlierNext);
                        }
                    } while (earlierSame.size() == 0);
                }
                continue;
            }
            if (timeBean.addOrSubtractDay == 0) {
                tradeTimes.addAll(sameDayTimes);
                // Same walk back as above, but it starts from ts itself. This way segments that
                // belong to an earlier calendar day's session still come first.
                if (prevDayTimes.size() == 0) {
                    long dayTs = ts;
                    List<KDataBeanModule.TimeBean> earlierSame;
                    do {
                        dayTs -= 86400000L;
                        String earlierDay = DateFormatter.format(dayTs, "yyyy-MM-dd");
                        List<KDataBeanModule.TimeBean> earlierBeans = getTradeTimesOfWeekDay(DateFormatter.getField(dayTs, Calendar.DAY_OF_WEEK));
                        List<KDataBeanModule.TimeBean> earlierPrev = new ArrayList<>();
                        earlierSame = new ArrayList<>();
                        List<KDataBeanModule.TimeBean> earlierNext = new ArrayList<>();
                        for (KDataBeanModule.TimeBean earlierBean : earlierBeans) {
                            earlierBean.day = earlierDay;
                            if (earlierBean.addOrSubtractDay < 0) {
                                earlierPrev.add(earlierBean);
                                continue;
                            }
                            if (earlierBean.addOrSubtractDay == 0) {
                                earlierSame.add(earlierBean);
                                continue;
                            }
                            if (earlierBean.addOrSubtractDay > 0) {
                                earlierNext.add(earlierBean);
                            }
                        }
                        if (earlierNext.size() > 0) {
                            tradeTimes.addAll(0, earlierNext);
                        }
                    } while (earlierSame.size() == 0);
                }
                continue;
            }
            tradeTimes.addAll(nextDayTimes);
        }
        return tradeTimes;
    }

    private int getYear(long ts) {
        return DateFormatter.getField(ts, Calendar.YEAR);
    }

    private int getMonth(long ts) {
        return DateFormatter.getField(ts, Calendar.MONTH);
    }

    /**
     * Code 0 ignores a ts older than the last point, 1 refreshes the last point and 2 adds a new
     * one. For example, if getTypeInterval() were 60,000 and the last point sat at 10:00:00, a
     * tick at 10:00:59 refreshes and one at 10:01:00 adds.
     */
    private MatchResult checkRefreshOrAdd(long ts) {
        long last = getLastTimestamp();
        if (ts >= last) {
            long intervalTime = ts - last;
            if (intervalTime >= getTypeInterval()) {
                LogUtil.debug("CheckRefreshOrAddModel ts=" + ts + "last=" + last + "ts-last=" + intervalTime);
                return MatchResult.of(2);
            }
            return MatchResult.of(1);
        }
        return MatchResult.of(0);
    }

    private boolean isIndexUsable(int index) {
        // Before the config arrives, every index counts as usable. Afterwards, invalidOffset marks
        // an index that has no position.
        return !isGetConfigSucess || index != invalidOffset;
    }

    private long getMonthEnd(long l) {
        // Formatting then parsing drops the time of day. The result is local midnight at the start
        // of the month's last day, not that day's end. Returns -1 if parsing fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(sdf.format(l));
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            return cal.getTime().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * One formatter is reused and its pattern is replaced on each call, so use the returned
     * instance before asking for another pattern.
     */
    private SimpleDateFormat getDateFormat(String format) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(format, Locale.US);
        } else {
            dateFormat.applyLocalizedPattern(format);
        }
        return dateFormat;
    }

    private Date getDate(long ts) {
        // Reuses a single Date, so the next call overwrites the object returned before.
        if (lastDate == null) {
            lastDate = new Date(ts);
        } else {
            lastDate.setTime(ts);
        }
        return lastDate;
    }

    private interface TimeSupplier {
        long getTime2();
    }

    private interface PosResolver {
        MatchResult checkState(long posTime, long ts);
    }

    private class DayOffsetTimeSupplier implements TimeSupplier {
        private long baseTime;
        private int dayOffset;

        public DayOffsetTimeSupplier(long baseTime, int dayOffset) {
            this.baseTime = baseTime;
            this.dayOffset = dayOffset;
        }

        @Override
        public long getTime2() {
            // With the config, dayOffset whole days are added. For example, an offset of 2 adds
            // 172,800,000 ms.
            return isGetConfigSucess ? baseTime + dayOffset * 3600 * 24 * 1000L : getFallbackTime(baseTime);
        }
    }

    private class LatestTimeJudge implements PosResolver {
        @Override
        public MatchResult checkState(long posTime, long ts) {
            // Without the config, falls back to the interval check on the tick time ts.
            if (!isGetConfigSucess)
                return checkRefreshOrAdd(ts);
            else {
                long last = getLastTimestamp();
                // A value of -1 from getLastTimestamp means there is no last point yet, so nothing
                // is done.
                if (last == -1)
                    return MatchResult.of(0);

                if (posTime > last) {//大于最近时间点就新建
                    return MatchResult.of(2);
                } else {
                    return MatchResult.of(1);
                }
            }
        }
    }

    private class DateTimeJudge implements PosResolver {
        @Override
        public MatchResult checkState(long posTime, long ts) {
            if (!isGetConfigSucess)
                return checkRefreshOrAdd(ts);

            long mLatestTime = getLastTimestamp();
            if (mLatestTime == -1)
                return MatchResult.of(0);

            // Groups points by calendar month: a later year or month adds, the same month
            // refreshes, and anything earlier is ignored.
            if (getYear(posTime) > getYear(mLatestTime)) {
                return MatchResult.of(2);
            } else if (getYear(posTime) == getYear(mLatestTime)) {
                if (getMonth(posTime) > getMonth(mLatestTime)) {
                    return MatchResult.of(2);
                } else if (getMonth(posTime) == getMonth(mLatestTime)) {
                    return MatchResult.of(1);
                } else {
                    return MatchResult.of(0);
                }
            }
            return MatchResult.of(0);
        }
    }

    private class EmptyRightJudge implements PosResolver {
        @Override
        public MatchResult checkState(long posTime, long ts) {
            // Needs more than emptyRight + 2 time entries and an existing last point. It checks
            // posTime rather than ts.
            if (timeEntries == null || timeEntries.size() <= emptyRight + 2 || getLastTimestamp() == -1) {
                return MatchResult.of(0);

            } else {
                return checkRefreshOrAdd(posTime);
            }
        }
    }

    private class ConfigTimeStateChecker implements PosResolver {

        @Override
        public MatchResult checkState(long posTime, long ts) {

            if (!isGetConfigSucess)
                return checkRefreshOrAdd(ts);

            long last = getLastTimestamp();
            if (last == -1)
                return MatchResult.of(0);

            // Within the same year, a point starts a new bar whenever its longToStr_k text differs
            // from the last point's.
            if (getYear(posTime) > getYear(last)) {
                return MatchResult.of(2);
            } else if (getYear(posTime) == getYear(last)) {
                //进行格式化对比
                if (!longToStr_k(posTime, true).equals(longToStr_k(last, true))) {
                    return MatchResult.of(2);
                }
                return MatchResult.of(1);
            } else {
                return MatchResult.of(0);
            }
        }
    }

    private class TradeStateComparator implements PosResolver {

        @Override
        public MatchResult checkState(long posTime, long ts) {

            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(ts);

            } else {
                long last = getLastTimestamp();
                if (last == -1)
                    return MatchResult.of(0);

                // Groups points by year, then by WEEK_OF_YEAR within that year. Earlier weeks or
                // years are ignored.
                if (getYear(posTime) > getYear(last)) {
                    return MatchResult.of(2);
                } else if (getYear(posTime) == getYear(last)) {
                    if (DateFormatter.getField(posTime, Calendar.WEEK_OF_YEAR) > DateFormatter.getField(last, Calendar.WEEK_OF_YEAR)) {
                        return MatchResult.of(2);
                    } else {
                        if (DateFormatter.getField(posTime, Calendar.WEEK_OF_YEAR) == DateFormatter.getField(last, Calendar.WEEK_OF_YEAR)) {
                            return MatchResult.of(1);
                        } else {
                            return MatchResult.of(0);
                        }
                    }

                } else {
                    return MatchResult.of(0);
                }
            }
        }
    }

    public static class DataRange {
        public int index;
        public long start;
        public long end;
    }

    public static class CandleSnapshot {
        public long timestamp;
        public float price;
        public boolean selected;
        public long alignedTime;
        public boolean hasValue;
        public int index;
    }

    /**
     * code: 0 不处理，1 刷新最后一个，2 新增一个
     */
    public static class MatchResult {
        /**
         * A new instance is created on every call.
         */
        public int code = 0;

        private MatchResult(int c) {
            code = c;
        }

        public static MatchResult of(int c) {
            return new MatchResult(c);
        }
    }

}
