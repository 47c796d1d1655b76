/*
 * Shows a non-cancelable confirm dialog with a go-to-settings button and a cancel button, and
 * closes itself when a PermissionEvent is posted on the default EventBus. The constructor
 * registers on the bus and each exit path unregisters, so an instance stays registered from
 * construction until a button is pressed or an event arrives while the dialog is showing.
 */
package org.veltarel.finance.avatar;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import de.greenrobot.event.EventBus;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.permission.PermissionEvent;

public class PermissionRationaleDialog {
    private AlertDialog dialog;

    public PermissionRationaleDialog(final Activity activity, String rationale,
                                     final int requestCode, final PermissionHelper.PermissionCancelListener cancelListener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        dialog = DialogBuilder.with(activity).showConfirm(rationale, "去设置", "取消", new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                PermissionHelper.requestWithCode(activity, requestCode);
                dialog.dismiss();
                EventBus.getDefault().unregister(PermissionRationaleDialog.this);
            }
        }, new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                EventBus.getDefault().unregister(PermissionRationaleDialog.this);
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close it, leaving the two buttons or an event as
        // the only ways out.
        dialog.setCancelable(false);
    }

    public void show() {
        if (dialog == null) {
            return;
        }

        dialog.show();
    }

    @SuppressWarnings("unused")
    public void onEvent(PermissionEvent event) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                EventBus.getDefault().unregister(this);
            }
        }
    }
}
