package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Loading page: a centred LoadingView over the content area. Callers show and hide it with
 * setVisibility; while shown it takes the touches so the content below is not clicked.
 */
public class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        addView(new LoadingView(context), new LayoutParams(size, size, Gravity.CENTER));
        setClickable(true);
    }
}
