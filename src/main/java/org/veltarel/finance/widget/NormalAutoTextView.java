/*
 * Auto text view that loads the bundled normal-weight font asset as its typeface in each new
 * instance and disables extra font padding, so the glyphs sit tight in their bounds.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.veltarel.finance.view.AutoTextView;

public class NormalAutoTextView extends AutoTextView {

    public NormalAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface mFace = Typeface.createFromAsset(context.getAssets(),
                "koudai_normal.ttf");
        setTypeface(mFace);
        setIncludeFontPadding(false);
    }

}
