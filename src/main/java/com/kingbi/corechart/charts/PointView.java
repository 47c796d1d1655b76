package com.kingbi.corechart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.kingbi.corechart.components.YAxis;

/**
 * The dot that marks the latest price of a time chart; it lies over the chart and draws at the
 * chart's pixel of (x value, price).
 */
public class PointView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CandleStickChart chart;
    private float xValue;
    private float price;
    private boolean placed;
    /** The chart spans five days: its line is five times denser, so the dot is drawn smaller. */
    public boolean fiveDayMode;

    public PointView(Context context) {
        this(context, null);
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmChart(CandleStickChart chart) {
        this.chart = chart;
    }

    /** Moves the dot to x value x and price. */
    public void setPosition(float x, float price) {
        this.xValue = x;
        this.price = price;
        this.placed = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chart == null || !placed || chart.getCandleData() == null || chart.getCandleData().getDataSet() == null
                || chart.isKLine()) {
            return;
        }
        float[] p = {xValue, price};
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(p);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(chart.getCandleData().getDataSet().timeStrokeColor);
        canvas.drawCircle(p[0] + chart.getLeft() - getLeft(), p[1] + chart.getTop() - getTop(), (fiveDayMode ? 2.5f : 4) * getResources().getDisplayMetrics().density, paint);
    }
}
