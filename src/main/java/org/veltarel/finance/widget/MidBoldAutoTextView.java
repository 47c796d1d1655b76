/*
 * Auto text view that loads the bundled mid-bold font asset as its typeface in each new instance
 * and disables extra font padding, so the glyphs sit tight in their bounds.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import org.veltarel.finance.view.AutoTextView;

public class MidBoldAutoTextView extends AutoTextView {

    public MidBoldAutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface mFace = Typeface.createFromAsset(context.getAssets(),
                "koudai_mid_bold.ttf");
        setTypeface(mFace);
        setIncludeFontPadding(false);
    }

}
