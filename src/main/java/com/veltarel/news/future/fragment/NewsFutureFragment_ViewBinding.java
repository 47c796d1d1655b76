/*
 * Looks up the views of a NewsFutureFragment by id and stores each in the fragment's matching
 * field, then routes clicks on the edit frame to the fragment's onClick; unbind undoes both. Every
 * lookup is required, so the source view must contain all six ids or construction throws. unbind
 * may run only once after construction, because a second call finds target already null and
 * throws.
 */
package com.veltarel.news.future.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.news.R;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;

public class NewsFutureFragment_ViewBinding implements Unbinder {
    private NewsFutureFragment target;

    /**
     * Kept apart from target.viewEdit so unbind can still detach the click listener after the
     * fragment's fields are nulled.
     */
    private View viewEditView;

    public NewsFutureFragment_ViewBinding(final NewsFutureFragment target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'tabLayout'", GKDTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager2.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingLayout.class);
        target.failureLayout = Utils.findRequiredViewAsType(source, R.id.faillayout, "field 'failureLayout'", NetworkFailureLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        // The view is fetched untyped first because it serves two roles: the cast feeds the
        // viewEdit field, and the raw reference carries the click listener.
        view = Utils.findRequiredView(source, R.id.view_edit, "field 'viewEdit' and method 'onClick'");
        target.viewEdit = Utils.castView(view, R.id.view_edit, "field 'viewEdit'", FrameLayout.class);
        viewEditView = view;
        // The debouncing listener passes a click on to the fragment's onClick and suppresses rapid
        // repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        NewsFutureFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail fast rather than run
        // twice.
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.loading = null;
        target.failureLayout = null;
        target.rlContent = null;
        target.viewEdit = null;

        viewEditView.setOnClickListener(null);
        viewEditView = null;
    }
}
