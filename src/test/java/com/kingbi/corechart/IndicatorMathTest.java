/*
 * Checks IndicatorMath's formulas against values worked by hand on a five-bar series that rises by
 * one every bar. Each test computes its own result from the shared constant arrays, so the tests
 * share no state and can run in any order.
 */
package com.kingbi.corechart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kingbi.corechart.utils.IndicatorMath;

import org.junit.Test;

/** Indicators over closes 10, 11, 12, 13, 14 (high = close + 1, low = close - 1), worked by hand. */
public class IndicatorMathTest {
    /**
     * Closes rise by one a bar, and highs and lows sit one above and one below, so (H + L + C) / 3
     * equals the close at every bar.
     */
    private static final float[] C = {10, 11, 12, 13, 14};
    private static final float[] H = {11, 12, 13, 14, 15};
    private static final float[] L = {9, 10, 11, 12, 13};
    /**
     * Tolerance for float comparisons, since the hand-worked values are rounded to about three
     * decimals.
     */
    private static final float E = 1e-3f;

    @Test
    public void movingAveragesStartWhenThePeriodIsFull() {
        float[] ma = IndicatorMath.ma(C, 3);
        // A period of 3 first fills at bar 2, so bars 0 and 1 have no average and hold NaN.
        assertTrue(Float.isNaN(ma[1]));
        assertArrayEquals(new float[]{11, 12, 13}, new float[]{ma[2], ma[3], ma[4]}, E);
        // EMA(3): 10, (22+20)/4 = 10.5, (24+21)/4 = 11.25, (26+22.5)/4 = 12.125
        assertArrayEquals(new float[]{10, 10.5f, 11.25f, 12.125f}, java.util.Arrays.copyOf(IndicatorMath.ema(C, 3), 4), E);
    }

    @Test
    public void kdjStartsFromFifty() {
        IndicatorMath.Series kdj = IndicatorMath.kdj(H, L, C, 3, 3, 3);
        // bar 1: RSV = (11-9)/(12-9)*100 = 66.67, K = (66.67+2*50)/3 = 55.56, D = (55.56+100)/3 = 51.85, J = 3K-2D
        assertEquals(55.556f, kdj.values[0][1], E);
        assertEquals(51.852f, kdj.values[1][1], E);
        assertEquals(62.963f, kdj.values[2][1], E);
    }

    @Test
    public void oscillatorsOnARisingSeries() {
        // Every change in the series is a gain, so with no losses RSI(3) reaches 100.
        assertEquals(100f, IndicatorMath.rsi(C, 3)[4], E);
        assertEquals(9.091f, IndicatorMath.bias(C, 3)[2], E);   // (12-11)/11*100
        // The window 10, 11, 12 has mean 11 and mean deviation (1 + 0 + 1) / 3 = 2/3, which gives
        // the denominator here.
        assertEquals(100f, IndicatorMath.cci(H, L, C, 3)[2], E);  // (12-11)/(0.015*2/3)
        assertEquals(25f, IndicatorMath.wr(H, L, C, 3)[2], E);    // (13-12)/(13-9)*100
        // VR(2) at bar 2: up 10, flat 20 -> (10+10)/(0+10)*100; bar 3: flat 20, down 40 -> 10/50*100
        float[] vr = IndicatorMath.vr(new float[]{10, 11, 11, 10}, new float[]{5, 10, 20, 40}, 2);
        assertEquals(200f, vr[2], E);
        assertEquals(20f, vr[3], E);
    }

    @Test
    public void macdIsTwiceDifMinusDea() {
        IndicatorMath.Series m = IndicatorMath.macd(C, 2, 3, 2);
        // DIF(1) = EMA2 - EMA3 = 10.6667 - 10.5; DEA(1) = (2*0.1667+0)/3
        assertEquals(0.1667f, m.values[0][1], E);
        assertEquals(0.1111f, m.values[1][1], E);
        // Row 2 is the histogram, and at bar 4 it is checked against the other two rows rather
        // than against a fixed number.
        assertEquals(2 * (m.values[0][4] - m.values[1][4]), m.values[2][4], E);
    }
}
