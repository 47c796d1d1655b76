/*
 * Draws a pulsing marker on a LineChart. For each visible data set it finds the entry with the
 * largest x and converts it to pixels with the chart's transformer, then paints a translucent halo
 * around a solid dot in the set's color. setLineChart must run first, because it supplies both the
 * chart and the data sets that onDraw walks. Callers animate the pulse by changing the halo size
 * and alpha through the setters and then calling refresh, which only invalidates so the next
 * onDraw reads the new values.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.ChartOverlay;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import org.ellalix.log.LogUtil;

import java.util.List;

public class FlashView extends View implements ChartOverlay {

    private Paint haloPaint = new Paint();

    private Paint dotPaint = new Paint();

    //小圆半径
    private float smallRadius = Utils.convertDpToPixel(1.75f);

    //大圆与小圆的差值
    private float haloStep = Utils.convertDpToPixel(3f);

    //大圆的半径
    private float bigCircleRadius = 0f;

    //大圆的alpha值
    private int alpha = 255;

    private com.github.mikephil.charting.data.LineData lineData;

    private List<ILineDataSet> dataSets;

    private LineChart chart;

    public FlashView(Context context) {
        super(context);
    }

    public FlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 动态设置大圆的半径
     */
    public void setBigCircleRadius(float radius) {
        this.bigCircleRadius = radius;
    }

    /**
     * 动态设置大圆的alpha
     */

    public void setAlphaValue(int alpha){
        this.alpha = alpha;
    }

    /**
     * 将该view绑定对应的Linechart
     */
    public void setLineChart(LineChart mChart) {
        this.chart = mChart;
        // Data sets are read once here. If the chart has no line data yet, dataSets stays null and
        // onDraw draws nothing until this is called again.
        this.lineData = chart.getLineData();
        if (lineData != null)
            dataSets = lineData.getDataSets();
        haloPaint.setAntiAlias(true);
        haloPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataSets != null && dataSets.size() > 0) {
            for (ILineDataSet dataSet : dataSets) {
                if (dataSet.isVisible())
                    drawSeries(canvas, dataSet);
            }
        }
    }

    protected void drawSeries(Canvas c, ILineDataSet dataSet){

        if(dataSet.getEntryCount() < 1){
            return;
        }

        // Every mode, including those reaching default, is drawn the same way.
        switch (dataSet.getMode()){
            case LINEAR:
            case STEPPED:
            default:
                drawPulse(c, dataSet);
                break;
        }
    }

    /**
     * Shared buffer, reused for every data set and frame. It is filled with the entry's x and y,
     * then overwritten in place with pixel coordinates.
     */
    private float[] point = new float[2];
    protected void drawPulse(Canvas c, ILineDataSet dataSet){

        Transformer mTrans = chart.getTransformer(dataSet.getAxisDependency());
        // Entry nearest the largest x, the series' last point; a null result skips this set.
        Entry entries = dataSet.getEntryForXValue(dataSet.getXMax(), 1);
        if(entries == null){
            return;
        }

        point[0] = entries.getX();
        point[1] = entries.getY();

        LogUtil.verbose("jdoe buffer", point[0], point[1]);

        mTrans.pointValuesToPixel(point);

        int color = dataSet.getColor();

        haloPaint.setColor(Color.argb(0x4c, Color.red(color),
                Color.green(color), Color.blue(color)));

        // This alpha replaces the 0x4c set just above, so the halo's opacity follows setAlphaValue
        // while its hue follows the set's color.
        haloPaint.setAlpha(alpha);

        // The halo grows linearly with bigCircleRadius: with a 1.75dp dot and a 3dp step, a value
        // of 38 gives 1.75 + 38/76*3 = 3.25dp, and 76 gives 4.75dp.
        c.drawCircle(point[0], point[1], smallRadius + bigCircleRadius / 76f * haloStep, haloPaint);
        dotPaint.setColor(color);

        c.drawCircle(point[0], point[1], smallRadius, dotPaint);
    }
}
