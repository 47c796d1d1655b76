package org.ellalix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A check box drawn with an icon font: the box drawable is removed and the text becomes a tick or
 * untick glyph.
 */
public class GkdCheckBox extends AppCompatCheckBox {

    private int checkedColor;
    private int uncheckedColor;

    public GkdCheckBox(Context context) {
        this(context, null);
    }

    public GkdCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GkdCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors come from the GkdRadioButton attributes, with blue and dim-text colors as
        // defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GkdRadioButton);
        int res = a.getResourceId(R.styleable.GkdRadioButton_checkedColor, R.color.public_blue_color);
        checkedColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(res);
        res = a.getResourceId(R.styleable.GkdRadioButton_unCheckedColor, R.color.sk_dim_text_color35);
        uncheckedColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(res);
        a.recycle();
        // Re-applied here because a setChecked call from the superclass constructor runs before
        // these fields are assigned.
        if (isChecked()) {
            setTextColor(checkedColor);
        } else {
            setTextColor(uncheckedColor);
        }
        setButtonDrawable(null);
        setClickable(true);
        Typeface iconFont = Typeface.createFromAsset(getContext().getAssets(), "gkoudai_overall.ttf");
        setTypeface(iconFont);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        if (checked) {
            setTextColor(checkedColor);
            // Replaces any label text with the glyph.
            setText(getResources().getString(R.string.ic_overall_tick));
        } else {
            setTextColor(uncheckedColor);
            setText(getResources().getString(R.string.ic_overall_untick));
        }
    }
}
