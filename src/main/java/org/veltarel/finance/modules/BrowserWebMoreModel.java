/*
 * Opens the item's url in whatever external app handles ACTION_VIEW. If parsing or starting the
 * activity throws, a toast is shown instead.
 */
package org.veltarel.finance.modules;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.ellalix.toast.ToastUtils;

public class BrowserWebMoreModel extends WebMoreModel {

    @Override
    public void jump(Context context) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // An Application context has no task of its own, so it needs the new-task flag to
            // start an activity.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(context, "无法打开外部浏览器");
        }
    }
}
