/*
 * Opens a share panel from an Activity with the item's title, content, url and image, and reports
 * the outcome with toasts. A successful share also saves an analytics record whose event name is
 * mark joined to a per-platform suffix.
 */
package org.veltarel.finance.modules;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.ellalix.analytics.AnalyticsHelper;
import org.ellalix.share.ShareHelper;
import org.ellalix.share.ShareUmengView;
import org.ellalix.toast.ToastUtils;

/**
 * 分享
 */
public class ShareWebMoreModel extends WebMoreModel {
    /**
     * This is the prefix of the analytics event. The constructor overwrites the default, so a null
     * mark yields events such as 'null_wx'.
     */
    private String mark = "";

    public ShareWebMoreModel(String mark) {
        this.mark = mark;

    }


    @Override
    public void jump(final Context context) {
        // The share view is built from an Activity, and onError casts context back to Activity, so
        // any other context gets only the error toast.
        if (context instanceof Activity) {
            // Falls back to text when title is null or empty.
            String title = TextUtils.isEmpty(this.title) ? text : this.title;
            ShareUmengView shareView = new ShareUmengView((Activity) context, false);
            shareView.setShareListener(new UMShareListener() {

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    String event;
                    // For example, mark 'news' with WEIXIN_CIRCLE gives 'news_wx_circle'.
                    String mirror = mark + "_";
                    switch (share_media) {
                        case WEIXIN:
                            event = mirror + "wx";
                            break;
                        case QQ:
                            event = mirror + "qq";
                            break;
                        case SINA:
                            event = mirror + "weibo";
                            break;
                        case WEIXIN_CIRCLE:
                            event = mirror + "wx_circle";
                            break;
                        case QZONE:
                            event = mirror + "qzone";
                            break;
                        default:
                            // Any other platform appends the string form of its SHARE_MEDIA value
                            // after the prefix.
                            event = mirror + share_media;
                            break;
                    }

                    AnalyticsHelper.saveShareRecord(context.getApplicationContext(), event);
                    ToastUtils.show(context, "分享成功");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ShareHelper.handleError((Activity) context, share_media);
                    ToastUtils.show(context, "分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    ToastUtils.show(context, "分享取消");
                }
            });
            shareView.showShare(title, content, this.url, "", image);
        } else {
            ToastUtils.show(context, "操作错误，无法分享");
        }
    }
}
