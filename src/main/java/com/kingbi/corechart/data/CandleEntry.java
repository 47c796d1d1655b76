package com.kingbi.corechart.data;

import com.kingbi.corechart.utils.IndicatorMath;

import java.util.HashMap;
import java.util.List;

/**
 * One bar of a K-line or one point of a time-share chart, with what the main chart and the
 * indicator pane show for it.
 */
public class CandleEntry {
    private int xIndex;
    private float high;
    private float low;
    private float open;
    private float close;
    private float mVolume;
    private double allPrice;
    private int oneHandWeight = 1;
    private int chartType;
    private int cacuMA5Type;
    private int dayStartIndex;
    private boolean dividend;
    private MainEntry mainEntry;
    private IndicatorEntry leftEntry;
    private IndicatorEntry subEntry;
    private float[] extraLeftValues;

    public CandleEntry(int xIndex, float high, float low, float open, float close, float volume,
                       int oneHandWeight, double amount, int chartType) {
        this(xIndex, high, low, open, close, volume, amount, chartType);
        this.oneHandWeight = Math.max(1, oneHandWeight);
    }

    public CandleEntry(int xIndex, float high, float low, float open, float close, float volume,
                       double amount, int chartType) {
        this(xIndex, high, low, open, close, volume, chartType);
        this.allPrice = amount;
    }

    public CandleEntry(int xIndex, float high, float low, float open, float close, float volume, int chartType) {
        this.xIndex = xIndex;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
        this.mVolume = volume;
        this.chartType = chartType;
    }

    public int getXIndex() {
        return xIndex;
    }

    public float getValue() {
        return close;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getmVolume() {
        return mVolume;
    }

    public void setmVolume(float volume) {
        this.mVolume = volume;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public void setOneHandWeight(int oneHandWeight) {
        this.oneHandWeight = Math.max(1, oneHandWeight);
    }

    /** How the average line is computed: 0 mean of prices, 1 amount / volume, 2 amount / (volume * 100). */
    public void setCacuMA5_Type(int type) {
        this.cacuMA5Type = type;
    }

    public int getCacuMA5type() {
        return cacuMA5Type;
    }

    /** Index of the first point of this point's trading day (five-day chart). */
    public void setDayStartIndex(int dayStartIndex) {
        this.dayStartIndex = dayStartIndex;
    }

    public int getDayStartIndex() {
        return dayStartIndex;
    }

    public boolean isDividend() {
        return dividend;
    }

    public void setDividend(boolean dividend) {
        this.dividend = dividend;
    }

    public MainEntry getMainEntry() {
        return mainEntry;
    }

    public IndicatorEntry getLeftEntry() {
        return leftEntry;
    }

    public IndicatorEntry getSubEntry() {
        return subEntry;
    }

    public float[] getExtraLeftValues() {
        return extraLeftValues;
    }

    public void setExtraLeftValues(float[] values) {
        this.extraLeftValues = values;
    }

    private int indexIn(List<CandleEntry> entries) {
        if (xIndex >= 0 && xIndex < entries.size() && entries.get(xIndex) == this) {
            return xIndex;
        }
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i) == this) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the main-chart entry for chart type: the time-share (201, 218) and five-day (211)
     * charts get their running average price; isCH selects the amount-based average, which needs
     * volume and amount; the K-line gets a plain entry.
     */
    public void setMainType(int type, List<CandleEntry> entries, boolean isCH, int digits) {
        this.chartType = type;
        if (type != 201 && type != 211 && type != 218) {
            if (mainEntry == null || mainEntry instanceof AverageEntry) {
                mainEntry = new MainEntry();
            }
            return;
        }
        int index = indexIn(entries);
        AverageEntry avg = new AverageEntry();
        AverageEntry prev = null;
        boolean newDay = type == 211 && dayStartIndex == index;
        if (index > 0 && !newDay && entries.get(index - 1).mainEntry instanceof AverageEntry) {
            prev = (AverageEntry) entries.get(index - 1).mainEntry;
        }
        avg.sumAmount = (prev == null ? 0 : prev.sumAmount) + allPrice;
        avg.sumVolume = (prev == null ? 0 : prev.sumVolume) + mVolume;
        avg.sumClose = (prev == null ? 0 : prev.sumClose) + close;
        avg.count = (prev == null ? 0 : prev.count) + 1;
        double price;
        if (isCH && cacuMA5Type != 0 && avg.sumVolume > 0) {
            double units = avg.sumVolume * (cacuMA5Type == 2 ? 100 : oneHandWeight);
            price = avg.sumAmount / units;
        } else {
            price = avg.sumClose / avg.count;
        }
        if (digits >= 0) {
            price = Math.round(price * Math.pow(10, digits)) / Math.pow(10, digits);
        }
        avg.setAveragePrice((float) price);
        mainEntry = avg;
    }

    /**
     * Computes the main-chart indicator (101 MA, 102 BOLL, 103 MA and BOLL, 104 ENV, 105 SAR,
     * 106 BBI) at this candle; 100 keeps the signal indicator values the indicator manager
     * writes; any other type shows none.
     */
    public void setLeftType(int type, List<CandleEntry> entries) {
        if (type == 100) {
            if (!(leftEntry instanceof KIndicatorEntry)) {
                leftEntry = new KIndicatorEntry(close);
            }
            return;
        }
        leftEntry = type >= 101 && type <= 106 ? valuesAt(type, entries) : null;
    }

    /**
     * Computes the sub-chart indicator at this candle (0 VOL, 1 MACD, 2 KDJ, 3 RSI, 4 WR, 5 VR,
     * 6 CCI, 7 BIAS, 8 VOL). 9-12 (DMA, TRIX, PSY, MTM) come from the formula engine through
     * culcIndexWidthDigits.
     */
    public void setType(int type, List<CandleEntry> entries) {
        if (type >= 0 && type <= 8) {
            subEntry = valuesAt(type, entries);
        } else if (type >= 9 && type <= 12) {
            subEntry = new IndicatorEntry(type, new String[0], new float[0]);
        } else {
            subEntry = null;
        }
    }

    private IndicatorEntry valuesAt(int type, List<CandleEntry> entries) {
        int index = indexIn(entries);
        IndicatorMath.Series s = IndicatorMath.compute(type, entries);
        float[] values = new float[s.values.length];
        for (int k = 0; k < values.length; k++) {
            values[k] = index < 0 ? Float.NaN : s.values[k][index];
        }
        return new IndicatorEntry(type, s.names, values);
    }

    private static final String[] ENGINE_LINES = {"DDD", "AMA", "TRIX", "TRMA", "PSY", "PSYMA", "MTM", "MTMMA"};

    /**
     * Takes this candle's values of the engine's lines (DMA, TRIX, PSY, MTM): the last value of
     * each line when last is true, else the value at this candle's x index. -100000 counts as none.
     */
    public void culcIndexWidthDigits(HashMap<String, List<Double>> lines, boolean last) {
        if (lines == null) {
            return;
        }
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (String known : ENGINE_LINES) {
            if (lines.containsKey(known)) {
                names.add(known);
            }
        }
        for (String name : lines.keySet()) {
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        float[] values = new float[names.size()];
        for (int k = 0; k < values.length; k++) {
            List<Double> line = lines.get(names.get(k));
            int i = last ? line.size() - 1 : xIndex;
            double v = i >= 0 && i < line.size() && line.get(i) != null ? line.get(i) : -100000;
            values[k] = v == -100000 ? Float.NaN : (float) v;
        }
        subEntry = new IndicatorEntry(subEntry == null ? -1 : subEntry.type, names.toArray(new String[0]), values);
    }
}
