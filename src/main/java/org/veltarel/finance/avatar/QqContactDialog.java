/*
 * Shows a three-button dialog saying the chat client is not installed. It offers to download the
 * client's installer, dial a support number, or cancel. The first listener starts the download
 * through Downloader and closes the dialog, showing a failure toast if starting throws. The second
 * listener opens the phone dialer with the given number filled in and then closes the dialog. The
 * activity supplies both the dialog and the context these steps need.
 */
package org.veltarel.finance.avatar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.download.Downloader;

import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;

/**
 * description: QQ弹框
 */
public class QqContactDialog {

    public static void showQqDialog(final Activity activity, final String phone) {
        DialogBuilder.with(activity)
                .showDialog("安装QQ",
                        "您尚未安装QQ，无法在线咨询。您可下载QQ或者直接拨打客服电话联系",
                        "下载QQ", "电话联系", "取消",
                        new DialogBuilder.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {

                                try {
                                    // The dialog closes either way: dismiss runs here after the
                                    // download starts, and again in the catch block after the
                                    // toast.
                                    Downloader.getInstance(activity.getApplicationContext())
                                            .download("https://static3.finance-app.example/client/qq.apk", "qq.apk");
                                    // If starting the download throws, a toast is shown and the
                                    // dialog is closed as well.
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show(activity.getApplicationContext(), "下载失败，请稍后重试");
                                    dialog.dismiss();
                                }
                            }
                        },
                        new DialogBuilder.DialogClickListener() {
                            @Override
                            public void onClick(View v, AlertDialog dialog) {
                                try {
                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // so no call is placed. Any exception, such as no activity
                                    // handling the intent, is printed, and the dismiss below still
                                    // runs.
                                    Uri uri = Uri.parse("tel:" + phone);
                                    Intent intent = new Intent(
                                            Intent.ACTION_DIAL, uri);
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            }
                        }, null);
    }
}
