/*
 * Computes candle-chart indicators from the candle list held by a CandleDataHolder and writes the
 * results back onto the CandleStickChart's entries. computeIndicator turns the candles into JSON,
 * parses that back into a list of string maps for IndicatorCalculator, and runs that work as a
 * task on SerialExecutor. The task packs the outcome into a ResultData for the ResultCallback
 * registered through setCallback; without a registered callback the result is dropped. applyResult
 * and applyExtraValues take such a ResultData, fill the left-side indicator values of the chart
 * entries and redraw. calcPivotPoints and calcIndicatorValues run on the calling thread and return
 * values without touching the chart.
 */
package org.veltarel.finance.quotes.indicator;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.KIndicatorData;
import com.kingbi.corechart.data.KIndicatorEntry;
import com.kingbi.corechart.data.KIndicatorItemData;
import com.kingbi.corechart.data.KIndicatorPartLineData;
import com.kingbi.corechart.data.KIndicatorTextData;
import com.kingbi.corechart.utils.QuoteConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellalix.toast.GsonHolder;
import org.veltarel.finance.quotes.detail.module.CandleBean;
import org.veltarel.finance.quotes.indicator.module.ResultData;
import org.veltarel.finance.avatar.SerialExecutor;

/**
 * K线指标管理。
 *
 * 负责在后台计算指标，通过 ResultCallback 把结果交给外部，
 * 并提供把指标结果写回K线图的方法。
 */
public class KIndicatorManager {

    /**
     * 指标计算完成后的回调。
     */
    public interface ResultCallback {
        /**
         * Called from inside the task that computeIndicator hands to SerialExecutor, and only when
         * the calculator returned a non-null result.
         */
        void onResult(ResultData result);
    }

    private Context context;
    /**
     * Shared with the CandleDataHolder built in the constructor, so the holder and this manager
     * work on the same chart.
     */
    private CandleStickChart chart;
    /** 指标计算引擎 */
    private IndicatorCalculator calculator;
    /** 图形数据管理器 */
    private CandleDataHolder candleHolder;
    /** 指标结果回调，由外部注册 */
    private ResultCallback callback;

    public int dataOffset = 0;

    public KIndicatorManager(Context context, CandleStickChart chart) {
        this.context = context;
        this.chart = chart;
        calculator = new IndicatorCalculator();
        // The calculator and holder are created once per manager and reused by every compute call,
        // so formulas registered in the calculator persist until releaseIndicators removes them.
        candleHolder = new CandleDataHolder(chart);
    }

    /**
     * 重绘K线主图：设置渲染器的指标模式，刷新 candleData，触发 invalidate。
     */
    public void refreshChart(boolean force) {
        // A chart without candle data or a data set is left untouched, with no renderer change and
        // no redraw.
        if (chart.getCandleData() != null && chart.getCandleData().getDataSet() != null) {
            // With no entries there is nothing to draw indicators for, so the renderer mode is left
            // unchanged.
            if (chart.getCandleData().getDataSet().getEntries() == null) {
                return;
            }
            // 强制使用 99，非强制使用 -1
            int LINES = force ? 99 : -1;
            chart.getRenderer().setIndicatorMode(LINES);
            chart.notifyDataSetChanged();
            chart.invalidate();
        }
    }

