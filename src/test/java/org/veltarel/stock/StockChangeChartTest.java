package org.veltarel.stock;

import static org.junit.Assert.assertTrue;
import static org.veltarel.stock.StockHomeTest.drawn;
import static org.veltarel.stock.StockHomeTest.until;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.server.StandInServer;
import org.veltarel.stock.databinding.StockFragmentChangeChartBinding;
import org.veltarel.stock.ui.StockChangeChartFragment;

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
        StockChangeChartFragment[] tab = new StockChangeChartFragment[1];
        until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                tab[0] = f instanceof StockChangeChartFragment && f.getView() != null ? (StockChangeChartFragment) f : tab[0];
            }
            return tab[0] != null;
        });
        StockFragmentChangeChartBinding binding = tab[0].getBinding();
        until(() -> drawn(binding.changeView).contains("样本科技"));
        assertTrue(binding.candleStickChart.getCandleData().getDataSet().getEntries().size() > 1);
    }
}
