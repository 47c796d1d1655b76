package org.veltarel.finance.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * 好评弹窗：去应用市场评价本应用
 */
public class PraiseDialog {

    private final Activity activity;

    public PraiseDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setMessage("喜欢的话，去应用市场给个好评吧")
                .setPositiveButton("去评价", (dialog, which) -> {
                    // The page is chosen from the package name at run time, so the same code works
                    // for any build's application id.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
