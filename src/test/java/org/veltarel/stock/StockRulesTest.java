/*
 * Checks the stock module's computations and widget drawing without a server: the squarified
 * heat-map layout, merging of two rank pages, limit moves counted within ups and downs, formatting
 * of capital-flow sums, and how the fund charts and a heat-map tile redraw. View tests build
 * widgets against the Robolectric application, size them by hand with measure and layout or with
 * layout alone, and read what they draw through a Canvas that records drawText calls. The rank
 * test calls a suspend function from Java, so it goes through runBlocking with the continuation
 * passed as the last argument.
 */
package org.veltarel.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.veltarel.stock.StockHomeTest.drawn;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.stock.model.StockChangeListModel;
import org.veltarel.stock.model.StockHeatMapModel;
import org.veltarel.stock.model.StockHotItemModel;
import org.veltarel.stock.model.StockMultiDayCapitalFlowModel;
import org.veltarel.stock.viewmodles.StockRankViewModel;
import org.veltarel.stock.viewmodles.UpsAndDownsViewModel;
import org.veltarel.stock.widget.HeatMapMultiTextView;
import org.veltarel.stock.widget.StockFundHorizontalView;
import org.veltarel.stock.widget.StockFundVerticalView;
import org.veltarel.stock.widget.StockMainInOutSummaryView;
import org.veltarel.stock.widget.treemap.SquarifiedLayout;
import org.veltarel.stock.widget.treemap.TreemapRect;

/** The rules the stock jobs rest on: heat map layout, rank merging, ups and downs, capital flow sums. */
@RunWith(RobolectricTestRunner.class)
public class StockRulesTest {

    @Test
    public void heatMapTilesFillTheAreaBiggestInflowFirst() {
        // The inflows sum to 24, equal to the 6 by 4 rectangle below, so the sizes the layout
        // assigns and the areas it draws share one scale.
        double[] inflows = {1, 6, 2, 4, 6, 3, 2};
        StockHeatMapModel[] tiles = new StockHeatMapModel[inflows.length];
        for (int i = 0; i < inflows.length; i++) {
            tiles[i] = new StockHeatMapModel();
            tiles[i].setMainNetFlowIn(inflows[i]);
        }
        new SquarifiedLayout().layout(tiles, new TreemapRect(0, 0, 6, 4));
        double total = 0;
        // The clone leaves tiles in input order for the position checks at the end; Arrays.sort on
        // objects is stable, so the two tiles of 6 stay index 1, then index 4.
        StockHeatMapModel[] bySize = tiles.clone();
        Arrays.sort(bySize, (a, b) -> Double.compare(b.getSize(), a.getSize()));
        for (int i = 0; i < bySize.length; i++) {
            double area = bySize[i].getBoundsRectF().width() * bySize[i].getBoundsRectF().height();
            // Each rectangle's area must match the size the layout gave it within 1e-4, and areas
            // may not grow down the list sorted by size.
            assertEquals(bySize[i].getSize(), area, 1e-4);
            total += area;
            if (i > 0) {
                double before = bySize[i - 1].getBoundsRectF().width() * bySize[i - 1].getBoundsRectF().height();
                assertTrue(area <= before + 1e-4);
            }
        }
        // All tiles together must cover the whole area of 24.
        assertEquals(24, total, 1e-3);
        // Tile 1, the first of the two largest inflows, must sit at the top-left corner; with
        // right at 3 its area of 6 gives it a height of 2.
        assertEquals(0, tiles[1].getBoundsRectF().left, 1e-6);
        assertEquals(0, tiles[1].getBoundsRectF().top, 1e-6);
        assertEquals(3, tiles[1].getBoundsRectF().right, 1e-6);
    }

    /**
     * Only the second and sixth constructor arguments are set, read back below as getQuoteBaseName
     * and getMp; every other argument is empty.
     */
    private static StockHotItemModel row(String name, String mp) {
        return new StockHotItemModel("", name, "", "", "", mp, "", "", "", "", "", "", "", "");
    }

