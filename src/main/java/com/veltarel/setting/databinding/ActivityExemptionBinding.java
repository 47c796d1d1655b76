/*
 * Declares the typed, non-null view fields of the exemption layout, which its subclass fills in:
 * three form rows, the title bar and two divider views.
 */
package com.veltarel.setting.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.TitleBar;
import org.veltarel.resource.GKDFormLayout;

public abstract class ActivityExemptionBinding extends ViewDataBinding {
  @NonNull
  public final GKDFormLayout fmSettingCancellation;

  @NonNull
  public final GKDFormLayout fmSettingPraise;

  @NonNull
  public final GKDFormLayout fmSettingUs;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  /**
   * The subclass passes each view already cast from its mapped slot, and _localFieldCount is
   * handed to ViewDataBinding unchanged.
   */
  protected ActivityExemptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GKDFormLayout fmSettingCancellation, GKDFormLayout fmSettingPraise,
      GKDFormLayout fmSettingUs, TitleBar titleBar, View vLine2, View vLine3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fmSettingCancellation = fmSettingCancellation;
    this.fmSettingPraise = fmSettingPraise;
    this.fmSettingUs = fmSettingUs;
    this.titleBar = titleBar;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
  }
}
