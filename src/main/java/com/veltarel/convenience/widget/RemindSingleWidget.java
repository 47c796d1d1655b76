/*
 * Wraps one CheckBox that fills the row's width and exposes its label, checked state and change
 * listener.
 */
package com.veltarel.convenience.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 一个可勾选的指标信号
 */
public class RemindSingleWidget extends LinearLayout {

    private final CheckBox checkBox;

    public RemindSingleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkBox = new CheckBox(context);
        addView(checkBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        checkBox.setText(text);
    }

    public void setChecked(boolean checked) {
        // As with any CheckBox, a state change made here also runs the listener set through
        // setInputCheckedChangeListener.
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setInputCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier listener.
        checkBox.setOnCheckedChangeListener(listener);
    }
}
