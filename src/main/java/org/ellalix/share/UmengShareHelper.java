/*
 * Shares a local image file with ACTION_SEND. shareWithMedia aims the intent at one platform's
 * package and falls back to ShareHelper.open when nothing in that package handles it, while
 * shareLocalImage lets the user pick a target in the system chooser. Both build the same intent in
 * imageIntent.
 */
package org.ellalix.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.veltarel.permission.PermissionManager;

import java.io.File;

/**
 * Plain stand-in for the share SDK's image sharing: the image goes through the system share sheet (to the
 * platform's app when it is installed).
 */
public class UmengShareHelper {

    private final Activity activity;

    public UmengShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void shareWithMedia(String title, String content, String url, String time, String imagePath,
                               SHARE_MEDIA media, String event) {
        Intent intent = imageIntent(title, imagePath);
        intent.setPackage(ShareHelper.packageOf(media));
        // resolveActivity is null when that package has no activity for an image ACTION_SEND;
        // ShareHelper.open then launches the app or reports that it is not installed.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ShareHelper.open(activity, media);
        }
    }

    public void shareLocalImage(String title, String content, String url, String imagePath, String event) {
        // The chooser shows the same title that goes into EXTRA_SUBJECT.
        activity.startActivity(Intent.createChooser(imageIntent(title, imagePath), title));
    }

    private Intent imageIntent(String title, String imagePath) {
        Uri uri = PermissionManager.getFileUri(activity, new File(imagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Grants the receiving app read access to the Uri, so it can open the image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
