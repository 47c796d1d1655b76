/*
 * Drives SignActivity, its SMS-code fragment, ChangePhoneActivity and CaptchaDialog against
 * StandInServer, then checks what UserData holds after each step. Password sign-in is driven by
 * real touch events through tap, so a press only counts if hit-testing at the view's on-screen
 * centre reaches it; the code path uses performClick on views inside SignInCodeFragment.
 * awaitFinish waits for sign-in or phone change to finish its activity after the server replies.
 * The captcha tests reach the dialog's private image target and refresh layout by reflection to
 * see the Glide request the dialog started.
 */
package com.veltarel.sign;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bumptech.glide.load.model.GlideUrl;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import com.veltarel.sign.captcha.CaptchaDialog;
import com.veltarel.sign.change.ChangePhoneActivity;
import org.veltarel.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by password (refused before the agreement is ticked) and by SMS code, then changing the phone. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void passwordSignInNeedsTheAgreementThenStoresTheUser() throws Exception {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        ((EditText) ((ViewGroup) sign.findViewById(R.id.et_login_account)).getChildAt(0)).setText("13800000001");
        ((EditText) sign.findViewById(R.id.et_login_password)).setText("secret1");
        // With the agreement checkbox still unticked, this tap must leave the activity open.
        tap(sign, R.id.cc_btn_login);
        assertFalse(sign.isFinishing());

        // Ticking the checkbox lets the same login tap go through; success finishes the activity
        // and leaves a non-empty access token in UserData.
        tap(sign, R.id.checkbox);
        tap(sign, R.id.cc_btn_login);
        awaitFinish(sign);
        assertFalse(UserData.getInstance(sign).getUser().accessToken.isEmpty());
    }

    /** A finger's tap at the middle of the view as laid out on the screen. */
    private static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        int[] at = new int[2];
        // getLocationInWindow gives the view's top-left in the same coordinates the decor view
        // dispatches in; adding half the size aims at the centre, so a 200×48 view at (40, 300) is
        // touched at (140, 324).
        view.getLocationInWindow(at);
        // DOWN and UP share one down time and one point, so the view sees them as a single press.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(t, t, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // The view posts its click after ACTION_UP; idling runs it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitFinish(Activity activity) throws InterruptedException {
        // Same polling as elsewhere: up to 1500 passes of 20 ms, idling the main looper each time.
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeSignInThenChangePhone() throws Exception {
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        // Switching shows SignInCodeFragment; idling lets the fragment transaction commit before
        // the fragments are listed.
        sign.findViewById(R.id.tv_switch_code_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View code = null;
        // Keeps the view of the last SignInCodeFragment found; if none were added, code stays null
        // and the next click throws.
        for (androidx.fragment.app.Fragment f : sign.getSupportFragmentManager().getFragments()) {
            code = f instanceof SignInCodeFragment ? f.getView() : code;
        }
        code.findViewById(R.id.tv_send_code).performClick();
        // Sending a code checks the phone first: empty gives one toast, a seven-digit number a
        // format toast, and only the eleven-digit number reaches the server.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        EditText phone = (EditText) ((ViewGroup) code.findViewById(R.id.et_login_account)).getChildAt(0);
        phone.setText("1390000");
        code.findViewById(R.id.tv_send_code).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000002");
        code.findViewById(R.id.tv_send_code).performClick();
        // The send result is reported only by toast, so the loop waits on its text.
        for (int i = 0; i < 1500 && !"短信验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("短信验证码发送成功！", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.et_login_password)).setText("123456");
        ((CheckBox) sign.findViewById(R.id.checkbox)).setChecked(true);
        code.findViewById(R.id.cc_btn_login).performClick();
        awaitFinish(sign);
        assertEquals("13900000002", UserData.getInstance(sign).getUser().phone);

        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        change.findViewById(R.id.btn_confirm).performClick();
        // Confirming with both fields empty is refused by toast before anything is sent.
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_phone)).setText("13700000003");
        ((EditText) change.findViewById(R.id.et_code)).setText("654321");
        change.findViewById(R.id.btn_confirm).performClick();
        awaitFinish(change);
        assertEquals("手机号已更换", ShadowToast.getTextOfLatestToast());
        // A restart reads the new phone from what the app stored.
        ReflectionHelpers.setStaticField(UserData.class, "instance", null);
        assertEquals("13700000003", UserData.getInstance(sign).getUser().phone);
        // The new phone is also stored under user_phone in the user shared preferences.
        assertEquals("13700000003", sign.getSharedPreferences("user", 0).getString("user_phone", ""));
    }

    @Test
    public void phoneCodeCaptchaLoadsTheAccountImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 3 sends the code the same way as type 0, so it shows the same account captcha.
        CaptchaDialog dialog = new CaptchaDialog(activity, "13900000002", 3);
        // imageTarget is private; reflection reads it and then the private model of its Glide
        // request, which is the URL the image loads from: captchaImageUrl followed by the phone.
        CaptchaDialog.CaptchaImageTarget target = ReflectionHelpers.getField(dialog, "imageTarget");
        GlideUrl loaded = ReflectionHelpers.getField(target.getRequest(), "model");
        assertEquals(ServerUrls.captchaImageUrl + "13900000002", loaded.toStringUrl());
    }

    @Test
    public void failedCaptchaImageCanBeRefreshed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CaptchaDialog dialog = new CaptchaDialog(activity, "13900000002", 0);
        // show starts the image request; the loop waits up to about 10 seconds (500 × 20 ms) for
        // it to stop running.
        dialog.show();
        CaptchaDialog.CaptchaImageTarget target = ReflectionHelpers.getField(dialog, "imageTarget");
        for (int i = 0; i < 500 && target.getRequest().isRunning(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(target.getRequest().isRunning());
        ((View) ReflectionHelpers.getField(dialog, "refreshLayout")).performClick();
        assertTrue(target.getRequest().isRunning());
    }
}
