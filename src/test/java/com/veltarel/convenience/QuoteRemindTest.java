/*
 * Exercises the quote-reminder add, edit, switch and delete flow for "XAU" under Robolectric
 * against the local server. Each test signs in under its own name, so it starts from an empty
 * list. It opens the home through RemindIProvider, starts each recorded intent with next, and
 * drives the add screen through its view binding. The tests then reload the home and read the
 * joined visible texts to confirm what the server stored.
 */
package com.veltarel.convenience;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltarel.convenience.databinding.RemindQuoteAddFragmentBinding;
import com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.arouter.remind.RemindIProvider;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuoteRemindTest extends RemindTestBase {

    static FragmentActivity home(Activity from, String expected) {
        // The same provider entry that StockRemindTest calls with true. Here it is called with
        // false, and that opens this quote list.
        ARouter.getInstance().navigation(RemindIProvider.class).setRemind(from, "XAU", false);
        FragmentActivity home = next(from);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains(expected));
        return home;
    }

    /**
     * The add screen and the edit screen use the same fragment, so both flows are driven through
     * this binding.
     */
    static RemindQuoteAddFragmentBinding addScreen(FragmentActivity screen) {
        RemindQuoteAddFragmentBinding b = ((QuoteRemindAddFragment) fragment(screen)).getBinding();
        // textOne is empty until the quote arrives. It is parsed as a price below, so the wait
        // must come first.
        waitFor(() -> b.textOne.getText().length() > 0);
        return b;
    }

    @Test
    public void addsSellSideSmsReminderForAWeekThenEditsIt() {
        Activity from = signIn("quote-remind");
        FragmentActivity home = home(from, "暂无数据");
        home.findViewById(R.id.ll_add_remind).performClick();
        RemindQuoteAddFragmentBinding b = addScreen(next(home));
        // Adds 50 to the shown price and formats it with two decimals in Locale.US, so the decimal
        // mark is always a dot. For example 1950.5 becomes "2000.50".
        String above = String.format(Locale.US, "%.2f", Double.parseDouble(b.textOne.getText().toString()) + 50);
        // layoutEight, layoutNine and layoutFive choose the side, the channel and the period named
        // in the test name.
        b.layoutEight.performClick();
        b.inputDecline.setIsChecked(true);
        b.inputDecline.setInputPlainText(above);
        b.inputIncrease.setIsChecked(true);
        b.inputIncrease.setInputPlainTexts("2300.00", "0.50");
        b.layoutNine.performClick();
        // With the layoutNine channel the cost label shows the charge and inputUp is hidden. The
        // third test sees the layoutSeven choice make the opposite change.
        assertEquals("需消耗元宝", b.textThree.getText().toString());
        assertEquals(View.GONE, b.inputUp.getVisibility());
        b.layoutFive.performClick();
        b.submitButton.performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        FragmentActivity list = home(from, "价格≥");
        String shown = texts(list.getWindow().getDecorView());
        // One stored reminder must show both of its conditions, the channel and a seven-day
        // validity.
        assertTrue(shown, shown.contains("价格≥" + above) && shown.contains("价格:2300.00   浮点:0.50")
                && shown.contains("短信") && shown.contains("有效期:7d"));

        row(list.getWindow().getDecorView(), "价格≥").performClick();
        RemindQuoteAddFragmentBinding e = addScreen(next(list));
        // The edit screen restores the saved choices and shows only the clicked row's condition,
        // so inputIncrease is hidden.
        assertTrue(e.radioSix.isChecked() && e.radioSeven.isChecked() && e.radioFour.isChecked());
        assertEquals(View.GONE, e.inputIncrease.getVisibility());
        // Raises the saved price by one so the reloaded list can tell the edited row from the old
        // one.
        String higher = String.format(Locale.US, "%.2f", Double.parseDouble(above) + 1);
        e.inputDecline.setInputPlainText(higher);
        e.layoutSeven.performClick();
        e.submitButton.performClick();
        waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        shown = texts(home(from, "价格≥" + higher).getWindow().getDecorView());
        // Switching to layoutSeven before the edit changes the channel text that the row shows.
        assertTrue(shown, shown.contains("推送"));
    }

    @Test
    public void aSwitchedOffReminderCanBeEditedAndSubmitted() {
        Activity from = signIn("quote-edit-off");
        FragmentActivity home = home(from, "暂无数据");
        home.findViewById(R.id.ll_add_remind).performClick();
        RemindQuoteAddFragmentBinding b = addScreen(next(home));
        b.inputFail.setIsChecked(true);
        b.inputFail.setInputPlainText("100.00");
        b.submitButton.performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        ((Switch) row(home(from, "价格≤100.00").getWindow().getDecorView(), "价格≤").findViewById(R.id.switch_remind)).performClick();
        settle();
        FragmentActivity list = home(from, "价格≤100.00");
        row(list.getWindow().getDecorView(), "价格≤").performClick();
        RemindQuoteAddFragmentBinding e = addScreen(next(list));
        // A reminder that has been switched off opens with its condition unticked, yet the submit
        // button stays enabled.
        assertTrue(!e.inputFail.isInputChecked() && e.submitButton.isEnabled());
    }

    @Test
    public void smsShowsItsCostAndAReminderCanBeSwitchedOffAndDeleted() {
        Activity from = signIn("quote-switch");
        FragmentActivity home = home(from, "暂无数据");
        home.findViewById(R.id.ll_add_remind).performClick();
        RemindQuoteAddFragmentBinding b = addScreen(next(home));
        b.labelText.performClick();
        // The dialog appears only after a main-looper pass, so this polls for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("短信提醒每条消耗1元宝，推送提醒免费", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        b.layoutNine.performClick();
        b.layoutSeven.performClick();
        // With layoutSeven the cost label changes and inputUp shows again, the reverse of the
        // first test.
        assertEquals("免费", b.textThree.getText().toString());
        assertEquals(View.VISIBLE, b.inputUp.getVisibility());
        b.inputFail.setIsChecked(true);
        b.inputFail.setInputPlainText("100.00");
        b.submitButton.performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        Switch toggle = row(home(from, "价格≤100.00").getWindow().getDecorView(), "价格≤").findViewById(R.id.switch_remind);
        toggle.performClick();
        settle();
        FragmentActivity list = home(from, "价格≤100.00");
        View row = row(list.getWindow().getDecorView(), "价格≤");
        // The reloaded list shows the switch off, so the state came back from the server and not
        // only from the click.
        assertTrue(!((Switch) row.findViewById(R.id.switch_remind)).isChecked());
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The empty-list text shows once the deleted row is gone, and the delete toast is then
        // checked.
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("暂无数据"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
