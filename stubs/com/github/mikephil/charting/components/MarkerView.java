/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, the customised 3.0.x fork the app
 * was built with; no registry serves it). Only the members the app calls, doing the work they
 * name.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A marker that is a view of the layout (the fork's form): the chart hands it the highlighted
 * entry, then the position to show at.
 */
public class MarkerView extends RelativeLayout implements IMarker {

    public MarkerView(Context context) {
        super(context);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the view out again for its new content. */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        requestLayout();
    }

    /** Moves the view so its top left corner is at (posX, posY) of the chart. */
    @Override
    public void draw(Canvas canvas, ViewPortHandler viewPortHandler, float posX, float posY) {
        setTranslationX(posX);
        setTranslationY(posY);
        setVisibility(VISIBLE);
    }
}
