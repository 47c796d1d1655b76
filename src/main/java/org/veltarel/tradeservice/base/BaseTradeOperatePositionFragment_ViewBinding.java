/*
 * Wires the operate-position fragment to its layout. The constructor looks up each bound view by
 * id, stores it in the fragment's field and attaches debounced click listeners to the close and
 * retry views, and unbind reverses these steps. Each lookup requires the view to exist with the
 * declared type, so a layout missing one fails at binding time rather than later. unbind may run
 * only once, and the target reference serves as the guard.
 */
package org.veltarel.tradeservice.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kingbi.corechart.charts.CandleStickChart;
import com.kingbi.corechart.charts.PointView;
import com.kingbi.corechart.charts.StarViews;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.WrapContentHeightViewPager;
import org.veltarel.tradeservice.R;
import org.veltarel.finance.widget.QTradeVolPercentView;

public class BaseTradeOperatePositionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private BaseTradeOperatePositionFragment target;

    /**
     * The two click views are kept so unbind can detach their listeners, which hold the fragment.
     */
    private View retryView;
    private View closeView;

    public BaseTradeOperatePositionFragment_ViewBinding(final BaseTradeOperatePositionFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // absent or the view has another type, so binding fails fast.
        target.segmentButton = Utils.findRequiredViewAsType(source, R.id.trade_segment_button, "field 'segmentButton'", GKDTabLayout.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", WrapContentHeightViewPager.class);
        target.mVolPercentView = Utils.findRequiredViewAsType(source, R.id.vol_percent_view, "field 'mVolPercentView'", QTradeVolPercentView.class);
        target.mPointView = Utils.findRequiredViewAsType(source, R.id.point_view, "field 'mPointView'", PointView.class);
        target.mCandleStickChart = Utils.findRequiredViewAsType(source, R.id.candle_stick_chart, "field 'mCandleStickChart'", CandleStickChart.class);
        target.mStarViews = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'mStarViews'", StarViews.class);
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingLayout.class);
        target.mLlNetFailed = Utils.findRequiredViewAsType(source, R.id.lly_time_network_failure, "field 'mLlNetFailed'", LinearLayout.class);
        target.mViewPagerLoadingLayout = Utils.findRequiredViewAsType(source, R.id.view_pager_loading, "field 'mViewPagerLoadingLayout'", LoadingLayout.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvGoods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tvGoods'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNewPrice'", TextView.class);
        target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tvAveragePrice'", TextView.class);
        target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvTotalAmount'", TextView.class);
        target.tvAvailableAmount = Utils.findRequiredViewAsType(source, R.id.tv_avaliable_amount, "field 'tvAvailableAmount'", TextView.class);
        // The text "method 'onClick'" only feeds the error message if the close view is missing.
        view = Utils.findRequiredView(source, R.id.iv_close_position, "method 'onClick'");
        closeView = view;
        // DebouncingOnClickListener ignores clicks on every debounced view until the re-enable
        // posted after this click has run, so a double tap cannot finish the activity or
        // re-request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both listeners forward to the same onClick, which branches on the view id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_time_network_failure, "method 'onClick'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        BaseTradeOperatePositionFragment target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the guard above holds even if a later step throws.
        this.target = null;

        // Nulling the fields keeps the fragment from holding views of a destroyed layout.
        target.segmentButton = null;
        target.pager = null;
        target.mVolPercentView = null;
        target.mPointView = null;
        target.mCandleStickChart = null;
        target.mStarViews = null;
        target.mLoadingLayout = null;
        target.mLlNetFailed = null;
        target.mViewPagerLoadingLayout = null;
        target.tvType = null;
        target.tvGoods = null;
        target.tvIncome = null;
        target.tvNewPrice = null;
        target.tvAveragePrice = null;
        target.tvTotalAmount = null;
        target.tvAvailableAmount = null;

        // Removing the listeners drops their references to the fragment before the view references
        // are cleared.
        closeView.setOnClickListener(null);
        closeView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
