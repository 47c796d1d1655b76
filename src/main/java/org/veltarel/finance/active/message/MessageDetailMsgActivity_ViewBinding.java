/*
 * Looks up the message detail screen's views inside a root view and stores them in the activity's
 * fields. It wires the network-failure button and the toolbar's left icon to the activity's
 * onClickBack. The one-argument constructor uses the window's decor view as that root. unbind
 * clears each stored view field, detaches both click listeners, and may run only once.
 */
package org.veltarel.finance.active.message;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarel.message.R;

public class MessageDetailMsgActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MessageDetailMsgActivity target;

  /**
   * Kept only so unbind can detach the toolbar icon's click listener.
   */
  private View view_back;

  /**
   * Kept only so unbind can detach the retry button's click listener.
   */
  private View view_retry;

  @UiThread
  public MessageDetailMsgActivity_ViewBinding(MessageDetailMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDetailMsgActivity_ViewBinding(final MessageDetailMsgActivity target, View source) {
    this.target = target;

    View view;
    // If the id is absent from the layout, findRequiredView throws, and the message names this
    // field and method.
    view = Utils.findRequiredView(source, R.id.btn_network_failure, "field 'btnNetWork' and method 'onClickBack'");
    target.btnNetWork = Utils.castView(view, R.id.btn_network_failure, "field 'btnNetWork'", Button.class);
    view_retry = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
    target.llyNetWork = Utils.findRequiredViewAsType(source, R.id.lly_network_failure, "field 'llyNetWork'", LinearLayout.class);
    target.ivNetWork = Utils.findRequiredViewAsType(source, R.id.iv_network_failure, "field 'ivNetWork'", ImageView.class);
    target.tvCTitle = Utils.findRequiredViewAsType(source, R.id.tv_contextMsgTitle, "field 'tvCTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llyt_loading = Utils.findRequiredViewAsType(source, R.id.llyt_loading, "field 'llyt_loading'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The toolbar's left icon gets no field; it only routes its clicks to the same onClickBack as
    // the retry button.
    view = Utils.findRequiredView(source, R.id.public_tb_tv_icon1_left, "method 'onClickBack'");
    view_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailMsgActivity target = this.target;
    // Copying target to a local and nulling the field first makes a repeated unbind throw instead
    // of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNetWork = null;
    target.llyNetWork = null;
    target.ivNetWork = null;
    target.tvCTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.llyt_loading = null;
    target.tv_title = null;

    // Removing the listeners drops their references to the activity.
    view_retry.setOnClickListener(null);
    view_retry = null;
    view_back.setOnClickListener(null);
    view_back = null;
  }
}
