/*
 * Computes indicator series from candle prices. The list form copies open, high, low, close and
 * volume into arrays, then dispatches on the type number to helpers built from a few primitives:
 * the simple average, the exponential average, weighted smoothing, the standard deviation and the
 * rolling high and low. Every period comes from the static settings in QuoteConstants, read at
 * each call. The last result is kept in static fields together with its list and a key, and the
 * synchronized entry point returns it again when the same list object and key come back.
 */
package com.kingbi.corechart.utils;

import com.kingbi.corechart.data.CandleEntry;

import java.util.Arrays;
import java.util.List;

/**
 * The technical indicators the K-line draws, computed over a list of candles with the periods in
 * QuoteConstants. A series holds NaN until it has enough bars.
 * Main-chart types: 101 MA, 102 BOLL, 103 MA and BOLL, 104 ENV, 105 SAR, 106 BBI.
 * Sub-chart types: 0 VOL, 1 MACD, 2 KDJ, 3 RSI, 4 WR, 5 VR, 6 CCI, 7 BIAS, 8 VOL (time charts).
 */
public final class IndicatorMath {

    /** Line names and their values, one array per line, one value per candle. */
    public static final class Series {
        /**
         * One name per line, in the same order as values; values[k][i] is line k at candle i.
         */
        public final String[] names;
        public final float[][] values;

        Series(String[] names, float[][] values) {
            this.names = names;
            this.values = values;
        }
    }

    /** BOLL bands lie this many standard deviations from the middle line. */
    private static final int BOLL_WIDTH = 2;
    /** Averages drawn over the volume bars. */
    private static final int VOL_MA1 = 5;
    private static final int VOL_MA2 = 10;

    /**
     * A single cached result shared by all callers: a request for another type or list replaces
     * it, so alternating between two types recomputes each time.
     */
    private static List<?> cachedList;
    private static String cachedKey;
    private static Series cachedSeries;

    private IndicatorMath() {
    }

    /** Computes type over entries; repeated calls for the same unchanged list reuse the result. */
    public static synchronized Series compute(int type, List<CandleEntry> entries) {
        int n = entries.size();
        // The key holds the type, the count and every period setting, so changing a QuoteConstants
        // value forces a new computation even for the same list.
        String key = type + ":" + n + ":" + params();
        if (n > 0) {
            CandleEntry last = entries.get(n - 1);
            // The newest candle's prices and volume join the key, so a live update to the last bar
            // changes the key even when the count stays the same.
            key += ":" + last.getOpen() + "," + last.getHigh() + "," + last.getLow() + "," + last.getClose() + "," + last.getmVolume();
        }
        // The list is compared by identity, so an equal but distinct list is always recomputed.
        if (cachedList == entries && key.equals(cachedKey)) {
            return cachedSeries;
        }
        // Copying into plain arrays lets the array overload run without CandleEntry; an empty list
        // gives zero-length arrays throughout.
        float[] o = new float[n], h = new float[n], l = new float[n], c = new float[n], v = new float[n];
        for (int i = 0; i < n; i++) {
            CandleEntry e = entries.get(i);
            o[i] = e.getOpen();
            h[i] = e.getHigh();
            l[i] = e.getLow();
            c[i] = e.getClose();
            v[i] = e.getmVolume();
        }
        Series s = compute(type, o, h, l, c, v);
        // The cache is written only after the computation returns, so an exception leaves the
        // previous result in place.
        cachedList = entries;
        cachedKey = key;
        cachedSeries = s;
        return s;
    }

    private static String params() {
        int[] p = {QuoteConstants.indexParam1, QuoteConstants.indexParam2, QuoteConstants.indexParam3,
                QuoteConstants.indexParam4, QuoteConstants.indexParam5, QuoteConstants.indexParam6,
                QuoteConstants.indexParam7, QuoteConstants.indexParam8, QuoteConstants.indexParam9,
                QuoteConstants.indexParam10, QuoteConstants.indexParam11, QuoteConstants.indexParam12,
                QuoteConstants.indexParam13, QuoteConstants.indexParam14, QuoteConstants.indexParam15,
                QuoteConstants.indexParam16, QuoteConstants.indexParam17, QuoteConstants.indexParam18,
                QuoteConstants.indexParam19, QuoteConstants.indexParam20, QuoteConstants.indexParam21,
                QuoteConstants.indexParam22, QuoteConstants.indexParam23, QuoteConstants.indexParam24};
        // The SMA period table and the checked indexes belong in the key because maLines reads
        // them.
        return Arrays.toString(p) + Arrays.toString(QuoteConstants.smaPeriods) + Arrays.toString(QuoteConstants.checkedSmaIndexes);
    }