    /**
     * Joins each row's name and mp, as in C3.8, so one string shows both the order and which
     * duplicate survived.
     */
    private static String names(List<StockHotItemModel> list) {
        StringBuilder out = new StringBuilder();
        for (StockHotItemModel m : list) {
            out.append(m.getQuoteBaseName()).append(m.getMp()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void rankPagesMergeInRankOrderNewDataWinning() throws Exception {
        StockRankViewModel vm = new StockRankViewModel();
        // sortAndDedupe is a suspend function, so from Java it takes a Continuation as its last
        // parameter, which runBlocking supplies.
        List<StockHotItemModel> rise = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                vm.sortAndDedupe(Arrays.asList(row("A", "3.5"), row("B", "1.0")), Arrays.asList(row("C", "3.8"), row("A", "3.6")), "0", c));
        // A is in both lists; the 3.6 from the second list replaces the 3.5 from the first, and
        // with "0" rows run from the highest mp down: 3.8, 3.6, 1.0.
        assertEquals("C3.8 A3.6 B1.0", names(rise));
        List<StockHotItemModel> fall = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) ->
                vm.sortAndDedupe(Arrays.asList(row("X", "-3"), row("Y", "-1")), Arrays.asList(row("Z", "-2")), "1", c));
        // With "1" the order is reversed, lowest first: -3, -2, -1.
        assertEquals("X-3 Z-2 Y-1", names(fall));
    }

    @Test
    public void upsAndDownsCountLimitsInsideUpAndDown() {
        UpsAndDownsViewModel counts = new UpsAndDownsViewModel(Arrays.asList(new StockChangeListModel("1", "2"),
                new StockChangeListModel("3", "1"), new StockChangeListModel("6", "1"), new StockChangeListModel("8", "3"),
                new StockChangeListModel("11", "1"), new StockChangeListModel("12", "9")));
        // The expected strings count 2 limit-ups inside 3 ups and 1 limit-down inside 4 downs.
        assertEquals("上涨3（涨停2）", counts.getStockUpsLimitCountStr());
        assertEquals("（跌停1）下跌4", counts.getStockDownLimitCountStr());
        // The ratios are shares of a total of 8: 3 up, 4 down and the remaining 1, so the limit
        // counts are not added again on top of the ups and downs.
        assertEquals(Arrays.asList(3 / 8f, 1 / 8f, 4 / 8f), counts.getRatioList());
    }

    @Test
    public void capitalFlowNetIsShownInTenThousandsWithItsSign() {
        // Built straight from the application context with no parent; the net value is read from
        // its tv_top_value text.
        StockMainInOutSummaryView view = new StockMainInOutSummaryView(RuntimeEnvironment.getApplication());
        TextView net = view.findViewById(R.id.tv_top_value);
        // Net is the first value minus the second, in units of ten thousand with two decimals and
        // an explicit sign: (1234567 - 234567) / 10000 = +100.00.
        view.setArgument(new StockMainInOutSummaryView.MainInOutArgument("1234567", "234567"));
        assertEquals("+100.00", net.getText().toString());
        // (100000 - 300000) / 10000 = -20.00.
        view.setArgument(new StockMainInOutSummaryView.MainInOutArgument("100000", "300000"));
        assertEquals("-20.00", net.getText().toString());
        // An empty first value gives "--" instead of a number.
        view.setArgument(new StockMainInOutSummaryView.MainInOutArgument("", "0"));
        assertEquals("--", net.getText().toString());

        // createEntries gives four entries labelled 3, 5, 10 and 20 days; 5000 stays plain, -25000
        // becomes -2.50万 (ten thousands), 320000000 becomes 3.20亿 (hundred millions), and an empty
        // value reads 0.00 here, unlike the "--" of the summary view.
        List<StockFundVerticalView.FundEntry> days = StockFundVerticalView.FundEntry.Companion.createEntries(
                new StockMultiDayCapitalFlowModel("5000", "-25000", "320000000", ""));
        assertEquals("3日 5000.00 5日 -2.50万 10日 3.20亿 20日 0.00", days.get(0).getName() + " " + days.get(0).getValueText()
                + " " + days.get(1).getName() + " " + days.get(1).getValueText() + " " + days.get(2).getName() + " "
                + days.get(2).getValueText() + " " + days.get(3).getName() + " " + days.get(3).getValueText());
    }

