/*
 * Builds its buttons from the strings given to setContentStr, but only when refreshContent runs,
 * so setting the strings alone changes nothing on screen. The checked position and the two text
 * colours live in fields; each change to them, and each rebuild, goes through applyColors, which
 * repaints all buttons. Each button's tag is its index, which onClick turns back into the
 * position.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical, scrollable column of text buttons (the landscape K-line's indicator lists). One button at a
 * time is checked (press colour); tapping one checks it and reports its position and button.
 */
public class VerticalScrollButton extends ScrollView implements View.OnClickListener {

    private final LinearLayout container;
    private String[] contents = new String[0];
    private int position = -1;
    /**
     * Both colours start at 0, which is fully transparent in ARGB, so the texts cannot be seen
     * until both colour setters have run.
     */
    private int textPressColor;
    private int textNormalColor;
    private OnCheckedChangeListener listener;

    public VerticalScrollButton(Context context) {
        this(context, null);
    }

    public VerticalScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setContentStr(String[] contents) {
        this.contents = contents == null ? new String[0] : contents;
    }

    /** Rebuilds the buttons from the content strings, keeping the checked position. */
    public void refreshContent() {
        container.removeAllViews();
        for (int i = 0; i < contents.length; i++) {
            Button button = new Button(getContext());
            button.setText(contents[i]);
            // onClick casts this Integer tag back to the position.
            button.setTag(i);
            button.setOnClickListener(this);
            container.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        applyColors();
    }

    /** Checks the button at position (-1 checks none) without reporting it. */
    public void setPosition(int position) {
        this.position = position;
        applyColors();
    }

    public void setTextPressColor(int color) {
        this.textPressColor = color;
        applyColors();
    }

    public void setTextNormalColor(int color) {
        this.textNormalColor = color;
        applyColors();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Tapping the second of {"MA", "BOLL"} sets position 1, paints "BOLL" in the press colour
        // and reports (1, that button); tapping the checked button again reports it again.
        position = (Integer) v.getTag();
        applyColors();
        if (listener != null) {
            listener.onCheckedChanged(position, (Button) v);
        }
    }

    private void applyColors() {
        // A position outside 0 to count-1, such as -1 or one kept from a longer set of contents,
        // matches no button, so all texts take the normal colour.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((Button) container.getChildAt(i)).setTextColor(i == position ? textPressColor : textNormalColor);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position, Button txtName);
    }
}
