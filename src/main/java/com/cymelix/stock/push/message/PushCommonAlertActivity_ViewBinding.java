/*
 * Wires PushCommonAlertActivity's annotated fields to views found in a layout and routes clicks on
 * both bottom buttons to its onClick. The constructor looks up each view by id and fails on a
 * missing or wrongly typed one; unbind undoes this and can run only once.
 */
package com.cymelix.stock.push.message;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymelix.stock.R;

public class PushCommonAlertActivity_ViewBinding implements Unbinder {
  private PushCommonAlertActivity target;

  private View cancelView;

  private View okView;

  public PushCommonAlertActivity_ViewBinding(final PushCommonAlertActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.public_dl_tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.dl_tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dl_btn_bottom_cancel, "field 'btn_no' and method 'onClick'");
    target.btn_no = Utils.castView(view, R.id.dl_btn_bottom_cancel, "field 'btn_no'", Button.class);
    cancelView = view;
    // Both clicks go through ButterKnife's debouncing listener to the same onClick, which tells
    // the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.dl_btn_bottom_ok, "field 'btn_yes' and method 'onClick'");
    target.btn_yes = Utils.castView(view, R.id.dl_btn_bottom_ok, "field 'btn_yes'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.view_line = Utils.findRequiredView(source, R.id.dl_view_line, "field 'view_line'");
  }

  @Override
  public void unbind() {
    PushCommonAlertActivity target = this.target;
    // A second unbind throws, because a null target marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.btn_no = null;
    target.btn_yes = null;
    target.view_line = null;

    // The listeners are removed so that the views stop holding the anonymous listeners, which
    // reference the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
