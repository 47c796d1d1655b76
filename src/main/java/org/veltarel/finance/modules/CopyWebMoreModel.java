/*
 * Copies the item's url to the system clipboard and confirms with a toast. Any exception, for
 * example from a null clipboard service, shows an error toast instead.
 */
package org.veltarel.finance.modules;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import org.ellalix.toast.ToastUtils;

public class CopyWebMoreModel extends WebMoreModel {

    @Override
    public void jump(Context context) {
        try {
            // From API 11 the content ClipboardManager takes a ClipData; older devices fall back
            // to the text ClipboardManager, which takes plain text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", url);
                cmb.setPrimaryClip(clip);
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(url);
            }
            ToastUtils.show(context, "链接已复制到剪贴板，长按即可粘贴");
        } catch (Exception e) {
            ToastUtils.show(context, "操作错误，无法复制链接");
        }
    }

}
