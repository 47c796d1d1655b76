/*
 * Opens the quote detail activity for id "27100" under Robolectric and checks that its
 * abnormal-moves chart tab draws a stock label and fills a candle chart with more than one entry.
 * The second test builds the label view directly and checks that three labels set on it end up
 * with rectangles that do not overlap. The polling helpers until and drawn come from
 * StockHomeTest, and StandInServer runs for the whole class.
 */
package org.veltarel.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.veltarel.stock.StockHomeTest.drawn;
import static org.veltarel.stock.StockHomeTest.until;

import android.content.Intent;
import android.graphics.Rect;

import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.server.StandInServer;
import org.veltarel.stock.databinding.StockFragmentChangeChartBinding;
import org.veltarel.stock.model.StockChangeItemModel;
import org.veltarel.stock.model.TrendColor;
import org.veltarel.stock.model.TrendDirection;
import org.veltarel.stock.ui.StockChangeChartFragment;
import org.veltarel.stock.widget.StockChangeView;

import java.util.Arrays;

/** The quote detail's abnormal-moves tab: the detail of 上证指数 (27100), opened as the quote lists open it, shows it. */
@RunWith(RobolectricTestRunner.class)
public class StockChangeChartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void chartMarksTheStocksAbnormalMovesOnTheIndex() throws Exception {
        QuotesTradeActivity screen = Robolectric.buildActivity(QuotesTradeActivity.class, new Intent().putExtra("id", "27100")).setup().get();
        // A one-element array lets the lambda given to until store the fragment it finds, since a
        // captured local would have to be effectively final.
        StockChangeChartFragment[] tab = new StockChangeChartFragment[1];
        until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // A fragment is taken only once its view exists, because getBinding is read right
                // after the wait; a later match overwrites an earlier one.
                tab[0] = f instanceof StockChangeChartFragment && f.getView() != null ? (StockChangeChartFragment) f : tab[0];
            }
            return tab[0] != null;
        });
        StockFragmentChangeChartBinding binding = tab[0].getBinding();
        until(() -> drawn(binding.changeView).contains("样本科技"));
        // More than one entry means the chart got a series rather than a single point.
        assertTrue(binding.candleStickChart.getCandleData().getDataSet().getEntries().size() > 1);
    }

    private static StockChangeItemModel label(String id, float y) {
        // Every label sits at x 10 and differs only in y, so setData has to place them apart; the
        // rectangle is passed empty and the assertions read it back after setData.
        return new StockChangeItemModel(new String[]{"样本" + id, "+1.00%"}, new float[]{10, y}, new Rect(),
                TrendDirection.RIGHT, false, id, TrendColor.RED);
    }

    @Test
    public void aLabelPlacedBelowTwoLabelsAboveItsPointDoesNotCoverThem() {
        StockChangeView view = new StockChangeView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        // On a canvas y grows downward, so c at 50 lies below a at 30 and b at 36, which are only
        // 6 apart.
        StockChangeItemModel a = label("a", 30), b = label("b", 36), c = label("c", 50);
        view.setData(Arrays.asList(a, b, c));
        assertFalse(Rect.intersects(b.getRectValues(), c.getRectValues()));
        assertFalse(Rect.intersects(a.getRectValues(), c.getRectValues()));
    }
}