    /** The indicator of type over plain price arrays (open, high, low, close, volume). */
    public static Series compute(int type, float[] o, float[] h, float[] l, float[] c, float[] v) {
        switch (type) {
            case 101:
                return maLines(c);
            case 102:
                return boll(c);
            case 103: {
                // MA lines come first and UP, MID, LOW after, so with MA5 and MA10 checked the
                // names are MA5, MA10, UP, MID, LOW.
                Series ma = maLines(c), boll = boll(c);
                return join(ma, boll);
            }
            case 104: {
                float[] ma = ma(c, QuoteConstants.indexParam16);
                // indexParam17 is divided by 100: a setting of 5 gives p = 0.05, so around an
                // average of 100 the bands are 105 and 95.
                float p = QuoteConstants.indexParam17 / 100f;
                float[] up = new float[c.length], low = new float[c.length];
                for (int i = 0; i < c.length; i++) {
                    up[i] = ma[i] * (1 + p);
                    low[i] = ma[i] * (1 - p);
                }
                return new Series(new String[]{"EnvUp", "EnvLow"}, new float[][]{up, low});
            }
            case 105:
                // indexParam19 and indexParam20 are divided by 100 for the step and the cap;
                // settings of 2 and 20 let the factor start at 0.02 and stop at 0.2.
                return new Series(new String[]{"SAR"}, new float[][]{sar(h, l, QuoteConstants.indexParam18,
                        QuoteConstants.indexParam19 / 100f, QuoteConstants.indexParam20 / 100f)});
            case 106: {
                float[] a = ma(c, QuoteConstants.indexParam21), b = ma(c, QuoteConstants.indexParam22),
                        d = ma(c, QuoteConstants.indexParam23), e = ma(c, QuoteConstants.indexParam24);
                float[] bbi = new float[c.length];
                for (int i = 0; i < c.length; i++) {
                    // Any NaN term makes the sum NaN, so BBI stays NaN until the longest of the
                    // four periods has filled.
                    bbi[i] = (a[i] + b[i] + d[i] + e[i]) / 4;
                }
                return new Series(new String[]{"BBI"}, new float[][]{bbi});
            }
            case 0:
                return new Series(new String[]{"VOL", "MA" + VOL_MA1, "MA" + VOL_MA2},
                        new float[][]{v.clone(), ma(v, VOL_MA1), ma(v, VOL_MA2)});
            case 8:
                return new Series(new String[]{"VOL"}, new float[][]{v.clone()});
            case 1:
                return macd(c, QuoteConstants.indexParam1, QuoteConstants.indexParam2, QuoteConstants.indexParam3);
            case 2:
                return kdj(h, l, c, QuoteConstants.indexParam4, QuoteConstants.indexParam5, QuoteConstants.indexParam6);
            case 3:
                return new Series(new String[]{"RSI" + QuoteConstants.indexParam7, "RSI" + QuoteConstants.indexParam8},
                        new float[][]{rsi(c, QuoteConstants.indexParam7), rsi(c, QuoteConstants.indexParam8)});
            case 4:
                return new Series(new String[]{"WR"}, new float[][]{wr(h, l, c, QuoteConstants.indexParam10)});
            case 5:
                return new Series(new String[]{"VR"}, new float[][]{vr(c, v, QuoteConstants.indexParam11)});
            case 6:
                return new Series(new String[]{"CCI"}, new float[][]{cci(h, l, c, QuoteConstants.indexParam12)});
            case 7:
                return new Series(new String[]{"BIAS" + QuoteConstants.indexParam13, "BIAS" + QuoteConstants.indexParam14, "BIAS" + QuoteConstants.indexParam15},
                        new float[][]{bias(c, QuoteConstants.indexParam13), bias(c, QuoteConstants.indexParam14), bias(c, QuoteConstants.indexParam15)});
            default:
                // Unknown types give a series with no lines rather than null.
                return new Series(new String[0], new float[0][]);
        }
    }

