package org.ellalix.sdkwechat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for the WeChat SDK helper: without the SDK it can only copy text and start the WeChat app
 * when it is installed.
 */
public class WechatHelper {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** Copies the text (e.g. an official account's name) and opens WeChat. */
    public static void open(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", text));
        }
        launch(activity);
    }

    /** Opening a mini program needs the SDK; this opens WeChat itself. */
    public static void openMiniProgram(Activity activity, String userName, String path) {
        launch(activity);
    }

    private static void launch(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
