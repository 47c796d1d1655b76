/*
 * Holds the entries of one chart and its many public style fields, and keeps yMin and yMax, the
 * price range over the entries, up to date. The constructor and reloadData compute the range from
 * scratch through calcMinMax, and addEntry widens it by one entry. setChartType recomputes the
 * range, because K-line type 202 counts lows and highs while the other types count closes only.
 * include also takes in a positive average price and the values of a left entry that is not a
 * KIndicatorEntry. mainLineColor picks the colour of a main-chart indicator line from the type and
 * the line index.
 */
package com.kingbi.corechart.data;

import android.graphics.Color;
import android.graphics.Paint;

import com.kingbi.corechart.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * The candles (or time-share points) of a chart with their style, and the y range they span.
 * Chart types: 201 time share, 202 K-line, 211 five-day, 218 stock change chart.
 */
public class CandleDataSet {
    /**
     * Kept as given, not copied; entries added to this list from outside are not in the range
     * until reloadData runs.
     */
    private final List<CandleEntry> entries;
    /**
     * Also the range used when there are no entries.
     */
    private float openPrice;
    /**
     * The default is 202, so a new set counts lows and highs until setChartType changes the type.
     */
    private int chartType = 202;
    private int indexType;
    private boolean drawAverage;
    private float lineWidth = 1f;
    private boolean highlightEnabled = true;
    private boolean showValues;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    /**
     * Valid after calcMinMax; while it runs, they hold the sentinels it sets.
     */
    private float yMin;
    private float yMax;

    /** Share of the chart height the main chart takes; the indicator pane gets the rest. */
    public float heightRatio = 0.73f;
    public int digits = 2;
    public boolean showVolume = true;
    public boolean showVT;
    public boolean isTimeLine = true;
    public int emptyRight;
    /** Golden-section prices drawn as dashed lines across the K-line, each with its label. */
    public float[] goldenPrices;
    public String[] goldenLabels;
    /** Width of the calendar event box drawn over a marked candle. */
    public float calendarWidth;
    /** The signal indicator the K-line shows (0-4 as the indicator manager computes them). */
    public int indicatorType = -1;
    /** Pivot levels (R3, R2, R1, P, S1, S2, S3) drawn across the K-line, or null. */
    public List<Float> pivotPoints;
    public int indicatorFlag;
    /** Custom x labels of the time charts and the x values they stand at. */
    public boolean customLabels;
    public String[] labelTexts;
    public float[] labelPositions;

    public Paint.Style increasingPaintStyle = Paint.Style.STROKE;
    public Paint.Style decreasingPaintStyle = Paint.Style.FILL;
    public Paint.Style neutralPaintStyle = Paint.Style.STROKE;
    public float shadowWidth = 2f;
    public float bodySpace;
    public float highlightLineWidth = 1f;
    public float iconSize;

