package org.ellalix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of signed values: one column per item, growing up from the middle line for positive
 * values and down for negative ones, scaled so that a value of maxValue fills half the chart. The
 * value text sits at the column's outer end and the name under the chart. A ChartAdapter reads the
 * items and styles the paints.
 */
public class CapitalFlowBarChartView<T> extends View {

    private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint columnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<T> data = new ArrayList<>();
    private double maxValue;
    private ChartAdapter<T> adapter;

    public CapitalFlowBarChartView(Context context) {
        this(context, null);
    }

    public CapitalFlowBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        namePaint.setTextSize(11 * density);
        namePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(11 * density);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnStyleDelegate(ChartAdapter<T> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setData(List<T> items, double maxValue) {
        data.clear();
        if (items != null) data.addAll(items);
        this.maxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || data.isEmpty()) return;
        float textHeight = namePaint.getTextSize() * 1.5f;
        float chartTop = getPaddingTop() + textHeight;
        float chartBottom = getHeight() - getPaddingBottom() - textHeight * 2;
        float middle = (chartTop + chartBottom) / 2f;
        float half = (chartBottom - chartTop) / 2f;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) data.size();
        float columnWidth = slot * 0.5f;
        for (int i = 0; i < data.size(); i++) {
            T item = data.get(i);
            double value = adapter.getValueByModel(item);
            float centre = getPaddingLeft() + slot * i + slot / 2f;
            float length = maxValue > 0 ? (float) (Math.abs(value) / maxValue * half) : 0f;
            float left = centre - columnWidth / 2f;
            float right = centre + columnWidth / 2f;
            float top = value >= 0 ? middle - length : middle;
            float bottom = value >= 0 ? middle : middle + length;
            adapter.setColumnPaint(item, i, columnPaint, left, top, right, bottom);
            canvas.drawRect(left, top, right, bottom, columnPaint);
            adapter.setValuePaint(item, i, valuePaint);
            float valueY = value >= 0 ? top - valuePaint.getTextSize() / 3f : bottom + valuePaint.getTextSize();
            canvas.drawText(adapter.getValueTextByModel(item), centre, valueY, valuePaint);
            adapter.setNamePaint(item, i, namePaint);
            canvas.drawText(adapter.getNameByModel(item), centre, getHeight() - getPaddingBottom() - namePaint.getTextSize() / 2f, namePaint);
        }
    }

    /** Reads an item's name and value and styles its paints. */
    public interface ChartAdapter<T> {
        String getNameByModel(T t);

        double getValueByModel(T t);

        String getValueTextByModel(T t);

        void setNamePaint(T t, int index, Paint namePaint);

        void setValuePaint(T t, int index, Paint valuePaint);

        /** The column's rectangle is left, top, right, bottom. */
        void setColumnPaint(T t, int index, Paint columnPaint, float left, float top, float right, float bottom);
    }
}
