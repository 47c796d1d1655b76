/*
 * Connects the fragment's annotated fields and its click handler to views in the inflated layout.
 * The constructor finds each required view by id, casts it into the matching fragment field, and
 * attaches a DebouncingOnClickListener that forwards to target.click for the seven clickable ids.
 * unbind reverses this by nulling the fields and detaching those listeners. Build one instance per
 * inflated view and call unbind once, since a second call throws.
 */
package com.veltarel.convenience.ui.indicator_remind;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.convenience.R;
import com.veltarel.convenience.widget.RemindOpenNotifyWidget;
import com.veltarel.convenience.widget.RemindSingleWidget;

import org.ellalix.widget.GkdCheckBox;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.button.round.RoundButton;

public class IndicatorRemindAddFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings have been cleared.
     */
    private IndicatorRemindAddFragment target;

    /**
     * Each click-bound view is kept so unbind can detach its listener. This includes views that
     * have no field on the fragment.
     */
    private View submitView;

    private View indicatorType1View;

    private View indicatorType2View;

    private View backView;

    private View networkFailureView;

    private View instructionsView;

    private View selectTypeView;

    /**
     * A missing or wrongly typed view makes the Utils lookups fail, quoting the given field or
     * method text in the error.
     */
    public IndicatorRemindAddFragment_ViewBinding(final IndicatorRemindAddFragment target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_title, "field 'tv_title'", TextView.class);
        target.tv_titleContent = Utils.findRequiredViewAsType(source, R.id.tb_tv_content, "field 'tv_titleContent'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_user_agreement, "field 'checkBox'", GkdCheckBox.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LoadingLayout.class);
        // The submit button is both a field and a click target: it is looked up once, cast into
        // the field and given a listener.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'click'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", RoundButton.class);
        submitView = view;
        // The debouncing listener drops a click that arrives right after another, then calls the
        // fragment's single click handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
        target.remindOpenNotifyWidget = Utils.findRequiredViewAsType(source, R.id.remind_notify_widget, "field 'remindOpenNotifyWidget'", RemindOpenNotifyWidget.class);
        view = Utils.findRequiredView(source, R.id.widget_indicator_type1, "field 'remindSingleWidget1' and method 'click'");
        target.remindSingleWidget1 = Utils.castView(view, R.id.widget_indicator_type1, "field 'remindSingleWidget1'", RemindSingleWidget.class);
        indicatorType1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.widget_indicator_type2, "field 'remindSingleWidget2' and method 'click'");
        target.remindSingleWidget2 = Utils.castView(view, R.id.widget_indicator_type2, "field 'remindSingleWidget2'", RemindSingleWidget.class);
        indicatorType2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.quoteNameTv = Utils.findRequiredViewAsType(source, R.id.remind_type_name, "field 'quoteNameTv'", TextView.class);
        target.remindBuy = Utils.findRequiredViewAsType(source, R.id.remind_buy, "field 'remindBuy'", TextView.class);
        target.remindSell = Utils.findRequiredViewAsType(source, R.id.remind_sell, "field 'remindSell'", TextView.class);
        target.iconSelect = Utils.findRequiredViewAsType(source, R.id.icon_select, "field 'iconSelect'", TextView.class);
        target.line = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line'", FrameLayout.class);
        // This view and the three after it are bound only for clicks, so only the local reference
        // is kept.
        view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'click'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "method 'click'");
        networkFailureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_instructions, "method 'click'");
        instructionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.remind_select_type, "method 'click'");
        selectTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IndicatorRemindAddFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_titleContent = null;
        target.checkBox = null;
        target.ll_content = null;
        target.llyNetWork = null;
        target.llyt_loading = null;
        target.btn_submit = null;
        target.recyclerView = null;
        target.remindOpenNotifyWidget = null;
        target.remindSingleWidget1 = null;
        target.remindSingleWidget2 = null;
        target.quoteNameTv = null;
        target.remindBuy = null;
        target.remindSell = null;
        target.iconSelect = null;
        target.line = null;

        // Detaching the listeners stops these views from calling back into the fragment after
        // unbinding.
        submitView.setOnClickListener(null);
        submitView = null;
        indicatorType1View.setOnClickListener(null);
        indicatorType1View = null;
        indicatorType2View.setOnClickListener(null);
        indicatorType2View = null;
        backView.setOnClickListener(null);
        backView = null;
        networkFailureView.setOnClickListener(null);
        networkFailureView = null;
        instructionsView.setOnClickListener(null);
        instructionsView = null;
        selectTypeView.setOnClickListener(null);
        selectTypeView = null;
    }
}
