/*
 * Connects NewsFutureEditFragment's grid, first-tab label and finish button to its layout, and
 * sends taps on the finish button and the left toolbar icon to its onClick. Missing or mistyped
 * views fail at lookup with the field named; unbind runs once, clearing the fields and both
 * listeners.
 */
package com.veltarel.news.future.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.news.R;

import org.ellalix.widget.button.round.RoundButton;

public class NewsFutureEditFragment_ViewBinding implements Unbinder {
  private NewsFutureEditFragment target;

  private View btnFinishView;

  private View leftIconView;

  public NewsFutureEditFragment_ViewBinding(final NewsFutureEditFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewUp = Utils.findRequiredViewAsType(source, R.id.rv_grid, "field 'recyclerViewUp'", RecyclerView.class);
    target.tvFirst = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tvFirst'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", RoundButton.class);
    btnFinishView = view;
    // Rapid repeat taps are ignored before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left icon has no field of its own; the view is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClick'");
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsFutureEditFragment target = this.target;
    // Throws on a second call because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewUp = null;
    target.tvFirst = null;
    target.btnFinish = null;

    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    leftIconView.setOnClickListener(null);
    leftIconView = null;
  }
}
