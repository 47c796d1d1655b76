package com.kingbi.corechart.data;

import java.util.List;
import java.util.Map;

/** What a bubble chart shows: one x position per bubble, the bubbles, and which share a time. */
public class BubbleData {
    private final List<ChartData> xValues;
    private final BubbleDataSet dataSet;
    private Map<Long, List<Integer>> groupMap;

    public BubbleData(List<ChartData> xValues, BubbleDataSet dataSet) {
        this.xValues = xValues;
        this.dataSet = dataSet;
    }

    public List<ChartData> getXValues() {
        return xValues;
    }

    public BubbleDataSet getDataSet() {
        return dataSet;
    }

    /** Time to the indices of the bubbles at that time, for times with more than one bubble. */
    public void setGroupMap(Map<Long, List<Integer>> groupMap) {
        this.groupMap = groupMap;
    }

    public Map<Long, List<Integer>> getGroupMap() {
        return groupMap;
    }
}
