package com.veltarel.news;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.veltarel.news.stock.StockNewsDetailActivity;
import com.veltarel.news.stock.StockNewsFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.veltarel.server.StandInServer;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quote detail's stock news tab and a stock news detail read from its page by the server's XPath rules. */
@RunWith(RobolectricTestRunner.class)
public class StockNewsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void stockNewsRowOpensTheArticleCutFromItsPage() throws Exception {
        StockNewsFragment news = new StockNewsFragment();
        Bundle args = new Bundle();
        args.putString("typeId", "AUTD");
        news.setArguments(args);
        FragmentActivity host = Screens.host(news);
        List<String> texts = Screens.await(host.getWindow().getDecorView(), "黄金ETF持仓");
        assertTrue(texts.contains("白银跟随黄金走高，工业需求预期改善"));
        assertTrue(texts.contains("黄金ETF持仓连续三日增加"));
        assertFalse(texts.contains("金价高位震荡，关注美国就业数据"));

        host.findViewById(R.id.ll_item_news).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(StockNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        StockNewsDetailActivity detail = Robolectric.buildActivity(StockNewsDetailActivity.class, intent).setup().get();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.webview)).getView();
        for (int i = 0; i < 1500 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("白银价格跟随黄金上行"));
        assertTrue(html.contains("示例金融"));
        assertFalse(html.contains("广告"));
    }
}