    public int increasingColor = Color.RED;
    public int decreasingColor = Color.GREEN;
    public int increasingLineColor = Color.RED;
    public int decreasingLineColor = Color.GREEN;
    public int increasingExtremeColor = Color.RED;
    public int decreasingExtremeColor = Color.GREEN;
    public int increasingVolumeColor = Color.RED;
    public int decreasingVolumeColor = Color.GREEN;
    public int timeStrokeColor = Color.BLUE;
    /**
     * The fill is blue at alpha 40 of 255.
     */
    public int timeFillColor = Color.argb(40, 0, 0, 255);
    public int timeFillEndColor = Color.TRANSPARENT;
    public int timeAverageColor = Color.rgb(241, 134, 31);
    public int cardBackgroundColor = Color.WHITE;
    public int panelBackgroundColor = Color.WHITE;
    public int popupBackgroundColor = Color.DKGRAY;
    public int timeLabelBackgroundColor = Color.LTGRAY;
    public int maskColor;
    public int overlayColor;
    public int shadowColor = Color.GRAY;
    public int accentColor;
    public int labelTextColor = Color.WHITE;
    public int infoTextColor = Color.BLACK;
    public int mainTextColor = Color.BLACK;
    public int secondaryTextColor = Color.GRAY;
    public int dimTextColor = Color.GRAY;
    public int yAxisLabelColor = Color.GRAY;
    public int maxLabelColor = Color.BLACK;
    public int minLabelColor = Color.BLACK;
    public int blueLineColor = Color.rgb(25, 163, 214);
    public int purpleLineColor = Color.rgb(207, 125, 200);
    public int orangeLineColor = Color.rgb(241, 134, 31);
    public int beforeYesterdayColor;
    public int yesterdayColor;
    public int todayColor;
    public int titleTextColor = Color.BLACK;
    public int highlightTextColor = Color.WHITE;
    public int crossLabelTextColor = Color.BLACK;
    public int subTextColor = Color.GRAY;
    public int auxiliaryLineColor = Color.GRAY;
    public int[] segmentBgColors;
    /**
     * Five colours, which mainLineColor cycles through when the line index runs past the end.
     */
    public int[] maColors = {Color.rgb(241, 134, 31), Color.rgb(25, 163, 214), Color.rgb(207, 125, 200),
            Color.rgb(0, 161, 150), Color.rgb(188, 131, 0)};
    /** Lines of BOLL (up, mid, low) and ENV (up, low); MA and BOLL together use them for MA5, MA10, MA20. */
    public int upperLineColor = Color.rgb(241, 134, 31);
    public int middleLineColor = Color.rgb(25, 163, 214);
    public int lowerLineColor = Color.rgb(207, 125, 200);
    /** The BOLL lines when MA and BOLL show together. */
    public int bollUpColor = Color.rgb(241, 134, 31);
    public int bollMidColor = Color.rgb(25, 163, 214);
    public int bollLowColor = Color.rgb(207, 125, 200);
    /** Lines of the indicator pane, in the order the indicator names them. */
    public int[] subLineColors = {Color.rgb(241, 134, 31), Color.rgb(25, 163, 214), Color.rgb(207, 125, 200)};
    public int sarColor = Color.rgb(207, 125, 200);
    public int bbiColor = Color.rgb(25, 163, 214);
    public int coreLineColor, pressureLineColor, supportLineColor;
    public int cgIncreaseColor, cgDecreaseColor, cgLineColor;
    public int cgRedTextColor, cgRedBgColor, cgGreenTextColor, cgGreenBgColor, cgBlueTextColor, cgBlueBgColor;
    public int bdsbSilverColor, bdsbGoldColor;
    public int markerPrimaryColor, markerSecondaryColor;
    public int valueTextColor, valueBgColor, valueBorderColor, valueBorderBgColor;
    public int pressureBgColor, supportBgColor;
    public int infoBgColor, latestPriceColor, fullScreenButtonColor;

    public CandleDataSet(List<CandleEntry> entries) {
        this(entries, 0f);
    }

    /** openPrice is the reference price the time charts measure change against. */
    public CandleDataSet(List<CandleEntry> entries, float openPrice) {
        // Null becomes an empty list, so later calls never see a null list.
        this.entries = entries == null ? new ArrayList<CandleEntry>() : entries;
        this.openPrice = openPrice;
        // The range is ready on construction; with no entries, both ends equal openPrice.
        reloadData();
    }

