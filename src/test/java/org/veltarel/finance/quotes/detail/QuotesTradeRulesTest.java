package org.veltarel.finance.quotes.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.MainEntry;

import org.ellalix.widget.adapter.base.ItemViewDelegate;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.TradeDealPriceAdapter;
import org.veltarel.finance.quotes.detail.activity.QuotesKChartActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.fragment.TradeDealDetailFragment;
import org.veltarel.finance.quotes.fragment.TradeVolPercentFragment;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.server.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail's chart rules: a period tab switches time share to candles; a sub-indicator tab switches the pane; the
 * day's time share marks the economic calendar; a multi-day tab labels its days.
 */
@RunWith(RobolectricTestRunner.class)
public class QuotesTradeRulesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void noEndlessAnimations() throws Exception {
        // SettingData is kept in a static field: an earlier test's saved period must not carry over.
        java.lang.reflect.Field settings = org.veltarel.finance.common.SettingData.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    private static QuotesTradeActivity open() throws InterruptedException {
        return open("AUTD", "黄金T+D");
    }

    private static QuotesTradeActivity open(String id, String name) throws InterruptedException {
        QuotesTradeActivity screen = Robolectric.buildActivity(QuotesTradeActivity.class, new Intent().putExtra("id", id)).setup().get();
        QuoteScreens.waitForTexts(screen, name);
        return screen;
    }

    /** Opens the period tab and waits for its candles; returns the chart. */
    private static CandleStickChart period(QuotesTradeActivity screen, String label) throws InterruptedException {
        CandleStickChart chart = screen.findViewById(R.id.stockChartView);
        TabLayout periods = screen.findViewById(R.id.segment_button);
        periods.getTabAt(Arrays.asList(screen.strings).indexOf(label)).view.performClick();
        return QuoteScreens.waitFor(() -> chart.isKLine() && chart.getCandleData() != null ? chart : null);
    }

    /** The candles the chart holds, less the blank slots on its right. */
    private static int candles(CandleStickChart chart) {
        return chart.getCandleData().getDataSet().getEntryCount() - chart.getCandleData().getDataSet().emptyRight;
    }

    @Test
    public void periodTabsSwitchTheTimeShareToTheirOwnCandles() throws Exception {
        QuotesTradeActivity screen = open();
        assertFalse(((CandleStickChart) screen.findViewById(R.id.stockChartView)).isKLine());
        int days = candles(period(screen, "日线"));
        assertEquals(5, days);
        // The period is kept for the next detail screen.
        assertEquals(6, SettingData.getInstance(screen).getKType());
        assertTrue(candles(period(screen, "周线")) < days);
    }

