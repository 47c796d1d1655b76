/*
 * Fills a line chart from per-series lists of DataLineModel, one LineDataSet per list, and
 * attaches to each point a tooltip row set built from the descriptor lists. The highlight listener
 * set in the constructor colors the tooltip text and forwards the selected index to an
 * OnIndexSelectedListener. setChartData builds every series, then sets the data, highlights the
 * last x position and refreshes; the x-axis labels it gives the chart come from the last series
 * only.
 */
package org.veltarel.finace;

import android.graphics.Paint;
import android.text.TextUtils;

import com.example.module_chart.R;
import com.kingbi.corechart.baseEntry.DataLineEntry;
import com.kingbi.corechart.charts.GCommonChart;
import com.kingbi.corechart.data.ChartData;
import com.kingbi.corechart.data.GCommonEntry;
import com.kingbi.corechart.data.LineData;
import com.kingbi.corechart.data.LineDataSet;
import com.kingbi.corechart.renderer.HighlightRenderer;
import com.kingbi.corechart.utils.Highlight;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finace.module.DataDisplaysModel;
import org.veltarel.finace.module.DataLineModel;

public class LineChartDataBinder extends LineChartStyle {
    private ArrayList<ChartData> entries = new ArrayList<>();
    private OnIndexSelectedListener listener;
    private int seriesColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
    private int subTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
    private int mainTextColor= SkinManager.getInstance().getColor(R.color.sk_main_text);
    public LineChartDataBinder(GCommonChart chart) {
        super(chart);
        initHighlightListener();
    }

    private void initHighlightListener(){
        chart.setDrawHightListener(new HighlightRenderer.DrawHighlightListener() {
            @Override
            public void setHighlightTextPaint(int currentDraw, int lineNumber, Paint paint) {
                if (lineNumber == 0) {
                    paint.setColor(subTextColor);
                }else {
                    paint.setColor(mainTextColor);
                }
            }

            @Override
            public void setHighlightValuePaint(int currentDraw, int lineNumber, Paint paint) {
                if (lineNumber == 0) {
                    paint.setColor(subTextColor);
                }
            }

            @Override
            public void onHighlightChanged(List<GCommonEntry> entries, int indicate) {
                // The renderer's index is passed on unchanged; with no listener set, the change is
                // dropped.
                if (listener != null) {
                    listener.onIndexSelected(indicate);
                }
            }

            @Override
            public void onDrawHighlightEntry(GCommonEntry lineEntry, boolean upDraw, int section) {

            }
        });
    }

    public void setChartData(List<List<DataLineModel>> dataLineModels,
                             List<DataDisplaysModel> displaysDesk,
                             List<DataDisplaysModel> allDesk){

        // Any null or empty argument leaves the chart's current data untouched.
        if (dataLineModels == null || dataLineModels.size() == 0
                || displaysDesk == null || displaysDesk.size() == 0
                || allDesk == null || allDesk.size() == 0) {
            return;

        }

        //初始化HeaderTitle
        String[] axisTitle = new String[allDesk.size()+1];
        // Column 0 of every tooltip is the time column; column i+1 takes allDesk[i].value, and a
        // null descriptor leaves its title null.
        axisTitle[0] = "时间";
        for (int i = 0; i < allDesk.size(); i++) {
            if (allDesk.get(i) != null) {
                axisTitle[i+1] = allDesk.get(i).value;
            }
        }

        ArrayList<LineDataSet> lineDatas = new ArrayList<>();
        DataDisplaysModel displaysModel = null;
        if (dataLineModels.size() > 1) {
            seriesColor = mainTextColor;
        }

        // this.entries is replaced on every pass, so after the loop it holds only the last series'
        // x labels, which become the shared x axis and the highlight position.
        for (int i = 0; i < dataLineModels.size(); i++) {
            ArrayList<GCommonEntry> entries = new ArrayList<>();
            this.entries = new ArrayList<>();

            // When there are fewer display descriptors than series, the last one seen is reused; a
            // null one becomes an empty DataDisplaysModel.
            if (i < displaysDesk.size()) {
                displaysModel = displaysDesk.get(i);
            }

            if (displaysModel == null) {
                displaysModel = new DataDisplaysModel();
            }

            List<DataLineModel> lineModels = dataLineModels.get(i);
            if (lineModels != null) {
                // Items are walked from the end of the list, so the last item gets x index 0.
                for (int x = lineModels.size() - 1; x >= 0; x--) {
                    String[] format = new String[allDesk.size() + 1];

                    DataLineModel item = lineModels.get(x);

                    if (item != null && item.columnChartEnetity != null){
                        // Points whose value reads 未公布 are dropped entirely and leave no gap in
                        // the x indices.
                        if (TextUtils.equals("未公布", item.columnChartEnetity.get(displaysModel.name))) {
                            continue;
                        }

                        String key = item.x;
                        // An empty or missing value becomes Float.MAX_VALUE; anything else goes
                        // through SafeNumber.parseFloatSafe.
                        float val = TextUtils.isEmpty(item.columnChartEnetity.get(displaysModel.name)) ? Float.MAX_VALUE : SafeNumber.parseFloatSafe(item.columnChartEnetity.get(displaysModel.name));
                        format[0] = key;
                        // With several series, tooltip column j+1 shows series j's value at the
                        // same source index x under allDesk[j].name. For example, allDesk [A, B]
                        // gives [x, series0[x][A], series1[x][B]]. With one series, every allDesk
                        // column is read from this item.
                        if (dataLineModels.size() > 1) {
                            for (int j = 0; j < dataLineModels.size(); j++) {
                                // A series without an item at index x leaves its column null, and
                                // allDesk must have at least as many items as there are series.
                                List<DataLineModel> other = dataLineModels.get(j);
                                DataLineModel otherItem = other != null && x < other.size() ? other.get(x) : null;
                                if (otherItem != null && otherItem.columnChartEnetity != null) {
                                    format[j + 1] = otherItem.columnChartEnetity.get(allDesk.get(j).name);
                                }
                            }
                        } else {
                            for (int y = 0; y < allDesk.size(); y++) {
                                format[y + 1] = item.columnChartEnetity.get(allDesk.get(y).name);
                            }
                        }

                        // The point index and the label index are both the list sizes before
                        // adding, so they stay equal and contiguous. For example, 5 items with the
                        // third skipped give indices 0 to 3.
                        DataLineEntry chartEntry = new DataLineEntry(val, entries.size());
                        chartEntry.setData(item);
                        chartEntry.setMark(format, axisTitle);

                        entries.add(chartEntry);

                        this.entries.add(new ChartData(key, this.entries.size(), 0L));
                    }
                }
            }

            LineDataSet lineData = new LineDataSet(entries);
            lineData.lineWidth = chart.getParameter().lineWidth;
            lineData.highlightLineWidth = chart.getParameter().highlightLineWidth;

            // 215 is the same chart type under which LineChartStyle registers its parameters in
            // buildChart.
            lineData.setChartType(215);
            lineDatas.add(lineData);
        }


        // Data is set only if the last series produced a label; the highlight then sits on the
        // last label, e.g. index 29 for 30 points.
        if (lineDatas.size() != 0 && this.entries.size() != 0) {
            LineData chartData = new LineData(this.entries, lineDatas);
            chart.setData(chartData);
            chart.setmIndicesToHightlight(new Highlight[]{new Highlight(this.entries.size() - 1, 0.0F)});
            refreshChart();
        }
    }

    /**
     * Receives the index forwarded from onHighlightChanged.
     */
    public interface OnIndexSelectedListener {
        void onIndexSelected(int indicate);
    }

}
