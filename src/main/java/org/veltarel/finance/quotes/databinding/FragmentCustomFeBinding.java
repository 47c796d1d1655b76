/*
 * Holds the views of the custom quote-module fragment layout and one bindable state value. The
 * constructor receives each view once and stores it in a final field, so callers reach them as
 * binding.rvList, binding.errorView and so on for the binding's lifetime. The state goes in
 * through the abstract setter and comes back through getCustomFeState.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.NestedNetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.resource.IconFontTextView;

public abstract class FragmentCustomFeBinding extends ViewDataBinding {
  @NonNull
  public final IconFontTextView addButton;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final NestedNetworkFailureLayout errorView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBrowsingFe;

  @NonNull
  public final TextView tvCustomFe;

  @NonNull
  public final TextView tvDefaultFe;

  @NonNull
  public final TextView tvMyFe;

  @NonNull
  public final TextView tvNewAdd;

  @NonNull
  public final View vLine2;

  /**
   * Nullable Integer that stays null until a state is set, so a caller that unboxes
   * getCustomFeState must check for null first.
   */
  @Nullable
  @Bindable
  protected Integer mCustomFeState;

  protected FragmentCustomFeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconFontTextView addButton, LinearLayout llContent, NestedNetworkFailureLayout errorView,
      RecyclerView rvList, TitleBar titleBar, TextView tvBrowsingFe, TextView tvCustomFe,
      TextView tvDefaultFe, TextView tvMyFe, TextView tvNewAdd, View vLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addButton = addButton;
    this.llContent = llContent;
    this.errorView = errorView;
    this.rvList = rvList;
    this.titleBar = titleBar;
    this.tvBrowsingFe = tvBrowsingFe;
    this.tvCustomFe = tvCustomFe;
    this.tvDefaultFe = tvDefaultFe;
    this.tvMyFe = tvMyFe;
    this.tvNewAdd = tvNewAdd;
    this.vLine2 = vLine2;
  }

  /**
   * Implemented by the concrete binding; getCustomFeState only reads mCustomFeState, so it
   * reflects whatever that implementation stores there.
   */
  public abstract void setCustomFeState(@Nullable Integer customFeState);

  @Nullable
  public Integer getCustomFeState() {
    return mCustomFeState;
  }
}
