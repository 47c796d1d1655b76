/*
 * Adds to the loading layout only a slot for a listener. Its interface declares no methods, and
 * nothing in this class reads or calls it.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.util.AttributeSet;

import org.ellalix.widget.LoadingLayout;

public class IFLinearLayout extends LoadingLayout {


    private OnGoneListener onGoneListener;

    public IFLinearLayout(Context context) {
        super(context);
    }

    public IFLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IFLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public interface OnGoneListener {
    }

    /**
     * Both branches return the field's current value, so this returns null when no listener has
     * been set.
     */
    public OnGoneListener getOnGoneListener() {
        if (onGoneListener != null) {
            return onGoneListener;
        }
        return null;
    }

    public void setOnGoneListener(OnGoneListener onGoneListener) {
        this.onGoneListener = onGoneListener;
    }

}
