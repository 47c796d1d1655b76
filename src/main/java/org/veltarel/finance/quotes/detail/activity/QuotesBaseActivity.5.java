package org.veltarel.finance.quotes.detail.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.data.AverageEntry;
import com.kingbi.corechart.renderer.TimeDataRenderer;
import java.util.ArrayList;
import java.util.List;
import org.ellalix.log.LogUtil;
import org.ellalix.toast.SafeNumber;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.detail.compare.DetailPresenter;
import org.veltarel.finance.quotes.detail.module.TradeRecordAdapter;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.quotes.detail.widget.QuoteChartExtraView;
import org.veltarel.finance.quotes.indicator.KIndicatorManager;
import org.veltarel.finance.quotes.module.QuoteDividendModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.tradeservice.callauction.CallAuctionMonitor;

public abstract class QuotesBaseActivity extends AbstractActivity implements QuotesDetailView, CallAuctionMonitor.TradeStateListener {
    protected int digits = -1;//小数点
    protected int currentType = 101;
    private long[] rangeStarts;
    private float lastValue;
    protected QuoteChartExtraView chartExtraView;
    protected LinearLayout rl_real_trade_record;
    protected ArrayList<TradeRecordModule> mTradeRecords = new ArrayList<>();
    protected ArrayList<TradeRecordModule> tempTradeRecords = new ArrayList<>();
    protected ListView lvFB;
    protected TradeRecordAdapter tradeRecordAdapter;
    protected boolean isFenbiGeted = false;
    ArrayList<ChartData> timeEntries;//分时图的横坐标（分时，5日）
    ArrayList<CandleEntry> candleEntries;//分时或者k线，5日的数据集合
    CandleStickChart candleChart;
    protected float open;
    /**
     * 5日分时图开盘价
     */
    protected float mFiveOpen;
    private boolean autoScroll = true;  //标记是否自动滚动
    private int handWeight = 1;//手数系数
    protected double vGap, aGap;//记录分时图的成交量和成交额变化
    protected double lastVolum, lastPrice;//上一次的成交量和成交额
    protected boolean isCH = false;
    public int chartType;
    KIndicatorManager indicatorManager;
    protected int tempstart;    //5日分时横坐标的偏移
    DetailPresenter presenter;

    private class ConfigTimeStateChecker implements PosResolver {
        @Override
        public MatchResult checkState(long firstTime, long updateTime) {
            // Until the config has loaded, the result comes from checkRefreshOrAdd and not from
            // the time comparison.
            if (!isGetConfigSucess) {
                return checkRefreshOrAdd(updateTime);
            }

            long lastDataTime = getLastTimestamp();
            // When there is no data yet, the result is 0, the same as when the first time is in an
            // earlier year than the last data.
            if (lastDataTime == -1) {
                return MatchResult.of(0);
            }

            // A later year, or the same year with a different key, gives 2. Only the same year and
            // the same key gives 1.
            if (getYear(firstTime) > getYear(lastDataTime)) {
                return MatchResult.of(2);
            } else if (getYear(firstTime) == getYear(lastDataTime)) {
                String firstKey = longToStr_k(firstTime, true);
                String lastKey = longToStr_k(lastDataTime, true);
                if (!firstKey.equals(lastKey)) {
                    return MatchResult.of(2);
                }
                return MatchResult.of(1);
            }

            return MatchResult.of(0);
        }
    }

