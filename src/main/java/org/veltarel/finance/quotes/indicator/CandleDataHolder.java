package org.veltarel.finance.quotes.indicator;

import com.kingbi.corechart.charts.CandleStickChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.CandleStickModuleInfo;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;

/**
 * The candles of the chart that KIndicatorManager draws on, kept as the indicator engine reads
 * them, with the time-to-x map and the trading regions of a time-share chart.
 */
public class CandleDataHolder {

    private final CandleStickChart chart;
    private ArrayList<CandleBean> candles = new ArrayList<>();
    private HashMap<Long, Integer> timeIndexMap = new HashMap<>();
    private List<TimeRegionModule> regions;
    private int lastXIndex;
    private KDataBeanModule configs;

    public CandleDataHolder(CandleStickChart chart) {
        this.chart = chart;
    }

    public List<CandleBean> getCandles() {
        return candles;
    }

    public void setCandles(List<CandleBean> list) {
        candles = list == null ? new ArrayList<CandleBean>() : new ArrayList<>(list);
    }

    public void addCandle(CandleBean bean) {
        candles.add(bean);
    }

    /** Replaces the candle at index; an index outside the list is ignored. */
    public void updateCandle(CandleBean bean, int index) {
        if (index >= 0 && index < candles.size()) {
            candles.set(index, bean);
        }
    }

    /** Takes the candles of a K-line response; a response without data leaves them unchanged. */
    public void setData(CandleStickModuleInfo info, String qid, int qtype) {
        if (info != null && info.data != null) {
            setData(info.data, qid, qtype, 0);
        }
    }

    public void setData(CandleStickModule body, String qid, int ktype, int startTime) {
        if (body != null && body.candle != null) {
            setCandles(body.candle);
        }
    }

    public void setTimeIndexMap(HashMap<Long, Integer> map) {
        timeIndexMap = map == null ? new HashMap<Long, Integer>() : map;
    }

    public void addTime(long time, int xIndex) {
        timeIndexMap.put(time, xIndex);
    }

    public void setRegions(List<TimeRegionModule> regions, int lastXIndex) {
        this.regions = regions;
        this.lastXIndex = lastXIndex;
    }

    /** The trading sessions of the quote (K-line config). */
    public void setConfigs(KDataBeanModule configs) {
        this.configs = configs;
    }

    /** A live quote moves the last candle: its close is the new price, and its high/low widen to it. */
    public void setQuote(QuotesBean quote) {
        double price = quote == null ? 0 : quote.getDoubleNowPrice();
        if (candles.isEmpty() || price <= 0) {
            return;
        }
        CandleBean last = candles.get(candles.size() - 1);
        last.close = price;
        last.high = Math.max(last.high, price);
        last.low = last.low <= 0 ? price : Math.min(last.low, price);
    }

    /** The K type an indicator's period asks for; a missing or unparsable period (0) is the one-minute K type 1. */
    public int calcPeriod(int period) {
        return period > 0 ? period : 1;
    }
}
