/*
 * Turns touch events on a candle chart into highlight, pan, zoom, tap and edge callbacks. onTouch
 * passes every event first to a ScaleGestureDetector, then to a GestureDetector, and on finger up
 * or cancel ends dragging and the long press and may clear the highlight. A long press sets a flag
 * that turns later scroll events into highlight moves instead of pans until the finger lifts. Pans
 * move the chart's view port handler, after which checkEdges reports the edges and may ask the
 * load-more listener for older data; the loading flag holds back further requests until
 * setNoMoreData or reset clears it.
 */
package com.kingbi.corechart.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.kingbi.corechart.charts.CandleStickChart;

/**
 * Touch handling of a CandleStickChart: long press highlights and follows the finger, drag pans,
 * pinch zooms across, dragging to the oldest candle of a scalable (K-line) chart asks for more
 * data once until setNoMoreData(false).
 */
public class ChartTouchListener implements View.OnTouchListener {
    private final CandleStickChart chart;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    /**
     * Set in onLongPress and cleared on up, cancel or reset; while it is true, onScroll moves the
     * highlight instead of panning.
     */
    private boolean inLongPress;
    private boolean noMoreData;
    /**
     * Set when a load-more request goes out and cleared only by setNoMoreData or reset, so one
     * drag to the left edge sends one request, however many scroll events follow.
     */
    private boolean loading;

    public ChartTouchListener(final CandleStickChart chart) {
        this.chart = chart;
        gestures = new GestureDetector(chart.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (chart.touchHelper().singleTapClear()) {
                    chart.touchHelper().clearHighlight();
                }
                if (chart.touchHelper().gestureListener() != null) {
                    chart.touchHelper().gestureListener().onChartSingleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (chart.touchHelper().gestureListener() != null) {
                    chart.touchHelper().gestureListener().onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                inLongPress = true;
                // Stops a scrolling parent from taking the following move events, so the highlight
                // keeps following the finger.
                if (chart.getParent() != null) {
                    chart.getParent().requestDisallowInterceptTouchEvent(true);
                }
                chart.touchHelper().highlightAt(e.getX());
                if (chart.touchHelper().gestureListener() != null) {
                    chart.touchHelper().gestureListener().onChartLongPressed(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (inLongPress) {
                    chart.touchHelper().highlightAt(e2.getX());
                    return true;
                }
                if (!chart.touchHelper().dragEnabled()) {
                    return false;
                }
                chart.getViewPortHandler().setDragging(true);
                // GestureDetector's dx is the previous x minus the current x, so a finger moving
                // right by 10 px gives dx = -10 and translates the view port by +10.
                chart.getViewPortHandler().translate(-dx);
                // The chart counts as scaled while it is scrolled away from its rest position or
                // zoomed in beyond 1.
                chart.isScaled = chart.getViewPortHandler().isScrolled() || chart.getViewPortHandler().getScaleX() > 1f;
                if (chart.touchHelper().gestureListener() != null) {
                    chart.touchHelper().gestureListener().onChartTranslate(e2, -dx, -dy);
                    chart.touchHelper().gestureListener().onChartDragged(true);
                }
                checkEdges();
                chart.invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (chart.touchHelper().gestureListener() != null) {
                    chart.touchHelper().gestureListener().onChartFling(e1, e2, vx, vy);
                }
                // Flings are only reported to the listener; returning false means no momentum
                // scroll follows.
                return false;
            }
        });
        scaler = new ScaleGestureDetector(chart.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // View-port refreshes stay blocked for the whole pinch; onScaleEnd lifts the block
                // and redraws once.
                chart.getViewPortHandler().setRefreshBlocked(true);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                chart.getViewPortHandler().setRefreshBlocked(false);
                chart.invalidate();
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!chart.touchHelper().scaleXEnabled()) {
                    return false;
                }
                chart.getViewPortHandler().zoom(detector.getScaleFactor(), detector.getFocusX());
                chart.isScaled = true;
                if (chart.touchHelper().gestureListener() != null) {
                    // Zoom only works across, so the listener gets no event and a y factor of 1.
                    chart.touchHelper().gestureListener().onChartScale(null, detector.getScaleFactor(), 1f);
                }
                chart.invalidate();
                return true;
            }
        });
    }

    private void checkEdges() {
        CandleStickChart.TouchHelper helper = chart.touchHelper();
        boolean atLeft = chart.getLowestVisibleXIndex() == 0;
        // With no x values the chart counts as at its right edge; with 100 values it is there once
        // the highest visible index reaches 99.
        boolean atRight = chart.getXValCount() == 0 || chart.getHighestVisibleXIndex() >= chart.getXValCount() - 1;
        if (helper.gestureListener() != null) {
            helper.gestureListener().onLeftEdgeChanged(atLeft);
            helper.gestureListener().onRightEdgeChanged(atRight);
        }
        // Asks for older data only at the left edge, on a chart that zooms across, while more data
        // may exist and no request is pending.
        if (atLeft && helper.scaleXEnabled() && !noMoreData && !loading && helper.loadMoreListener() != null) {
            loading = true;
            helper.loadMoreListener().onLoadMore(chart.getViewPortHandler());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down events tell the listener that a touch is in progress and that pull-to-refresh
        // should not start; up or cancel lets it start again.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (chart.touchHelper().gestureListener() != null) {
                chart.touchHelper().gestureListener().onTouchStateChanged(false);
                chart.touchHelper().gestureListener().onRefreshableChanged(false);
            }
        }
        // The scale detector sees each event before the gesture detector, so a pinch has already
        // blocked refreshes when the pan logic runs.
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        // Cancel is treated like up, so a gesture taken over by a parent still ends dragging and
        // the long press.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (chart.getViewPortHandler().isDragging() && chart.touchHelper().gestureListener() != null) {
                chart.touchHelper().gestureListener().onChartDragged(false);
            }
            chart.getViewPortHandler().setDragging(false);
            inLongPress = false;
            if (chart.touchHelper().touchUpClear()) {
                chart.touchHelper().clearHighlight();
            }
            if (chart.touchHelper().gestureListener() != null) {
                chart.touchHelper().gestureListener().onTouchStateChanged(true);
                chart.touchHelper().gestureListener().onRefreshableChanged(true);
            }
        }
        // Every event is consumed, so the view's own click handling never sees them.
        return true;
    }

    public boolean isInLongPress() {
        return inLongPress;
    }

    /** Whether the oldest data has been reached; false also allows the next load-more. */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        loading = false;
    }

    /** Ends a long press and allows the next load-more. */
    public void reset() {
        inLongPress = false;
        loading = false;
        chart.getViewPortHandler().setDragging(false);
    }
}