    @Test
    public void fundChartsTakeAShorterListAfterALongerOne() {
        StockFundHorizontalView rows = new StockFundHorizontalView(RuntimeEnvironment.getApplication());
        rows.setData(Arrays.asList(new StockFundHorizontalView.Arg("1", "特大"), new StockFundHorizontalView.Arg("-2", "大单"),
                new StockFundHorizontalView.Arg("-3", "中单"), new StockFundHorizontalView.Arg("5", "小单")));
        // The shorter list must fully replace the longer one: only its two rows may be drawn, none
        // left over from the four.
        rows.setData(Arrays.asList(new StockFundHorizontalView.Arg("4", "特大"), new StockFundHorizontalView.Arg("3", "大单")));
        // Width is fixed at 800 and height left open, so the view chooses its own height for the
        // rows.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 800, rows.getMeasuredHeight());
        assertEquals("特大 4 大单 3", drawn(rows).trim());

        StockFundVerticalView bars = new StockFundVerticalView(RuntimeEnvironment.getApplication());
        bars.setData(Arrays.asList(new StockFundVerticalView.FundEntry("3日", 1, "1"), new StockFundVerticalView.FundEntry("5日", -2, "-2"),
                new StockFundVerticalView.FundEntry("10日", -3, "-3"), new StockFundVerticalView.FundEntry("20日", 5, "5")));
        bars.setData(Arrays.asList(new StockFundVerticalView.FundEntry("3日", 4, "4"), new StockFundVerticalView.FundEntry("5日", -1, "-1")));
        // The vertical chart is only laid out, never measured, at 800 by 400.
        bars.layout(0, 0, 800, 400);
        // The vertical chart draws each value before its label, while the horizontal one draws
        // each label before its value.
        assertEquals("4 3日 -1 5日", drawn(bars).trim());
    }

    /** Each drawn text with its x and text size, in draw order. */
    private static String placed(View v) {
        StringBuilder out = new StringBuilder();
        // Only the drawText(String, float, float, Paint) overload is overridden, so text drawn
        // through any other overload is not recorded.
        v.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.append(text).append('@').append(x).append('/').append(paint.getTextSize()).append(' ');
            }
        });
        return out.toString();
    }

    @Test
    public void fundChartsDrawNewDataAtAnUnchangedSizeAsAFreshChartWould() {
        List<StockFundHorizontalView.Arg> fall = Arrays.asList(new StockFundHorizontalView.Arg("-4", "特大"),
                new StockFundHorizontalView.Arg("-3", "大单"), new StockFundHorizontalView.Arg("-2", "中单"), new StockFundHorizontalView.Arg("-1", "小单"));
        StockFundHorizontalView rows = new StockFundHorizontalView(RuntimeEnvironment.getApplication());
        StockFundHorizontalView freshRows = new StockFundHorizontalView(RuntimeEnvironment.getApplication());
        rows.setData(Arrays.asList(new StockFundHorizontalView.Arg("4", "特大"), new StockFundHorizontalView.Arg("3", "大单"),
                new StockFundHorizontalView.Arg("2", "中单"), new StockFundHorizontalView.Arg("1", "小单")));
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 800, rows.getMeasuredHeight());
        // Cleared after the first layout, so the check below sees only what setData(fall) does.
        shadowOf(rows).clearWasInvalidated();
        rows.setData(fall);
        // With the size unchanged no new layout pass follows, so setData itself must invalidate
        // for the new data to appear.
        assertTrue(shadowOf(rows).wasInvalidated());
        freshRows.setData(fall);
        freshRows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        freshRows.layout(0, 0, 800, freshRows.getMeasuredHeight());
        // Every text, x position and text size must match a chart that only ever held the falling
        // data.
        assertEquals(placed(freshRows), placed(rows));

        List<StockFundVerticalView.FundEntry> days = Arrays.asList(new StockFundVerticalView.FundEntry("3日", 4, "4"),
                new StockFundVerticalView.FundEntry("5日", -1, "-1"));
        StockFundVerticalView bars = new StockFundVerticalView(RuntimeEnvironment.getApplication());
        StockFundVerticalView freshBars = new StockFundVerticalView(RuntimeEnvironment.getApplication());
        // This chart is laid out before it gets data and the fresh one after, and both must still
        // draw alike.
        bars.layout(0, 0, 800, 400);
        bars.setData(days);
        freshBars.setData(days);
        freshBars.layout(0, 0, 800, 400);
        assertEquals(placed(freshBars), placed(bars));
    }

    @Test
    public void heatMapTextShrinksOnlyForATextTooLongToFit() {
        HeatMapMultiTextView tile = new HeatMapMultiTextView(RuntimeEnvironment.getApplication());
        // Only 10 px wide, so the eight-character name cannot fit at the normal size.
        tile.layout(0, 0, 10, 400);
        tile.setTexts(new ArrayList<>(Arrays.asList("医疗器械概念指数", "+8.0亿", "-7.6%")));
        // Once the name must shrink, no drawn text may keep size 14.0.
        assertTrue(placed(tile).startsWith("医疗器械概念指数@") && !placed(tile).contains("/14.0 "));
        // A shorter name set afterwards must draw at 14.0 again, so a shrink does not stick to the
        // tile; the recorded texts are the failure message.
        tile.setTexts(new ArrayList<>(Arrays.asList("医疗器械", "+8.0亿", "-7.6%")));
        assertTrue(placed(tile), placed(tile).matches("医疗器械@[0-9.]+/14.0 .*"));
    }
}
