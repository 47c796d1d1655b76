/*
 * Implements ViewBinding by returning its stored rootView FrameLayout from getRoot unchanged.
 */
package org.veltarel.stock.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class StockListItemTipBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