    private static Series join(Series a, Series b) {
        // Arrays.copyOf widens the first series and the second is copied into the tail; the inner
        // value arrays are shared, not copied.
        String[] names = Arrays.copyOf(a.names, a.names.length + b.names.length);
        System.arraycopy(b.names, 0, names, a.names.length, b.names.length);
        float[][] values = Arrays.copyOf(a.values, a.values.length + b.values.length);
        System.arraycopy(b.values, 0, values, a.values.length, b.values.length);
        return new Series(names, values);
    }

    private static Series maLines(float[] c) {
        // Each checked index selects a period from smaPeriods, so the number of MA lines follows
        // the checked list.
        int[] idx = QuoteConstants.checkedSmaIndexes;
        String[] names = new String[idx.length];
        float[][] values = new float[idx.length][];
        for (int k = 0; k < idx.length; k++) {
            int period = QuoteConstants.smaPeriods[idx[k]];
            names[k] = "MA" + period;
            values[k] = ma(c, period);
        }
        return new Series(names, values);
    }

    private static Series boll(float[] c) {
        int n = QuoteConstants.indexParam9;
        float[] mid = ma(c, n), sd = std(c, n), up = new float[c.length], low = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            up[i] = mid[i] + BOLL_WIDTH * sd[i];
            low[i] = mid[i] - BOLL_WIDTH * sd[i];
        }
        return new Series(new String[]{"UP", "MID", "LOW"}, new float[][]{up, mid, low});
    }

    /** Simple average of the last n values. */
    public static float[] ma(float[] x, int n) {
        float[] r = new float[x.length];
        double sum = 0;
        for (int i = 0; i < x.length; i++) {
            sum += x[i];
            // Running sum: from i = n on, the value leaving the window is subtracted. For 1, 2, 3,
            // 4 with n = 2 the result is NaN, 1.5, 2.5, 3.5.
            if (i >= n) {
                sum -= x[i - n];
            }
            // An n of 0 or less yields NaN everywhere, which also avoids dividing by zero.
            r[i] = n > 0 && i >= n - 1 ? (float) (sum / n) : Float.NaN;
        }
        return r;
    }

    /** Exponential average: Y = (2X + (n-1)Y') / (n+1), starting at the first value. */
    public static float[] ema(float[] x, int n) {
        float[] r = new float[x.length];
        int start = 0;
        // Leading NaNs stay NaN and the average is seeded at the first real value, so a series
        // that starts late is smoothed from its own start.
        while (start < x.length && Float.isNaN(x[start])) {
            r[start++] = Float.NaN;
        }
        for (int i = start; i < x.length; i++) {
            // With n = 3, inputs 10 and 20 give 10 and then (40 + 2*10) / 4 = 15.
            r[i] = i == start ? x[i] : (2 * x[i] + (n - 1) * r[i - 1]) / (n + 1);
        }
        return r;
    }

    /** Weighted smoothing Y = (m*X + (n-m)*Y') / n, starting at first. */
    private static float[] sma(float[] x, int n, int m, float first, int start) {
        float[] r = new float[x.length];
        Arrays.fill(r, Float.NaN);
        float prev = first;
        for (int i = start; i < x.length; i++) {
            // With n = 3, m = 1 and first = 50, an input of 80 gives (80 + 2*50) / 3 = 60; bars
            // before start stay NaN.
            prev = (m * x[i] + (n - m) * prev) / n;
            r[i] = prev;
        }
        return r;
    }

    /** Sample standard deviation of the last n values. */
    public static float[] std(float[] x, int n) {
        float[] r = new float[x.length];
        float[] mean = ma(x, n);
        for (int i = 0; i < x.length; i++) {
            // An n below 2 gives NaN, since the n - 1 divisor would be zero or negative.
            if (Float.isNaN(mean[i]) || n < 2) {
                r[i] = Float.NaN;
                continue;
            }
            double sq = 0;
            for (int j = i - n + 1; j <= i; j++) {
                sq += (x[j] - mean[i]) * (x[j] - mean[i]);
            }
            // Divides by n - 1, the sample form: for 1 and 3 with n = 2 the mean is 2, the squares
            // sum to 2, and the result is sqrt(2).
            r[i] = (float) Math.sqrt(sq / (n - 1));
        }
        return r;
    }

    private static float hhv(float[] x, int i, int n) {
        float best = x[i];
        // Near the start the window shrinks to the bars that exist, so early bars get a high over
        // fewer than n values instead of NaN.
        for (int j = Math.max(0, i - n + 1); j <= i; j++) {
            best = Math.max(best, x[j]);
        }
        return best;
    }

    private static float llv(float[] x, int i, int n) {
        float best = x[i];
        for (int j = Math.max(0, i - n + 1); j <= i; j++) {
            best = Math.min(best, x[j]);
        }
        return best;
    }

    /** DIF = EMA(C,s) - EMA(C,l), DEA = EMA(DIF,m), MACD = 2*(DIF-DEA). */
    public static Series macd(float[] c, int s, int l, int m) {
        float[] fast = ema(c, s), slow = ema(c, l), dif = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            // Both averages are seeded at the first close, so DIF starts at 0.
            dif[i] = fast[i] - slow[i];
        }
        float[] dea = ema(dif, m), bar = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            // The histogram is twice the gap between DIF and DEA: DIF 0.5 and DEA 0.3 give 0.4.
            bar[i] = 2 * (dif[i] - dea[i]);
        }
        return new Series(new String[]{"DIF", "DEA", "MACD"}, new float[][]{dif, dea, bar});
    }

    /** RSV over n bars, K = SMA(RSV,m1,1), D = SMA(K,m2,1) both from 50, J = 3K-2D. */
    public static Series kdj(float[] h, float[] l, float[] c, int n, int m1, int m2) {
        float[] rsv = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            float hi = hhv(h, i, n), lo = llv(l, i, n);
            // A flat window (high equal to low) gives RSV 0 instead of a division by zero;
            // otherwise a close of 15 in a 10 to 20 range gives 50.
            rsv[i] = hi == lo ? 0 : (c[i] - lo) / (hi - lo) * 100;
        }
        // K and D are seeded at 50 and start at the first bar, so neither holds NaN; with m1 = 3
        // and RSV 80, the first K is 60.
        float[] k = sma(rsv, m1, 1, 50, 0), d = sma(k, m2, 1, 50, 0), j = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            j[i] = 3 * k[i] - 2 * d[i];
        }
        return new Series(new String[]{"K", "D", "J"}, new float[][]{k, d, j});
    }

    /** RSI = SMA(MAX(C-LC,0),n,1) / SMA(ABS(C-LC),n,1) * 100, from the second bar on. */
    public static float[] rsi(float[] c, int n) {
        float[] up = new float[c.length], all = new float[c.length], r = new float[c.length];
        for (int i = 1; i < c.length; i++) {
            // Index 0 has no prior close, so up and all stay 0 there, and the smoothing below
            // starts at index 1.
            up[i] = Math.max(c[i] - c[i - 1], 0);
            all[i] = Math.abs(c[i] - c[i - 1]);
        }
        float[] su = sma(up, n, 1, 0, 1), sa = sma(all, n, 1, 0, 1);
        for (int i = 0; i < c.length; i++) {
            // A window with no change gives 0; one rise of 2 with n = 6 makes both smoothed sums
            // 2/6, so RSI is 100.
            r[i] = i == 0 ? Float.NaN : sa[i] == 0 ? 0 : su[i] / sa[i] * 100;
        }
        return r;
    }

    /** WR = (HHV(H,n) - C) / (HHV(H,n) - LLV(L,n)) * 100. */
    public static float[] wr(float[] h, float[] l, float[] c, int n) {
        float[] r = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            float hi = hhv(h, i, n), lo = llv(l, i, n);
            // Measures how far the close sits below the highest high: a close of 18 in a 10 to 20
            // range gives 20.
            r[i] = hi == lo ? 0 : (hi - c[i]) / (hi - lo) * 100;
        }
        return r;
    }

    /** VR = (up volume + half flat volume) / (down volume + half flat volume) * 100 over n bars. */
    public static float[] vr(float[] c, float[] v, int n) {
        float[] r = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            // Each bar in the window is compared with the close before it, so the window can start
            // no earlier than bar 1; that first happens at i = n.
            if (i < n) {
                r[i] = Float.NaN;
                continue;
            }
            double up = 0, down = 0, flat = 0;
            for (int j = i - n + 1; j <= i; j++) {
                if (c[j] > c[j - 1]) {
                    up += v[j];
                } else if (c[j] < c[j - 1]) {
                    down += v[j];
                } else {
                    flat += v[j];
                }
            }
            double below = down + flat / 2;
            // Half the flat volume goes to each side: up 100, down 50, flat 20 give 110 / 60 *
            // 100, about 183.3; no down and no flat volume gives NaN.
            r[i] = below == 0 ? Float.NaN : (float) ((up + flat / 2) / below * 100);
        }
        return r;
    }

    /** CCI = (TP - MA(TP,n)) / (0.015 * mean deviation of TP), TP = (H+L+C)/3. */
    public static float[] cci(float[] h, float[] l, float[] c, int n) {
        float[] tp = new float[c.length], r = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            tp[i] = (h[i] + l[i] + c[i]) / 3;
        }
        float[] ma = ma(tp, n);
        for (int i = 0; i < c.length; i++) {
            if (Float.isNaN(ma[i])) {
                r[i] = Float.NaN;
                continue;
            }
            double dev = 0;
            // Mean absolute deviation of TP around the current average, not the standard
            // deviation.
            for (int j = i - n + 1; j <= i; j++) {
                dev += Math.abs(tp[j] - ma[i]);
            }
            dev /= n;
            // Equal TP values across the window give a deviation of 0, and then CCI is 0 rather
            // than a division by zero.
            r[i] = dev == 0 ? 0 : (float) ((tp[i] - ma[i]) / (0.015 * dev));
        }
        return r;
    }

    /** BIAS = (C - MA(C,n)) / MA(C,n) * 100. */
    public static float[] bias(float[] c, int n) {
        float[] ma = ma(c, n), r = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            // While the average lacks n bars it is NaN and so is BIAS; a close of 102 over an
            // average of 100 gives 2.
            r[i] = (c[i] - ma[i]) / ma[i] * 100;
        }
        return r;
    }

    /**
     * Parabolic SAR: starts after n bars at the low (rising) or high (falling) of those bars, the
     * factor grows by step at each new extreme up to max, and the trend turns when price crosses.
     */
    public static float[] sar(float[] h, float[] l, int n, float step, float max) {
        float[] r = new float[h.length];
        Arrays.fill(r, Float.NaN);
        // With no bar after the first n, or with n below 1, the whole result stays NaN.
        if (h.length <= n || n < 1) {
            return r;
        }
        // The first trend is up when bar n's high plus low is at least that of the bar before it.
        boolean up = h[n] + l[n] >= h[n - 1] + l[n - 1];
        // A rising start puts SAR at the lowest low of bars 0 to n-1 and the extreme at their
        // highest high; a falling start swaps the two.
        float sar = up ? llv(l, n - 1, n) : hhv(h, n - 1, n);
        float ep = up ? hhv(h, n - 1, n) : llv(l, n - 1, n);
        float af = step;
        for (int i = n; i < h.length; i++) {
            // Each bar records the SAR in force before the bar can flip or advance it, so the
            // value at i comes from earlier bars.
            r[i] = sar;
            // A low under SAR ends an up trend: SAR jumps to the old extreme, this low becomes the
            // new extreme, and the factor resets; on a flip bar SAR is not advanced.
            if (up && l[i] < sar) {
                up = false;
                sar = ep;
                ep = l[i];
                af = step;
            } else if (!up && h[i] > sar) {
                up = true;
                sar = ep;
                ep = h[i];
                af = step;
            } else {
                if (up ? h[i] > ep : l[i] < ep) {
                    ep = up ? h[i] : l[i];
                    // Each new extreme raises the factor by step up to max: with step 0.02 and max
                    // 0.2 the cap is reached after nine new extremes.
                    af = Math.min(af + step, max);
                }
                // SAR closes a fraction af of its gap to the extreme: SAR 10, extreme 12 and af
                // 0.02 give 10.04.
                sar = sar + af * (ep - sar);
            }
        }
        return r;
    }
}