    @Test
    public void aCycleExtraOpensOnThatPeriod() throws Exception {
        // As an indicator reminder opens the detail: the reminder's period code in the extra "cycle" (5: 1小时,
        // among the more labels).
        QuotesTradeActivity screen = Robolectric.buildActivity(QuotesTradeActivity.class,
                new Intent().putExtra("id", "AUTD").putExtra("cycle", "5")).setup().get();
        CandleStickChart chart = screen.findViewById(R.id.stockChartView);
        QuoteScreens.waitFor(() -> chart.isKLine() && chart.getCandleData() != null ? chart : null);
        assertTrue(chart.getTimeEntry(0).date.matches("\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        // More hourly candles than the stand-in's five day candles; the "more" button names the period.
        assertTrue(candles(chart) > 5);
        assertEquals("1小时", ((TextView) screen.findViewById(R.id.tv_more_desc)).getText().toString());
        assertEquals(5, SettingData.getInstance(screen).getKType());
    }

    @Test
    public void subIndicatorTabSwitchesThePaneAndIsKept() throws Exception {
        // The sub indicators in the order the indicator settings keep them (QuotesApplication fills this at start).
        List<IndicatorCacheBean> subs = new ArrayList<>();
        for (int id : IndicatorUtils.SUB_INDICATOR_IDS) {
            subs.add(new IndicatorCacheBean(id, 1));
        }
        SharedPrefsCache.getInstance(RuntimeEnvironment.getApplication()).saveDeputyIndicatorsCache(subs);
        QuotesTradeActivity screen = open();
        CandleStickChart chart = screen.findViewById(R.id.stockChartView);
        // The pane switches the entries of the chart: once they have come.
        QuoteScreens.waitFor(() -> chart.getCandleData());
        ((TabLayout) screen.findViewById(R.id.option)).getTabAt(2).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, chart.getRenderer().getDeputyType());
        assertEquals(2, SettingData.getInstance(screen).getKIndex());
    }

    @Test
    public void aKeptSubIndicatorThatWasClosedFallsBackToTheFirst() throws Exception {
        // The sub indicator kept from an earlier visit (2) has since been closed in the indicator settings.
        List<IndicatorCacheBean> subs = new ArrayList<>();
        for (int id : IndicatorUtils.SUB_INDICATOR_IDS) {
            IndicatorCacheBean sub = new IndicatorCacheBean(id, 1);
            sub.isClosed = id == 2;
            subs.add(sub);
        }
        SharedPrefsCache.getInstance(RuntimeEnvironment.getApplication()).saveDeputyIndicatorsCache(subs);
        SettingData.getInstance(RuntimeEnvironment.getApplication()).setKIndex(2);
        QuotesTradeActivity screen = open();
        assertEquals(1, SettingData.getInstance(screen).getKIndex());
    }

    @Test
    public void dayTimeShareMarksTheCalendarEvents() throws Exception {
        CandleStickChart chart = open().findViewById(R.id.stockChartView);
        // The day's economic data (10:00 and 11:00) come in after the time share: the strip over the chart shows.
        QuoteScreens.waitFor(() -> chart.topCalendarView.getVisibility() == View.VISIBLE ? chart : null);
        int marked = 0;
        for (CandleEntry entry : chart.getCandleData().getDataSet().getEntries()) {
            marked += ((MainEntry) entry.getMainEntry()).calendarIndex >= 0 ? 1 : 0;
        }
        assertTrue(marked > 0);
    }

    @Test
    public void lowerTabsFollowTheQuotesKind() throws Exception {
        // A stock in a plate: its news, plates, capital flow, trade details and F10; a plate: its figures and stocks.
        // The quote's answer may come before the pager has added the tabs it hands the quote's code to.
        QuoteScreens.waitForTexts(open("SH600100", "样本银行"), "资讯", "板块", "资金", "明细", "F10");
        QuoteScreens.waitForTexts(open("BK0800", "数字金融"), "板块", "成分股");
    }

    @Test
    public void tradeDetailTabListsTheDaysTradesAtTheirTimes() throws Exception {
        QuotesTradeActivity screen = open("SH600100", "样本银行");
        QuoteScreens.waitForTexts(screen, "明细");
        View tab = find(screen.getWindow().getDecorView(), "明细");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // the day's first trade: the bar that ends at 09:45
        QuoteScreens.waitForTexts(screen, "09:45:00");
    }

    @Test
    public void tradeDetailPagesLoadTheQuoteTheyAreGiven() throws Exception {
        EmptyActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        QuotesBean gold = new QuotesBean();
        gold.id = "AUTD";
        TradeDealDetailFragment deals = new TradeDealDetailFragment();
        deals.setQuote(gold);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_parent, deals).commitNow();
        // The split-price page lists the day's prices of the quote.
        QuoteScreens.waitFor(() -> {
            RecyclerView prices = deals.getView().findViewById(R.id.price_listView);
            return prices != null && prices.getAdapter().getItemCount() > 0 ? prices : null;
        });
        TradeVolPercentFragment volumes = new TradeVolPercentFragment();
        volumes.setStockCode("AUTD");
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_parent, volumes).commitNow();
        // The quote's answer carries no ratio list: the page says so, with no network failure to retry.
        QuoteScreens.waitForTexts(host, "暂无数据");
        assertEquals(View.GONE, host.findViewById(R.id.btn_network_failure).getVisibility());
        // The quote's big deals show in the chart above the list.
        QuoteScreens.waitFor(() -> host.findViewById(R.id.mChart).isShown() ? true : null);
    }

    @Test
    public void dealPriceRowsAreColouredAgainstThePreviousClose() {
        // As the split-price page fills them: each row carries the quote's previous close.
        List<TradePriceBean> rows = new ArrayList<>();
        for (String price : new String[]{"101", "99"}) {
            TradePriceBean row = new TradePriceBean();
            row.price = price;
            row.last_close = 100;
            rows.add(row);
        }
        TradeDealPriceAdapter adapter = new TradeDealPriceAdapter(RuntimeEnvironment.getApplication(), rows, new ItemViewDelegate<TradePriceBean>() {
            @Override
            public int getViewTypeCount() {
                return 1;
            }

            @Override
            public int getItemViewType(int position, TradePriceBean item) {
                return 0;
            }

            @Override
            public int getLayoutId(int position, TradePriceBean item) {
                return R.layout.item_trade_deal_price;
            }
        });
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        int above = ((TextView) adapter.getView(0, null, parent).findViewById(R.id.tv_record_price)).getCurrentTextColor();
        int below = ((TextView) adapter.getView(1, null, parent).findViewById(R.id.tv_record_price)).getCurrentTextColor();
        assertNotEquals(above, below);
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the period tab and draws the chart (at a size of its own: the screen under test lays it out at none)
     * until its x axis writes {@code days} distinct dates of the pattern; returns them in the order written. */
    private static List<String> dayLabels(String period, String pattern, int days) throws InterruptedException {
        QuotesTradeActivity screen = open();
        CandleStickChart chart = screen.findViewById(R.id.stockChartView);
        TabLayout periods = screen.findViewById(R.id.segment_button);
        periods.getTabAt(Arrays.asList(screen.strings).indexOf(period)).view.performClick();
        List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.matches(pattern) && !texts.contains(text)) {
                    texts.add(text);
                }
            }
        };
        return QuoteScreens.waitFor(() -> {
            texts.clear();
            chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            chart.layout(0, 0, 400, 300);
            chart.draw(canvas);
            return texts.size() == days ? texts : null;
        });
    }

    @Test
    public void multiDayTabsLabelTheirDays() throws Exception {
        // Two days: their dates as sent (yyyyMMdd), oldest first; five days: MM/dd, ending with the same two days.
        List<String> two = dayLabels("两日", "\\d{8}", 2);
        assertTrue(two.get(0).compareTo(two.get(1)) < 0);
        List<String> five = dayLabels("五日", "\\d{2}/\\d{2}", 5);
        assertEquals(two.get(0).substring(4), five.get(3).replace("/", ""));
        assertEquals(two.get(1).substring(4), five.get(4).replace("/", ""));
    }

    @Test
    public void theNewestCandleIsDrawnOnce() throws Exception {
        CandleStickChart chart = period(open(), "日线");
        int up = chart.getCandleData().getDataSet().increasingColor;
        int down = chart.getCandleData().getDataSet().decreasingColor;
        // A candle's wick is the one upright line drawn in its colour at its x.
        java.util.Set<Float> wicks = new java.util.HashSet<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (startX == stopX && (paint.getColor() == up || paint.getColor() == down)) {
                    wicks.add(startX);
                }
            }
        };
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 300);
        chart.draw(canvas);
        assertEquals(candles(chart), wicks.size());
    }

    @Test
    public void chartIconsOpenTheLandscapeChart() throws Exception {
        QuotesTradeActivity screen = open();
        screen.findViewById(R.id.iv_fullscreen).performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuotesKChartActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("AUTD", full.getStringExtra("id"));
        assertFalse(full.getBooleanExtra("isFromDraw", true));
        // Drawing needs candles: on the time share the icon only says so.
        screen.findViewById(R.id.iv_k_draw).performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        period(screen, "日线");
        screen.findViewById(R.id.iv_k_draw).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("isFromDraw", false));
    }
}
