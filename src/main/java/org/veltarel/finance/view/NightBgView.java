/*
 * Sizes itself to match its parent, fills with translucent black, and picks its visibility from
 * the skin manager. All of this happens once, in the constructor, so a later skin switch does not
 * change an existing instance.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * Full-size translucent black overlay, shown only when SkinManager.getInstance().isExternalSkin() is true.
 */
public class NightBgView extends View {

    public NightBgView(Context context) {
        super(context);
        updateNightMode();
    }

    public NightBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateNightMode();
    }

    public NightBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateNightMode();
    }

    private void updateNightMode() {
        // Existing params are kept and forced to match parent; otherwise new match-parent params
        // are made.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(layoutParams);
        // In ARGB form the alpha is 0x50, that is 80 of 255 or about 31% opaque black.
        setBackgroundColor(Color.parseColor("#50000000"));
        boolean isNightMode = SkinManager.getInstance().isExternalSkin();
        if (isNightMode) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
