/*
 * Drives photo stock recognition. openStock from StockIProvider starts a selection page, and the
 * "选择图片" dialog leads to a camera or gallery request. The picture sent back opens a result page
 * listing stocks, which a further dialog adds to CustomQuotesData. Other tests cover a cancelled
 * permission request, a denied camera that leads to the system settings, and the cap on
 * favourites, with StockDistinguishDialog built directly. Robolectric records started activities,
 * dialogs and toasts, so each step is read back through shadows and next().
 */
package org.veltarel.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.veltarel.stock.StockHomeTest.next;
import static org.veltarel.stock.StockHomeTest.texts;
import static org.veltarel.stock.StockHomeTest.until;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.arouter.stock.StockIProvider;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.permission.runtime.Permission;
import org.veltarel.server.StandInServer;
import org.veltarel.stock.model.StockDistinguishModel;
import org.veltarel.stock.widget.StockDistinguishDialog;

/** Photo stock recognition: pick a picture, see the recognised stocks, add them to the favourites. */
@RunWith(RobolectricTestRunner.class)
public class StockPhotoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void pickedPictureShowsItsStocksThatJoinTheFavourites() throws Exception {
        ARouter.getInstance().navigation(StockIProvider.class).openStock(RuntimeEnvironment.getApplication());
        Activity select = next();
        assertTrue(texts(select.getWindow().getDecorView()).contains("选择图片"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        // Only text bytes go into the file, under a .png name.
        Files.write(picture.toPath(), "PNG 600100 样本银行 300100".getBytes(StandardCharsets.UTF_8));
        // "选择图片", then "本地相册": the gallery's answer comes back to the page.
        shadowOf(select.getApplication()).grantPermissions(Permission.Group.STORAGE);
        select.findViewById(R.id.tv_select).performClick();
        ListView choices = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        // Position 1 is picked here; the camera test picks position 0.
        choices.performItemClick(null, 1, 1);
        // idle lets the click's startActivityForResult run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(select).getNextStartedActivityForResult().intent;
        // The gallery reply carries the file's Uri as its data, and it is what starts the result
        // page.
        shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity result = next();
        until(() -> texts(result.getWindow().getDecorView()).contains("样本科技"));
        // The exact run of texts checks the order: the heading and the select control come before
        // the first stock.
        assertTrue(texts(result.getWindow().getDecorView()).contains("识别结果 全不选 ■ 样本银行"));

        // "一键导入我的分组", then "全部": the recognised stocks join the favourites.
        result.findViewById(R.id.tv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_stock_all).performClick();
        CustomQuotesData favourites = CustomQuotesData.getInstance(result);
        // The ids in the picture are stored with market prefixes: 300100 becomes SZ300100 and
        // 600100 becomes SH600100.
        assertTrue(favourites.containsQuote("SZ300100") && favourites.containsQuote("SH600100"));
        // After the import the result page finishes.
        assertTrue(result.isFinishing());
    }

    @Test
    public void cancelledPermissionRequestAsksForThePermissionInstead() {
        ARouter.getInstance().navigation(StockIProvider.class).openStock(RuntimeEnvironment.getApplication());
        Activity select = next();
        select.findViewById(R.id.tv_select).performClick();
        ListView choices = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        choices.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The system cancels the permission request: no permissions and no results come back.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the part before the full-width colon is compared, because the permission names
        // follow it.
        assertEquals("请在设置中打开以下权限", String.valueOf(ShadowToast.getTextOfLatestToast()).split("：")[0]);
    }

    @Test
    public void deniedCameraOffersTheSettings() {
        ARouter.getInstance().navigation(StockIProvider.class).openStock(RuntimeEnvironment.getApplication());
        Activity select = next();
        select.findViewById(R.id.tv_select).performClick();
        ListView choices = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        choices.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The cancelled reply here answers the camera request, so no camera permission comes back.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // "去设置" opens the app's page of the system settings.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The settings page is started for a result, and its intent carries the app-details
        // action.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(select).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void fullFavouritesTakeTheStocksOnlyUpTo99() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomQuotesData favourites = CustomQuotesData.getInstance(activity);
        // The ids held before the test are kept, so finally can restore them and leave the
        // favourites as they were.
        Set<String> before = new HashSet<>(favourites.getQuotes().keySet());
        try {
            // Adds F0, F1 and so on until 98 are held; how many are added depends on how many were
            // already there.
            for (int i = 0; favourites.getQuotes().size() < 98; i++) {
                QuotesBean quote = new QuotesBean();
                quote.id = "F" + i;
                favourites.addQuote(quote);
            }
            ArrayList<StockDistinguishModel> stocks = new ArrayList<>();
            for (String id : new String[] {"D1", "D2"}) {
                StockDistinguishModel stock = new StockDistinguishModel();
                stock.setId(id);
                stocks.add(stock);
            }
            StockDistinguishDialog dialog = new StockDistinguishDialog(activity);
            dialog.setStocks(stocks);
            dialog.show();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_stock_all).performClick();
            // With 98 held and two stocks offered, only one fits: 98 + 1 = 99.
            assertEquals(99, favourites.getQuotes().size());
        } finally {
            // Through getQuotes' key set, only the ids held before the test are kept.
            favourites.getQuotes().keySet().retainAll(before);
        }
    }
}
