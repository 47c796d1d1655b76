/*
 * Robolectric tests for the quote comparison screens, loaded from StandInServer, which starts once
 * for the class. QuotesPKActivity lists the compared quotes and draws one line per quote.
 * QuotesPKEditActivity and QuotesPKChooseActivity read quotes saved through CustomPKQuotesData,
 * and a PKAdapter add row is checked on its own. The helper quote builds beans that carry only an
 * id, so names must come from the server. The helper texts flattens a view tree's text so
 * assertions can search for the names shown.
 */
package org.veltarel.finance.quotes.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

import org.ellalix.widget.adapter.CommonHolder;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.common.data.CustomPKQuotesData;
import org.veltarel.finance.quotes.QuoteScreens;
import org.veltarel.finance.quotes.detail.activity.QuotesPKActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesPKChooseActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesPKEditActivity;
import org.veltarel.finance.quotes.detail.adapter.PKAdapter;
import org.veltarel.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuotesPKTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void noEndlessAnimations() throws Exception {
        // The chart's flash pulse repeats for ever; at a duration scale of 0 animators end at once.
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Only id is set; every other field keeps its default, so the screens must look up the rest
     * themselves.
     */
    private static QuotesBean quote(String id) {
        QuotesBean bean = new QuotesBean();
        bean.id = id;
        return bean;
    }

    /**
     * Walks the tree depth-first in child order and appends each TextView's text plus a newline;
     * views that are neither a TextView nor a ViewGroup add nothing.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void comparedQuotesAreListedAndTheirChartsDrawn() throws Exception {
        ArrayList<QuotesBean> compared = new ArrayList<>();
        compared.add(quote("AUTD"));
        compared.add(quote("XAU"));
        Intent intent = new Intent().putExtra("data", compared);
        Activity pk = Robolectric.buildActivity(QuotesPKActivity.class, intent).setup().get();
        View chart = pk.findViewById(R.id.fl_chart);
        RecyclerView rows = pk.findViewById(R.id.rv_pk);
        // Waits, for about 30 s at most, until the chart frame is visible and the list has both
        // rows.
        for (int i = 0; i < 1500 && (chart.getVisibility() != View.VISIBLE || rows.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());
        // The beans sent carried no names, so these names reach the rows only from the server's
        // answers.
        assertTrue(texts(rows).contains("黄金T+D"));
        assertTrue(texts(rows).contains("伦敦金"));
        // Each line ends on its row's change: against the last close (or settlement), as a percentage.
        LineChart lines = pk.findViewById(R.id.chart_pk);
        for (ILineDataSet line : lines.getLineData().getDataSets()) {
            // Starts at the line's label, followed by a newline, in the flattened text and takes
            // the third text from there as the row's change.
            String row = texts(rows).substring(texts(rows).indexOf(line.getLabel() + "\n")).split("\n")[2];
            // Takes the text after the last space, drops its final character and any '+'; for
            // example, "+1.23%" gives 1.23.
            float shown = Float.parseFloat(row.substring(row.lastIndexOf(' ') + 1, row.length() - 1).replace("+", ""));
            // The line's last y is a fraction, so it is scaled by 100. The 0.006 tolerance covers
            // rounding to two decimals plus float error.
            assertEquals(shown, line.getEntryForIndex(line.getEntryCount() - 1).getY() * 100, 0.006);
        }
    }

    @Test
    public void editPageShowsTheChosenQuotes() throws Exception {
        for (String[] chosen : new String[][]{{"AUTD", "黄金T+D"}, {"XAU", "伦敦金"}}) {
            QuotesBean bean = quote(chosen[0]);
            bean.name = chosen[1];
            bean.setTname("");
            // Each quote is saved under its own id, so the two entries are separate.
            CustomPKQuotesData.getInstance(RuntimeEnvironment.getApplication()).saveQuote(bean.id, bean);
        }
        Activity edit = Robolectric.buildActivity(QuotesPKEditActivity.class).setup().get();
        ViewGroup chips = edit.findViewById(R.id.my_category);
        // Polls until both saved quotes have a chip.
        for (int i = 0; i < 1500 && chips.getChildCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(chips.isShown());
        // The exact string also checks the order: the first quote saved comes first, and each name
        // is followed by a newline.
        assertEquals("黄金T+D\n伦敦金\n", texts(chips));
    }

    @Test
    public void chooserComparesTwoSavedQuotesOnceTheirQuotesHaveCome() throws Exception {
        for (String[] chosen : new String[][]{{"AUTD", "黄金T+D"}, {"XAU", "伦敦金"}}) {
            QuotesBean bean = quote(chosen[0]);
            bean.name = chosen[1];
            CustomPKQuotesData.getInstance(RuntimeEnvironment.getApplication()).saveQuote(bean.id, bean);
        }
        Activity choose = Robolectric.buildActivity(QuotesPKChooseActivity.class).setup().get();
        QuoteScreens.waitForTexts(choose, "黄金T+D", "伦敦金");
        ListView list = choose.findViewById(R.id.lv_choose);
        QuoteScreens.tapRow(choose, list, "黄金T+D");
        QuoteScreens.tapRow(choose, list, "伦敦金");
        // The comparison opens once the saved quotes' own quotes have come (until then the button says it has none).
        Intent pk = QuoteScreens.waitFor(() -> {
            choose.findViewById(R.id.btn_pk).performClick();
            return shadowOf(choose).getNextStartedActivity();
        });
        assertEquals(QuotesPKActivity.class.getName(), pk.getComponent().getClassName());
        // Both tapped quotes travel in the "data" extra.
        assertEquals(2, ((ArrayList<?>) pk.getSerializableExtra("data")).size());
    }

    @Test
    public void tapOnTheAddRowReachesTheAddListener() {
        // A one-element array lets the lambda change the flag, because captured locals must be
        // effectively final.
        boolean[] added = {false};
        PKAdapter adapter = new PKAdapter() {
        };
        adapter.setAddListener(() -> added[0] = true);
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_pk_add, null);
        // Binding position 0 wires the row's views; the click below must reach the listener set
        // before binding.
        adapter.convert(0, new CommonHolder(row, R.layout.item_pk_add), quote("AUTD"));
        row.findViewById(R.id.iv_add).performClick();
        assertTrue(added[0]);
    }
}
