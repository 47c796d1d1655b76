package com.kingbi.corechart.data;

import java.util.ArrayList;
import java.util.List;

/** What a CandleStickChart shows: its x positions and its one data set. */
public class CandleData {
    private final List<ChartData> xValues;
    private final CandleDataSet dataSet;
    private boolean subscribed;

    public CandleData(List<ChartData> xValues, CandleDataSet dataSet) {
        this.xValues = xValues == null ? new ArrayList<ChartData>() : xValues;
        this.dataSet = dataSet;
    }

    public CandleDataSet getDataSet() {
        return dataSet;
    }

    public List<ChartData> getXValues() {
        return xValues;
    }

    public int getXValCount() {
        return xValues.size();
    }

    public void addXValue(ChartData value) {
        xValues.add(value);
    }

    /** Takes in changed entries: the y range is computed again. */
    public void notifyDataChanged() {
        if (dataSet != null) {
            dataSet.reloadData();
        }
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
