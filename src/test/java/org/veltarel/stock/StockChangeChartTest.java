package org.veltarel.stock;

import static org.junit.Assert.assertTrue;
import static org.veltarel.stock.StockHomeTest.drawn;
import static org.veltarel.stock.StockHomeTest.until;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.server.StandInServer;
import org.veltarel.stock.databinding.StockFragmentChangeChartBinding;
import org.veltarel.stock.ui.StockChangeChartFragment;

/** The quote detail's abnormal-moves tab (上证指数, 27100): made by its route and hosted in the activity, as QuotesViewPager hosts it. */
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
        StockChangeChartFragment tab = (StockChangeChartFragment) ARouter.getInstance().build("/stock/TRANSACTION").navigation();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        StockFragmentChangeChartBinding binding = tab.getBinding();
        until(() -> drawn(binding.changeView).contains("样本科技"));
        assertTrue(binding.candleStickChart.getCandleData().getDataSet().getEntries().size() > 1);
    }
}
