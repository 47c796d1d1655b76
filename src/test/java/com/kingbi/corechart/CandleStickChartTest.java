/*
 * Builds candle data for a K-line chart under Robolectric and checks the price range the data set
 * reports. The first test also draws the chart into an offscreen 400 by 300 bitmap and checks
 * which x indices are visible. The second test starts from an empty set and adds candles one at a
 * time, checking that the range follows the added entries.
 */
package com.kingbi.corechart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.CandleData;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CandleStickChartTest {

    @Test
    public void kLineReportsItsRangeAndDraws() {
        ArrayList<CandleEntry> entries = new ArrayList<>();
        ArrayList<ChartData> xs = new ArrayList<>();
        // Across these three rows the smallest value is 8, in the low column of the third row, and
        // the largest is 15, in the high column of the second row. These are the bounds the range
        // assertions expect.
        float[][] hloc = {{12, 9, 10, 11}, {15, 10, 11, 14}, {14, 8, 14, 9}};
        for (int i = 0; i < hloc.length; i++) {
            entries.add(new CandleEntry(i, hloc[i][0], hloc[i][1], hloc[i][2], hloc[i][3], 100, 202));
            xs.add(new ChartData("d" + i, i, i));
        }
        CandleDataSet set = new CandleDataSet(entries);
        for (CandleEntry e : entries) {
            e.setLeftType(101, entries);
            e.setType(1, entries);
        }
        CandleStickChart chart = new CandleStickChart(RuntimeEnvironment.getApplication());
        // The chart is given data with one x label per candle, built from the same indices 0 to 2.
        chart.setData(new CandleData(xs, set));
        assertEquals(8f, set.getYMin(), 0);
        assertEquals(15f, set.getYMax(), 0);

        // Measuring and laying out at exactly 400 by 300 gives the chart a size before it is
        // drawn.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        assertEquals(0, chart.getLowestVisibleXIndex());
        // All three candles fit on screen, so the visible range starts at index 0 and reaches at
        // least index 2.
        assertTrue(chart.getHighestVisibleXIndex() >= 2);
    }

    @Test
    public void anEmptyKLineTakesItsRangeFromTheFirstLiveCandle() {
        CandleDataSet set = new CandleDataSet(new ArrayList<CandleEntry>());
        set.addEntry(new CandleEntry(0, 12, 9, 10, 11, 100, 202));
        set.addEntry(new CandleEntry(1, 15, 10, 11, 14, 100, 202));
        // The minimum of 9 is the first candle's low and the maximum of 15 is the second candle's
        // high, so each added entry widens the range.
        assertEquals(9f, set.getYMin(), 0);
        assertEquals(15f, set.getYMax(), 0);
    }
}
