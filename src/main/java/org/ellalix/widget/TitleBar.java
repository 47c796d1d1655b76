/*
 * Inflates public_title_bar into this FrameLayout and keeps its left text, title, right text and
 * bottom line. It fills the title and right text from the TitleBar XML attributes. The public
 * methods only forward to those child views, so the inflated layout must contain all four ids,
 * because findViewById returns null for a missing one.
 */
package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Page title bar: a left icon text (back), a centred title, a right text and a bottom line.
 */
public class TitleBar extends FrameLayout {

    private final TextView leftTextView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final View bottomLine;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.public_title_bar, this);
        // 48dp minimum height, turned into pixels.
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        leftTextView = findViewById(R.id.public_tb_tv_icon1_left);
        titleView = findViewById(R.id.public_tb_tv_title);
        rightTextView = findViewById(R.id.public_tb_tv_right);
        bottomLine = findViewById(R.id.public_tb_bottom_line);
        // attrs is null when the view is built in code. The strings then come back null, and
        // setText(null) leaves the views empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(a.getString(R.styleable.TitleBar_title));
        rightTextView.setText(a.getString(R.styleable.TitleBar_tb_rightText));
        // Returns the TypedArray for reuse, so this must come after the last read.
        a.recycle();
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setLeftFontTextViewClick(OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
    }

    public void setTvRightClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setRightTvVisibility(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    /**
     * Only alpha changes, so the line keeps its space in the layout even at 0.
     */
    public void setBottomLineAlpha(float alpha) {
        bottomLine.setAlpha(alpha);
    }
}
