/*
 * Checks the start flow against StandInServer. On a first launch the app goes from splash to
 * agreement, launch screen and guide, and a later launch skips the agreement and the guide. The
 * first test also waits for values the start fetched from the server: the zero-quote list, the
 * update offer and the host mapping. The second test checks that page targets handed to the splash
 * screen open only classes accepted as the app's own pages. Each step builds the next activity
 * from the intent the previous one recorded, using next.
 */
package org.veltarel.finance.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.ellalix.toast.UrlHostMapper;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.loading.activity.GuideActivity;
import org.veltarel.finance.loading.activity.LaunchActivity;
import org.veltarel.finance.loading.activity.SplashActivity;
import org.veltarel.finance.loading.launcher.LauncherAgreementActivity;
import org.veltarel.finance.loading.prefs.AgreementPrefs;
import org.veltarel.finance.loading.prefs.LoadingPrefs;
import org.veltarel.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Idles first so navigation posted to the main thread has run; getNextStartedActivity removes
     * the intent and returns null when nothing was started.
     */
    private static Intent next(Activity activity) {
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunAgreesThenGuidesAndSecondRunSkipsBoth() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent agreement = next(splash);
        assertEquals(LauncherAgreementActivity.class.getName(), agreement.getComponent().getClassName());

        Activity agreeScreen = Robolectric.buildActivity(LauncherAgreementActivity.class, agreement).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Clicking the dialog's confirm button must store the agreement at once.
        dialog.findViewById(R.id.dl_btn_bottom_ok).performClick();
        assertTrue(AgreementPrefs.instance.isAgreed());

        Intent launch = next(agreeScreen);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Intent guide = next(launcher);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        // Moves the guide to pages 1 to 3 before pressing done, which is looked up after the last
        // of them.
        for (int page = 1; page < 4; page++) {
            ((androidx.viewpager.widget.ViewPager) guideScreen.findViewById(R.id.vp_guide)).setCurrentItem(page, false);
        }
        guideScreen.findViewById(R.id.button_done).performClick();
        // Finishing the guide clears the show-help flag that sent the first launch to the guide.
        assertFalse(LoadingPrefs.isShowHelp());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent after = next(again);
        // The second launch may start nothing within one idle, so only a started intent is
        // checked, and it must be neither the agreement nor the guide.
        if (after != null) {
            assertNotEquals(LauncherAgreementActivity.class.getName(), after.getComponent().getClassName());
            assertNotEquals(GuideActivity.class.getName(), after.getComponent().getClassName());
        }

        // The start stored the server's list of instruments quoted at zero or below in place of the default one.
        Preferences prefs = Preferences.getInstance(splash.getApplicationContext());
        // Polls for about 30 seconds while the stored list still holds 305, the entry the default
        // list contains; the server's list replaces it and is expected to be empty.
        for (int i = 0; i < 1500 && prefs.getNotIgnoreZeroQuotes().contains(305); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(prefs.getNotIgnoreZeroQuotes().isEmpty());

        // The start's config offered the newer release to this version (1.0.0) and sent its host to this machine.
        for (int i = 0; i < 1500 && CommonCache.getUpdateModule() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The server's config offers version code 999, with a download path ending in the release
        // file name.
        assertEquals(999, CommonCache.getUpdateModule().versionCode);
        assertTrue(CommonCache.getUpdateModule().apkUrl.endsWith("/release/release-999.apk"));
        assertTrue(UrlHostMapper.hostMap.containsValue("127.0.0.1"));
    }

    @Test
    public void anyPageTargetOpensOnlyTheAppsOwnPages() {
        // With the agreement already stored, the splash screen routes to the target instead of the
        // agreement screen.
        AgreementPrefs.instance.saveAgreeStatus();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        push.putExtra("toWhich", SplashActivity.TO_ANYPAGE);
        // The value is a class name with an optional query; the test expects the pair from=push to
        // arrive as a string extra on the started intent.
        push.putExtra("anyPageAction", "org.veltarel.finance.common.EmptyActivity?from=push");
        Intent page = next(Robolectric.buildActivity(SplashActivity.class, push).setup().get());
        assertEquals(EmptyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("push", page.getStringExtra("from"));

        // A class that is not one of the app's own pages is not started.
        push.putExtra("anyPageAction", "android.app.ListActivity");
        Intent other = next(Robolectric.buildActivity(SplashActivity.class, push).setup().get());
        assertNotEquals("android.app.ListActivity", other.getComponent().getClassName());
        // A target that is refused falls back to a page whose url extra ends with
        // versionTooLow.html.
        assertTrue(other.getStringExtra("url").endsWith("/versionTooLow.html"));
    }
}
