/*
 * Checks the input rules on three screens, with no server: the nickname dialog, the new-password
 * step of ChangeKoudaiPassWordFragment, and the new-group dialog of QuotesCustomFeFragment. Each
 * screen is hosted in EmptyActivity, either directly or by class name through the fragmentName
 * extra. Refusals are read back from the latest toast or from the field's error text, and the
 * refused dialogs must stay open.
 */
package org.veltarel.finance.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.avatar.InputValidator;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.module_my.R;
import org.veltarel.finance.quotes.fragment.QuotesCustomFeFragment;

/** The checks the user's names pass before they are kept: the nickname, the new password, a favourites group name. */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    @Test
    public void nicknameNeedsAtLeastTwoCharacters() {
        FragmentActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // show adds the dialog through a fragment transaction; idling lets it commit so
        // getFragments().get(0) finds it.
        SetNameDialogFragment.Companion.show(host.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().getFragments().get(0);
        EditText name = dialog.getDialog().findViewById(R.id.et_input_name);
        // An empty name gets one toast; a one-character name then gets a second, different toast.
        dialog.getDialog().findViewById(R.id.dl_btn_bottom_ok).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("王");
        dialog.getDialog().findViewById(R.id.dl_btn_bottom_ok).performClick();
        assertEquals("昵称要大于1位数", ShadowToast.getTextOfLatestToast());
        // A refused nickname leaves the dialog showing.
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void newPasswordIsCheckedBeforeItIsSent() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("fragmentName", ChangeKoudaiPassWordFragment.class.getName()).putExtra("isPutNew", true);
        Activity step = Robolectric.buildActivity(EmptyActivity.class, open).setup().get();
        EditText password = step.findViewById(R.id.et_gkd_form_input_edit);
        TextView submit = step.findViewById(R.id.btn_submit);
        // Submit stays disabled at five characters and turns on at six; abc-12 enables it even
        // though the hyphen is not allowed, so the button only looks at length.
        password.setText("12345");
        assertFalse(submit.isEnabled());
        password.setText("abc-12");
        assertTrue(submit.isEnabled());
        // The full rule runs on submit: the hyphen fails it, so the field shows the 6~18 error and
        // no toast appears.
        submit.performClick();
        assertEquals("6~18位数字、字母或下划线", password.getError().toString());
        assertNull(ShadowToast.getLatestToast());

        // Letters, digits and underscore from 6 to 18 characters pass: the 18-character string is
        // accepted, the 19-character one is refused, and so is a string with non-Latin characters.
        assertTrue(InputValidator.isValid("abc_12") && InputValidator.isValid("a23456789012345678"));
        assertFalse(InputValidator.isValid("a234567890123456789") || InputValidator.isValid("密码abcdef"));
    }

    @Test
    public void reservedGroupNameIsRefusedWithNoGroups() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("fragmentName", QuotesCustomFeFragment.class.getName());
        Robolectric.buildActivity(EmptyActivity.class, open).setup().get().findViewById(R.id.ictv_new_fe).performClick();
        // The new-group button opens a plain Dialog; ShadowDialog.getLatestDialog returns it
        // without a FragmentManager lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_new_email)).setText("全部");
        // The name entered is the label of the built-in all group, so even with no groups saved it
        // counts as a duplicate and the dialog stays open.
        dialog.findViewById(R.id.dl_btn_bottom_ok).performClick();
        assertEquals("操作失败，分组名称重复", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
