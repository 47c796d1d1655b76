package com.kingbi.corechart.data;

import java.util.List;

/** What a GCommonChart shows: its x positions and its lines, with their common y range. */
public class LineData {
    private final List<ChartData> xValues;
    private final List<LineDataSet> dataSets;

    public LineData(List<ChartData> xValues, List<LineDataSet> dataSets) {
        this.xValues = xValues;
        this.dataSets = dataSets;
    }

    public List<ChartData> getXValues() {
        return xValues;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /** {min, max} over all points that are no gap; {0, 1} when there is none. */
    public float[] getYRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            for (GCommonEntry e : set.getEntries()) {
                if (e.getValue() != Float.MAX_VALUE) {
                    min = Math.min(min, e.getValue());
                    max = Math.max(max, e.getValue());
                }
            }
        }
        return min > max ? new float[]{0, 1} : new float[]{min, max};
    }
}
