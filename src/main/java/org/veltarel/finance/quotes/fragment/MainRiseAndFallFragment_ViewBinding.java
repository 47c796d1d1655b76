/*
 * Butter Knife binding for MainRiseAndFallFragment. The constructor looks up each annotated field
 * by id in the source view, casts it to the field's type, and wires the error layout's clicks to
 * the fragment's onClick. unbind reverses this by nulling every bound field and detaching that
 * click listener, and it may be called only once.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.ellalix.widget.LandscapeRatioView;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.finance.quotes.R;

public class MainRiseAndFallFragment_ViewBinding implements Unbinder {
  private MainRiseAndFallFragment target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View viewLayoutError;

  @UiThread
  public MainRiseAndFallFragment_ViewBinding(final MainRiseAndFallFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout or has the wrong view type,
    // so the layout must contain every bound view.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_quotes, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LoadingLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_error, "field 'layout_error' and method 'onClick'");
    target.layout_error = Utils.castView(view, R.id.layout_error, "field 'layout_error'", ConstraintLayout.class);
    viewLayoutError = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap on the
    // error view yields a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'contentLayout'", ConstraintLayout.class);
    target.percentView = Utils.findRequiredViewAsType(source, R.id.v_percent, "field 'percentView'", LandscapeRatioView.class);
    target.tv_riseNum = Utils.findRequiredViewAsType(source, R.id.tv_rise_num, "field 'tv_riseNum'", TextView.class);
    target.tv_fallNum = Utils.findRequiredViewAsType(source, R.id.tv_fall_num, "field 'tv_fallNum'", TextView.class);
    target.tv_riseStopNum = Utils.findRequiredViewAsType(source, R.id.tv_rise_stop_num, "field 'tv_riseStopNum'", TextView.class);
    target.tv_flatNum = Utils.findRequiredViewAsType(source, R.id.tv_flat_num, "field 'tv_flatNum'", TextView.class);
    target.tv_fallStop = Utils.findRequiredViewAsType(source, R.id.tv_fall_stop_num, "field 'tv_fallStop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainRiseAndFallFragment target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of touching the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loadingLayout = null;
    target.layout_error = null;
    target.contentLayout = null;
    target.percentView = null;
    target.tv_riseNum = null;
    target.tv_fallNum = null;
    target.tv_riseStopNum = null;
    target.tv_flatNum = null;
    target.tv_fallStop = null;

    viewLayoutError.setOnClickListener(null);
    viewLayoutError = null;
  }
}
