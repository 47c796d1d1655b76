/*
 * Makes a single line of text scroll without end. startMarquee turns on marquee ellipsizing and
 * selection and makes isFocused report true, which TextView needs before it runs a marquee.
 * stopMarquee switches back to an end ellipsis and clears the flag.
 */
package org.ellalix.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line text that scrolls (marquee) between startMarquee and stopMarquee.
 */
public class MarqueeTextView extends AppCompatTextView {

    private boolean marquee;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    public void startMarquee() {
        marquee = true;
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSelected(true);
    }

    public void stopMarquee() {
        marquee = false;
        setEllipsize(TextUtils.TruncateAt.END);
        setSelected(false);
    }

    /** The marquee runs only while the view counts as focused. */
    @Override
    public boolean isFocused() {
        // The flag lets the text scroll without taking real focus from other views.
        return marquee || super.isFocused();
    }
}
