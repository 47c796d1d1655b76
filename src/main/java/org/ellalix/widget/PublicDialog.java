package org.ellalix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root container of the dialog layouts (title public_dl_tv_title, content, bottom buttons).
 */
public class PublicDialog extends LinearLayout {

    public PublicDialog(Context context) {
        this(context, null);
    }

    public PublicDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
