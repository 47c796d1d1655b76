/*
 * Checks the web screens under Robolectric. WebViewActivity and WebViewAndroidActivity host
 * BaseWebView and BaseAndroidWebView, which are X5 WebView subclasses; here they render through a
 * system WebView obtained from getView. Through that inner view's shadow, the tests read the last
 * loaded URL and call the WebViewClient by hand. They also fetch the object registered under
 * "js_operation" and call bridge methods on it directly, as page script would. Host screens are
 * EmptyActivity instances, and tests that need a signed-in user call MineTabTest.signIn first.
 */
package org.veltarel.finance.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.common.BaseAndroidWebView;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.fragment.MineTabTest;
import org.veltarel.finance.module_my.R;
import org.veltarel.finance.modules.WebMoreModel;
import org.veltarel.finance.modules.WebMoreModelInfo;
import org.veltarel.server.StandInServer;

/** The Mine tab's online service opens the generic web page through the H5 provider; the page calls the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void opensTheServicePageAndAnswersTheBridge() throws Exception {
        MineTabTest.signIn("13800000021");
        FragmentActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // The Mine fragment is obtained from ARouter by path and committed with commitNow, so its
        // views exist before the click.
        Fragment mine = (Fragment) ARouter.getInstance().build("/me/MineFragment").navigation(host);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_parent, mine).commitNow();
        host.findViewById(R.id.kf).performClick();
        // Clicking the kf entry must start WebViewActivity. The recorded intent is reused to build
        // the page, so the page receives the same extras.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // Without the X5 core the page runs in the system WebView inside the X5 one.
        WebView web = (WebView) ((BaseWebView) page.findViewById(R.id.webview)).getView();
        // startsWith, not equals, leaves room for anything appended after the page path.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://activity.example/s/goQQ/index.html"));
        assertEquals(host.getString(R.string.tr_online_consulation), ((TextView) page.findViewById(R.id.public_tb_tv_title)).getText().toString());

        // On the BaseWebView page the bridge object is a BaseWebView.JsOperation; its methods are
        // invoked as plain Java calls.
        BaseWebView.JsOperation js = (BaseWebView.JsOperation) shadowOf(web).getJavascriptInterface("js_operation");
        // clipboard must return true, and the text must then be in the first item of the system
        // clipboard's primary clip.
        assertTrue(js.clipboard("QQ 10001"));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QQ 10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // goTel must start an ACTION_DIAL intent that carries the given tel: string unchanged.
        js.goTel("tel:10086");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        js.goBack();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aPageRetriedAfterAnErrorHidesTheFailure() {
        // The host and port come from the veltarel.server system property, read at run time.
        String url = "http://" + System.getProperty("veltarel.server") + "/news/page/101";
        Activity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView web = systemView((BaseWebView) page.findViewById(R.id.webview));
        // The failure is injected by calling the client's onReceivedError directly with -2
        // (WebViewClient.ERROR_HOST_LOOKUP); nothing is actually fetched.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", url);
        View failure = page.findViewById(R.id.lly_network_failure);
        assertEquals(View.VISIBLE, failure.getVisibility());
        // The retry button is clicked, and then onPageFinished is called by hand as if the reload
        // had succeeded. Only after that must the failure view be GONE.
        page.findViewById(R.id.btn_network_failure).performClick();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, failure.getVisibility());
    }

    /**
     * Both web view classes are X5 WebViews. getView returns the system WebView they render into,
     * which is the object Robolectric shadows.
     */
    private static WebView systemView(com.tencent.smtt.sdk.WebView web) {
        return (WebView) web.getView();
    }

    /** A more-menu item with its own callback type sends its own event, also on a page without a special button or title colour. */
    @Test
    public void aMoreMenuItemSendsItsOwnCallbackEvent() throws Exception {
        String url = "http://" + System.getProperty("veltarel.server") + "/news/page/101";
        WebMoreModelInfo info = new WebMoreModelInfo();
        // The copy item gets its own callBackType, so tapping it must dispatch a DOM Event with
        // that name into the page.
        WebMoreModel item = WebMoreModel.getIns("copy", "");
        item.callBackType = "itemTapped";
        info.btn = new ArrayList<>(Arrays.asList(item));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
        // onChangeTitle is called directly with a more-menu that holds only that item, with no
        // button or title colour set.
        page.onChangeTitle(info);
        WebViewAndroidActivity androidPage = Robolectric.buildActivity(WebViewAndroidActivity.class, new Intent().putExtra("url", url)).setup().get();
        androidPage.onChangeTitle(info);
        // Menu setup may post work to the main looper, so the looper is drained before any click.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity shown : new Activity[]{page, androidPage}) {
            ((ListView) field(shown, "moreListView").get(shown)).performItemClick(null, 0, 0);
            String js = shadowOf(systemView((com.tencent.smtt.sdk.WebView) shown.findViewById(R.id.webview))).getLastEvaluatedJavascript();
            assertTrue(js, js.contains("new Event('itemTapped')"));
        }
    }

    /**
     * The field is looked up on the runtime class only, so a name declared on a superclass throws
     * NoSuchFieldException.
     */
    private static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** A link to the app's own domain loads in place, under the bridge; one to another site opens outside the app. */
    @Test
    public void aLinkToAnotherSiteOpensOutsideTheBridgedView() {
        FragmentActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        com.tencent.smtt.sdk.WebView[] views = {new BaseWebView(host), new BaseAndroidWebView(host)};
        for (com.tencent.smtt.sdk.WebView view : views) {
            // Each view first loads goldPayUrl, so the later checks can tell whether an override
            // replaced it.
            view.loadUrl(ServerUrls.goldPayUrl);
            WebView web = systemView(view);
            // For a foreign host the last loaded URL must still be goldPayUrl, and an ACTION_VIEW
            // intent for the link must be started instead.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page.html");
            assertEquals(ServerUrls.goldPayUrl, shadowOf(web).getLastLoadedUrl());
            Intent outside = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertEquals("https://other.example/page.html", outside.getDataString());
            // vipLevelUrl is expected to load in place and become the last loaded URL.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ServerUrls.vipLevelUrl);
            assertEquals(ServerUrls.vipLevelUrl, shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void loginParamsGoOnlyToTheAppsOwnHosts() throws Exception {
        MineTabTest.signIn("13800000022");
        FragmentActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        BaseWebView page = new BaseWebView(host);
        BaseAndroidWebView androidPage = new BaseAndroidWebView(host);
        // setNeedAddParams(true) switches on the login parameters whose hosts the loop checks.
        page.setNeedAddParams(true);
        androidPage.setNeedAddParams(true);
        for (com.tencent.smtt.sdk.WebView view : new com.tencent.smtt.sdk.WebView[]{page, androidPage}) {
            // A foreign URL must load exactly as given, with no query added.
            view.loadUrl("https://other.example/page.html");
            assertEquals("https://other.example/page.html", shadowOf(systemView(view)).getLastLoadedUrl());
            view.loadUrl(ServerUrls.goldPayUrl);
            // goldPayUrl must come back with a query that begins with uid= appended.
            assertTrue(shadowOf(systemView(view)).getLastLoadedUrl().startsWith(ServerUrls.goldPayUrl + "?uid="));
        }
    }

    @Test
    public void theBridgeOpensOnlyTheAppsOwnScreens() {
        FragmentActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // The two view classes register different bridge classes under the same name,
        // js_operation.
        BaseWebView.JsOperation js = (BaseWebView.JsOperation) shadowOf(systemView(new BaseWebView(host))).getJavascriptInterface("js_operation");
        BaseAndroidWebView.JsBridge bridge = (BaseAndroidWebView.JsBridge) shadowOf(systemView(new BaseAndroidWebView(host))).getJavascriptInterface("js_operation");
        // goAPP with another package's activity must start nothing on either bridge; the single
        // null check covers both calls.
        js.goAPP("com.other.app", "com.other.app.MainActivity");
        bridge.goAPP("com.other.app", "com.other.app.MainActivity");
        assertNull(shadowOf(host).getNextStartedActivity());
        // With the host's own package and an activity in it, each bridge starts that activity.
        // Each started intent is consumed before the next call, so the two checks stay apart.
        js.goAPP(host.getPackageName(), EmptyActivity.class.getName());
        assertEquals(EmptyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        bridge.goAPP(host.getPackageName(), EmptyActivity.class.getName());
        assertEquals(EmptyActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStepBarWithOneStepDraws() {
        // A step bar with a single step, current step 1, only has to measure, lay out and draw
        // without throwing; no value is asserted.
        WebStepView steps = new WebStepView(Robolectric.buildActivity(EmptyActivity.class).setup().get());
        WebMoreModelInfo.StepInfo info = new WebMoreModelInfo.StepInfo();
        info.stepNames = new ArrayList<>(Arrays.asList("填写资料"));
        info.currentStep = 1;
        steps.setStepInfo(info);
        steps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        steps.layout(0, 0, 1080, 120);
        steps.draw(new Canvas(Bitmap.createBitmap(1080, 120, Bitmap.Config.ARGB_8888)));
    }
}
