/*
 * Connects QuoteRemindDialogFragment's nine view fields to the views in its layout. The
 * constructor assigns them from the given root view, and unbind clears them again and can run only
 * once per binding.
 */
package com.cymelix.stock.push.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymelix.stock.R;

public class QuoteRemindDialogFragment_ViewBinding implements Unbinder {
  private QuoteRemindDialogFragment target;

  public QuoteRemindDialogFragment_ViewBinding(QuoteRemindDialogFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view has another class.
    // The quoted field name appears in that error, so a layout change surfaces here rather than
    // later in bindContent.
    target.ivRemindDelay = Utils.findRequiredViewAsType(source, R.id.lly_remind_delay, "field 'ivRemindDelay'", LinearLayout.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.remind_pop_type, "field 'typeName'", TextView.class);
    target.buyPrice = Utils.findRequiredViewAsType(source, R.id.remind_pop_buy, "field 'buyPrice'", TextView.class);
    target.pointPrice = Utils.findRequiredViewAsType(source, R.id.remind_pop_point, "field 'pointPrice'", TextView.class);
    target.sellPrice = Utils.findRequiredViewAsType(source, R.id.remind_pop_sell, "field 'sellPrice'", TextView.class);
    target.tvPushtime = Utils.findRequiredViewAsType(source, R.id.remind_time, "field 'tvPushtime'", TextView.class);
    target.tvremark = Utils.findRequiredViewAsType(source, R.id.tv_r, "field 'tvremark'", TextView.class);
    target.rightbtn = Utils.findRequiredViewAsType(source, R.id.dl_btn_bottom_ok, "field 'rightbtn'", Button.class);
    target.leftbtn = Utils.findRequiredViewAsType(source, R.id.dl_btn_bottom_cancel, "field 'leftbtn'", Button.class);
  }

  @Override
  public void unbind() {
    QuoteRemindDialogFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the destroyed views; the fields must
    // not be used after this until a new binding runs.
    target.ivRemindDelay = null;
    target.typeName = null;
    target.buyPrice = null;
    target.pointPrice = null;
    target.sellPrice = null;
    target.tvPushtime = null;
    target.tvremark = null;
    target.rightbtn = null;
    target.leftbtn = null;
  }
}
