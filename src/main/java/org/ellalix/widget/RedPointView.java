/*
 * Styles a TextView as a small badge with white text on a red drawable and shows a count through
 * setNum.
 */
package org.ellalix.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Red badge with an unread count. setNum hides it for 0 or less and shows "99+" above 99.
 */
public class RedPointView extends AppCompatTextView {

    public RedPointView(Context context) {
        this(context, null);
    }

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.widget_red_point_bg);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        // Density turns dp into pixels; the 16dp minimum width keeps a one-digit count from
        // shrinking the badge.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setMinWidth((int) (16 * getResources().getDisplayMetrics().density));
    }

    public void setNum(int num) {
        if (num <= 0) {
            setVisibility(GONE);
            return;
        }
        // Example: 5 shows "5" and 100 shows "99+". Visibility is set again because an earlier
        // count of 0 hid the view.
        setText(num > 99 ? "99+" : String.valueOf(num));
        setVisibility(VISIBLE);
    }
}
