/*
 * Exposes a ConstraintLayout as the ViewBinding root; getRoot delegates to getRootLayout, so both
 * accessors return the same field.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityStockMainBinding implements ViewBinding {
  private ConstraintLayout rootLayout;

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }
}
