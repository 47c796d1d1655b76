/*
 * Drives the news screens while StandInServer runs. It hosts the general list fragment through
 * Screens, taps banner galleries, and opens news and institution detail screens to check what they
 * load into their web views. It also checks the font size and sharing from the detail menu, and
 * favouriting after a sign-in. Steps that wait on the network poll up to 1500 times at 20 ms while
 * idling the main looper. Two helpers build a standalone banner from slide ids and a detail screen
 * that is ready once HTML is loaded. One test stops the server and restarts it in a finally block.
 */
package com.veltarel.news;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.news.collect.NewsCollectionActivity;
import com.veltarel.news.detail.NewsDetailActivity;
import com.veltarel.sign.SignActivity;
import com.veltarel.news.general.NewsGeneralFragment;
import com.veltarel.news.institution.InstitutionDetailActivity;
import com.veltarel.news.institution.NewsInstitutionFragment;
import com.veltarel.news.model.NewsGeneralBannerData;
import com.veltarel.news.widget.AutoPlayGallery;
import com.veltarel.news.widget.BannerAdapter;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.ellalix.router.Router;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.server.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news home's lists (general with its banner, institutions), a news detail with its font size and favourite. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void generalListShowsTheTypesArticlesUnderItsBanner() throws Exception {
        // Hosts the list for type "2" with its name. The asserts expect this type's articles and
        // not the row that the type "1" list in NewsRulesTest waits for.
        FragmentActivity host = Screens.host(NewsGeneralFragment.newInstance("2", "黄金", false));
        List<String> texts = Screens.await(host.getWindow().getDecorView(), "黄金ETF持仓连续三日增加");
        assertTrue(texts.contains("金价高位震荡，关注美国就业数据"));
        assertFalse(texts.contains("央行公开市场操作平稳，资金面宽松"));
        // The banner is awaited on its own, since its slides can arrive after the list rows. Its
        // texts are expected to include a list article's title.
        assertTrue(Screens.await(host.findViewById(R.id.autoGallery), "金价").contains("金价高位震荡，关注美国就业数据"));
    }

    @Test
    public void bannerTapOpensTheArticleDatedAsADay() throws Exception {
        FragmentActivity host = Screens.host(NewsGeneralFragment.newInstance("2", "黄金", false));
        Screens.await(host.getWindow().getDecorView(), "黄金ETF持仓连续三日增加");
        ViewGroup banner = host.findViewById(R.id.autoGallery);
        Screens.await(banner, "金价");
        // Finds the Gallery by type among the banner's children. It calls onSingleTapUp directly
        // with a synthetic ACTION_UP at (10, 10), which acts on the slide the gallery currently
        // holds.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof Gallery) {
                long t = SystemClock.uptimeMillis();
                ((Gallery) banner.getChildAt(i)).onSingleTapUp(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
            }
        }
        // The started intent is taken from the application shadow. Its newsId and type extras are
        // passed on to detail().
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        NewsDetailActivity detail = detail(article.getStringExtra("newsId"), article.getStringExtra("type"));
        // The layout holds the SDK WebView wrapper. getView gives the platform WebView, whose
        // Robolectric shadow records what was loaded.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.webview)).getView();
        // (?s) lets .* cross newlines. The article HTML must carry a date as four-digit year,
        // month, day, hour and minute, right after a </br> and before </font>.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.matches("(?s).*</br>\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}</font>.*"));
    }

    /**
     * Builds a banner that is not attached to any screen. Each id becomes a "detail" slide parsed
     * by Gson from lenient JSON (single quotes, unquoted keys) with newsType "1" and an empty
     * title and image. Slides keep the argument order.
     */
    private static AutoPlayGallery banner(FragmentActivity host, String... newsIds) {
        ArrayList<NewsGeneralBannerData.SlideBean> slides = new ArrayList<>();
        for (String id : newsIds) {
            slides.add(new Gson().fromJson("{type: 'detail', typeDetail: '" + id + "', newsType: '1', title: '', image: ''}",
                    NewsGeneralBannerData.SlideBean.class));
        }
        BannerAdapter adapter = new BannerAdapter(host);
        adapter.setSlides(slides);
        AutoPlayGallery banner = new AutoPlayGallery(host);
        banner.setAdapter(adapter);
        return banner;
    }

    @Test
    public void bannersOfDifferentSizesEachOpenTheirOwnSlide() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout page = new LinearLayout(host);
        page.setOrientation(LinearLayout.VERTICAL);
        // Two banners with three and five slides share one page. A position mapped with the wrong
        // banner's slide count would open a different id.
        AutoPlayGallery three = banner(host, "101", "104", "106");
        page.addView(three, new LinearLayout.LayoutParams(480, 200));
        page.addView(banner(host, "102", "105", "108", "111", "103"), new LinearLayout.LayoutParams(480, 200));
        host.setContentView(page);
        // Lets 100 ms of main-looper time pass so that layout and adapter callbacks run before the
        // gallery is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Gallery gallery = null;
        // Keeps the last Gallery child of the first banner. If there is none, gallery stays null
        // and setSelection throws.
        for (int i = 0; i < three.getChildCount(); i++) {
            gallery = three.getChildAt(i) instanceof Gallery ? (Gallery) three.getChildAt(i) : gallery;
        }
        // position 603 is slide 0 of this banner's three slides (slide 3 of the other banner's five)
        gallery.setSelection(603);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        gallery.onSingleTapUp(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent article = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the first banner's slide 0 id passes.
        assertEquals("101", article.getStringExtra("newsId"));
    }

    @Test
    public void institutionRowOpensItsPage() throws Exception {
        NewsInstitutionFragment institutions = new NewsInstitutionFragment();
        // The visible hint is set before the fragment is added, so it is already marked visible
        // when its views are created.
        institutions.setUserVisibleHint(true);
        FragmentActivity host = Screens.host(institutions);
        List<String> texts = Screens.await(host.getWindow().getDecorView(), "央行公开市场操作平稳");
        assertTrue(texts.contains("示例财经"));
        // findViewById returns the first view with this id in the tree, so this clicks the first
        // institution row.
        host.findViewById(R.id.rl_item_news).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(InstitutionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The page is built from the very intent that the row click started, and one idle of the
        // main looper lets it load.
        InstitutionDetailActivity page = Robolectric.buildActivity(InstitutionDetailActivity.class, detail).setup().get();
        ShadowLooper.idleMainLooper();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/news/page/101"));
    }

    @Test
    public void institutionPageRetriedAfterAnErrorHidesTheFailure() throws Exception {
        // The URL is built from the veltarel.server system property. The page is opened with
        // isNeedToken false, so the URL goes in as given.
        String url = "http://" + System.getProperty("veltarel.server") + "/news/page/101";
        InstitutionDetailActivity page = Robolectric.buildActivity(InstitutionDetailActivity.class,
                new Intent().putExtra("url", url).putExtra("isNeedToken", false)).setup().get();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.webview)).getView();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // Feeds error code -2 straight to the page's WebViewClient, after which the failure layout
        // must be visible.
        client.onReceivedError(web, -2, "unreachable", url);
        View failure = page.findViewById(R.id.lly_network_failure);
        assertEquals(View.VISIBLE, failure.getVisibility());
        // The order matters: the retry click comes first, then onPageFinished for the same URL,
        // and only then must the failure layout be gone.
        page.findViewById(R.id.btn_network_failure).performClick();
        client.onPageFinished(web, url);
        assertEquals(View.GONE, failure.getVisibility());
    }

    /**
     * Opens a detail screen for the id and type. It polls until the web view has received HTML
     * through loadDataWithBaseURL, so callers can read that data. If that never happens, it still
     * returns the screen after the last round.
     */
    private static NewsDetailActivity detail(String id, String type) throws InterruptedException {
        Intent intent = new Intent().putExtra("newsId", id).putExtra("type", type);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.webview)).getView();
        for (int i = 0; i < 1500 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return detail;
    }

    @Test
    public void detailWithoutNetworkHidesTheLoadingAndSaysSo() throws Exception {
        // The server is down for this test only. The finally block restarts it, so later tests and
        // the class's stop step find it running.
        StandInServer.stop();
        try {
            Intent intent = new Intent().putExtra("newsId", "102").putExtra("type", "2");
            NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
            // Waits for this exact toast text, not just any toast.
            for (int i = 0; i < 1500 && !"网络连接失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
            // The loading layout must be hidden once the failure is reported.
            assertEquals(View.GONE, detail.findViewById(R.id.llyt_loading).getVisibility());
        } finally {
            StandInServer.start();
        }
    }

    /**
     * Opens the detail's popup menu through the right icon. It returns the content view of the
     * latest popup window that the application has shown.
     */
    private static View menu(NewsDetailActivity detail) {
        detail.findViewById(R.id.iv_right).performClick();
        return shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void detailShowsTheArticleSavesABiggerFontAndShares() throws Exception {
        NewsDetailActivity detail = detail("102", "2");
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) detail.findViewById(R.id.webview)).getView();
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("现货黄金在高位窄幅震荡"));
        // Reads the saved size first, so the check below expects exactly one step of 2 up from
        // whatever was stored.
        int size = NewsDataManager.getInstance().getNewsTextSize();
        menu(detail).findViewById(R.id.tv_text_up).performClick();
        assertEquals(size + 2, NewsDataManager.getInstance().getNewsTextSize());

        detail.findViewById(R.id.iv_right1).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT, as a chooser does, so the
        // text is read from the inner intent.
        Intent sent = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline and the start of the body. It ends with a link
        // path built from the type and id, "2" and "102".
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("金价高位震荡，关注美国就业数据\n现货黄金在高位窄幅震荡"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/2-102.html"));
    }

    @Test
    public void signedInFavouriteIsSavedToTheCollection() throws Exception {
        NewsDetailActivity detail = detail("104", "1");
        // Signs in on a separate sign-in screen while the detail stays open. The account EditText
        // is the first child of the account field group, and the checkbox is checked before the
        // login click.
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        ((EditText) ((ViewGroup) sign.findViewById(R.id.et_login_account)).getChildAt(0)).setText("13800000009");
        ((EditText) sign.findViewById(R.id.et_login_password)).setText("secret9");
        ((CheckBox) sign.findViewById(R.id.checkbox)).setChecked(true);
        sign.findViewById(R.id.cc_btn_login).performClick();
        // Sign-in counts as done once the sign-in screen is finishing.
        for (int i = 0; i < 1500 && !sign.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Favourites through the detail menu and waits for the success toast.
        menu(detail).findViewById(R.id.ll_fav).performClick();
        for (int i = 0; i < 1500 && !"收藏成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // Invoking this Router id with the detail as context starts NewsCollectionActivity, as the
        // next assert checks.
        Router.getInstance().invoke(83886082, detail);
        Intent collection = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsCollectionActivity.class.getName(), collection.getComponent().getClassName());
        FragmentActivity list = Robolectric.buildActivity(NewsCollectionActivity.class, collection).setup().get();
        // Awaits part of a title, then checks that the full title is one of the shown texts.
        assertTrue(Screens.await(list.getWindow().getDecorView(), "制造业景气指数").contains("制造业景气指数回升至扩张区间"));
    }
}
