/*
 * Drives the Mine tab under Robolectric against StandInServer, which the class hooks start once
 * before all tests and stop after them. A test reaches a signed-in state through signIn, which
 * calls the real sign-in API, waits with until for the callback, and then stores the user the way
 * the sign-in screen does. openMineTab then builds the host with showTab and waits until the tab
 * shows the phone number as the user name. Tests click through the tab's views and follow each
 * started intent into a new EmptyActivity with follow. They poll with until because results arrive
 * later and their main-thread callbacks run only when the main looper is idled. signIn and until
 * are public static so other test classes reuse them.
 */
package org.veltarel.finance.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltarel.account.UserPrefs;
import com.veltarel.sign.SignActivity;
import com.veltarel.sign.SignInHelper;
import com.veltarel.sign.api.ResponseCallback;
import com.veltarel.sign.api.SignApi;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.module_my.R;
import org.veltarel.permission.runtime.Permission;
import org.veltarel.server.StandInServer;

/** The Mine tab as MainActivity shows it: its route, hosted by a fragment activity, data from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * The server is started once for the whole class, and each test signs in with a different
     * phone number, so accounts changed by one test do not meet another.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Waits (bounded) on the main looper until the condition holds. */
    public static void until(Callable<Boolean> done) throws Exception {
        // Polls at most 1500 times with 20 ms sleeps, about 30 seconds plus looper work. The
        // condition is checked before the first sleep, so one that already holds returns at once.
        for (int i = 0; i < 1500 && !done.call(); i++) {
            Thread.sleep(20);
            // Idling runs whatever has been posted to the main thread, which is where the
            // waited-on conditions change; without it they would stay false until the timeout.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check makes a timeout fail the test instead of returning quietly.
        assertTrue(done.call());
    }

    /** Signs in with a phone code through the app's sign-in API and stores the user as the sign-in screen does. */
    public static UserBean signIn(String phone) throws Exception {
        // Carries the user out of the callback; it stays null until onSuccess runs, and the wait
        // below polls for that.
        AtomicReference<UserBean> user = new AtomicReference<>();
        // The fixed code 1234 is sent with the phone; if the server rejects it, nothing is set and
        // the wait times out.
        SignApi.loginWithPhone(phone, "1234", new ResponseCallback<BaseObjectResponse<UserBean>>() {
            @Override
            public void onSuccess(BaseObjectResponse<UserBean> response) {
                user.set(response.getData());
            }

            // A failure is ignored here, so a rejected sign-in shows up only as the until
            // assertion failing after its timeout.
            @Override
            public void onFailure(int code, String msg) {
            }
        });
        until(() -> user.get() != null);
        // The user is written both to SignInHelper's store and to UserData with an empty password,
        // so screens reading either one see the signed-in user.
        SignInHelper.saveUserInfo(user.get());
        UserData.getInstance(RuntimeEnvironment.getApplication()).saveUserWithPass(user.get(), "");
        return user.get();
    }

    /** Signs in by password through the app's sign-in API: whether the stand-in took it. */
    private static boolean passwordSignIn(String account, String password) throws Exception {
        // Three states: null while waiting, true when the response carried a user, and false on
        // failure or a response without data.
        AtomicReference<Boolean> taken = new AtomicReference<>();
        SignApi.loginWithPassword(account, password, "", "", new ResponseCallback<BaseObjectResponse<UserBean>>() {
            @Override
            public void onSuccess(BaseObjectResponse<UserBean> response) {
                // A success response with no data counts as refused.
                taken.set(response.getData() != null);
            }

            @Override
            public void onFailure(int code, String msg) {
                taken.set(false);
            }
        });
        until(() -> taken.get() != null);
        return taken.get();
    }

    /**
     * Set by showTab; every test calls showTab, directly or through openMineTab, before reading
     * host or mine.
     */
    private FragmentActivity host;
    private Fragment mine;

    private ActivityController<EmptyActivity> showTab() {
        ActivityController<EmptyActivity> tab = Robolectric.buildActivity(EmptyActivity.class).setup();
        host = tab.get();
        // The fragment is looked up by its ARouter path, so a route that does not resolve fails
        // here.
        mine = (Fragment) ARouter.getInstance().build("/me/MineFragment").navigation(host);
        // commitNow attaches the fragment synchronously, so its views can be found through host
        // when showTab returns; R.id.fl_parent must be a container in the activity's layout.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_parent, mine).commitNow();
        return tab;
    }

    private void openMineTab(String phone) throws Exception {
        signIn(phone);
        showTab();
        // The name may be filled only after the tab loads the stored user, so the test waits until
        // it equals the phone number.
        until(() -> ((TextView) host.findViewById(R.id.user_name)).getText().toString().equals(phone));
    }

    /** Follows the screen the last click started (EmptyActivity with its fragment). */
    private Activity follow(Activity from) {
        // getNextStartedActivity removes the recorded intent, so each call follows the one screen
        // started by the latest click.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Whatever component the intent names, it is built as an EmptyActivity; the screens
        // followed in this class are EmptyActivity pages that host a fragment.
        return Robolectric.buildActivity(EmptyActivity.class, next).setup().get();
    }

    @Test
    public void signsInFromTheTabAndShowsTheUser() throws Exception {
        ActivityController<EmptyActivity> tab = showTab();
        TextView name = host.findViewById(R.id.user_name);
        // Signed out, the name view shows the sign-in label, and clicking it starts SignActivity.
        assertEquals("登录/注册", name.getText().toString());
        name.performClick();
        ActivityController<SignActivity> signing = Robolectric.buildActivity(SignActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        // The tab is paused and stopped as it would be behind the sign-in screen, so the restart
        // below takes it through its resume path.
        tab.pause().stop();
        SignActivity sign = signing.get();
        ((CheckBox) sign.findViewById(R.id.checkbox)).setChecked(true);
        sign.findViewById(R.id.tv_switch_code_login).performClick();
        // Runs the switch to the code-login form before its fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        // After the switch, the code form is the second fragment in the sign-in screen's manager,
        // which index 1 depends on.
        View code = sign.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) ((ViewGroup) code.findViewById(R.id.et_login_account)).getChildAt(0)).setText("13800000005");
        ((EditText) code.findViewById(R.id.et_login_password)).setText("123456");
        code.findViewById(R.id.cc_btn_login).performClick();
        // The sign-in screen finishes once login succeeds, which is the signal that the user was
        // stored.
        until(sign::isFinishing);
        // The tab shows the user when its screen comes back, as a phone resumes it.
        signing.pause();
        // restart, start and resume replay a return to the tab, and the test expects the name to
        // update through that path.
        tab.restart().start().resume();
        until(() -> name.getText().toString().equals("13800000005"));
    }

    @Test
    public void showsTheUserAndRenames() throws Exception {
        openMineTab("13800000001");
        assertEquals("13800000001", ((TextView) host.findViewById(R.id.tv_sub_text)).getText().toString());

        host.findViewById(R.id.set_name_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rename dialog is a DialogFragment, taken as the first fragment of the tab's child
        // manager.
        DialogFragment dialog = (DialogFragment) mine.getChildFragmentManager().getFragments().get(0);
        ((EditText) dialog.getDialog().findViewById(R.id.et_input_name)).setText("新名字");
        dialog.getDialog().findViewById(R.id.dl_btn_bottom_ok).performClick();
        until(() -> ((TextView) host.findViewById(R.id.user_name)).getText().toString().equals("新名字"));
        assertEquals("修改昵称成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesThePasswordInTwoStepsThenSignsOut() throws Exception {
        openMineTab("13800000002");
        // the account's first password sign-in sets its password
        assertTrue(passwordSignIn("13800000002", "oldpass1"));
        host.findViewById(R.id.item_second).performClick();
        Activity oldStep = follow(host);
        EditText old = oldStep.findViewById(R.id.et_gkd_form_input_edit);
        old.setText("oldpass9");
        oldStep.findViewById(R.id.btn_submit).performClick();
        // A wrong old password keeps the user on the first step and shows the error toast.
        until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        old.setText("oldpass1");
        oldStep.findViewById(R.id.btn_submit).performClick();
        // peekNextStartedActivity leaves the intent in place, so follow below still finds it.
        until(() -> shadowOf(oldStep).peekNextStartedActivity() != null);

        Activity newStep = follow(oldStep);
        // The button label differs from the first step's, confirming this is the new-password
        // step.
        assertEquals("确定", ((TextView) newStep.findViewById(R.id.btn_submit)).getText().toString());
        ((EditText) newStep.findViewById(R.id.et_gkd_form_input_edit)).setText("newpass_2");
        newStep.findViewById(R.id.btn_submit).performClick();
        until(() -> "密码修改成功，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After success, both step screens finish and the stored token is emptied, meaning the
        // user is signed out.
        assertTrue(newStep.isFinishing() && oldStep.isFinishing());
        assertEquals("", UserPrefs.getInstance().getToken());
        // The server now refuses the old password and accepts the new one.
        assertFalse(passwordSignIn("13800000002", "oldpass1"));
        assertTrue(passwordSignIn("13800000002", "newpass_2"));
    }

    @Test
    public void changePhoneSendsACodeAndCountsDownAcrossVisits() throws Exception {
        openMineTab("13800000003");
        host.findViewById(R.id.item_first).performClick();
        // The controller is kept so this visit can be destroyed before the second one.
        ActivityController<EmptyActivity> visit = Robolectric.buildActivity(EmptyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Activity step = visit.get();
        EditText phone = step.findViewById(R.id.fm_phone).findViewById(R.id.et_gkd_form_input_edit);
        assertEquals("13800000003", phone.getText().toString());
        TextView send = step.findViewById(R.id.fm_code).findViewById(R.id.tv_gkd_form_input_end_tip);
        send.performClick();
        // After a send, the countdown text starts at 59 and the send view stays unclickable while
        // it runs.
        until(() -> send.getText().toString().equals("已发送(59)"));
        assertFalse(send.isClickable());

        ((EditText) step.findViewById(R.id.fm_code).findViewById(R.id.et_gkd_form_input_edit)).setText("6666");
        step.findViewById(R.id.btn_submit).performClick();
        until(step::isFinishing);
        // Destroying the first visit makes the second visit's countdown come from state that
        // outlives the screen, not from the old views.
        visit.pause().stop().destroy();

        // Coming back within the minute resumes the countdown without sending again.
        host.findViewById(R.id.item_first).performClick();
        Activity again = follow(host);
        TextView resend = again.findViewById(R.id.fm_code).findViewById(R.id.tv_gkd_form_input_end_tip);
        // Accepts 50 to 59 seconds left, allowing for time spent waiting; a fresh send would be
        // needed for any other form.
        until(() -> resend.getText().toString().matches("已发送\\(5\\d\\)"));
    }

    @Test
    public void picksAnAvatarFromTheGalleryAndUploadsIt() throws Exception {
        openMineTab("13800000004");
        // Grants storage up front so the gallery pick is not held up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        // The host's network infos carry no type names, which a phone's always do (NetHelper checks "WIFI").
        ConnectivityManager network = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives each network info the type name its type implies, so the upload's Wi-Fi check sees
        // a named network.
        for (NetworkInfo info : network.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        host.findViewById(R.id.head_portrait).performClick();
        ListView choices = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        // Chooses position 1 in the avatar choice list, which must start a pick for result with
        // request code 1001.
        choices.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1001, shadowOf(host).getNextStartedActivityForResult().requestCode);

        // A non-empty file of 2048 zero bytes serves as the picked image.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[2048]);
        }
        // MainActivity hands its results to the shown tab.
        mine.onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The tab answers the pick with a crop intent whose EXTRA_OUTPUT names where the cropped
        // image must go.
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // No cropping app runs, so the test writes the output file itself.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(new byte[2048]);
        }
        // Request 1002 reports the crop as done; the data is null because the output location was
        // set in the crop request.
        mine.onActivityResult(1002, Activity.RESULT_OK, null);
        AlertDialog uploading = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(uploading.isShowing());
        // On success the dialog closes, the uploaded file is let go and the tab loads the new avatar.
        until(() -> !uploading.isShowing() && !new File(output.getPath()).exists());
        View avatar = host.findViewById(R.id.head_portrait);
        // Glide keeps its request target in the view's tag; the test reads that target's model
        // field by reflection and waits until the loaded address contains /avatar/.
        until(() -> String.valueOf(ReflectionHelpers.<Object>getField(avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag), "model")).contains("/avatar/"));
    }
}
