/*
 * Shows and hides a bottom detail fragment over a candlestick chart, and lets that fragment's prev
 * and next arrows move the chart's highlighted bar one index at a time. show builds the fragment
 * and its action listener once. On first use it adds the fragment through a transaction; after
 * that it reloads the fragment in place. A repeat call with the same date while the fragment is
 * visible only refreshes the arrows. While the panel is open, taps and touch-up stop clearing the
 * highlight, and hide turns that back on. Each arrow step pans the viewport if needed, moves the
 * highlight, redraws and then notifies ChartChangeListener.
 */
package org.veltarel.finance.quotes.detail.chart;

import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.utils.Highlight;
import com.kingbi.corechart.utils.Transformer;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.fragment.QuoteBottomChartFragment;

public class BottomChartController {

    /**
     * Called after an arrow press has moved the highlight, so the owner can refresh anything tied
     * to the highlighted bar.
     */
    public interface ChartChangeListener {
        void onChartChanged();
    }

    private FragmentActivity activity;
    private FragmentTransaction transaction;
    private QuoteBottomChartFragment chartFragment;
    private ChartChangeListener listener;
    /**
     * Date last passed to show; a matching date while visible skips reloading, and hide sets it to
     * null.
     */
    private String lastDate;
    private CandleStickChart chart;


    public BottomChartController(FragmentActivity activity, CandleStickChart chart) {
        this.activity = activity;
        this.chart = chart;
    }

    public void setListener(ChartChangeListener listener) {
        this.listener = listener;
    }

    public void show(int container, QuotesBean quotes, String date) {

        // Same date while visible means the fragment already shows this bar, so only the arrow
        // states are refreshed; this path and others index getHighlighted()[0] directly, so show
        // expects a highlight to exist.
        if (chartFragment != null && chartFragment.isVisible() && TextUtils.equals(date, lastDate)) {
            updateArrows(chart.getHighlighted()[0].getXIndex());
            return;
        }
        lastDate = date;

        transaction = activity.getSupportFragmentManager().beginTransaction();

        chart.setDragEnabled(true);
        chart.setScaleXEnabled(true);
        // The arrows read the current highlight, so taps and touch-up must not clear it while the
        // panel is open.
        chart.setSingleTabclear(false);
        chart.setmTouchUpClear(false);

        // The fragment and its listener are created once and kept across show and hide cycles.
        if (chartFragment == null) {
            chartFragment = new QuoteBottomChartFragment();
            chartFragment.setListener(new QuoteBottomChartFragment.ChartActionListener() {
                @Override
                public void onPrev() {
                    // Moves the highlight one index left and keeps its y value; the viewport is
                    // panned first, using the old index, so the new bar stays on screen.
                    if (chart != null && chart.getHighlighted() != null && chart.getHighlighted().length != 0 && chart.getHighlighted()[0] != null) {
                        int xx = chart.getHighlighted()[0].getXIndex();
                        float yy = chart.getHighlighted()[0].getValue();
                        adjustViewport(false, xx);
                        xx = xx - 1;
                        chart.setmIndicesToHightlight(new Highlight[]{
                                new Highlight(xx, yy)
                        });
                        chart.invalidate();
                        if (listener != null) {
                            listener.onChartChanged();
                        }
                        updateArrows(xx);
                    }
                }

                @Override
                public void onNext() {
                    // Mirror of onPrev: pans if the next bar is off screen, then highlights index
                    // + 1.
                    if (chart != null && chart.getHighlighted() != null && chart.getHighlighted().length != 0 && chart.getHighlighted()[0] != null) {
                        int xx = chart.getHighlighted()[0].getXIndex();
                        float yy = chart.getHighlighted()[0].getValue();
                        adjustViewport(true, xx);
                        xx = xx + 1;
                        chart.setmIndicesToHightlight(new Highlight[]{
                                new Highlight(xx, yy)
                        });
                        chart.invalidate();
                        if (listener != null) {
                            listener.onChartChanged();
                        }
                        updateArrows(xx);
                    }
                }

                @Override
                public void onClose() {
                    hide();

                    chart.getTouchListener().reset();
                }

                @Override
                public void onReset() {
                    // On reset, the arrow states are recomputed from the current highlight.
                    updateArrows(chart.getHighlighted()[0].getXIndex());
                }
            });
        }

        // On first use the data goes in through arguments and the fragment is added under the tag
        // "quoteChart"; after that, loadQuote updates it in place.
        if (!chartFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("quotes", quotes);
            bundle.putString("date", date);
            chartFragment.setArguments(bundle);
            transaction.add(container, chartFragment, "quoteChart");
        } else {
            chartFragment.loadQuote(quotes, date);
            updateArrows(chart.getHighlighted()[0].getXIndex());
        }

        // show is only queued for a fragment that is not visible, and the transaction is committed
        // either way.
        if (!chartFragment.isVisible()) {
            transaction.show(chartFragment);
        }

        transaction.commit();
    }

    public void hide() {

        // Clearing lastDate makes the next show reload even if the date is unchanged.
        lastDate = null;

        chart.setDragEnabled(true);
        chart.setScaleXEnabled(true);
        // Turns back on the clearing of the highlight on single tap and touch-up that show
        // switched off.
        chart.setSingleTabclear(true);
        chart.setmTouchUpClear(true);

        if (chartFragment != null) {
            chartFragment.resetChart();
        }

        // A hide transaction is only issued for a fragment that is added and visible.
        if (isShowing()) {
            activity.getSupportFragmentManager().beginTransaction().hide(chartFragment).commit();
        }

    }

    public boolean isShowing() {
        return chartFragment != null && chartFragment.isAdded() && chartFragment.isVisible();
    }

    /**
     * Pans the chart by one bar width when the target bar lies outside the visible range. The
     * width is the pixel gap between x values 0 and 1 under the left-axis transformer, so it
     * follows the current zoom. Example: stepping next from index 49 with highest visible index 49
     * gives 50 <= 49, which is false, so the matrix shifts; from index 40 it returns without
     * panning.
     */
    private void adjustViewport(boolean next, int index) {
        Transformer transformer = chart.getTransformer(com.kingbi.corechart.components.YAxis.AxisDependency.LEFT);
        float[] pts = new float[4];
        Matrix matrix = chart.getViewPortHandler().getMatrixTouch();

        pts[0] = 0f;
        pts[1] = 1f;
        pts[2] = 1f;
        pts[3] = 1f;

        transformer.pointValuesToPixel(pts);
        float w = pts[2] - pts[0];

        if (next) {
            if (index + 1 <= chart.getHighestVisibleXIndex()) {
                return;
            }

            // A negative x translation moves the content left, bringing the bar on the right into
            // view.
            matrix.postTranslate(-w, 0);
        } else {
            if (index - 1 >= chart.getLowestVisibleXIndex()) {
                return;
            }

            matrix.postTranslate(w, 0);
        }

    }

    /**
     * Next is disabled once index + 1 reaches the last index (count - 1), and prev when index - 1
     * is negative. Example: with 100 x values, index 98 gives 99 >= 99, so next is off; index 0
     * turns prev off.
     */
    private void updateArrows(int index) {

        if (index + 1 >= chart.getXValCount() - 1) {
            chartFragment.setNextEnabled(false);
        } else {
            chartFragment.setNextEnabled(true);
        }

        if (index - 1 < 0) {
            chartFragment.setPrevEnabled(false);
        } else {
            chartFragment.setPrevEnabled(true);
        }
    }
}
