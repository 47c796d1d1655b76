package org.veltarel.finance.quotes.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesPKActivity;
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

    private static QuotesBean quote(String id) {
        QuotesBean bean = new QuotesBean();
        bean.id = id;
        return bean;
    }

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
        for (int i = 0; i < 1500 && (chart.getVisibility() != View.VISIBLE || rows.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(texts(rows).contains("黄金T+D"));
        assertTrue(texts(rows).contains("伦敦金"));
    }
}
