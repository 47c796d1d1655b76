/*
 * Draws an overlay on a linked LineChart for each visible data set: a dashed line at the height of
 * the first entry, and a filled tag at the right edge of the content area showing the last entry's
 * price text. The tag is joined to that entry's point by a solid line. setLineChart must run
 * first, because it stores the chart, caches the data sets and configures the paints. refresh()
 * only invalidates, so each redraw goes through onDraw, then drawDataSet, then drawLineAndLabel.
 * The point arrays, path and paints are fields reused by every draw, so drawing must stay on one
 * thread.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.util.CommonUtils;

/**
 * Overlay for the linked chart. For each data set it draws a dashed line up to the entry found
 * through getXMin(), and a price tag at the right edge for the entry found through getXMax().
 */
public class GrossView extends View implements com.github.mikephil.charting.components.ChartOverlay {


    /**
     * Paint used for the dashed cost line.
     */
    private Paint linePaint = new Paint();
    /**
     * Snapshot taken in setLineChart; if the chart has no data at that moment, dataSets stays null
     * and onDraw draws nothing until setLineChart is called again.
     */
    private LineData lineData;
    private List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets;
    /**
     * Two-element {x, y} buffer that first holds data values and then, after pointValuesToPixel,
     * pixel coordinates.
     */
    private float[] startPoint = new float[2];
    private float[] endPoint = new float[2];
    private Path path = new Path();
    private Paint textPaint = new Paint();
    private Paint rectPaint = new Paint();
    /**
     * Only set by setLineChart, which is also the only place dataSets is filled, so chart is
     * non-null whenever onDraw gets past its guard.
     */
    private LineChart chart;

    public GrossView(Context context) {
        super(context);

    }

    public GrossView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public GrossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 关联分时线
     */
    public void setLineChart(LineChart chart) {
        this.chart = chart;
        lineData = chart.getLineData();
        if (lineData != null)
            dataSets = lineData.getDataSets();


        // Dash pattern of 5 px on and 5 px off, starting at phase 1.
        linePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 1));//画短线
        linePaint.setStyle(Paint.Style.STROKE);

        textPaint.setAntiAlias(true);
        textPaint.setTextSize(com.github.mikephil.charting.utils.Utils.convertDpToPixel(8f));
        textPaint.setTextAlign(Paint.Align.LEFT);
        rectPaint.setAntiAlias(true);
    }


    /**
     * 更新状态
     */
    @Override
    public void refresh() {
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setLineChart has found at least one data set.
        if (dataSets == null || dataSets.size() <= 0) {
            return;
        }

        // Iterates the chart's current data sets rather than the cached list, so sets replaced
        // after setLineChart are still drawn as long as the cached list was non-empty.
        for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet : chart.getLineData().getDataSets()) {

            if (!dataSet.isVisible()) {
                continue;
            }

            drawDataSet(canvas, dataSet);
        }
    }


    protected void drawDataSet(Canvas c, com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet) {
        int entryCount = dataSet.getEntryCount();

        if (entryCount < 1) {
            return;
        }

        // The dashed line takes the same stroke width as the plotted line.
        linePaint.setStrokeWidth(dataSet.getLineWidth());

        // Every mode falls through to the same drawing, so the overlay does not depend on the
        // line's mode.
        switch (dataSet.getMode()) {

            case LINEAR:
            case STEPPED:
            default:
                drawLineAndLabel(c, dataSet);
                break;
        }

    }


    protected void drawLineAndLabel(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet) {
        // Each data set maps through the transformer of its own axis, so left- and right-axis sets
        // land at their own scale.
        Transformer trans = chart.getTransformer(dataSet
                .getAxisDependency());

        Entry start = dataSet.getEntryForXValue(dataSet.getXMin(), 1);
        linePaint.setColor(dataSet.getColor());

        // Without a start entry neither the dashed line nor the price tag is drawn.
        if (start == null) {
            return;
        }

        //画成本线开始的 点
        startPoint[0] = start.getX();
        startPoint[1] = start.getY();
        // The same array is reused. After trans.pointValuesToPixel it is read as canvas coordinates.
        trans.pointValuesToPixel(startPoint);


        float left = chart.getViewPortHandler().contentLeft();
        float right = chart.getViewPortHandler().contentRight();
        path.reset();
        // The dashed line runs horizontally from the content area's left edge to the start point
        // at the start entry's pixel height.
        path.moveTo(left, startPoint[1]);
        path.lineTo(startPoint[0], startPoint[1]);

        canvas.drawPath(path, linePaint);

        // If the end entry is missing, the dashed line stays drawn but the tag is skipped.
        Entry ent = dataSet.getEntryForXValue(dataSet.getXMax(), 1);
        if (ent == null) {
            return;
        }

        endPoint[0] = ent.getX();
        endPoint[1] = ent.getY();
        trans.pointValuesToPixel(endPoint);

        //右侧价格
        Paint.FontMetrics frontMetrics = textPaint.getFontMetrics();
        int spacing = 2;
        float pading = com.github.mikephil.charting.utils.Utils.convertDpToPixel(2);
        // Half of (ceil(descent - top) + 2), cut to int, plus 2 dp of padding on each side; e.g.
        // descent - top = 11.3 px gives ceil 12, +2 = 14, /2 = 7, and with a 4 px padding 7 + 8 =
        // 15 px.
        float height = (int) ((Math.ceil(frontMetrics.descent - frontMetrics.top) + spacing) / 2) + pading * 2;
        // The entry's data must be a TimePointModule or the cast throws ClassCastException; its c
        // field supplies the text.
        TimePointModule time = (TimePointModule) ent.getData();
        String text = time.c;
        int m = dataSet.getDigits();
        // A digit count of -1 keeps the raw text; any other count is passed to
        // CommonUtils.formatNumber.
        if (m != -1) {
            text = CommonUtils.formatNumber(time.c, m);
        }
        float width = textPaint.measureText(text);

        float newRight = right;
        // The tag is right-aligned to the content edge and is as wide as the text plus padding on
        // both sides.
        float newleft = newRight - width - pading * 2;

        rectPaint.setStrokeWidth(dataSet.getLineWidth());

        rectPaint.setColor(dataSet.getColor());
        textPaint.setColor(Color.WHITE);

        // rectPaint keeps Paint's default FILL style, so the tag is a solid block centred
        // vertically on the end point.
        canvas.drawRect(newleft, endPoint[1] - height / 2, newRight, endPoint[1] + height / 2, rectPaint);
        // The baseline sits 1.5 paddings below the end point's y, which roughly centres the white
        // text in the block.
        canvas.drawText(text, newleft + pading, endPoint[1] + pading * 1.5f, textPaint);

        //画连接线
        canvas.drawLine(endPoint[0], endPoint[1], newleft, endPoint[1], rectPaint);

    }

}
