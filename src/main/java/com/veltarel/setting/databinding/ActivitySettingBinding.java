/*
 * Binds the activity_setting layout to typed view fields, so callers read each view from a public
 * field instead of looking it up. The static inflate methods go through DataBindingUtil, and bind
 * goes through ViewDataBinding.bind, all with R.layout.activity_setting. The binding object that
 * comes back passes each view to the protected constructor, which stores it in a final field. The
 * @NonNull marks say every one of these views is expected in the layout.
 */
package com.veltarel.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.veltarel.setting.R;
import org.ellalix.widget.TitleBar;
import org.veltarel.finance.view.PublicForm;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final Button btnH5;

  @NonNull
  public final PublicForm fmSettingCancellation;

  @NonNull
  public final PublicForm fmSettingClear;

  @NonNull
  public final PublicForm fmSettingFeed;

  @NonNull
  public final PublicForm fmSettingPraise;

  @NonNull
  public final PublicForm fmSettingUs;

  @NonNull
  public final EditText fmTestH5;

  @NonNull
  public final LinearLayout llH5;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  @NonNull
  public final View vLine4;

  @NonNull
  public final View vLine5;

  /**
   * Each view argument goes to the field of the same name. Five arguments share the type
   * PublicForm, so swapping two of them would still compile but would bind the wrong rows.
   * _localFieldCount is handed unchanged to ViewDataBinding.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnH5, PublicForm fmSettingCancellation, PublicForm fmSettingClear,
      PublicForm fmSettingFeed, PublicForm fmSettingPraise, PublicForm fmSettingUs,
      EditText fmTestH5, LinearLayout llH5, TitleBar titleBar, View vLine1, View vLine2,
      View vLine3, View vLine4, View vLine5) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnH5 = btnH5;
    this.fmSettingCancellation = fmSettingCancellation;
    this.fmSettingClear = fmSettingClear;
    this.fmSettingFeed = fmSettingFeed;
    this.fmSettingPraise = fmSettingPraise;
    this.fmSettingUs = fmSettingUs;
    this.fmTestH5 = fmTestH5;
    this.llH5 = llH5;
    this.titleBar = titleBar;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
    this.vLine4 = vLine4;
    this.vLine5 = vLine5;
  }

  /**
   * The layout is inflated into root's layout params, and it is added to root only when
   * attachToRoot is true. The final null selects the default binding component.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_setting, root, attachToRoot, null);
  }

  /**
   * With no parent, no parent layout params are applied and the view is left unattached.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return DataBindingUtil.inflate(inflater, R.layout.activity_setting, null, false, null);
  }

  /**
   * Use this for a view that is already inflated from activity_setting. The result is cast to this
   * type.
   */
  public static ActivitySettingBinding bind(@NonNull View view) {
    return (ActivitySettingBinding) bind(null, view, R.layout.activity_setting);
  }
}
