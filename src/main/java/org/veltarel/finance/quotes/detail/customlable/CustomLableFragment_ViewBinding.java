/*
 * Connects CustomLableFragment's view fields to the views in source and disconnects them again.
 * The constructor looks up five views by id, and each lookup throws with a message naming the
 * field when the id is missing or, for the typed ones, when the view has another type. unbind
 * nulls those fields and forgets the target.
 */
package org.veltarel.finance.quotes.detail.customlable;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.veltarel.finance.quotes.R;

public class CustomLableFragment_ViewBinding implements Unbinder {
  private CustomLableFragment target;

  public CustomLableFragment_ViewBinding(CustomLableFragment target, View source) {
    this.target = target;

    target.recyclerViewUp = Utils.findRequiredViewAsType(source, R.id.recycler_view_up, "field 'recyclerViewUp'", RecyclerView.class);
    target.recyclerViewDown = Utils.findRequiredViewAsType(source, R.id.recycler_view_down, "field 'recyclerViewDown'", RecyclerView.class);
    target.moveItem = Utils.findRequiredView(source, R.id.move_item, "field 'moveItem'");
    target.llBlow = Utils.findRequiredViewAsType(source, R.id.llBlow, "field 'llBlow'", LinearLayout.class);
    target.firstItem = Utils.findRequiredViewAsType(source, R.id.first_item, "field 'firstItem'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CustomLableFragment target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewUp = null;
    target.recyclerViewDown = null;
    target.moveItem = null;
    target.llBlow = null;
    target.firstItem = null;
  }
}
