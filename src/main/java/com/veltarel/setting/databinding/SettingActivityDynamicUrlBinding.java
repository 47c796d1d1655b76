/*
 * Implements ViewBinding by returning the LinearLayout held in rootLayout as its root view.
 */
package com.veltarel.setting.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class SettingActivityDynamicUrlBinding implements ViewBinding {
  private LinearLayout rootLayout;

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }

}
