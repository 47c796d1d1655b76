package com.kingbi.corechart.listener;

import android.view.MotionEvent;

import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;

/** Gestures on a CandleStickChart; a caller overrides the ones it needs. */
public interface OnChartGestureListener {
    default void onChartSingleTapped(MotionEvent me) {
    }

    default void onChartDoubleTapped(MotionEvent me) {
    }

    default void onChartLongPressed(MotionEvent me) {
    }

    default void onChartTranslate(MotionEvent me, float dX, float dY) {
    }

    default void onChartScale(MotionEvent me, float scaleX, float scaleY) {
    }

    default void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    /** Drag started (true) or ended (false). */
    default void onChartDragged(boolean dragging) {
    }

    /** The highlight was shown (true) or cleared (false). */
    default void onHighlightChanged(boolean shown) {
    }

    /** The finger went down (false) or up (true). */
    default void onTouchStateChanged(boolean isTouchUp) {
    }

    /** Pull-to-refresh of the page may run (true: the chart is not dragging). */
    default void onRefreshableChanged(boolean refreshable) {
    }

    /** The chart's left edge came into view (true) or left it (false). */
    default void onLeftEdgeChanged(boolean atEdge) {
    }

    /** The chart's right edge came into view (true) or left it (false). */
    default void onRightEdgeChanged(boolean atEdge) {
    }

    default void onGoldenSectionClick() {
    }

    /** A candle was highlighted at pixel x. */
    default void onValueSelected(CandleEntry entry, ChartData data, float x) {
    }
}
