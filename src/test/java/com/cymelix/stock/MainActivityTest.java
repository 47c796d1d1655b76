/*
 * Robolectric tests of the main screen: each opens MainActivity through its ARouter route and
 * drives it with clicks and main-looper idling, covering tab switching, the news red point, the
 * forced, daily and install forms of the update prompt, silent download on Wi-Fi and logout on a
 * router event. Tests share the cached update and the app's request queue, so setUp clears the
 * cache and dialog record and first waits out config requests still in flight.
 */
package com.cymelix.stock;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import org.veltarel.net.volley.RequestQueueHolder;
import com.cymelix.stock.fragment.MainCustomFragment;
import com.cymelix.stock.fragment.MainNewsFragment;
import com.cymelix.stock.fragment.MainQuoteFragment;
import com.veltarel.common.util.WindowUtils;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

import org.ellalix.router.event.RouterEvent;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.EmptyFragment;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.init.UpdateModule;
import org.veltarel.redpoint.RedPointManager;
import org.veltarel.server.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, opened as the start opens it: ARouter "/app/MainActivity". */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Taken afresh in each setUp, since Robolectric gives every test its own application.
     */
    private Application app;

    /**
     * Start-config requests on their way. MainActivity asks for the config 1 s after it starts (the looper's clock
     * runs on with the frames) and the answer saves the stand-in's update on a network thread, so one sent in an
     * earlier test could replace the update a test puts in the cache: setUp waits until they are answered.
     */
    private static final Set<Request<?>> configRequests = ConcurrentHashMap.newKeySet();
    /**
     * Static like configRequests, so the queue listener is added once, by the first setUp, rather
     * than again in each test.
     */
    private static boolean listening;

    /**
     * The local server is started once before the first test and stopped after the last.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        if (!listening) {
            listening = true;
            // Tracks each config request from being queued until its network dispatch finishes.
            RequestQueueHolder.getInstance(app).getQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("/getTabAndExp?")) {
                    configRequests.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) {
                    // Runs for every finished request; removing one that was never added changes
                    // nothing.
                    configRequests.remove(request);
                }
            });
        }
        // Polls every 20 ms for at most 500 rounds, about 10 s in all.
        for (int i = 0; i < 500 && !configRequests.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Fails setUp instead of letting a late answer replace the update this test saves.
        assertTrue(configRequests.isEmpty());
        // Clears the cached update so a test that saves none sees no prompt.
        CommonCache.saveUpdateModule((UpdateModule) null);
        // Clears the record of shown dialogs, so updatePrompt sees only this test's dialogs.
        ShadowAlertDialog.reset();
    }

    /**
     * Opens MainActivity the way the app's start does and returns it after create, start, resume
     * and pending main-looper work.
     */
    private MainActivity start(String tab) {
        ARouter.getInstance().build("/app/MainActivity").withString("cur_tab", tab).navigation(app);
        // ARouter only asks the application to start the activity; the intent is taken from the
        // shadow and the activity built from it by hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps a tab a moment after the last tap (a second tap within 350 ms counts as a double tap). */
    private static Fragment tap(MainActivity main, int tab) throws InterruptedException {
        // Sleeps 400 ms of real time, 50 ms past the double-tap window.
        Thread.sleep(400);
        main.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return main.currentFragment;
    }

    private static Class<?> body(Fragment tab) {
        // The tab's content is taken to be its first child fragment; get(0) fails on a tab with
        // none.
        return tab.getChildFragmentManager().getFragments().get(0).getClass();
    }

    /**
     * Builds an update for versionCode 999 with the given flags; 999 also names the file
     * gkoudai_v999.data. release(1, 0) is the forced case, release(0, 0) the daily and install
     * cases, release(0, 1) the silent download.
     */
    private static UpdateModule release(int forced, int autoDownload) {
        UpdateModule update = new UpdateModule();
        update.useServer = 1;
        update.versionCode = 999;
        update.apkUrl = "http://download.example/release/release-999.apk";
        update.title = "新版本";
        update.tips = "修复问题";
        update.forced_upgrade = forced;
        update.isAutoDownload = autoDownload;
        return update;
    }

    /** The update prompt on screen (the tabs build and hide dialogs of their own), or null. */
    private static AlertDialog updatePrompt() {
        // Only showing AlertDialogs with the release's title count, so the tabs' hidden dialogs
        // are skipped.
        for (Dialog dialog : ShadowAlertDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && "新版本".contentEquals(shadowOf((AlertDialog) dialog).getTitle())) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** The release's package was downloaded earlier, where the app looks for it. */
    private static File downloaded() throws Exception {
        // Same path and name the silent-download test waits on; the file is left empty.
        File apk = new File(GloableData.deviceId, "gkoudai_v999.data");
        // createNewFile throws if the directory is missing, so it is made first.
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        return apk;
    }

    /**
     * Taps through every tab, checking the content fragment and icon selection, then sets and
     * clears the news red point.
     */
    @Test
    public void fiveTabsSwitchAndTheNewsTabShowsItsRedPoint() throws Exception {
        MainActivity main = start(null);
        assertTrue(main.currentFragment instanceof MainCustomFragment);
        assertEquals("AllCustomFragment", body(main.currentFragment).getSimpleName());
        assertTrue(main.findViewById(R.id.iv_icon_markets).isSelected());

        assertEquals(MainQuoteFragment.class, tap(main, R.id.layout_quotation).getClass());
        assertEquals("StockHomeFragment", body(main.currentFragment).getSimpleName());
        // The trade tab holds an EmptyFragment with no child to inspect, so body() is not called
        // for it.
        assertEquals(EmptyFragment.class, tap(main, R.id.layout_trade).getClass());
        assertEquals(MainNewsFragment.class, tap(main, R.id.layout_information).getClass());
        assertEquals("NewsContainFragment", body(main.currentFragment).getSimpleName());
        assertEquals("MineFragment", tap(main, R.id.layout_mine).getClass().getSimpleName());
        assertTrue(main.findViewById(R.id.iv_icon_mine).isSelected());
        assertFalse(main.findViewById(R.id.iv_icon_markets).isSelected());
        assertTrue(tap(main, R.id.layout_markets) instanceof MainCustomFragment);

        TextView redPoint = main.findViewById(R.id.red_point_news);
        // "3" goes through RedPointManager, which posts the listener call to the main looper; only
        // after idleMainLooper does the view show 3.
        RedPointManager.getInstance().setRedPoint("future_stock_news", "3");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        assertEquals("3", redPoint.getText().toString());
        // Clearing stores "0", a count of 0, which hides the point.
        RedPointManager.getInstance().clearRedPoint("future_stock_news");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    @Test
    public void theTabExtraPicksTheFirstTab() {
        // The extra names do not match the tabs they open: "news" opens the quotes tab,
        // "community" the news tab, "trade_pos" the trade tab, and any unknown value the default
        // markets tab.
        assertTrue(start("news").currentFragment instanceof MainQuoteFragment);
        assertTrue(start("community").currentFragment instanceof MainNewsFragment);
        assertTrue(start("trade_pos").currentFragment instanceof EmptyFragment);
        assertTrue(start("other").currentFragment instanceof MainCustomFragment);
    }

    @Test
    public void forcedUpdateOffersInstallOrExit() throws Exception {
        CommonCache.saveUpdateModule(release(1, 0));
        File apk = downloaded();
        MainActivity main = start(null);
        AlertDialog dialog = updatePrompt();
        assertEquals("立刻安装", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("退出程序", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Not cancelable, so back or outside taps cannot dismiss a forced update.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(main.isFinishing());
        apk.delete();
    }

    @Test
    public void dailyUpdateAsksOnceADayAndRemindsLater() throws Exception {
        CommonCache.saveUpdateModule(release(0, 0));
        File apk = downloaded();
        start(null);
        AlertDialog dialog = updatePrompt();
        assertEquals("下次", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Choosing later schedules an alarm, checked below as the reminder.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // Drops the first prompt from the record so the second start is judged alone.
        ShadowAlertDialog.reset();
        start(null);
        // A second start the same day shows no prompt.
        assertNull(updatePrompt());
        apk.delete();
    }

    /** At the app's target level the platform refuses file:// links handed to other apps, as this policy does. */
    @Test
    public void installTapOpensTheInstallerForTheDownloadedPackage() throws Exception {
        CommonCache.saveUpdateModule(release(0, 0));
        File apk = downloaded();
        start(null);
        // Drains the intents started so far, so the next one read is the installer's.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeathOnFileUriExposure().build());
        try {
            updatePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } finally {
            // Restored in finally so the strict policy does not carry into later tests, even when
            // the click throws.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        }
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content link needs this read grant for the installer to open the package.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        apk.delete();
    }

    @Test
    public void onWifiTheUpdateDownloadsSilently() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network, the case where an update with isAutoDownload 1
        // downloads without asking.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WindowUtils.refresh(app);
        CommonCache.saveUpdateModule(release(0, 1));
        start(null);
        assertNull(updatePrompt());
        File apk = new File(GloableData.deviceId, "gkoudai_v999.data");
        // The download runs off the main thread; waits up to 1500 rounds of 20 ms, about 30 s, for
        // the file to get content.
        for (int i = 0; i < 1500 && apk.length() == 0; i++) {
            Thread.sleep(20);
        }
        // The file must hold exactly the bytes the local server sends for version 999.
        assertEquals("stand-in package of version 999", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        apk.delete();
    }

    @Test
    public void theRouterEventLogsTheUserOut() {
        UserBean user = new UserBean();
        user.uid = "u100";
        user.accessToken = "token-1";
        UserData.getInstance(app).saveUser(user);
        start(null);
        EventBus.getDefault().post(new RouterEvent());
        ShadowLooper.idleMainLooper();
        assertTrue(TextUtils.isEmpty(UserData.getInstance(app).getAccessToken()));
        boolean aliasRemoved = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Any one broadcast that sets the alias operation with no alias is enough to show the
            // JPush alias was removed.
            aliasRemoved |= JPushInterface.OPERATION_ALIAS.equals(sent.getStringExtra(JPushInterface.EXTRA_OPERATION))
                    && sent.getStringExtra(JPushInterface.EXTRA_ALIAS) == null;
        }
        assertTrue(aliasRemoved);
    }
}