    public void refreshTradeRecord(QuotesBean data) {
        if (isFinishing() || data == null) {
            return;
        }
        // Subscribed quotes skip the price check. Other quotes with a price of zero or below are
        // ignored.
        if (QuotesUtils.isSubscribed(data.id)) {
            // do nothing
        } else if (data.getDoubleNowPrice() <= 0) {
            return;
        }

        //最新流水控制，如果没有拿到流水不刷新最新流水
        if (!isFenbiGeted) {
            return;
        }

        int dataSize = mTradeRecords.size();
        if (dataSize > 0) {
            long latestTimestamp = SafeNumber.parseLongSafe(mTradeRecords.get(dataSize - 1).time);
            // Ticks older than the newest record are dropped. A record time that will not parse
            // becomes whatever parseLongSafe returns, and that value is the one compared.
            if (data.updatetime < latestTimestamp) {
                return;
            } else if (dataSize == 1 && mTradeRecords.get(0).kind == 1) {
                mTradeRecords.remove(0);
            }
        }

        TradeRecordModule otherObj = new TradeRecordModule();
        otherObj.time = data.updatetime + "";
        otherObj.qid = SafeNumber.parseIntSafe(data.getId());
        otherObj.price = data.getNowPrice(); //现价
        otherObj.buy = data.getBuy();
        otherObj.sell = data.getSell();
        otherObj.nowVol = data.holdNum;
        otherObj.positionVol = data.getTrueHoldNum(); //仓量
        otherObj.isHttp = false;

        refreshTradeFenbiColor(data, otherObj);
        int lastPos = lvFB.getLastVisiblePosition();
        if (mTradeRecords.size() == 0) {
            mTradeRecords.add(otherObj);
            tradeRecordAdapter.notifyDataSetChanged();
            addTcpRecordModule(otherObj, data);
            return;
        }

        // The list has at most its first row laid out, so the record is appended without
        // scrolling. The position-volume change is taken against the last shown record.
        if (lastPos <= 0) {
            //流水空白页
            otherObj.diffVol = SafeNumber.parseIntSafe(otherObj.positionVol)
                    - SafeNumber.parseIntSafe(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
            mTradeRecords.add(otherObj);
            tradeRecordAdapter.notifyDataSetChanged();
            addTcpRecordModule(otherObj, data);
            return;
        }

        // Type 101 is the only type that respects autoScroll. Other types always append and jump
        // to the last row.
        if (currentType == 101) {
            if (autoScroll) {
                otherObj.diffVol = SafeNumber.parseIntSafe(otherObj.positionVol)
                        - SafeNumber.parseIntSafe(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                mTradeRecords.add(otherObj);
                tradeRecordAdapter.notifyDataSetChanged();
                lvFB.smoothScrollToPosition(mTradeRecords.size() - 1);
            } else {
                // When auto scroll is off, live ticks are held in tempTradeRecords and are not
                // shown. The change in position volume chains from the last held tick, so held
                // ticks need to be shown in the same order.
                if (tempTradeRecords.size() == 0) {
                    otherObj.diffVol = SafeNumber.parseIntSafe(otherObj.positionVol)
                            - SafeNumber.parseIntSafe(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
                } else {
                    otherObj.diffVol = SafeNumber.parseIntSafe(otherObj.positionVol)
                            - SafeNumber.parseIntSafe(tempTradeRecords.get(tempTradeRecords.size() - 1).positionVol);
                }
                tempTradeRecords.add(otherObj);
            }
        } else {
            otherObj.diffVol = SafeNumber.parseIntSafe(otherObj.positionVol)
                    - SafeNumber.parseIntSafe(mTradeRecords.get(mTradeRecords.size() - 1).positionVol);
            mTradeRecords.add(otherObj);
            tradeRecordAdapter.notifyDataSetChanged();
            lvFB.setSelection(mTradeRecords.size() - 1);
        }

        // Every appended or held tick is passed on here, whether it was shown or not.
        addTcpRecordModule(otherObj, data);
    }

    //实时流水刷新时，需要滚动到底部
    protected void scrollToBottom() {
        tradeRecordAdapter.notifyDataSetChanged();
        lvFB.setSelection(mTradeRecords.size() - 1);

    }

    private void setRealTradeRecordVisible(boolean isShow) {
        if (this.rl_real_trade_record == null) {
            return;
        }
        // Only GONE and VISIBLE are switched. A view set to INVISIBLE stays as it is.
        if (isShow) {
            if (rl_real_trade_record.getVisibility() == View.GONE) {
                rl_real_trade_record.setVisibility(View.VISIBLE);
            }
        } else {
            if (rl_real_trade_record.getVisibility() == View.VISIBLE) {
                rl_real_trade_record.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新分时数据
     */
    protected void refreshTimeChart(long updatetime, QuotesBean quotesBean) {
        double newPrice = quotesBean.getDoubleNowPrice();
        double newVolum = quotesBean.getDoubleDealVolume();
        double newMoney = quotesBean.getDoubleDealMoney();
        if (timeEntries == null || candleEntries == null) {
            return;
        }
        if (candleChart == null || candleChart.getCandleData() == null || timeEntries.size() == 0 || candleEntries.size() == 0 || newPrice == 0) {
            return;
        }
        //判断当前的交易日是否对应的上
        if (!formateTime(updatetime)) {
            return;
        }
        // 获取最后一条分时线的时间
        int lastTimeIndex = timeEntries.size() - 1;
        ArrayList<ChartData> lastTime = timeEntries;
        // Both times are floored to the whole minute so ticks in the same minute compare equal.
        // 125000 ms gives 125000 / 60 / 1000 = 2, then 2 * 60 * 1000 = 120000.
        long lastqueTime = lastTime.get(lastTime.size() - 1).time / 60 / 1000 * 60 * 1000;
        long currcueTime = updatetime / 60 / 1000 * 60 * 1000;
        if (open != 0) {
            candleChart.getCandleData().getDataSet().setOpenPrice(open);
        }
        // A tick only adds volume when the cumulative deal volume has grown since the previous
        // tick. The tick's own amount is then holdNum.
        if ((quotesBean.getDoubleDealVolume() - lastVolum) > 0) {
            //交易数据更新了
            vGap = SafeNumber.parseDoubleSafe(quotesBean.holdNum);
        } else {
            vGap = 0;
        }

        if ((quotesBean.getDoubleDealMoney() - lastPrice) > 0) {
            // Turnover for this tick is holdNum * price * handWeight. "3" at 10.5 with handWeight
            // 1 gives 31.5.
            aGap = SafeNumber.parseDoubleSafe(quotesBean.holdNum) * quotesBean.getDoubleNowPrice() * handWeight;
        } else {
            aGap = 0;
        }
        // The baselines move forward here, before the checks below that can still return. A tick
        // dropped later still counts as seen for the next gap.
        lastVolum = quotesBean.getDoubleDealVolume();
        lastPrice = quotesBean.getDoubleDealMoney();
        CandleEntry lastEntry = candleEntries.get(candleEntries.size() - 1);
        if (lastEntry == null || !(lastEntry.getMainEntry() instanceof AverageEntry))
            return;
        CandleEntry currentEntry;
        LogUtil.debug("tcpReceiverupdate", CommonUtils.formatTimeMillis(currcueTime, "HH:mm:ss"),
                CommonUtils.formatTimeMillis(lastqueTime, "HH:mm:ss"));
        //新一分钟的第一跳数据
        if (currcueTime > lastqueTime) {
            // A new minute starts a point whose open, high, low and close all equal the current
            // price. It sits one past the last time index.
            currentEntry = new CandleEntry(lastTimeIndex + 1, (float) newPrice, (float) newPrice,
                    (float) newPrice, (float) newPrice, (float) vGap, handWeight, aGap, chartType);
            currentEntry.setCacuMA5_Type(lastEntry.getCacuMA5type());
            int xValue = mapTimeToXvalue(updatetime);
            // If the time has no x position, nothing is added to the chart. The volume baselines
            // set above stay updated anyway.
            if (xValue == -1)
                return;
            candleChart.pointView.setPosition(xValue, (float) newPrice);
            candleChart.getCandleData().addXValue(new ChartData(longToStr(updatetime), xValue, updatetime));
            indicatorManager.getCandleHolder().addTime(updatetime, xValue);
            candleChart.getCandleData().getDataSet().addEntry(currentEntry);
        } else if (currcueTime == lastqueTime) {
            //同一分钟内，更新最后一条数据和对应的横坐标
            if (((com.kingbi.corechart.data.CandleDataSet) (candleChart
                    .getCandleData()
                    .getDataSet())).getEntries().size() - 1 < lastTimeIndex) {
                return;
            }
            if (candleChart.getCandleData().getXValues().size() - 1 < lastTimeIndex) {
                return;
            }
            currentEntry = (CandleEntry) ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet())
                    .getEntries().get(lastTimeIndex);
            // Within one minute the price sets the close and widens high and low. Volume and
            // turnover for the tick are added to the running sums.
            currentEntry.setClose((float) newPrice);
            currentEntry.setAllPrice(currentEntry.getAllPrice() + aGap);
            currentEntry.setmVolume(currentEntry.getmVolume() + (float) vGap);
            currentEntry.setHigh((float) Math.max(currentEntry.getHigh(),
                    newPrice));
            currentEntry.setLow((float) Math.min(currentEntry.getLow(),
                    newPrice));

            ChartData chartData = (ChartData) candleChart.getCandleData().getXValues().get(lastTimeIndex);
            chartData.date = longToStr(updatetime);
            int xValue = mapTimeToXvalue(updatetime);
            if (xValue == -1) {
                return;
            }
            chartData.xIndex = xValue;
            chartData.time = updatetime;
            candleChart.pointView.setPosition(chartData.xIndex, (float) newPrice);
        } else {
            // A tick older than the last minute changes no data and only redraws.
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
            return;
        }
        currentEntry.setMainType(201, ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet())
                .getEntries(), isCH, digits);
        currentEntry.setType(8, ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet())
                .getEntries());
        // The last main entry keeps the cumulative deal money and volume, not the per-tick gaps.
        AverageEntry mainEntry
                = (AverageEntry) candleEntries.get(candleEntries.size() - 1).getMainEntry();
        mainEntry.setDealMoney(newMoney);
        mainEntry.setDealVolume(newVolum);
        com.kingbi.corechart.renderer.CandleStickChartRenderer chartRenderer = (com.kingbi.corechart.renderer.CandleStickChartRenderer) candleChart.getRenderer();
        if (chartRenderer.getDataRenderer() != null) {
            if (chartRenderer.getDataRenderer() instanceof TimeDataRenderer) {
                ((TimeDataRenderer) chartRenderer.getDataRenderer()).setChMode(isCH);
            }
            chartRenderer.getDataRenderer().refresh();
        }
        if (chartRenderer.getSubRenderer() != null)
            chartRenderer.getSubRenderer().refresh();
        if (chartRenderer.getSubRenderer() != null) {
            chartRenderer.getSubRenderer().refresh();
        }

        // The detail panel is refreshed only while no highlight is shown, so a point the user has
        // selected is not replaced.
        if (candleChart.hasHighlight()) {
            //弹出详情
        } else {
            showMoreDetail(-1);
        }

        candleChart.notifyDataSetChanged();
        candleChart.invalidate();
    }


    /**
     * 刷新5日分时数据
     */
    protected void refresh5DayChart(long dealTime, QuotesBean quotesBean) {

        double newPrice = quotesBean.getDoubleNowPrice();
        double newVolum = quotesBean.getDoubleDealVolume();
        double newMoney = quotesBean.getDoubleDealMoney();
        if (timeEntries == null
                || candleEntries == null) {
            return;
        }
        // The five-day chart needs at least two time points and two entries before it updates.
        if (candleChart == null || candleChart.getCandleData() == null || timeEntries.size() == 0 || timeEntries.size() == 1 || candleEntries.size() == 0 || candleEntries.size() == 1 || newPrice == 0) {
            return;
        }
        //判断当前的交易日是否对应的上
        if (!formatFiveTime(dealTime)) {
            return;
        }
        // 获取最后一条分时线的时间
        int lastTimeIndex = timeEntries.size() - 1;
        ArrayList<ChartData> lastTime = timeEntries;
        long lastTimestamp = lastTime.get(lastTimeIndex).time;
        // Five-day points group ticks into five-minute buckets: the last point's time is floored
        // to the minute and moved 5 minutes on. A last point at 10:02:30 gives 10:05:00. Ticks
        // after that start a new point, ticks between the two times merge into the last point, and
        // older ticks only redraw.
        long lastqueTime = lastTimestamp / 60 / 1000 * 60 * 1000 + 5 * 60 * 1000;
        if (mFiveOpen != 0) {
            candleChart.getCandleData().getDataSet().setOpenPrice(mFiveOpen);
        }
        if ((quotesBean.getDoubleDealVolume() - lastVolum) > 0) {
            //交易数据更新了
            vGap = SafeNumber.parseDoubleSafe(quotesBean.holdNum);
        } else {
            vGap = 0;
        }

        if ((quotesBean.getDoubleDealMoney() - lastPrice) > 0) {
            aGap = SafeNumber.parseDoubleSafe(quotesBean.holdNum) * quotesBean.getDoubleNowPrice() * handWeight;
        } else {
            aGap = 0;
        }
        lastVolum = quotesBean.getDoubleDealVolume();
        lastPrice = quotesBean.getDoubleDealMoney();
        CandleEntry lastEntry = candleEntries.get(candleEntries.size() - 1);
        if (lastEntry == null || !(lastEntry.getMainEntry() instanceof AverageEntry))
            return;
        CandleEntry currentEntry;
        //新一分钟的第一跳数据
        if (dealTime > lastqueTime) {
            candleChart.getHighlighted();
            //取5日分时的的最高，最低，开，收数据，都取当前最新价
            currentEntry = new CandleEntry(lastTimeIndex + 1, (float) newPrice, (float) newPrice,
                    (float) newPrice, (float) newPrice, (float) vGap, handWeight, aGap, chartType);
            currentEntry.setCacuMA5_Type(lastEntry.getCacuMA5type());
            // The day start index is copied from the last entry, so a new bucket stays in the same
            // day as the point before it.
            currentEntry.setDayStartIndex(lastEntry.getDayStartIndex());
            int xValue = getxvalue(dealTime) + tempstart;
            if (xValue == -1)
                return;
            candleChart.pointView.setPosition(
                    xValue,
                    (float) newPrice);
            candleChart.getCandleData().addXValue(
                    new ChartData(pase5DayXAxis(lastqueTime), xValue, dealTime));
            candleChart.getCandleData().getDataSet().addEntry(currentEntry);
        } else if (dealTime > lastTimestamp && dealTime <= lastqueTime) {
            //第n分钟的时间,时间和现有数据一样，不会更新横坐与轴的数据
            if (((com.kingbi.corechart.data.CandleDataSet) (candleChart
                    .getCandleData()
                    .getDataSet())).getEntries().size() - 1 < lastTimeIndex) {
                return;
            }
            if (candleChart.getCandleData().getXValues().size() - 1 < lastTimeIndex) {
                return;
            }
            currentEntry = (CandleEntry) ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet())
                    .getEntries().get(lastTimeIndex);
            currentEntry.setClose((float) newPrice);
            currentEntry.setAllPrice(currentEntry.getAllPrice() + aGap);
            currentEntry.setmVolume(currentEntry.getmVolume() + (float) vGap);
            currentEntry.setHigh((float) Math.max(currentEntry.getHigh(),
                    newPrice));
            currentEntry.setLow((float) Math.min(currentEntry.getLow(),
                    newPrice));
            // In the same bucket the x-axis point is left as it is. Only the marker moves to the
            // new price.
            ChartData chartData = (ChartData) candleChart.getCandleData().getXValues().get(lastTimeIndex);
            candleChart.pointView.setPosition(chartData.xIndex, (float) newPrice);
        } else {
            candleChart.notifyDataSetChanged();
            candleChart.invalidate();
            return;
        }
        currentEntry.setMainType(211, ((com.kingbi.corechart.data.CandleDataSet) candleChart.getCandleData().getDataSet())
                .getEntries(), isCH, digits);
        AverageEntry mainEntry = null;
        CandleEntry candleEntry = candleEntries.get(candleEntries.size() - 1);
        if (candleEntry.getMainEntry() instanceof AverageEntry)
            mainEntry = (AverageEntry) candleEntry.getMainEntry();
        if (mainEntry == null) {
            return;
        }
        mainEntry.setDealMoney(newMoney);
        mainEntry.setDealVolume(newVolum);
        com.kingbi.corechart.renderer.CandleStickChartRenderer chartRenderer = (com.kingbi.corechart.renderer.CandleStickChartRenderer) candleChart.getRenderer();
        // Only a TimeDataRenderer main renderer is refreshed here. The sub renderer is not
        // refreshed for five-day charts.
        if (chartRenderer.getDataRenderer() instanceof TimeDataRenderer) {
            ((TimeDataRenderer) chartRenderer.getDataRenderer()).setChMode(isCH);
            chartRenderer.getDataRenderer().refresh();
        }
        if (chartRenderer.getSubRenderer() != null) {
            chartRenderer.getSubRenderer().refresh();
        }
        candleChart.notifyDataSetChanged();
        candleChart.invalidate();

    }

    @Override
    public void onDividendSuccess(List<QuoteDividendModule> list) {
        this.chartExtraView.getDividendViewModel().setDividendList(list);
        // The split-adjust model reads the dividend data back from the dividend model, so the list
        // must be set first.
        this.chartExtraView.getSplistAjustViewModel().setDividendData(chartExtraView.getDividendViewModel().getDividendData());
    }
}
