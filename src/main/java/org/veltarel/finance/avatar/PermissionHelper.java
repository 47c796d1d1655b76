/*
 * Wraps PermissionManager so that denied permissions end in a toast or in
 * PermissionRationaleDialog, whose confirm button opens the settings screen through
 * requestWithCode. requestWithCallbacks is the runtime entry point: grants go straight to the
 * caller, while denials are routed by hasPermissions to the caller's action, a toast or the
 * dialog. Dialog and toast texts both list the permissions that PermissionUtils.filterAlwaysDenied
 * returns, joined with commas into one string resource.
 */
package org.veltarel.finance.avatar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gkoudai.webview.R;

import java.util.List;

import org.ellalix.toast.AppContext;
import org.ellalix.toast.ToastUtils;
import org.veltarel.permission.Action;
import org.veltarel.permission.PermissionManager;
import org.veltarel.permission.util.PermissionUtils;

public class PermissionHelper {
    public static void showAlwaysFailedDialog(Activity activity, List<String> permissions,
                                              int requestCode, final PermissionCancelListener cancelListener) {

        // The parameter is reassigned, so the message lists only the filtered permissions, not
        // everything the caller passed.
        permissions = PermissionUtils.filterAlwaysDenied(activity, permissions);
        final String tip = activity.getString(R.string.message_permission_always_failed,
                TextUtils.join(",", permissions));

        // The request code travels with the dialog and is used only if the user confirms, to start
        // the settings screen for result.
        new PermissionRationaleDialog(activity, tip, requestCode, cancelListener).show();
    }

    public static void requestWithCode(Activity activity, int requestCode) {
        PermissionManager.with(activity)
                .runtime()
                .setting().startForResult(requestCode);
    }

    public static void requestPermissions(final Activity activity, List<String> permissions) {
        // Shows the settings dialog with the fixed request code 1111 and no cancel callback;
        // requestPermissionsWithCancel differs only by passing a listener.
        showAlwaysFailedDialog(activity, permissions, 1111, null);
    }

    public static void requestPermissionsWithCancel(final Activity activity,
                                                    List<String> permissions,
                                                    PermissionCancelListener cancelListener) {

        showAlwaysFailedDialog(activity, permissions, 1111, cancelListener);

    }

    /**
     * 显示一个toast，告知用户有被永久拒绝的权限并引导用户前往设置
     *
     * @param context     上下文
     * @param permissions 被拒绝的权限
     */
    public static void showAlwaysFailedToast(Context context, List<String> permissions) {
        permissions = PermissionUtils.filterAlwaysDenied(context, permissions);
        final String tip = context.getString(R.string.message_permission_always_failed,
                TextUtils.join(",", permissions));
        ToastUtils.show(context, tip);
    }

    /**
     * Does nothing for a null or finishing activity. If the permissions are all held it shows a
     * toast. Otherwise it shows the settings dialog.
     */
    public static void checkAndRequest(Activity activity, List<String> permissions) {
        if ((activity == null) || activity.isFinishing()) {
            return;
        }

        if (PermissionManager.hasPermissions(activity, permissions)) {
            PermissionHelper.showAlwaysFailedToast(activity, permissions);
        } else {
            PermissionHelper.requestPermissions(activity, permissions);
        }
    }

    public static void requestWithCallbacks(final Activity activity,
                                            final Action<List<String>> granted,
                                            final Action<List<String>> denied,
                                            String... permissions) {
        PermissionManager.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        // The library hands the result over as Object, hence the unchecked cast to
                        // a permission list.
                        handleGranted((List<String>) data);
                    }

                    public void handleGranted(List<String> data) {
                        granted.onAction(data);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(Object data) {
                        handleDenied((List<String>) data);
                    }

                    public void handleDenied(List<String> data) {
                        // The callback can arrive after the activity has gone, in which case
                        // nothing is shown.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // When hasPermissions is false the caller's denied action decides, or a
                        // toast on the application context if none was given; when it is true the
                        // settings dialog is shown with a listener that ignores cancel.
                        if (!PermissionManager.hasPermissions(activity, data)) {
                            if (denied == null) {
                                PermissionHelper.showAlwaysFailedToast(AppContext.getContext(), data);
                            } else {
                                denied.onAction(data);
                            }
                        } else {
                            PermissionHelper.requestPermissionsWithCancel(activity, data, new PermissionCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                }).start();
    }

    public interface PermissionCancelListener {
        void onCancel();
    }
}
