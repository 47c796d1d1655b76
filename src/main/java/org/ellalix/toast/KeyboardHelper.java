/*
 * Reports how much of the activity's window the soft keyboard covers. start() registers the helper
 * as a global layout listener on the decor view. Each layout pass compares the view's height with
 * the bottom of the visible display frame, and the listener is called only when that gap changes.
 * dispose() unregisters the helper and drops the listener.
 */
package org.ellalix.toast;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity: the listener gets the height the keyboard covers (0 when hidden).
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnKeyboardListener {
        void onKeyboardChanged(int offset);
    }

    private final View rootView;
    private OnKeyboardListener listener;
    private int lastOffset = -1;

    public KeyboardHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
    }

    public KeyboardHelper setListener(OnKeyboardListener listener) {
        this.listener = listener;
        return this;
    }

    public KeyboardHelper start() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    public void dispose() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // Example: a decor view 2000 px high whose visible frame ends at 1200 gives 800; max keeps
        // the result at 0 when the frame reaches or passes the bottom.
        int offset = Math.max(0, rootView.getHeight() - visible.bottom);
        if (offset != lastOffset && listener != null) {
            lastOffset = offset;
            listener.onKeyboardChanged(offset);
        }
    }
}