    public List<CandleEntry> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public CandleEntry getEntryForIndex(int index) {
        // Positions out of range give null instead of throwing.
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    /** The entry at x index, or the nearest one before it. */
    public CandleEntry getEntryForXIndex(int xIndex) {
        // Stops at the first entry past xIndex, so the list must be in ascending x index order.
        // With x indices 0, 2 and 5, asking for 4 gives the entry at 2; asking for -1 finds none
        // and falls back to the first entry; an empty list gives null.
        CandleEntry found = null;
        for (CandleEntry e : entries) {
            if (e.getXIndex() > xIndex) {
                break;
            }
            found = e;
        }
        return found == null && !entries.isEmpty() ? entries.get(0) : found;
    }

    public void addEntry(CandleEntry entry) {
        entries.add(entry);
        // The first entry needs a full reload: the empty-list range was set to openPrice, and
        // widening from it would keep openPrice inside the range.
        if (entries.size() == 1) {
            reloadData();
        } else {
            // Later entries only widen the range; it never shrinks here.
            include(entry);
        }
    }

    /** Recomputes the y range over all entries. */
    public void reloadData() {
        // On an empty list end is -1, so the loop runs zero times and the range falls back to
        // openPrice.
        calcMinMax(0, entries.size() - 1);
    }

    /** Computes the y range of the entries start..end (their prices and main-chart lines). */
    public void calcMinMax(int start, int end) {
        // Sentinels, so the first entry included sets both ends.
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        // start is clamped up to 0 and end down to the last entry, so bounds past either end do
        // not throw.
        for (int i = Math.max(0, start); i <= end && i < entries.size(); i++) {
            include(entries.get(i));
        }
        // Nothing was included, so the minimum stayed above the maximum.
        if (yMin > yMax) {
            yMin = yMax = openPrice;
        }
    }

    private void include(CandleEntry e) {
        // Line charts count the close, and type 202 counts the low and the high: a candle with low
        // 9, close 10 and high 12 adds 9 to 12 on a K-line but only 10 on a time chart.
        boolean line = chartType != 202;
        yMin = Math.min(yMin, line ? e.getClose() : e.getLow());
        yMax = Math.max(yMax, line ? e.getClose() : e.getHigh());
        if (e.getMainEntry() instanceof AverageEntry) {
            float avg = ((AverageEntry) e.getMainEntry()).getAveragePrice();
            // Only positive averages count, so an average still at 0 does not drag the minimum
            // down to 0.
            if (avg > 0) {
                yMin = Math.min(yMin, avg);
                yMax = Math.max(yMax, avg);
            }
        }
        // The left entry's values are included so its lines fit in the range; NaN values are
        // skipped.
        if (e.getLeftEntry() != null && !(e.getLeftEntry() instanceof KIndicatorEntry)) {
            for (float v : e.getLeftEntry().values) {
                if (!Float.isNaN(v)) {
                    yMin = Math.min(yMin, v);
                    yMax = Math.max(yMax, v);
                }
            }
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(float openPrice) {
        this.openPrice = openPrice;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
        // Changing the type changes which prices count, so the range is recomputed.
        reloadData();
    }

    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }

    public boolean isDrawAverage() {
        return drawAverage;
    }

    public void setDrawAverage(boolean drawAverage) {
        this.drawAverage = drawAverage;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setShowValues(boolean showValues) {
        this.showValues = showValues;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingPaintStyle = style;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingPaintStyle = style;
    }

    public void setNeutralPaintStyle(Paint.Style style) {
        neutralPaintStyle = style;
    }

    public void setShadowWidth(float width) {
        shadowWidth = width;
    }

    public void setBodySpace(float space) {
        bodySpace = space;
    }

    public void setHighlightLineWidth(float width) {
        highlightLineWidth = width;
    }

    public void setIncreasingLineColor(int color) {
        increasingLineColor = color;
    }

    public void setDecreasingLineColor(int color) {
        decreasingLineColor = color;
    }

    public void setIncreasingExtremeColor(int color) {
        increasingExtremeColor = color;
    }

    public void setDecreasingExtremeColor(int color) {
        decreasingExtremeColor = color;
    }

    public void setIncreasingVolumeColor(int color) {
        increasingVolumeColor = color;
    }

    public void setDecreasingVolumeColor(int color) {
        decreasingVolumeColor = color;
    }

    public void setTimeStrokeColor(int color) {
        timeStrokeColor = color;
    }

    public void setTimeFillColor(int color) {
        timeFillColor = color;
    }

    public void setUpperLineColor(int color) {
        upperLineColor = color;
    }

    public void setMiddleLineColor(int color) {
        middleLineColor = color;
    }

    public void setLowerLineColor(int color) {
        lowerLineColor = color;
    }

    public void setBollUpColor(int color) {
        bollUpColor = color;
    }

    public void setBollMidColor(int color) {
        bollMidColor = color;
    }

    public void setBollLowColor(int color) {
        bollLowColor = color;
    }

    /** Colour of the pane's line index (0-2). */
    public void setSubLineColor(int index, int color) {
        // index must lie within subLineColors, which is 0 to 2 for the default three-element
        // array; any other index throws ArrayIndexOutOfBoundsException.
        subLineColors[index] = color;
    }

    /** Colour of main-chart indicator line k of type (101-106). */
    public int mainLineColor(int type, int k) {
        // Types 102 and 104 use the upper, middle and lower colours, 103 puts the MA lines before
        // the BOLL lines, 105 and 106 have one colour each, and any other type cycles through
        // maColors.
        switch (type) {
            case 102:
                // Index 2 and above all take the lower colour.
                return k == 0 ? upperLineColor : k == 1 ? middleLineColor : lowerLineColor;
            case 104:
                // Index 1 and above take the lower colour.
                return k == 0 ? upperLineColor : lowerLineColor;
            case 103: {
                // The first ma lines are MA lines and the rest are BOLL lines. With ma = 3, k 0, 1
                // and 2 take middle, upper and lower, k 3 takes bollUpColor, and k 5 and above
                // take bollLowColor; with ma = 4, k 3 takes maColors[3].
                int ma = com.kingbi.corechart.utils.QuoteConstants.checkedSmaIndexes.length;
                if (k < ma) {
                    int[] three = {middleLineColor, upperLineColor, lowerLineColor};
                    return k < 3 ? three[k] : maColors[k % maColors.length];
                }
                int b = k - ma;
                return b == 0 ? bollUpColor : b == 1 ? bollMidColor : bollLowColor;
            }
            case 105:
                return sarColor;
            case 106:
                return bbiColor;
            default:
                // With five colours, k 5 wraps back to maColors[0].
                return maColors[k % maColors.length];
        }
    }

    public void setTimeFillEndColor(int color) {
        timeFillEndColor = color;
    }

    public void setCardBackgroundColor(int color) {
        cardBackgroundColor = color;
    }

    public void setPanelBackgroundColor(int color) {
        panelBackgroundColor = color;
    }

    public void setPopupBackgroundColor(int color) {
        popupBackgroundColor = color;
    }

    public void setTimeLabelBackgroundColor(int color) {
        timeLabelBackgroundColor = color;
    }

    public void setMaskColor(int color) {
        maskColor = color;
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setInfoTextColor(int color) {
        infoTextColor = color;
    }

    public void setMainTextColor(int color) {
        mainTextColor = color;
    }

    public void setSecondaryTextColor(int color) {
        secondaryTextColor = color;
    }

    public void setDimTextColor(int color) {
        dimTextColor = color;
    }

    public void setYAxisLabelColor(int color) {
        yAxisLabelColor = color;
    }

    public void setMaxLabelColor(int color) {
        maxLabelColor = color;
    }

    public void setMinLabelColor(int color) {
        minLabelColor = color;
    }

    public void setBlueLineColor(int color) {
        blueLineColor = color;
    }

    public void setPurpleLineColor(int color) {
        purpleLineColor = color;
    }

    public void setOrangeLineColor(int color) {
        orangeLineColor = color;
    }

    public void setBeforeYesterdayColor(int color) {
        beforeYesterdayColor = color;
    }

    public void setYesterdayColor(int color) {
        yesterdayColor = color;
    }

    public void setTodayColor(int color) {
        todayColor = color;
    }
}
