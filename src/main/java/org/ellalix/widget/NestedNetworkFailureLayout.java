package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NetworkFailureLayout inside a NestedScrollView, for pages that scroll with a collapsing parent.
 * The statuses are those of NetworkFailureLayout; this view is hidden with its child.
 */
public class NestedNetworkFailureLayout extends NestedScrollView {

    private final NetworkFailureLayout failureLayout;

    public NestedNetworkFailureLayout(Context context) {
        this(context, null);
    }

    public NestedNetworkFailureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        failureLayout = new NetworkFailureLayout(context);
        addView(failureLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(failureLayout.getVisibility());
    }

    public int getStatus() {
        return failureLayout.getStatus();
    }

    public void setStatus(int status) {
        failureLayout.setStatus(status);
        setVisibility(failureLayout.getVisibility());
    }

    public void setErrorClick(NetworkFailureLayout.NetworkFailureListener listener) {
        failureLayout.setErrorClick(listener);
    }
}
