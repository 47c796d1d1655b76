/*
 * Connects the fragment's view fields to the views in its layout by id and wires the retry button
 * to onViewClicked. Each lookup is required, so a missing view or one of the wrong class throws as
 * soon as the binding is created. The layout ids and the fragment's field types therefore have to
 * stay in step. unbind reverses every assignment, removes the click listener, and may be called
 * only once.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.button.round.RoundButton;
import org.ellalix.widget.pulltorefresh.StateNestedScrollView;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.widget.AnalyseTabView;
import org.veltarel.finance.widget.NoScrollRecycleView;
import org.veltarel.finance.widget.RotationPointer;

public class QuotesAnalyseFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already released.
     */
    private QuotesAnalyseFragment target;

    /**
     * Kept so that unbind can detach the click listener from the retry button.
     */
    private View btnFailureView;

    public QuotesAnalyseFragment_ViewBinding(final QuotesAnalyseFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the exception raised for a missing or mistyped view.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'scrollView'", StateNestedScrollView.class);
        target.rlChart = Utils.findRequiredViewAsType(source, R.id.rl_chart, "field 'rlChart'", RelativeLayout.class);
        target.rcAnalysisTechnic = Utils.findRequiredViewAsType(source, R.id.rc_analysis_technic, "field 'rcAnalysisTechnic'", NoScrollRecycleView.class);
        target.rcAvg = Utils.findRequiredViewAsType(source, R.id.rc_analysis_avg, "field 'rcAvg'", NoScrollRecycleView.class);
        target.loadingTech = Utils.findRequiredViewAsType(source, R.id.loading_tech, "field 'loadingTech'", LoadingLayout.class);
        target.netWorkFailure = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'netWorkFailure'", LinearLayout.class);
        target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
        // The button is looked up as a plain view first because that same view also receives the
        // click listener below; it is then cast to Button for the field.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnFailure' and method 'onViewClicked'");
        target.btnFailure = Utils.castView(view, R.id.btn_network_failure, "field 'btnFailure'", Button.class);
        btnFailureView = view;
        // Clicks go through a debouncing listener, so rapid repeated taps do not each reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetwork'", TextView.class);
        target.pointer = Utils.findRequiredViewAsType(source, R.id.pointer, "field 'pointer'", RotationPointer.class);
        target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", AnalyseTabView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'llContent'", RelativeLayout.class);
        target.tvAdviceResult = Utils.findRequiredViewAsType(source, R.id.tv_analyse_advice, "field 'tvAdviceResult'", RoundButton.class);
        target.tvTecResult = Utils.findRequiredViewAsType(source, R.id.tv_table_tec_result, "field 'tvTecResult'", TextView.class);
        target.tvTecBuy = Utils.findRequiredViewAsType(source, R.id.tv_tec_buy_value, "field 'tvTecBuy'", TextView.class);
        target.tvTecWait = Utils.findRequiredViewAsType(source, R.id.tv_tec_middle_value, "field 'tvTecWait'", TextView.class);
        target.tvTecSell = Utils.findRequiredViewAsType(source, R.id.tv_tec_sell_value, "field 'tvTecSell'", TextView.class);
        target.tvAvgResult = Utils.findRequiredViewAsType(source, R.id.tv_table_avg_result, "field 'tvAvgResult'", TextView.class);
        target.tvAvgBuy = Utils.findRequiredViewAsType(source, R.id.tv_avg_buy_value, "field 'tvAvgBuy'", TextView.class);
        target.tvAvgWait = Utils.findRequiredViewAsType(source, R.id.tv_avg_middle_value, "field 'tvAvgWait'", TextView.class);
        target.tvAvgSell = Utils.findRequiredViewAsType(source, R.id.tv_avg_sell_value, "field 'tvAvgSell'", TextView.class);
        target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
        // Bound as a plain View, so no class check applies to this field.
        target.v_topLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'v_topLine'");
    }

    @Override
    public void unbind() {
        QuotesAnalyseFragment target = this.target;
        // A second call to unbind fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that the guard above trips on any later call.
        this.target = null;

        target.scrollView = null;
        target.rlChart = null;
        target.rcAnalysisTechnic = null;
        target.rcAvg = null;
        target.loadingTech = null;
        target.netWorkFailure = null;
        target.ivNetWork = null;
        target.btnFailure = null;
        target.tvNetwork = null;
        target.pointer = null;
        target.tabView = null;
        target.llContent = null;
        target.tvAdviceResult = null;
        target.tvTecResult = null;
        target.tvTecBuy = null;
        target.tvTecWait = null;
        target.tvTecSell = null;
        target.tvAvgResult = null;
        target.tvAvgBuy = null;
        target.tvAvgWait = null;
        target.tvAvgSell = null;
        target.tvUpdateTime = null;
        target.v_topLine = null;

        // Removing the listener drops the button's reference to the fragment through the click
        // callback.
        btnFailureView.setOnClickListener(null);
        btnFailureView = null;
    }
}
