/*
 * Binds the views of QuoteBottomChartFragment's layout onto its fields and sends clicks on the
 * next, previous and close views to the fragment's single onClick method. The constructor looks up
 * each view in the source by id and requires it to exist with the expected type, so a layout
 * without one of these ids fails at bind time instead of leaving a null field. The three clickable
 * views are also kept in this class's own fields, so that unbind can detach their listeners after
 * it has cleared the fragment's fields. unbind must run only once after construction, and a second
 * call throws.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.veltarel.finance.quotes.R;
import org.veltarel.resource.IconFontTextView;

public class QuoteBottomChartFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; the null check on it is what makes a
   * repeated unbind throw.
   */
  private QuoteBottomChartFragment target;

  /**
   * Same view object as target.llNext; it is kept here so unbind can still reach it to remove the
   * listener after the fragment's field has been set to null.
   */
  private View viewNext;

  private View viewPre;

  private View viewClose;

  public QuoteBottomChartFragment_ViewBinding(final QuoteBottomChartFragment target, View source) {
    this.target = target;

    View view;
    // The field named flContainer is bound to the ll_content id and typed as a LinearLayout, so
    // the names do not match the layout id.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'flContainer'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'tvAvg'", TextView.class);
    target.tvPriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvVolumeTitle = Utils.findRequiredViewAsType(source, R.id.tv_volume_title, "field 'tvVolumeTitle'", TextView.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    target.tvVolumePriceTitle = Utils.findRequiredViewAsType(source, R.id.tv_volume_price_title, "field 'tvVolumePriceTitle'", TextView.class);
    target.tvVolumePrice = Utils.findRequiredViewAsType(source, R.id.tv_volume_price, "field 'tvVolumePrice'", TextView.class);
    // The description string names both the field and the click method, so the error thrown for a
    // missing view covers both uses of this id.
    view = Utils.findRequiredView(source, R.id.ll_next, "field 'llNext' and method 'onClick'");
    target.llNext = Utils.castView(view, R.id.ll_next, "field 'llNext'", LinearLayout.class);
    viewNext = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.iconfNext = Utils.findRequiredViewAsType(source, R.id.iconf_next, "field 'iconfNext'", IconFontTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pre, "field 'llPre' and method 'onClick'");
    target.llPre = Utils.castView(view, R.id.ll_pre, "field 'llPre'", LinearLayout.class);
    viewPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPre'", TextView.class);
    target.iconfPre = Utils.findRequiredViewAsType(source, R.id.iconf_pre, "field 'iconfPre'", IconFontTextView.class);
    // tv_close gets a click handler only and no fragment field, so unbind clears just its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    QuoteBottomChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a failure partway through still leaves later calls
    // rejected.
    this.target = null;

    target.flContainer = null;
    target.tvDate = null;
    target.tvAvg = null;
    target.tvPriceTitle = null;
    target.tvPrice = null;
    target.tvVolumeTitle = null;
    target.tvVolume = null;
    target.tvVolumePriceTitle = null;
    target.tvVolumePrice = null;
    target.llNext = null;
    target.tvNext = null;
    target.iconfNext = null;
    target.llPre = null;
    target.tvPre = null;
    target.iconfPre = null;

    // These views are always assigned in the constructor, so they are non-null here on the first
    // unbind.
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPre.setOnClickListener(null);
    viewPre = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
