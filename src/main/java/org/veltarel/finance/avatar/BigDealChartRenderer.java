/*
 * Turns a BigDealModel into bubble-chart data on an axis measured in seconds, with the model's
 * trading sessions joined end to end so the breaks between them take no space. bindModel rebuilds
 * every list and map from scratch: buildXLabels sets the labels, axis positions and per-session
 * offsets, then each item is placed with findRangeIndex and those offsets and stored by addItem,
 * and render hands the result to the chart. render reads xPositions and entries, so a bindModel
 * call that got past its null checks must come first.
 */
package org.veltarel.finance.avatar;

import android.content.Context;
import android.graphics.RectF;

import com.kingbi.corechart.charts.BubbleChart;
import com.kingbi.corechart.data.BubberEntry;
import com.kingbi.corechart.data.BubbleData;
import com.kingbi.corechart.data.BubbleDataSet;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.utils.Highlight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.BigDealModel;
import org.veltarel.finance.util.CommonUtils;

public class BigDealChartRenderer {
    public BubbleChart chart;
    private Context context;

    private ArrayList<BubberEntry> entries;
    private ArrayList<ChartData> groupEntries;

    private String[] xLabels;
    /**
     * Twice as long as xLabels, but only the even slots are written: slot 2*i is the axis position
     * in seconds of xLabels[i], and the odd slots stay 0.
     */
    private float[] xPositions;
    /**
     * Milliseconds covered by all sessions before session i, added to an item's time so its
     * seconds continue where the earlier sessions end.
     */
    private List<Integer> rangeOffsets;
    private ArrayList<Integer> groupIndices;
    /**
     * Maps an item time to the indices of its run of adjacent equal-time items; only times shared
     * by at least two neighbours get an entry.
     */
    private HashMap<Long, List<Integer>> groupMap;

    private int upColor;
    private int downColor;
    private int grayColor;
    private int upChoosedColor;
    private int downChoosedColor;
    private int grayChoosedColor;

    SimpleDateFormat timeFormat;

    public BigDealChartRenderer(Context context, BubbleChart chart) {
        this.context = context;
        this.chart = chart;
        initTimeFormat();
        initColors();
    }

    /**
     * If items or ranges is null, or ranges is empty, nothing is rebuilt and the chart keeps its
     * previous data.
     */
    public void bindModel(BigDealModel model) {
        List<BigDealModel.BigDealItem> items = model.items;
        List<BigDealModel.BigDealRangs> ranges = model.tradeTimeRanges;

        if (items == null || ranges == null || ranges.isEmpty()) {
            return;
        }

        entries = new ArrayList<>();
        groupEntries = new ArrayList<>();
        groupMap = new HashMap<>();
        groupIndices = new ArrayList<>();

        buildXLabels(ranges);

        for (int i = 0; i < items.size(); i++) {
            long time = items.get(i).time;
            // The session is looked up with the raw time, since session bounds are raw
            // milliseconds; the offset is added only afterwards.
            int rangesIndex = findRangeIndex(time, ranges);
            time += rangeOffsets.get(rangesIndex);
            // Example with sessions 09:00–11:30 and 13:30–15:00: an item at 13:45 falls in session
            // 1, whose offset is 9,000,000 ms, so its x is (15 min + 2.5 h) / 1000 = 9900 seconds.
            addItem(items.get(i), secondsBetween(time, ranges.get(rangesIndex).start));
        }
        render();
    }

    private void initColors() {
        upColor = SkinManager.getInstance().getColor(R.color.quote_red_color40);
        downColor = SkinManager.getInstance().getColor(R.color.quote_green_color40);
        grayColor = context.getResources().getColor(R.color.qo_big_deal_gray);
        upChoosedColor = SkinManager.getInstance().getColor(R.color.qo_big_deal_red_choosed);
        downChoosedColor = SkinManager.getInstance().getColor(R.color.qo_big_deal_green_choosed);
        grayChoosedColor = context.getResources().getColor(R.color.qo_big_deal_gray_choosed);
    }

