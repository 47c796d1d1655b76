/*
 * Drives the indicator-reminder screens end to end under Robolectric against the StandInServer
 * started by RemindTestBase. Each test marks an indicator order as paid, signs in, and walks from
 * screen to screen by starting each intent the previous screen recorded. Checks are made on
 * toasts, dialogs and the joined visible texts. Paid orders stay on the class-wide server, so the
 * @After method ends them before the next test runs.
 */
package com.veltarel.convenience;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltarel.convenience.ui.indicator_remind.IndicatorRemindAddFragment;

import org.ellalix.router.Router;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.arouter.remind.RemindIProvider;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndicatorRemindTest extends RemindTestBase {

    /**
     * The server runs for the whole class, so an order left paid here would change what the next
     * test's chooser and list show.
     */
    @After
    public void ordersRunOut() {
        StandInServer.endPaid("cgzb2");
        StandInServer.endPaid("ytzb");
    }

    /** The indicator reminder home on the tab of {@code page}, once its list shows {@code expected}. */
    private static FragmentActivity home(Activity from, int page, String expected) {
        // Opens the reminder home for "XAU" through the router provider. The activity it starts is
        // then built by next.
        ARouter.getInstance().navigation(RemindIProvider.class).showRemind(from, "XAU");
        FragmentActivity home = next(from);
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(page, false);
        // The list fills only after the server answers, so this polls until the expected row text
        // appears.
        waitFor(() -> texts(home.getWindow().getDecorView()).contains(expected));
        return home;
    }

    /** Agrees to the terms on an add/edit screen once it has loaded, and submits. */
    private static void agreeAndSubmit(FragmentActivity screen, String cycle) {
        // Waiting for the cycle text ensures the screen has loaded its data before the agreement
        // box is ticked.
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains(cycle));
        ((CheckBox) screen.findViewById(R.id.cb_user_agreement)).setChecked(true);
        ShadowLooper.idleMainLooper(); // the submit button takes one click a frame
        screen.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void choosesAPaidIndicatorAddsAReminderAndEditsItsCycle() {
        // The order must be paid before sign-in so that the chooser lists this indicator as
        // bought.
        StandInServer.markPaid("cgzb2");
        Activity from = signIn("indicator-remind");
        Router.getInstance().invoke(536870915, from, "XAU");
        FragmentActivity chooser = next(from);
        // The chooser is loaded once the given indicator name is visible.
        waitFor(() -> texts(chooser.getWindow().getDecorView()).contains("屠龙刀"));

        // Clicking an indicator that has not been bought must show the purchase dialog and start
        // no screen, which the next two asserts check.
        row(chooser.getWindow().getDecorView(), "波段神兵").findViewById(R.id.rl_choose_indicator).performClick();
        assertEquals("请先购买波段神兵，才能设置此提醒", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(chooser).getNextStartedActivity());

        row(chooser.getWindow().getDecorView(), "CG指标").findViewById(R.id.rl_choose_indicator).performClick();
        FragmentActivity add = next(chooser);
        waitFor(() -> texts(add.getWindow().getDecorView()).contains("伦敦金"));
        // The joined texts must show the title, the indicator and the instrument in this exact
        // order.
        assertTrue(texts(add.getWindow().getDecorView()).contains("添加提醒|CG指标|伦敦金"));
        agreeAndSubmit(add, "日线");
        waitFor(() -> "CG指标提醒设置成功".equals(ShadowToast.getTextOfLatestToast()));

        FragmentActivity home = home(from, 0, "买入信号");
        assertTrue(texts(home.getWindow().getDecorView()).contains("日线"));
        // Clicking a list row opens the edit screen for that reminder. The edit screen is then
        // built by next.
        row(home.getWindow().getDecorView(), "买入信号").performClick();
        FragmentActivity edit = next(home);
        // Selects another cycle before submitting. The list is then checked for that cycle after
        // the edit.
        waitFor(() -> texts(edit.getWindow().getDecorView()).contains("1小时"));
        row(edit.getWindow().getDecorView(), "1小时").performClick();
        agreeAndSubmit(edit, "1小时");
        waitFor(() -> "CG指标提醒修改成功".equals(ShadowToast.getTextOfLatestToast()));
        FragmentActivity list = home(from, 0, "买入信号");
        assertTrue(texts(list.getWindow().getDecorView()).contains("1小时"));
        // A long click asks for delete confirmation. Idling lets the dialog show before its
        // positive button is pressed.
        row(list.getWindow().getDecorView(), "卖出信号").performLongClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the delete only the removed row disappears, and the other signal row is still
        // listed.
        waitFor(() -> !texts(list.getWindow().getDecorView()).contains("卖出信号"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("买入信号"));
    }

    @Test
    public void onceTheOrderRunsOutItsRemindersOnlyOfferThePurchaseAgain() {
        StandInServer.markPaid("ytzb");
        Activity from = signIn("indicator-expired");
        // Opens the add screen directly with its arguments instead of going through the chooser.
        IndicatorRemindAddFragment.start(from, "XAU", "倚天剑", 5, 100);
        FragmentActivity add = next(from);
        waitFor(() -> texts(add.getWindow().getDecorView()).contains("日线"));
        // Submitting before agreeing to the terms is refused with a toast.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("未同意相关协议，无法操作", ShadowToast.getTextOfLatestToast());
        agreeAndSubmit(add, "日线");
        waitFor(() -> "倚天剑提醒设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("倚天剑提醒设置成功", ShadowToast.getTextOfLatestToast());

        // Page 3 is the tab where this indicator's reminder is listed.
        Switch toggle = row(home(from, 3, "买入信号").getWindow().getDecorView(), "买入信号").findViewById(R.id.switch_remind);
        toggle.performClick();
        // Lets the switch request reach the server before the order is ended.
        settle();
        StandInServer.endPaid("ytzb"); // the order runs out
        FragmentActivity home = home(from, 3, "买入信号");
        View row = row(home.getWindow().getDecorView(), "买入信号");
        Switch off = row.findViewById(R.id.switch_remind);
        // Once the order has run out, the switch shows off and a click leaves it off.
        assertTrue(!off.isChecked());
        off.performClick();
        assertTrue(!off.isChecked());
        row.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的指标已到期，请重新购买", shadowOf(expired).getMessage().toString());
        // The row click only shows the expiry dialog and starts no screen until the dialog is
        // confirmed.
        assertNull(shadowOf(home).getNextStartedActivity());
        expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog opens a web screen whose url extra starts with the purchase target
        // url.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").startsWith(ServerUrls.swordTargetUrl));
    }
}
