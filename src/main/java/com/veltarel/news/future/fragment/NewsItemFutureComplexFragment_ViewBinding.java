/*
 * Looks up the views of a NewsItemFutureComplexFragment by id, stores each in the fragment's
 * matching field, and routes clicks on the important row to the fragment's onClick; unbind clears
 * all of them again. Each lookup is required, so the source view must hold all six ids or
 * construction throws. unbind may be called only once, since a second call meets a null target and
 * throws IllegalStateException.
 */
package com.veltarel.news.future.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.news.R;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;

public class NewsItemFutureComplexFragment_ViewBinding implements Unbinder {
    private NewsItemFutureComplexFragment target;

    /**
     * Holds the important row apart from the fragment's llImportant field, so unbind can still
     * remove the listener after the fields are nulled.
     */
    private View llImportantView;

    public NewsItemFutureComplexFragment_ViewBinding(final NewsItemFutureComplexFragment target, View source) {
        this.target = target;

        View view;
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recycleView'", PullToRefreshRecycleView.class);
        target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'loadingLayout'", LoadingLayout.class);
        target.switchImportant = Utils.findRequiredViewAsType(source, R.id.iv_look_quan, "field 'switchImportant'", ImageView.class);
        // Fetched untyped first because the view both fills the llImportant field and carries the
        // click listener.
        view = Utils.findRequiredView(source, R.id.ll_important, "field 'llImportant' and method 'onClick'");
        target.llImportant = Utils.castView(view, R.id.ll_important, "field 'llImportant'", LinearLayout.class);
        llImportantView = view;
        // Debounced clicks on the row are forwarded to the fragment's onClick, which toggles the
        // important-only filter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvLookImportant = Utils.findRequiredViewAsType(source, R.id.tv_look_quan, "field 'tvLookImportant'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsItemFutureComplexFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any repeated unbind fail at the check above instead of
        // clearing the fields twice.
        this.target = null;

        target.recycleView = null;
        target.failureLayout = null;
        target.loadingLayout = null;
        target.switchImportant = null;
        target.llImportant = null;
        target.tvLookImportant = null;

        // The listener is removed so the detached row no longer calls back into the fragment.
        llImportantView.setOnClickListener(null);
        llImportantView = null;
    }
}
