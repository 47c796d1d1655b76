package com.kingbi.corechart.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kingbi.corechart.components.XAxis;
import com.kingbi.corechart.components.YAxis;
import com.kingbi.corechart.data.CandleData;
import com.kingbi.corechart.data.CandleDataSet;
import com.kingbi.corechart.data.CandleEntry;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.data.KIndicatorItemData;
import com.kingbi.corechart.interfaces.ChartDataProvider;
import com.kingbi.corechart.listener.ChartTouchListener;
import com.kingbi.corechart.listener.KHighListener;
import com.kingbi.corechart.listener.LoadMoreListener;
import com.kingbi.corechart.listener.OnChartGestureListener;
import com.kingbi.corechart.listener.TimeDetailListener;
import com.kingbi.corechart.renderer.CandleStickChartRenderer;
import com.kingbi.corechart.renderer.XAxisRenderer;
import com.kingbi.corechart.renderer.YAxisRenderer;
import com.kingbi.corechart.utils.Highlight;
import com.kingbi.corechart.utils.Transformer;
import com.kingbi.corechart.utils.ViewPortHandler;

import java.util.List;

/**
 * The quote chart: a time-share, five-day or K-line main chart over an indicator pane, with
 * axes, grid, highlight cross and the last-price point. x values of the time charts are the
 * ChartData values (seconds into the session, xMin..xMax); the K-line's x is the candle index.
 */
public class CandleStickChart extends View implements ChartDataProvider {

    /** Candles a K-line shows before it is zoomed. */
    public static final int DEFAULT_VISIBLE_CANDLES = 60;

    private CandleData data;
    private final XAxis xAxis = new XAxis();
    public final YAxis leftAxis = new YAxis(YAxis.AxisDependency.LEFT);
    public final YAxis rightAxis = new YAxis(YAxis.AxisDependency.RIGHT);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    public final CandleStickChartRenderer chartRenderer = new CandleStickChartRenderer(this);
    public final XAxisRenderer xAxisRenderer = new XAxisRenderer(this);
    public final YAxisRenderer yAxisRenderer = new YAxisRenderer(this);
    /** Calendar events of a time chart: marks in a strip over the chart, and lines through it at the intraday ones. */
    public final CalendarLightView topCalendarView;
    public final CalendarLightView intradayCalendarView;
    private final ChartTouchListener touchListener = new ChartTouchListener(this);
    private Highlight[] highlighted;

    private OnChartGestureListener gestureListener;
    private KHighListener kHighListener;
    private TimeDetailListener timeDetailListener;
    private LoadMoreListener loadMoreListener;

    private boolean touchUpClear = true;
    private boolean singleTapClear = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean keepScale;
    private boolean drawPaused;
    private boolean drawEnabled = true;
    private boolean autoScaleMinMax = true;
    private boolean drawGridBackground;
    private float dragOffsetX;

    /** The point that marks the latest price of a time chart. */
    public PointView pointView;
    /** The highlighted-value labels. */
    public StarViews starViews;
    /** x range of the time charts. */
    public long xMin;
    public long xMax;
    public boolean showGridX = true;
    public boolean showGridY = true;
    public boolean styleApplied;
    /** Half of the drawing width; the highlight label flips side past it. */
    public float halfWidth;
    public boolean showKLine;
    /** A new K-line opens at its newest candles. */
    public boolean scaleToEnd = true;
    /** The K-line is zoomed or panned away from its start. */
    public boolean isScaled;
    /** Icon drawn on the golden-section button. */
    public Bitmap sectionBitmap;

    public CandleStickChart(Context context) {
        this(context, null);
    }

