/*
 * Opens a screen from an action and detail pair. HTML5 opens a web activity with detail as its
 * url, and any other action treats detail as a class name with query-style parameters that become
 * String extras. Optional extras go on next, and the final launch adds NEW_TASK when the context
 * is not an Activity.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.ellalix.router.Router;

import java.util.HashMap;

/**
 * 按动作打开页面："PAGE" 的 detail 是 "类名?k=v&k=v"（参数作为 String extra），"HTML5" 的 detail 是网址。
 */
public class IntentLauncher {

    public static void launch(Context context, String action, String detail, String launchTag) {
        launchPageWithBackFlag(context, action, detail, launchTag, false);
    }

    /**
     * isFinishToMain: 关闭页面时回到首页（推送等单独打开的页面）
     */
    public static void launchPageWithBackFlag(Context context, String action, String detail, String launchTag, boolean isFinishToMain) {
        // An empty detail means there is no target, so nothing is launched.
        if (context == null || TextUtils.isEmpty(detail)) {
            return;
        }
        Intent intent;
        try {
            if (TextUtils.equals("HTML5", action)) {
                // The web activity class comes from Router by a fixed id, and the address is
                // passed as the url extra.
                intent = new Intent(context, (Class) Router.getInstance().getActivityClass(50331649));
                intent.putExtra("url", detail);
            } else {
                HashMap<String, String> params = new HashMap<>();
                // loadClassWithParams returns the activity class and fills params from the part
                // after the question mark. Each entry is copied as a String extra.
                intent = new Intent(context, CommonUtils.loadClassWithParams(detail, params));
                for (String key : params.keySet()) {
                    intent.putExtra(key, params.get(key));
                }
            }
        } catch (Exception e) {
            // A bad class name or lookup failure is logged and the launch is dropped, so callers
            // get no error.
            e.printStackTrace();
            return;
        }
        // launchTag is only added when it is non-empty, so receivers see it as absent instead of
        // blank.
        if (!TextUtils.isEmpty(launchTag)) {
            intent.putExtra("launchTag", launchTag);
        }
        if (isFinishToMain) {
            intent.putExtra("isFinishToMainActivity", true);
        }
        launch(context, intent);
    }

    public static void launch(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
