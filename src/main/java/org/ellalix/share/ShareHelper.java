/*
 * Maps each share media to a display name and an app package, then uses them to launch that app or
 * to show a toast. Any media besides the four named cases falls to the default branch of both
 * switches.
 */
package org.ellalix.share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.ellalix.toast.ToastUtils;

/**
 * Share platform helpers.
 */
public class ShareHelper {

    /** Opens the platform's app, or tells the user that it is not installed. */
    public static void open(Activity activity, SHARE_MEDIA media) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity, and that case leads to the toast.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageOf(media));
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            ToastUtils.show(activity, "未安装" + nameOf(media));
        }
    }

    public static void handleError(Activity activity, SHARE_MEDIA media) {
        ToastUtils.show(activity, nameOf(media) + "分享失败");
    }

    /**
     * Package-private so that ShareUmengView and UmengShareHelper reuse the same names and
     * packages; a null media throws NullPointerException at the switch.
     */
    static String nameOf(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            default:
                return "微博";
        }
    }

    static String packageOf(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }
}