    private List<com.kingbi.corechart.data.KDrawLineData> klineData;

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        topCalendarView = new CalendarLightView(context, this, false);
        intradayCalendarView = new CalendarLightView(context, this, true);
    }

    /** The lines the user drew on this K-line (kept with the chart's data). */
    public void setKlineData(List<com.kingbi.corechart.data.KDrawLineData> klineData) {
        this.klineData = klineData;
    }

    public void setData(CandleData data) {
        this.data = data;
        highlighted = null;
        // What was set up for the data before ends with it: a K-line is no time chart, only five-day data keeps the
        // five-day mode, only the day's time share shows calendar events, and a multi-day chart gives its days anew.
        int type = data == null || data.getDataSet() == null ? -1 : data.getDataSet().getChartType();
        if (type == 202) {
            chartRenderer.isTimeChart = false;
            xAxisRenderer.isTimeAxis = false;
            yAxisRenderer.isTimeAxis = false;
        }
        if (type != 211) {
            leftAxis.fiveDayMode = false;
            rightAxis.fiveDayMode = false;
            if (pointView != null) {
                pointView.fiveDayMode = false;
            }
        }
        if (type != 201) {
            topCalendarView.setVisibility(GONE);
            intradayCalendarView.setVisibility(GONE);
        }
        chartRenderer.getTimeLineRenderer().setDates(null);
        notifyDataSetChanged();
        if (isKLine() && !keepScale) {
            resetChart();
        }
        invalidate();
    }

    @Override
    public CandleData getCandleData() {
        return data;
    }

    /** Whether the data is a K-line (chart type 202). */
    public boolean isKLine() {
        return data != null && data.getDataSet() != null && data.getDataSet().getChartType() == 202;
    }

    /** Drops the data and the highlight. */
    public void clearChart() {
        data = null;
        highlighted = null;
        chartRenderer.indicatorData = null;
        invalidate();
    }

    /** Drops zoom, pan and highlight; a K-line then shows its newest DEFAULT_VISIBLE_CANDLES. */
    public void resetChart() {
        highlighted = null;
        calculateOffsets();
        viewPortHandler.setZoom(1f, 1f);
        int n = data == null || data.getDataSet() == null ? 0 : data.getDataSet().getEntryCount();
        if (isKLine() && n > DEFAULT_VISIBLE_CANDLES) {
            viewPortHandler.getMatrixTouch().postScale(n / (float) DEFAULT_VISIBLE_CANDLES, 1f,
                    viewPortHandler.getContentRect().left, 0);
            if (scaleToEnd) {
                moveViewToLast();
            }
        }
        isScaled = false;
        invalidate();
    }

    /** Takes in changed data: y ranges and the layout are computed again. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        calculateOffsets();
    }

    /** Takes in changed data and redraws. */
    public void refresh() {
        notifyDataSetChanged();
        invalidate();
    }

    /** Pans so the newest candle is at the right edge. */
    public void moveViewToLast() {
        RectF content = viewPortHandler.getContentRect();
        float scale = viewPortHandler.getScaleX();
        float trans = viewPortHandler.getTransX() + content.left * (scale - 1);
        viewPortHandler.getMatrixTouch().postTranslate(-content.width() * (scale - 1) - trans - dragOffsetX, 0);
        invalidate();
    }

    /** Lays out the drawing area from the view size. */
    public void calculateOffsets() {
        float bottom = xAxis.enabled && xAxis.drawLabels ? xAxis.textSize * getResources().getDisplayMetrics().scaledDensity * 1.6f : 0;
        // The calendar strip, while shown, takes the top of the view.
        int top = topCalendarView.getVisibility() == VISIBLE ? (int) (12 * getResources().getDisplayMetrics().density) : 0;
        viewPortHandler.setChartDimens(getWidth(), getHeight(), 0, top, 0, bottom);
        halfWidth = viewPortHandler.getContentRect().width() * 0.5f;
        topCalendarView.layout(0, 0, getWidth(), top);
        intradayCalendarView.layout(0, 0, getWidth(), getHeight());
    }

    /** Shows the lines of the intraday calendar events. */
    public void refreshIntradayView() {
        intradayCalendarView.setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
        if (isKLine() && oldw == 0) {
            resetChart();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawPaused || !drawEnabled || data == null || data.getDataSet() == null) {
            return;
        }
        chartRenderer.draw(canvas);
        // The calendar views are the chart's own: it lays them out and draws them over its content.
        if (topCalendarView.getVisibility() == VISIBLE) {
            topCalendarView.draw(canvas);
        }
        if (intradayCalendarView.getVisibility() == VISIBLE) {
            intradayCalendarView.draw(canvas);
        }
        if (pointView != null) {
            pointView.invalidate();
        }
        if (starViews != null) {
            starViews.invalidate();
        }
    }

    public CandleStickChartRenderer getRenderer() {
        return chartRenderer;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** Both y axes share the price scale of the main chart. */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return transformer;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return leftAxis;
    }

    public YAxis getAxisRight() {
        return rightAxis;
    }

    public ChartTouchListener getTouchListener() {
        return touchListener;
    }

    /** The x position i of the data, or null. */
    public ChartData getTimeEntry(int i) {
        return data == null || i < 0 || i >= data.getXValCount() ? null : data.getXValues().get(i);
    }

    public int getXValCount() {
        return data == null ? 0 : data.getXValCount();
    }

    /** x value of entry i: its ChartData value on the time charts, its index on the K-line. */
    public float xValueOf(int i) {
        if (!isKLine() && data != null && i >= 0 && i < data.getXValCount()) {
            return data.getXValues().get(i).xIndex;
        }
        return i;
    }

    public float getXChartMin() {
        if (isKLine() || xMax <= xMin) {
            return isKLine() ? -0.5f : 0;
        }
        return xMin;
    }

    public float getXChartMax() {
        int n = data == null || data.getDataSet() == null ? 0 : data.getDataSet().getEntryCount();
        if (isKLine()) {
            return Math.max(n, 1) - 0.5f;
        }
        if (xMax <= xMin) {
            return n > 1 ? xValueOf(n - 1) : 1;
        }
        return xMax;
    }

    /** Index of the entry whose x value is nearest to x. */
    public int indexForXValue(float x) {
        int n = data == null || data.getDataSet() == null ? 0 : data.getDataSet().getEntryCount();
        if (n == 0) {
            return -1;
        }
        if (isKLine()) {
            return Math.max(0, Math.min(n - 1, Math.round(x)));
        }
        int best = 0;
        for (int i = 1; i < n; i++) {
            if (Math.abs(xValueOf(i) - x) < Math.abs(xValueOf(best) - x)) {
                best = i;
            }
        }
        return best;
    }

    private float xValueAtPixel(float px) {
        float[] pts = {px, 0};
        transformer.pixelsToValue(pts);
        return pts[0];
    }

    public int getLowestVisibleXIndex() {
        return Math.max(0, indexForXValue(xValueAtPixel(viewPortHandler.getContentRect().left)));
    }

    public int getHighestVisibleXIndex() {
        return Math.max(0, indexForXValue(xValueAtPixel(viewPortHandler.getContentRect().right)));
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public boolean hasHighlight() {
        return highlighted != null && highlighted.length > 0 && highlighted[0] != null;
    }

    public void setmIndicesToHightlight(Highlight[] highlights) {
        this.highlighted = highlights;
        invalidate();
    }

    /** Highlights entry index (from a touch at pixel x) and tells the listeners. */
    private void highlight(int index, float px) {
        CandleDataSet set = data == null ? null : data.getDataSet();
        if (set == null || index < 0 || index >= set.getEntryCount() || !set.isHighlightEnabled()) {
            return;
        }
        CandleEntry entry = set.getEntries().get(index);
        boolean first = !hasHighlight();
        highlighted = new Highlight[]{new Highlight(entry.getXIndex(), entry.getClose())};
        if (gestureListener != null) {
            if (first) {
                gestureListener.onHighlightChanged(true);
            }
            gestureListener.onValueSelected(entry, getTimeEntry(index), px);
        }
        if (kHighListener != null) {
            if (isKLine()) {
                kHighListener.onCandleHighlighted(entry, set.getEntryForIndex(index - 1), index);
            } else {
                kHighListener.onLineHighlighted(entry, set.getOpenPrice(), index,
                        entry.getMainEntry() instanceof com.kingbi.corechart.data.AverageEntry
                                ? (com.kingbi.corechart.data.AverageEntry) entry.getMainEntry() : null);
            }
        }
        if (timeDetailListener != null) {
            timeDetailListener.onTimeMoreDetail(true, index, px);
        }
        invalidate();
    }

    private void clearHighlight() {
        if (!hasHighlight()) {
            return;
        }
        highlighted = null;
        if (gestureListener != null) {
            gestureListener.onHighlightChanged(false);
        }
        if (timeDetailListener != null) {
            timeDetailListener.onTimeMoreDetail(false, -1, -1);
        }
        invalidate();
    }

    public boolean isInLongPress() {
        return touchListener.isInLongPress();
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setmKHighListener(KHighListener listener) {
        this.kHighListener = listener;
    }

    public void setTimeMoreDetailListener(TimeDetailListener listener) {
        this.timeDetailListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Whether lifting the finger clears the highlight. */
    public void setmTouchUpClear(boolean clear) {
        this.touchUpClear = clear;
    }


    /** Whether a single tap clears the highlight. */
    public void setSingleTabclear(boolean clear) {
        this.singleTapClear = clear;
    }


    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }


    public void setScaleEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    /** The chart zooms across only and y always follows the visible data, so this changes nothing. */
    public void setScaleYEnabled(boolean enabled) {
    }


    /** Keeps the zoom and pan of a K-line when new data comes. */
    public void setKeepScale(boolean keepScale) {
        this.keepScale = keepScale;
    }

    /** Pauses drawing while the page scrolls. */
    public void setDrawPaused(boolean paused) {
        this.drawPaused = paused;
        if (!paused) {
            invalidate();
        }
    }

    public void setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
        if (enabled) {
            drawPaused = false;
        }
    }

    /** Extra pan in pixels of the newest candle from the right edge. */
    public void setDragOffsetX(float offset) {
        this.dragOffsetX = offset;
    }

    /** Forgets the remembered left edge of the y auto-scale: the next draw scales afresh. */
    public void setmAutoScaleLastLowestVisibleXIndex(Integer index) {
        invalidate();
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        this.autoScaleMinMax = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return autoScaleMinMax;
    }

    public void setDrawGridBackground(boolean draw) {
        this.drawGridBackground = draw;
    }

    public boolean isDrawGridBackground() {
        return drawGridBackground;
    }

    /** Lines of the formula engine drawn over the K-line, or null for none. */
    public void setKIndicatorDate(List<KIndicatorItemData> lines) {
        chartRenderer.indicatorData = lines;
        invalidate();
    }

    private final TouchHelper touchHelper = new TouchHelper();

    /** What the touch handling reads and does on this chart. */
    public TouchHelper touchHelper() {
        return touchHelper;
    }

    public final class TouchHelper {
        public OnChartGestureListener gestureListener() {
            return gestureListener;
        }

        public LoadMoreListener loadMoreListener() {
            return loadMoreListener;
        }

        public boolean singleTapClear() {
            return singleTapClear;
        }

        public boolean touchUpClear() {
            return touchUpClear;
        }

        public boolean dragEnabled() {
            return dragEnabled;
        }

        public boolean scaleXEnabled() {
            return scaleXEnabled;
        }

        /** Highlights the entry nearest to pixel x. */
        public void highlightAt(float px) {
            float[] pts = {px, 0};
            transformer.pixelsToValue(pts);
            highlight(indexForXValue(pts[0]), px);
        }

        public void clearHighlight() {
            CandleStickChart.this.clearHighlight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchListener.onTouch(this, event) || super.onTouchEvent(event);
    }
}
