/*
 * Frame layout that, from every constructor, adds one full-size ImageView showing a RingDrawable
 * built with this layout, drawn fully opaque in the public green colour. The image is added during
 * construction, so it becomes child 0 and children inflated from XML are drawn above it.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gkoudai.middleware.R;

public class RingLayout extends FrameLayout {

    private Context context;
    private RingDrawable ringDrawable;

    public RingLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public RingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public RingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        ringDrawable = new RingDrawable(context, this);
        ringDrawable.setAlpha(255);
        ringDrawable.setRingColor(getResources().getColor(R.color.public_green_color));
        imageView.setImageDrawable(ringDrawable);
        addView(imageView);
    }
}