    /**
     * 对外计算指标的入口方法。
     * 在后台线程执行指标计算，并通过 ResultCallback 把结果交给外部。
     * 仅支持指标类型 0~3，其余类型清空图表上的指标数据。
     */
    public void computeIndicator(final boolean update,
                                 final int candleType, final int kType, final int indicatorType) {
        // Only types 0 to 3 start a background task; any other type clears the chart's indicator
        // data at once on the calling thread.
        if (indicatorType == 1
                || indicatorType == 0
                || indicatorType == 2
                || indicatorType == 3) {
            // The request parameters are final so the task can capture them; they are copied into
            // the ResultData so the consumer can tell which request a result belongs to.
            Runnable runner = new Runnable() {
                @Override
                public void run() {
                    // The candle list is read when the task runs, not when it is queued, so the
                    // result reflects the holder's contents at that moment; an empty or missing
                    // list ends the task with no callback.
                    if (candleHolder.getCandles() == null || candleHolder.getCandles().size() == 0) {
                        return;
                    }
                    // Index of the newest candle, e.g. 120 candles give position 119; applyResult
                    // uses it as the single entry to refresh in update mode.
                    int position = candleHolder.getCandles().size() - 1;
                    String jsonString;
                    try {
                        // The JSON round trip turns each candle bean into a map from its
                        // serialized field names to string values, the row form the calculator
                        // takes; if serializing throws, the task ends silently.
                        jsonString = GsonHolder.getGson().toJson(candleHolder.getCandles());
                    } catch (Exception e) {
                        return;
                    }

                    // 转换为键值对列表供指标引擎使用
                    ArrayList<HashMap<String, String>> reformedValues =
                            GsonHolder.getGson().fromJson(jsonString,
                                    new TypeToken<List<HashMap<String, String>>>() {
                                    }.getType());

                    KIndicatorData indicatorData;
                    // Each accepted type selects a formula by name in the calculator: 0 CG, 1
                    // BDSB, 2 YTJ, 3 TLD.
                    switch (indicatorType) {
                        case 0:
                            indicatorData = calculator.calculate("CG",reformedValues);
                            break;
                        case 1:
                            indicatorData = calculator.calculate("BDSB",reformedValues);
                            break;
                        case 2:
                            indicatorData = calculator.calculate("YTJ",reformedValues);
                            break;
                        case 3:
                            indicatorData = calculator.calculate("TLD",reformedValues);
                            break;
                        case 4:
                            indicatorData = calculator.calculate("auto",reformedValues);
                            break;
                        default:
                            chart.setKIndicatorDate(null);
                            return;
                    }

                    // 计算完成后通过回调交给外部
                    if (callback != null && indicatorData != null) {
                        ResultData result = new ResultData();
                        result.position = position;
                        result.indicatorData = indicatorData;
                        result.update = update;
                        result.candleType = candleType;
                        result.kType = kType;
                        result.indicatorType = indicatorType;
                        callback.onResult(result);
                    }
                }
            };
            // The work goes to the shared SerialExecutor instance; this method returns without a
            // result, which arrives only through the callback.
            SerialExecutor.getInstance().execute(runner);
        } else {
            chart.setKIndicatorDate(null);
        }
    }

    /** 计算枢轴点各档位(R3/R2/R1/P/S1/S2/S3)的最新值 */
    public List<Float> calcPivotPoints(int zbType) {
        // Returns null, rather than an empty list, when there are no candles, so callers must
        // null-check before reading the seven levels.
        if (candleHolder.getCandles() == null || candleHolder.getCandles().size() == 0) {
            return null;
        }
        int position = candleHolder.getCandles().size() - 1;
        String jsonString;
        try {
            // Each type picks its own window. For type 5 with 30 candles (position 29), subList(3,
            // 29) takes the 26 candles before the newest, and with fewer than 27 candles it takes
            // all but the newest. For type 4 with 30 candles it takes indexes 28 and 29, including
            // the newest. Any other type takes only the candle just before the newest.
            if (zbType == 5) {
                if (candleHolder.getCandles().size() < 27) {
                    jsonString = GsonHolder.getGson().toJson(candleHolder.getCandles().subList(0, position));
                } else {
                    jsonString = GsonHolder.getGson().toJson(candleHolder.getCandles().subList(position - 26, position));
                }
            } else if (zbType == 4) {
                if (candleHolder.getCandles().size() < 2) {
                    jsonString = GsonHolder.getGson().toJson(candleHolder.getCandles().subList(0, position));
                } else {
                    jsonString = GsonHolder.getGson().toJson(candleHolder.getCandles().subList(position - 1, candleHolder.getCandles().size()));
                }
            } else {
                // With a single candle, position is 0 and subList(-1, 0) throws; the catch below
                // turns that into a null return.
                jsonString = GsonHolder.getGson().toJson(candleHolder.getCandles().subList(position - 1, position));
            }
        } catch (Exception e) {
            return null;
        }

        // 转换为键值对列表供指标引擎使用
        ArrayList<HashMap<String, String>> reformedValues =
                GsonHolder.getGson().fromJson(jsonString,
                        new TypeToken<List<HashMap<String, String>>>() {
                        }.getType());

        KIndicatorData indicatorData;
        // Type 0 and every code not listed fall through to the CLASSIC formula.
        switch (zbType) {
            case 1:
                indicatorData = calculator.calculate("FIBONACCI",reformedValues);
                break;
            case 2:
                indicatorData = calculator.calculate("WOODIE",reformedValues);
                break;
            case 3:
                indicatorData = calculator.calculate("CAMILLA",reformedValues);
                break;
            case 4:
                indicatorData = calculator.calculate("DENMARK",reformedValues);
                break;
            case 5:
                indicatorData = calculator.calculate("WUZHISHAN",reformedValues);
                break;
            default:
                indicatorData = calculator.calculate("CLASSIC",reformedValues);
                break;
        }

        if (indicatorData != null) {
            // The returned list always holds seven values in the order R3, R2, R1, P, S1, S2, S3.
            return collectPivotLevels(indicatorData);
        }
        return null;
    }

