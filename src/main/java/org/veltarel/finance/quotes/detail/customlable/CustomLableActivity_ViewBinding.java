/*
 * Looks up the back icon in the given view tree and stores it in the activity's imgvBack field.
 * unbind clears that field and the stored target, so a second unbind throws IllegalStateException.
 */
package org.veltarel.finance.quotes.detail.customlable;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.quotes.R;

public class CustomLableActivity_ViewBinding implements Unbinder {
  private CustomLableActivity target;

  public CustomLableActivity_ViewBinding(CustomLableActivity target, View source) {
    this.target = target;

    target.imgvBack = Utils.findRequiredViewAsType(source, R.id.public_tb_tv_icon1_left, "field 'imgvBack'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomLableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgvBack = null;
  }
}
