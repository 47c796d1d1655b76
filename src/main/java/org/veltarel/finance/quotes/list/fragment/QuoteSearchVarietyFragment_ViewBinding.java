/*
 * Binds the search fragment's layout into its fields. The constructor looks up each required view
 * by id, checks its type and assigns it, then wires the cancel, clear and retry views to the
 * fragment's onclick through debouncing listeners. unbind() reverses this once, clearing the
 * fields and click listeners; a second call throws.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.FlowLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.finance.quotes.R;
import org.veltarel.resource.searchview.SearchActionView;

public class QuoteSearchVarietyFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; null means the bindings were already cleared.
     */
    private QuoteSearchVarietyFragment target;

    /**
     * These views are kept only so that unbind can remove their click listeners.
     */
    private View networkFailureButtonView;
    private View clearView;
    private View cancelSearchView;

    public QuoteSearchVarietyFragment_ViewBinding(final QuoteSearchVarietyFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or wrong view type fails here with an error naming the field, instead of
        // surfacing later as a null field.
        target.flHistory = Utils.findRequiredViewAsType(source, R.id.fl_history, "field 'flHistory'", FlowLayout.class);
        target.flHot = Utils.findRequiredViewAsType(source, R.id.fl_hot, "field 'flHot'", FlowLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", SearchActionView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_search, "field 'mRecyclerView'", PullToRefreshRecycleView.class);
        target.llWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'llWords'", LinearLayout.class);
        target.llLoading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llLoading'", LinearLayout.class);
        target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
        target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
        target.tvNetWork = Utils.findRequiredViewAsType(source, R.id.tv_network_failure, "field 'tvNetWork'", TextView.class);
        // Found as a plain View first so the same instance serves both the typed field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onclick'");
        target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
        networkFailureButtonView = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so a double tap does not
        // run onclick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
        target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
        target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
        target.rlHot = Utils.findRequiredViewAsType(source, R.id.rl_hot, "field 'rlHot'", RelativeLayout.class);
        target.labelSearch = Utils.findRequiredViewAsType(source, R.id.label_search, "field 'labelSearch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onclick'");
        target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
        target.rlHistory = Utils.findRequiredViewAsType(source, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
        // Only the click is bound here; the fragment has no field for the cancel view.
        view = Utils.findRequiredView(source, R.id.tv_cancel_search, "method 'onclick'");
        cancelSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        QuoteSearchVarietyFragment target = this.target;
        // target is nulled right after this check, so a repeat call throws here instead of
        // touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flHistory = null;
        target.flHot = null;
        target.etSearch = null;
        target.mRecyclerView = null;
        target.llWords = null;
        target.llLoading = null;
        target.llyNetWork = null;
        target.ivNetWork = null;
        target.tvNetWork = null;
        target.btnNetWork = null;
        target.tvHistory = null;
        target.tvHot = null;
        target.rlHot = null;
        target.labelSearch = null;
        target.tvClear = null;
        target.rlHistory = null;

        // Detaching the listeners stops these views from holding the fragment through the
        // anonymous listeners.
        networkFailureButtonView.setOnClickListener(null);
        networkFailureButtonView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        cancelSearchView.setOnClickListener(null);
        cancelSearchView = null;
    }
}
