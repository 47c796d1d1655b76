/*
 * Connects IndicatorRemindDialogFragment's six view fields to the views in its layout. The
 * constructor fills them, and unbind nulls them again and can run only once per binding.
 */
package com.cymelix.stock.push.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymelix.stock.R;

public class IndicatorRemindDialogFragment_ViewBinding implements Unbinder {
  private IndicatorRemindDialogFragment target;

  public IndicatorRemindDialogFragment_ViewBinding(IndicatorRemindDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view is not of the given
    // class. The quoted field name is used in that error message.
    target.typeName = Utils.findRequiredViewAsType(source, R.id.remind_pop_type, "field 'typeName'", TextView.class);
    target.tv_singleDesc = Utils.findRequiredViewAsType(source, R.id.tv_single_desc, "field 'tv_singleDesc'", TextView.class);
    target.tv_indicatorDesc = Utils.findRequiredViewAsType(source, R.id.tv_indicator_desc, "field 'tv_indicatorDesc'", TextView.class);
    target.tvPushtime = Utils.findRequiredViewAsType(source, R.id.remind_time, "field 'tvPushtime'", TextView.class);
    target.rightbtn = Utils.findRequiredViewAsType(source, R.id.dl_btn_bottom_ok, "field 'rightbtn'", Button.class);
    target.leftbtn = Utils.findRequiredViewAsType(source, R.id.dl_btn_bottom_cancel, "field 'leftbtn'", Button.class);
  }

  @Override
  public void unbind() {
    IndicatorRemindDialogFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing, because target was cleared by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed view tree.
    target.typeName = null;
    target.tv_singleDesc = null;
    target.tv_indicatorDesc = null;
    target.tvPushtime = null;
    target.rightbtn = null;
    target.leftbtn = null;
  }
}
