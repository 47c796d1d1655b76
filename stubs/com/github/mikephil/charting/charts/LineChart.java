/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, the customised 3.0.x fork the app
 * was built with; no registry serves it). Only the members the app calls, doing the work they
 * name.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ChartOverlay;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A line chart: grid, series lines (dashed into entries marked dashed), axis labels, and a
 * highlight that follows the finger with the marker, a time label and the fork's overlays.
 */
public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer(viewPortHandler);
    private final LineChartRenderer renderer = new LineChartRenderer();
    private Description description = new Description();
    private LineData data;
    private Highlight highlight;
    private IMarker marker;
    private ChartOverlay gross;
    private ChartOverlay flash;
    private OnChartGestureListener gestureListener;
    private float extraLeftOffset;
    private float extraBottomOffset;
    private boolean drawBorders;
    private int highLightTextColor = 0xFFFFFFFF;
    private int highLightBackColor = 0xE6384E68;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * No legend is ever drawn in this stub, enabled or not, while MPAndroidChart draws an enabled
     * legend.
     */
    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public LineChartRenderer getRenderer() {
        return renderer;
    }

    /**
     * The argument is ignored in this stub, so both axes share one transformer, unlike
     * MPAndroidChart, which keeps a separate transformer for the left and the right axis.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return transformer;
    }

    /** Extra left offset in dp. */
    public void setExtraLeftOffset(float offset) {
        this.extraLeftOffset = Utils.convertDpToPixel(offset);
    }

    /** Extra bottom offset in dp. */
    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public void setDrawBorders(boolean draw) {
        this.drawBorders = draw;
    }

    /** null draws no description. */
    public void setDescription(Description description) {
        // The description is stored but never drawn in this stub, whereas MPAndroidChart draws an
        // enabled description's text on the chart.
        this.description = description;
    }

    public void setHighLightTextColor(int color) {
        this.highLightTextColor = color;
    }

    public void setHighLightBackColor(int color) {
        this.highLightBackColor = color;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setGross(ChartOverlay gross) {
        this.gross = gross;
    }

    public void setFlash(ChartOverlay flash) {
        this.flash = flash;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        notifyDataSetChanged();
    }

    public LineData getLineData() {
        return data;
    }

    /** Drops the data and the highlight. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    /** Takes in changed data: ranges and the drawing area are computed again. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        calculateOffsets();
    }

    private void calculateOffsets() {
        float text = Utils.convertDpToPixel(xAxis.getTextSize());
        float bottom = (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? text * 1.6f : 0) + extraBottomOffset;
        viewPortHandler.setChartDimens(getWidth(), getHeight(), extraLeftOffset, text / 2, 0, bottom);
        if (data != null && data.getXMax() >= data.getXMin()) {
            // This stub pads the y range by 5% of its span at each end, not by the y axis's top
            // and bottom space percentages that MPAndroidChart applies.
            float pad = (data.getYMax() - data.getYMin()) * 0.05f;
            transformer.prepareMatrix(data.getXMin(), data.getXMax(), data.getYMin() - pad, data.getYMax() + pad);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calculateOffsets();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        calculateOffsets();
        drawGrid(canvas);
        if (data == null || data.getXMax() < data.getXMin()) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawSeries(canvas, set);
            }
        }
        drawLabels(canvas);
        drawHighlight(canvas);
        if (gross != null) {
            gross.refresh();
        }
        if (flash != null) {
            flash.refresh();
        }
    }

    private void drawGrid(Canvas c) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        float left = viewPortHandler.contentLeft(), right = viewPortHandler.contentRight();
        float top = viewPortHandler.contentTop(), bottom = viewPortHandler.contentBottom();
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            paint.setColor(axisLeft.getGridColor());
            paint.setStrokeWidth(1);
            // Grid lines and labels sit at evenly split positions, one per label count, where
            // MPAndroidChart computes rounded label values from the range.
            for (int k = 0; k < axisLeft.getLabelCount(); k++) {
                float y = top + (bottom - top) * k / (axisLeft.getLabelCount() - 1);
                c.drawLine(left, y, right, y, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            for (int k = 0; k < xAxis.getLabelCount(); k++) {
                float x = left + (right - left) * k / (xAxis.getLabelCount() - 1);
                c.drawLine(x, top, x, bottom, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth());
            c.drawLine(left, bottom, right, bottom, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            paint.setStrokeWidth(axisLeft.getAxisLineWidth());
            c.drawLine(left, top, left, bottom, paint);
        }
        if (drawBorders) {
            paint.setColor(axisLeft.getAxisLineColor());
            c.drawRect(viewPortHandler.getContentRect(), paint);
        }
    }

    /**
     * Only straight segments are drawn here: the circles, value texts and cubic or stepped modes
     * that MPAndroidChart draws are not.
     */
    private void drawSeries(Canvas c, ILineDataSet set) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(set.getLineWidth());
        Path solid = new Path();
        Path dashed = new Path();
        float[] prev = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float[] p = {e.getX(), e.getY()};
            transformer.pointValuesToPixel(p);
            if (prev == null) {
                solid.moveTo(p[0], p[1]);
            } else {
                Path into = e.dashed ? dashed : solid;
                into.moveTo(prev[0], prev[1]);
                into.lineTo(p[0], p[1]);
            }
            prev = p;
        }
        paint.setPathEffect(null);
        c.drawPath(solid, paint);
        paint.setPathEffect(new android.graphics.DashPathEffect(new float[]{8, 6}, 0));
        c.drawPath(dashed, paint);
        paint.setPathEffect(null);
    }

    private void drawLabels(Canvas c) {
        paint.setStyle(Paint.Style.FILL);
        float left = viewPortHandler.contentLeft(), right = viewPortHandler.contentRight();
        float top = viewPortHandler.contentTop(), bottom = viewPortHandler.contentBottom();
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setTextSize(Utils.convertDpToPixel(axisLeft.getTextSize()));
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.LEFT);
            for (int k = 0; k < axisLeft.getLabelCount(); k++) {
                float y = top + (bottom - top) * k / (axisLeft.getLabelCount() - 1);
                float[] v = {0, y};
                transformer.pixelsToValue(v);
                float x = axisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART ? left + axisLeft.getXOffset() : 0;
                c.drawText(axisLeft.getValueFormatter().getFormattedValue(v[1], axisLeft), x, Math.max(y - 2, top + paint.getTextSize()), paint);
            }
        }
        // X labels are always drawn below the content in this stub, whatever XAxisPosition is set,
        // while MPAndroidChart places them by that position.
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setTextSize(Utils.convertDpToPixel(xAxis.getTextSize()));
            paint.setColor(xAxis.getTextColor());
            for (int k = 0; k < xAxis.getLabelCount(); k++) {
                float x = left + (right - left) * k / (xAxis.getLabelCount() - 1);
                float[] v = {x, 0};
                transformer.pixelsToValue(v);
                paint.setTextAlign(k == 0 ? Paint.Align.LEFT : k == xAxis.getLabelCount() - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
                c.drawText(xAxis.getValueFormatter().getFormattedValue(v[0], xAxis), x, bottom + paint.getTextSize() * 1.2f + xAxis.getYOffset(), paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawHighlight(Canvas c) {
        if (highlight == null || data.getDataSets().isEmpty()) {
            return;
        }
        ILineDataSet set = data.getDataSets().get(Math.min(highlight.getDataSetIndex(), data.getDataSets().size() - 1));
        Entry e = set.getEntryForXValue(highlight.getX(), highlight.getY());
        if (e == null) {
            return;
        }
        float[] p = {e.getX(), e.getY()};
        transformer.pointValuesToPixel(p);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(set instanceof LineDataSet ? ((LineDataSet) set).getHighLightColor() : set.getColor());
        paint.setPathEffect(set instanceof LineDataSet ? ((LineDataSet) set).getDashPathEffectHighlight() : null);
        c.drawLine(p[0], viewPortHandler.contentTop(), p[0], viewPortHandler.contentBottom(), paint);
        paint.setPathEffect(null);
        String label = renderer.timeLabel(e.getX());
        paint.setTextSize(Utils.convertDpToPixel(xAxis.getTextSize()));
        float w = paint.measureText(label) + 8;
        float h = paint.getTextSize() + 6;
        float x = Math.max(viewPortHandler.contentLeft(), Math.min(p[0] - w / 2, viewPortHandler.contentRight() - w));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(highLightBackColor);
        c.drawRect(x, viewPortHandler.contentBottom(), x + w, viewPortHandler.contentBottom() + h, paint);
        paint.setColor(highLightTextColor);
        c.drawText(label, x + 4, viewPortHandler.contentBottom() + h - 4, paint);
        if (marker != null) {
            marker.draw(c, viewPortHandler, p[0], p[1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (gestureListener != null) {
                    gestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                highlightAt(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                highlightAt(event.getX());
                if (gestureListener != null) {
                    // The deltas are always 0 because this chart never pans or zooms, unlike
                    // MPAndroidChart, which passes the distance dragged.
                    gestureListener.onChartTranslate(event, 0, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The highlight is dropped when the finger lifts, whereas MPAndroidChart keeps the
                // last highlight after the touch ends.
                highlight = null;
                if (gestureListener != null) {
                    gestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.DRAG);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void highlightAt(float px) {
        if (data.getDataSets().isEmpty()) {
            return;
        }
        float[] v = {px, 0};
        transformer.pixelsToValue(v);
        // Only the first data set is searched and y is ignored, while MPAndroidChart picks the
        // closest entry across all visible sets.
        Entry e = data.getDataSets().get(0).getEntryForXValue(v[0], 0);
        if (e == null) {
            return;
        }
        highlight = new Highlight(e.getX(), e.getY(), 0);
        if (marker != null) {
            marker.refreshContent(e, highlight);
        }
        invalidate();
    }
}
