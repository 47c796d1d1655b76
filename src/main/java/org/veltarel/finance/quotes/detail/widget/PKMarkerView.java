/*
 * Fills an external LinearLayout with one time row and one row per data set showing its price at
 * the highlighted x. It sets the container's width to fit the widest label and value. In draw it
 * moves the container by margins into the corner of the content area opposite the touch point.
 * setup, setLineChart and setMarkColors must be called before a highlight happens: refreshContent
 * reads all of them, and draw reads the layout params captured in setup. The marker itself draws
 * nothing on the canvas; the container does the visible work.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.util.CommonUtils;

public class PKMarkerView extends MarkerView {

    private LineChart chart;
    /**
     * Time of x = 0 in epoch milliseconds; each x unit counts as one minute.
     */
    private long startTime;
    private LinearLayout container;
    /**
     * Indexed by data set position, so it needs an entry for every index up to the last data set
     * that produces a row.
     */
    private int[] markColors;
    private Paint textPaint;
    private Context context;


    /**
     * Screen width in pixels, read once here; draw compares the touch x against half of it.
     */
    private int screenWidth;

    private int textColor;

    /**
     * The container's layout params; draw rewrites their margins to place the box.
     */
    private RelativeLayout.LayoutParams containerParams;
    /**
     * 标记框与图表边缘的间距
     */
    private float horizontalOffset;

    /**
     * Top margin of 4 dp added above each row in the container.
     */
    private float verticalMargin;


    public void setLineChart(LineChart chart) {
        this.chart = chart;
    }


    public PKMarkerView(Context context) {
        super(context);
    }

    @SuppressWarnings("boxing")
    public PKMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        screenWidth = ((WindowManager)
                getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.public_sub_inferior_text));

        textColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);


        horizontalOffset = CommonUtils.dpToPx(context, 8f);
        verticalMargin = CommonUtils.dpToPx(context, 4f);
    }

    public void setup(long startTime, LinearLayout container) {
        this.startTime = startTime;

        this.container = container;
        // The container's layout params must be RelativeLayout.LayoutParams or this cast throws
        // ClassCastException.
        containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
    }

    public void setMarkColors(int[] markColors) {
        this.markColors = markColors;
    }

    @SuppressWarnings("boxing")
    @Override
    public void refreshContent(Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
        if (chart == null)
            return;

        // Rows from the previous highlight are removed so they do not pile up.
        container.removeAllViews();


        List<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = chart.getLineData().getDataSets();
        if (null == dataSets || dataSets.size() <= 0) {
            return;
        }

        //添加时间
        long currentTime = startTime + (long) e.getX() * 60 * 1000;
        // The x value is cut to a whole number of minutes before scaling; e.g. x = 90.7 gives
        // startTime plus 5,400,000 ms. The time is formatted in the default time zone.
        String textTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date(currentTime));

        float widthRect = 0;
        float widthText = 0;


        // The time row reuses the item layout, hiding its colour swatch and price view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_marker_item, null);
        TextView text1 = (TextView) v.findViewById(R.id.tv_text);
        TextView time = (TextView) v.findViewById(R.id.tv_time_price);
        text1.setText("时间：");
        time.setText(textTime);
        text1.setTextColor(textColor);
        time.setTextColor(textColor);
        time.setVisibility(VISIBLE);
        v.findViewById(R.id.view_rect).setVisibility(GONE);
        v.findViewById(R.id.tv_price).setVisibility(GONE);
        container.addView(v);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        params.topMargin = (int) verticalMargin;
        v.setLayoutParams(params);

        int widthIndex = 0;
        // The value column starts at the width of the time text, so the box is never narrower than
        // the time.
        widthRect = textPaint.measureText(textTime);
        for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet dataSet : dataSets) {
            if (null != dataSet) {
                // Takes the entry nearest the highlighted x for each set; sets without one add no
                // row but still use up a colour index.
                Entry entry = dataSet.getEntryForXValue(e.getX(), 1);
                if (null != entry) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_marker_item, null);
                    TextView text = (TextView) view.findViewById(R.id.tv_text);
                    TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                    tvPrice.setVisibility(VISIBLE);
                    view.findViewById(R.id.tv_time_price).setVisibility(GONE);
                    view.findViewById(R.id.view_rect).setBackgroundColor(markColors[widthIndex]);

                    TimePointModule time1 = (TimePointModule) entry.getData();
                    // If an entry carries no data, its row is still added with empty texts and is
                    // left out of the width measures.
                    if (null != time1) {
                        int m = dataSet.getDigits();
                        if (m != -1) {
                            String text3 = CommonUtils.formatNumber(time1.c, m);
                            text.setText(entry.getName() + "：");
                            tvPrice.setText(text3);
                        } else {
                            text.setText(entry.getName() + "：");
                            tvPrice.setText(time1.c);
                        }
                        // widthText tracks the widest label and widthRect the widest value across
                        // all rows.
                        if (textPaint.measureText(text.getText().toString()) > widthText) {
                            widthText = textPaint.measureText(text.getText().toString());
                        }
                        if (textPaint.measureText(tvPrice.getText().toString()) > widthRect) {
                            widthRect = textPaint.measureText(tvPrice.getText().toString());
                        }
                    }
                    container.addView(view);
                    LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params1.topMargin = (int) verticalMargin;
                    view.setLayoutParams(params1);
                }
            }
            // Counts every data set, null ones included, so colours stay aligned with data set
            // positions.
            widthIndex++;
        }

        // E.g. a widest label of 40 px, a widest value of 60 px and 17 dp = 34 px at density 2
        // give 134 px.
        float newWidth = widthText + widthRect + CommonUtils.dpToPx(context, 17);

        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        containerParams.width = (int) newWidth;
        // The width is set before super.refreshContent, so draw and the measure below use the new
        // width.
        container.setLayoutParams(containerParams);
        super.refreshContent(e, highlight);
    }

    @Override
    public void draw(Canvas canvas, ViewPortHandler posOffset, float x, float y) {

        canvas.save();

        float left;
        float top;

        // A touch on the right half of the screen puts the box at the content's left edge, and
        // otherwise at its right edge.
        if (x > screenWidth / 2) {
            left = posOffset.contentLeft() + horizontalOffset;
        } else {
            left = posOffset.contentRight() - horizontalOffset - containerParams.width;
        }

        // A touch in the lower half puts the box near the top of the content, and otherwise near
        // the bottom; horizontalOffset also serves as the vertical inset.
        if (y > (posOffset.contentTop() + posOffset.contentBottom()) / 2) {
            top = posOffset.contentTop() + horizontalOffset;

        } else {
            // The container is measured here so that rows that were just added are included.
            container.measure(View.MeasureSpec.makeMeasureSpec(containerParams.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Bottom-aligned boxes need the measured height to keep their last row inside the
            // content area.
            top = posOffset.contentBottom() - horizontalOffset - container.getMeasuredHeight();

        }


        // Chart pixel positions are written directly as margins in the container's parent.
        containerParams.leftMargin = (int) left;
        containerParams.topMargin = (int) top;
        container.setLayoutParams(containerParams);

        // The marker is made visible the first time it is drawn.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }

        canvas.restore();

    }


}
