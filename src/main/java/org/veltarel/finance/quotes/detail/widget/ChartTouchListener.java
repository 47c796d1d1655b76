package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Touch listener for the detail screen's chart: while a finger is on the chart, the scrolling parents
 * (coordinator, app bar, pager) may not take the gesture, so drags and long presses stay with the chart.
 * It never consumes the event itself.
 */
public class ChartTouchListener implements View.OnTouchListener {

    private final Context context;

    public ChartTouchListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            int action = event.getActionMasked();
            parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return false;
    }
}