    public void render() {
        chart.minX = 0L;
        // length - 2 is the closing slot 2n, the total span, e.g. 14400 seconds for the two
        // sessions above.
        chart.maxX = (long) xPositions[xPositions.length - 2];
        chart.setDoubleTapToZoomEnabled(false);
        chart.setmTouchUpClear(false);
        BubbleDataSet dataSet = new BubbleDataSet(entries);
        dataSet.xLabels = xLabels;
        dataSet.xPositions = xPositions;
        dataSet.setColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
        dataSet.grayColor = grayColor;
        dataSet.graySelectedColor = grayChoosedColor;
        // With the setting off, rise and fall swap their normal and selected color pairs.
        if (SettingData.getInstance(context).isColorEnabled()) {
            dataSet.riseSelectedColor = upChoosedColor;
            dataSet.fallSelectedColor = downChoosedColor;
            dataSet.riseColor = upColor;
            dataSet.fallColor = downColor;
        } else {
            dataSet.riseSelectedColor = downChoosedColor;
            dataSet.fallSelectedColor = upChoosedColor;
            dataSet.riseColor = downColor;
            dataSet.fallColor = upColor;
        }

        dataSet.setAlpha(212);

        BubbleData data = new BubbleData(groupEntries, dataSet);
        data.setGroupMap(groupMap);

        // Starts with the last entry highlighted; with an empty item list this is index -1.
        chart.setmIndicesToHightlight(new Highlight[] {new Highlight(entries.size() - 1, 0f)});

        chart.getAxisLeft().setXOffset(6f);
        chart.getXAxis().setYOffset(0f);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().enableGridDashedLine(5f, CommonUtils.dpToPx(context, 4f), 1f);
        chart.getAxisLeft().setGridLineWidth(1f);
        chart.getAxisLeft().setTextColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
        chart.getXAxis().setTextColor(SkinManager.getInstance().getColor(R.color.sk_light_text_color));
        chart.getAxisLeft().setGridColor(SkinManager.getInstance().getColor(R.color.sk_card_line));
        chart.getAxisRight().setEnabled(false);
        chart.setData(data);

        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    public RectF getChartContentRect() {
        return chart.getContentRect();
    }

    private void buildXLabels(List<BigDealModel.BigDealRangs> ranges) {
        if (ranges == null || ranges.size() == 0) {
            return;
        }
        // n sessions give n + 1 labels: the first start, one "end/start" label per break and the
        // last end, e.g. "09:00", "11:30/13:30", "15:00".
        xLabels = new String[ranges.size() + 1];
        xPositions = new float[(ranges.size() + 1) * 2];
        rangeOffsets = new ArrayList<>();
        int rangesLength = 0;
        for (int i = 0; i < ranges.size(); i ++) {
            BigDealModel.BigDealRangs bigDealRange = ranges.get(i);
            if (i == 0) {
                xLabels[0] = formatTime(bigDealRange.start);
            } else {
                xLabels[i] = formatTime(ranges.get(i - 1).end) + "/" + formatTime(bigDealRange.start);
            }
            if (i == ranges.size() - 1) {
                xLabels[i + 1] = formatTime(bigDealRange.end);
            }

            if (i != 0) {
                rangesLength += ranges.get(i - 1).end - ranges.get(i - 1).start;
            }
            rangeOffsets.add(rangesLength);
            // The session start cancels out, so slot 2*i is just the offset in whole seconds (0
            // and 9000 in the example), and the closing slot adds the last session's own length to
            // reach the total span.
            xPositions[i * 2] = secondsBetween(bigDealRange.start + rangesLength, bigDealRange.start);
            if (i == ranges.size() - 1) {
                xPositions[(i + 1) * 2] = secondsBetween(bigDealRange.end + rangesLength, bigDealRange.start);
            }
        }
    }

    private void addItem(BigDealModel.BigDealItem item, int time) {
        groupEntries.add(new ChartData(formatTime(item.time), time, item.time));
        entries.add(new BubberEntry(entries.size(), item.price, item.vol, item.margin, item.time, item.priceType, item.positionVolDifference));

        if (groupEntries.size() > 1) {
            int groupSize = groupEntries.size() - 1;
            if (groupEntries.get(groupSize - 1).time == groupEntries.get(groupSize).time) {
                // The earlier index is added only while this time has no map entry, i.e. on a
                // run's second item; times A, B, B, B store B as [1, 2], then [1, 2, 3].
                if (groupMap.get(groupEntries.get(groupSize).time) == null) {
                    groupIndices.add(groupSize - 1);
                }
                groupIndices.add(groupSize);
                @SuppressWarnings("unchecked")
                ArrayList<Integer> clone = (ArrayList<Integer>) groupIndices.clone();
                groupMap.put(groupEntries.get(groupSize).time, clone);
            } else {
                groupIndices.clear();
            }
        }
    }

    /**
     * Returns the first session whose closed interval holds the time; a time outside every session
     * falls back to session 0 and is measured from its start.
     */
    private int findRangeIndex(long time, List<BigDealModel.BigDealRangs> ranges) {
        for (int i = 0; i < ranges.size(); i ++) {
            if (time >= ranges.get(i).start && time <= ranges.get(i).end) {
                return i;
            }
        }
        return 0;
    }

    public int secondsBetween(long finish, long start) {
        // Integer division truncates toward zero, so 1999 ms give 1 second and -1500 ms give -1.
        return (int) ((finish - start) / 1000);
    }

    private void initTimeFormat() {
        timeFormat = new SimpleDateFormat("HH:mm");
    }

    protected String formatTime(long timestamp) {
        Date date = new Date(timestamp);
        return timeFormat.format(date);
    }
}
