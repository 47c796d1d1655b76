/*
 * Copies non-empty text to the system clipboard, choosing the clipboard API by SDK level, then
 * shows a toast and reports success.
 */
package org.ellalix.toast;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class ClipboardUtils {

    /***
     * 复制到剪切板
     *
     * @param content 内容
     * @param toast   提示内容
     * @return 是否复制成功
     */
    public static boolean copyToClipboard(Context context, String content, String toast) {
        // Null or empty content returns false before any clipboard work or toast.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            // From HONEYCOMB on, the text goes in as plain-text ClipData; older devices use the
            // text-only clipboard manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", content);
                if (cmb != null) {
                    cmb.setPrimaryClip(clip);
                }
            } else {
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(content);
                }
            }
            // Reached, and true returned, whenever no exception occurred, even if the clipboard
            // service lookup gave null.
            ToastUtils.show(context.getApplicationContext(), toast);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