    /**
     * 按给定的指标类型计算附图指标序列。
     * 返回指标名到序列的映射：
     *
     * - 9  DMA
     *
     * - 10 TRIX
     *
     * - 11 PSY
     *
     * - 12 MTM
     *
     * 其余传入 type、空数据或计算出错时返回 null。
     */
    public HashMap<String, List<Double>> calcIndicatorValues(int KIType, List<CandleBean> candles) {
        // The map is keyed by the output variable names the calculator reports; an empty or null
        // candle list, or a type outside 9 to 12, returns null.
        HashMap<String, List<Double>> result = new HashMap<String, List<Double>>();
        if (candles == null || candles.size() == 0) {
            return null;
        }
        if (KIType != 9
                && KIType != 10
                && KIType != 11
                && KIType != 12) {
            return null;
        }
        try {
            String jsonString = GsonHolder.getGson().toJson(candles);
            ArrayList<HashMap<String, String>> reformedValues =
                    GsonHolder.getGson().fromJson(jsonString,
                            new TypeToken<List<HashMap<String, String>>>() {
                            }.getType());

            KIndicatorData indicatorData;
            // Each case builds its formula text by putting the QuoteConstants periods into the %s
            // slots as strings, and calculates under a name that releaseIndicators later removes
            // from the calculator.
            switch (KIType) {
                case 9:
                    // 直接走公式引擎计算 DMA
                    indicatorData = calculator.calculate("DMA", String.format("S:=%s;LONG:=%s;M:=%s;DDD:MA(C,S)-MA(C,LONG);" +
                                    "AMA:MA(DDD,M);",
                            QuoteConstants.DMA_SHORT + "", QuoteConstants.DMA_LONG + "", QuoteConstants.DMA_M + ""), reformedValues);
                    break;
                case 10:
                    // 直接走公式引擎计算 TRIX
                    indicatorData = calculator.calculate("TRIX", String.format("N:=%s;M:=%s;TR:=EMA(EMA(EMA(CLOSE,N),N),N);" +
                                    "TRIX:(TR-REF(TR,1))/REF(TR,1)*100;" +
                                    "TRMA:MA(TRIX,M);",
                            QuoteConstants.TRIX_N + "", QuoteConstants.TRIX_M + ""), reformedValues);
                    break;
                case 11:
                    // 直接走公式引擎计算 PSY
                    indicatorData = calculator.calculate("PSY", String.format("N:=%s;M:=%s;PSY:COUNT(CLOSE>REF(CLOSE,1),N)/N*100;" +
                                    "PSYMA:MA(PSY,M);",
                            QuoteConstants.PSY_N + "", QuoteConstants.PSY_M + ""), reformedValues);
                    break;
                case 12:
                    // 直接走公式引擎计算 MTM
                    indicatorData = calculator.calculate("MTM", String.format("N:=%s;M:=%s;MTM:CLOSE-REF(CLOSE,N);MTMMA:MA(MTM,M);",
                            QuoteConstants.MTM_N + "", QuoteConstants.MTM_M + ""), reformedValues);
                    break;
                default:
                    indicatorData = null;
                    break;
            }

            // 将计算结果按指标名序列取出返回给外部展示
            for (KIndicatorItemData item : indicatorData.getOut_vars()) {
                result.put(item.getName(), item.getDatas());
            }
            return result;
        } catch (Exception e) {
            // Any failure in serializing, parsing or calculating is logged and reported to the
            // caller as null, the same as unsupported input.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从计算器中移除 DMA/TRIX/PSY/MTM 指标。
     */
    public void releaseIndicators() {
        // Removes the four formula names registered by calcIndicatorValues; the pivot and
        // main-chart formulas are left in the calculator.
        if (calculator != null) {
            calculator.removeIndicator("DMA");
            calculator.removeIndicator("TRIX");
            calculator.removeIndicator("PSY");
            calculator.removeIndicator("MTM");
        }
    }

    /** 区间位置内容值，无效或越界返回 0 */
    private double valueAt(List<Double> list, int position) {
        // Only the upper bound is checked, so position must not be negative. A missing series or
        // an index past its end yields 0.0, not the -100000 value the callers test for.
        if (list == null || list.size() == 0 || position >= list.size()) {
            return 0.0;
        }
        return list.get(position);
    }

    /** 按枢轴点结果提取 R3/R2/R1/P/S1/S2/S3 的最新值，找不到记为 Float.MIN_VALUE */
    private List<Float> collectPivotLevels(KIndicatorData indicatorData) {
        // Output variables with any other name are ignored; if a name appears twice, the later
        // series wins.
        List<Double> R3 = null;
        List<Double> R2 = null;
        List<Double> R1 = null;
        List<Double> P = null;
        List<Double> S1 = null;
        List<Double> S2 = null;
        List<Double> S3 = null;

        for (KIndicatorItemData itemData : indicatorData.getOut_vars()) {
            switch (itemData.getName()) {
                case "R3":
                    R3 = itemData.getDatas();
                    break;
                case "R2":
                    R2 = itemData.getDatas();
                    break;
                case "R1":
                    R1 = itemData.getDatas();
                    break;
                case "P":
                    P = itemData.getDatas();
                    break;
                case "S1":
                    S1 = itemData.getDatas();
                    break;
                case "S2":
                    S2 = itemData.getDatas();
                    break;
                case "S3":
                    S3 = itemData.getDatas();
                    break;
            }
        }

        // The fixed call order defines the list layout that callers of calcPivotPoints index into.
        List<Float> result = new ArrayList<>();
        addLevel(result, R3);
        addLevel(result, R2);
        addLevel(result, R1);
        addLevel(result, P);
        addLevel(result, S1);
        addLevel(result, S2);
        addLevel(result, S3);
        return result;
    }

    /** 取序列最后一个值写入结果，缺失记为 Float.MIN_VALUE */
    private void addLevel(List<Float> result, List<Double> values) {
        if (values == null || values.size() == 0) {
            // Float.MIN_VALUE is the smallest positive float, not a negative number, so callers
            // must test for this exact value to detect a missing level.
            result.add(Float.MIN_VALUE);
        } else {
            // Only the newest value of each series is kept, narrowed from double to float.
            result.add((float) values.get(values.size() - 1).doubleValue());
        }
    }

    /** 注册指标结果回调 */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 把指标结果写入 K 线的左侧指标数据并刷新图表。
     * update 为 true 时只更新 position 处的 K 线，否则全量写入。
     */
    public void applyResult(ResultData result) {
        // In update mode only the entry at position is rewritten; otherwise every entry except the
        // newest is rewritten. Either way the chart is then told its data changed and is redrawn.
        boolean update = result.update;
        int position = result.position;
        KIndicatorData indicatorData = result.indicatorData;
        if (indicatorData == null)
            return;

        List<Double> TLD_DIF = null;
        List<KIndicatorTextData> BDSB_TOP = null;
        List<KIndicatorTextData> YTJ_TOP = null;
        List<KIndicatorTextData> YTJ_BOM = null;
        List<KIndicatorTextData> BDSB_BOM = null;
        List<Double> BDSB_BOLL = null;
        List<Double> BDSB_LB = null;

        // 对指标结果按名称分流，为后续写入准备数据源
        for (KIndicatorItemData itemData : indicatorData.getOut_vars()) {
            // Output names from the different formulas are routed onto one shared set of series.
            // 核心点位C or BST gives the primary value, 核心点位G or SST the secondary value, and MA55 the
            // moving-average value. DRAWTEXT items are split by their text: 看多 bullish, 看空
            // bearish, 支撑 support, 压力 pressure.
            switch (itemData.getName()) {
                case "MA55":
                    BDSB_BOLL = itemData.getDatas();
                    break;
                case "DRAWTEXT":
                    // DRAWTEXT items are expected to carry a draw object; the text decides which
                    // label list the positions feed.
                    if (android.text.TextUtils.equals(itemData.getDraw().getDraw_text(), "看多")) {
                        BDSB_BOM = itemData.getDraw().getDraw_positions();
                    } else if (android.text.TextUtils.equals(itemData.getDraw().getDraw_text(), "看空")) {
                        BDSB_TOP = itemData.getDraw().getDraw_positions();
                    } else if (android.text.TextUtils.equals(itemData.getDraw().getDraw_text(), "支撑")) {
                        YTJ_TOP = itemData.getDraw().getDraw_positions();
                    } else if (android.text.TextUtils.equals(itemData.getDraw().getDraw_text(), "压力")) {
                        YTJ_BOM = itemData.getDraw().getDraw_positions();
                    }
                    break;
                case "核心点位C":
                case "BST":
                    TLD_DIF = itemData.getDatas();
                    break;
                case "核心点位G":
                case "SST":
                    BDSB_LB = itemData.getDatas();
                    break;
            }
        }

        try {
            // 获取当前K线
            List<CandleEntry> candlesList;
            // The data set keeps one entry list, so candleType 201 reads the same entries.
            if (result.candleType == 201) {
                candlesList = chart.getCandleData().getDataSet().getEntries();
            } else {
                candlesList = chart.getCandleData().getDataSet().getEntries();
            }

            // 指标类型 1 的首根K线没有指标数据时，不做增量更新，改为全量写入
            boolean isticks = true;
            // For type 1, a first entry whose primaryValue is still -100000 marks the series as
            // never filled, so an update request is turned into a full write. For example, right
            // after loading, entry 0 still holds -100000 and all entries get written.
            if (result.indicatorType == 1 &&
                    candlesList.size() > 0 && candlesList.get(0) != null && candlesList.get(0).getLeftEntry() instanceof KIndicatorEntry) {
                KIndicatorEntry value = (KIndicatorEntry) candlesList.get(0).getLeftEntry();
                if (value.primaryValue == -100000)
                    isticks = false;
            }
            if (!update || !isticks) {
                // The loop stops before the newest entry: with 100 entries it writes indexes 0 to
                // 98. Indicator series are indexed the same as entries, so any label list shorter
                // than that makes get(i) throw, and the outer catch ends the whole write,
                // including the redraw.
                int SIZE = candlesList.size() - 1;
                for (int i = 0; i < SIZE; i++)
                {
                    CandleEntry candleEntry = candlesList.get(i);
                    if (candleEntry.getLeftEntry() instanceof KIndicatorEntry) {
                        KIndicatorEntry value = (KIndicatorEntry) candleEntry.getLeftEntry();
                        // 设置对应指标的数据
                        switch (result.indicatorType) {
                            case 0:
                                if (YTJ_BOM != null) {
                                    // A price of -100000 means no marker at this candle, so the
                                    // label is cleared; any other price shows the label text.
                                    value.pressureText = YTJ_BOM.get(i).getPrice() == -100000 ? "" : "压力";
                                }
                                if (YTJ_TOP != null) {
                                    value.supportText = YTJ_TOP.get(i).getPrice() == -100000 ? "" : "支撑";
                                }
                                if (BDSB_TOP != null) {
                                    value.bearishText = BDSB_TOP.get(i).getPrice() == -100000 ? "" : "看空";
                                }
                                if (BDSB_BOM != null) {
                                    value.bullishText = BDSB_BOM.get(i).getPrice() == -100000 ? "" : "看多";
                                }

                                // When all three values differ from -100000 they become the
                                // entry's extra left values. Otherwise only baseValue is stored,
                                // so the chart does not get the -100000 placeholders. A missing
                                // series reads as 0 through valueAt and therefore still counts as
                                // present.
                                value.primaryValue = (float) valueAt(TLD_DIF, i);
                                value.secondaryValue = (float) valueAt(BDSB_LB, i);
                                value.maValue = (float) valueAt(BDSB_BOLL, i);
                                if (value.primaryValue != -100000f && value.secondaryValue != -100000f && value.maValue != -100000f)
                                    candleEntry.setExtraLeftValues(new float[]{value.primaryValue, value.secondaryValue, value.maValue});
                                else
                                    candleEntry.setExtraLeftValues(new float[]{value.baseValue});

                                break;

                            case 1:
                                if (BDSB_TOP != null) {
                                    value.bearishText = BDSB_TOP.get(i).getPrice() == -100000 ? "" : "看空";
                                }
                                if (BDSB_BOM != null) {
                                    value.bullishText = BDSB_BOM.get(i).getPrice() == -100000 ? "" : "看多";
                                }

                                // 包含两种指标数据
                                value.primaryValue = (float) valueAt(TLD_DIF, i);
                                value.secondaryValue = (float) valueAt(BDSB_LB, i);
                                if (value.primaryValue != -100000 && value.secondaryValue != -100000) {
                                    candleEntry.setExtraLeftValues(new float[]{value.primaryValue, value.secondaryValue});
                                } else {
                                    candleEntry.setExtraLeftValues(new float[]{value.baseValue});
                                }
                                break;
                        }
                    }
                }

                // After a full write the data set gets flag 99 for type 0 and 98 for type 1; other
                // types leave the flag unchanged.
                if (result.indicatorType == 0) {
                    chart.getCandleData().getDataSet()
                            .indicatorFlag = 99;
                } else if (result.indicatorType == 1) {
                    chart.getCandleData().getDataSet()
                            .indicatorFlag = 98;
                }
                // reloadData runs before notifyDataSetChanged so the chart recalculates from the
                // rewritten entries; notifyDataChanged and invalidate then run again after the
                // branch.
                chart.getCandleData().getDataSet()
                        .reloadData();
                chart.notifyDataSetChanged();
                chart.invalidate();
            }
            else {
                // The position recorded from the holder's candle count can exceed the chart's
                // entry list, so it is clamped to the newest entry.
                if (position >= candlesList.size()) {
                    position = candlesList.size() - 1;
                }
                // 把K线位置换算为指标序列中的下标
                int index;
                // Converts the entry position into an index in the series, counting back from the
                // end of both lists. With 200 entries, a 200-value series and position 198, type
                // 201 gives 199 - (199 - 198) = 198, while other types give 199 - (198 - 198) =
                // 199, one further along.
                if (TLD_DIF != null) {
                    if (result.candleType == 201) {
                        index = TLD_DIF.size() - 1 - (candlesList.size() - 1 - position);
                    } else {
                        index = TLD_DIF.size() - 1 - (candlesList.size() - 2 - position);
                    }
                } else {
                    // Without a primary series the index falls back to 0, so the other series are
                    // read at their first value.
                    index = 0;
                }
                // Entries whose left entry is not a KIndicatorEntry are skipped, but the chart is
                // still notified and redrawn below.
                if (candlesList.get(position) != null && candlesList.get(position).getLeftEntry() instanceof KIndicatorEntry) {
                    KIndicatorEntry value = (KIndicatorEntry) candlesList.get(position).getLeftEntry();
                    // 设置对应指标的数据
                    switch (result.indicatorType) {
                        case 0:
                            if (YTJ_BOM != null) {
                                value.pressureText = YTJ_BOM.get(index).getPrice() == -100000 ? "" : "压力";
                            }
                            if (YTJ_TOP != null) {
                                value.supportText = YTJ_TOP.get(index).getPrice() == -100000 ? "" : "支撑";
                            }
                            if (BDSB_TOP != null ) {
                                value.bearishText = BDSB_TOP.get(index).getPrice() == -100000 ? "" : "看空";
                            }
                            if (BDSB_BOM != null ) {
                                value.bullishText = BDSB_BOM.get(index).getPrice() == -100000 ? "" : "看多";
                            }
                            value.primaryValue = (float) valueAt(TLD_DIF, index);
                            value.secondaryValue = (float) valueAt(BDSB_LB, index);
                            value.maValue = (float) valueAt(BDSB_BOLL, index);
                            if (value.primaryValue != -100000 && value.secondaryValue != -100000 && value.maValue != -100000)
                                candlesList.get(position).setExtraLeftValues(new float[]{value.primaryValue, value.secondaryValue, value.maValue});
                            else
                                candlesList.get(position).setExtraLeftValues(new float[]{value.baseValue});

                            break;

                        case 1:
                            if (BDSB_TOP != null) {
                                value.bearishText = BDSB_TOP.get(index).getPrice() == -100000 ? "" : "看空";
                            }

                            if (BDSB_BOM != null) {
                                value.bullishText = BDSB_BOM.get(index).getPrice() == -100000 ? "" : "看多";
                            }

                            // 包含两种指标数据
                            value.primaryValue = (float) valueAt(TLD_DIF, index);
                            value.secondaryValue = (float) valueAt(BDSB_LB, index);
                            if (value.primaryValue != -100000 && value.secondaryValue != -100000) {
                                candlesList.get(position).setExtraLeftValues(new float[]{value.primaryValue, value.secondaryValue});
                            } else
                                candlesList.get(position).setExtraLeftValues(new float[]{value.baseValue});
                            break;

                        // Any other indicator type returns here, skipping the notify and redraw
                        // that follow the branch.
                        default:
                            return;
                    }
                }
            }

            // Runs after both the full and the update branch, so even a full write that already
            // reloaded the data ends with this notify and redraw.
            chart.getCandleData().notifyDataChanged();
            chart.invalidate();
        } catch (Exception e) {
            // Any exception, such as an index past a series end or missing chart data, is only
            // logged; entries written before it keep their new values.
            e.printStackTrace();
        }
    }
    /**
     * 将指标引擎计算出的额外线数据写回 CandleEntry 的左值，供后续图表渲染使用。
     * update 为 true 时只更新 position 处的 K 线，否则全量写入并刷新图表。
     * 指标结果为空时不做任何处理。
     */
    public void applyExtraValues(ResultData result) {
        boolean update = result.update;
        int lastPos = result.position;
        KIndicatorData indicatorData = result.indicatorData;

        // A null result or an empty output list leaves the chart untouched, with no redraw.
        if (indicatorData != null && indicatorData.getOut_vars() != null && indicatorData.getOut_vars().size() != 0) {
            List<List<Double>> ACL = null;//ACLines
            List<List<KIndicatorTextData>> TAL = null;//TALines
            List<List<KIndicatorPartLineData>> PartL = null;
            // 解析额外线数据
            for (KIndicatorItemData itemData : indicatorData.getOut_vars()) {
                // Numeric series are gathered in output order, one list per output variable; one
                // item can add to this list and to the drawn-text and part-line lists at the same
                // time.
                if(itemData.getDatas() != null && itemData.getDatas().size() != 0) {
                    if (ACL == null) {
                        ACL = new ArrayList<>();
                    }
                    ACL.add(itemData.getDatas());
                }

                if (itemData.getDraw() != null && itemData.getDraw().getDraw_positions() != null && itemData.getDraw().getDraw_positions().size() != 0) {
                    if (TAL == null) {
                        TAL = new ArrayList<>();
                    }
                    TAL.add(itemData.getDraw().getDraw_positions());
                }

                // Part-line lists are gathered in output order and, in a full write, add their
                // prices after the line values for the same candle.
                if (itemData.getDraw() != null && itemData.getDraw().getPart_lines() != null && itemData.getDraw().getPart_lines().size() != 0) {
                    if (PartL == null) {
                        PartL = new ArrayList<>();
                    }
                    PartL.add(itemData.getDraw().getPart_lines());
                }
            }

            try {
                // 获取当前K线
                List<CandleEntry> candlesList = chart.getCandleData().getDataSet()
                        .getEntries();
                if (update) {
                    // The newest position is clamped to the chart's entry count, and each series
                    // is then read at that same index, which assumes the series line up one-to-one
                    // with the entries.
                    if (lastPos >= candlesList.size()) {
                        lastPos = candlesList.size() - 1;
                    }
                    if (candlesList.get(lastPos) != null) {
                        CandleEntry candleEntry = candlesList.get(lastPos);
                        float floats[];
                        if (ACL != null) {
                            floats = new float[ACL.size()];
                            for (int k = 0, size = floats.length; k < size; k++) {
                                // Values of -100000 are not filtered in this branch, and a series
                                // shorter than lastPos + 1 throws, which the catch below only
                                // logs.
                                floats[k] = (ACL.get(k).get(lastPos)).floatValue();
                            }
                        } else {
                            // 无指标线数据时，用 high/low 填充
                            floats = new float[2];
                            floats[0] = candleEntry.getHigh();
                            floats[1] = candleEntry.getLow();
                        }

                        candlesList.get(lastPos)
                                .setExtraLeftValues(floats);
                    }
                }
                else
                {
                    // As in applyResult, the newest entry is excluded: 50 entries write indexes 0
                    // to 48.
                    for (int i = 0, SIZE = candlesList.size() - 1; i < SIZE; i++) {
                        CandleEntry candleEntry = candlesList.get(i);

                        List<Float> datas = new ArrayList<>();
                        // 添加指标线数据
                        if(ACL != null) {
                            for(int k = 0; k < ACL.size(); k++){
                                // Points equal to -100000 are dropped, so an entry gets only the
                                // line values it actually has; three series with one missing point
                                // give a two-value array.
                                if ((ACL.get(k).get(i)).floatValue() != -100000) {
                                    datas.add((ACL.get(k).get(i)).floatValue());
                                }
                            }
                        }
                        // 添加分段线数据
                        if(PartL != null) {
                            for(int k = 0; k < PartL.size(); k++){
                                // The part-line price is cast to float before being compared with
                                // -100000 and before it is stored.
                                if ((float)(PartL.get(k).get(i).getPrice()) != -100000) {
                                    datas.add((float)(PartL.get(k).get(i).getPrice()));
                                }
                            }
                        }

                        // An entry with no usable value keeps whatever extra left values it
                        // already had instead of being cleared.
                        if(datas.size() != 0){
                            float[] floatsFinally = new float[datas.size()];
                            for(int k = 0; k < floatsFinally.length; k++){
                                floatsFinally[k] = datas.get(k);
                            }
                            candlesList.get(i)
                                    .setExtraLeftValues(floatsFinally);
                        }
                    }
                    // Only the full write reloads the data set; both branches then fall through to
                    // notifyDataChanged and invalidate below.
                    chart.getCandleData().getDataSet().reloadData();
                    chart.notifyDataSetChanged();
                    chart.invalidate();
                }

                chart.getCandleData().notifyDataChanged();
                chart.invalidate();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns the holder whose candle list computeIndicator and calcPivotPoints read from.
     */
    public CandleDataHolder getCandleHolder() {
        return candleHolder;
    }

    /**
     * 指标编号映射：6 映射为 7，7 和 8 映射为 8，其余映射为 6。
     */
    public int mapIndicatorCode(int bzdmCode) {
        switch (bzdmCode) {
            case 6:
                return 7;
            case 7:
            case 8:
                return 8;
            default:
                return 6;
        }
    }
}
