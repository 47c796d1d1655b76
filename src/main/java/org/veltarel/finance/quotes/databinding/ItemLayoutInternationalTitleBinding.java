/*
 * Exposes the name text view and divider of an international quote title row, fixed at
 * construction, together with the observable viewModel whose quote name and visibility the
 * subclass binds to them through its own setViewModel.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.quotes.list.viewmodel.item.InternationalQuoteItemViewModel;

public abstract class ItemLayoutInternationalTitleBinding extends ViewDataBinding {
  public final TextView quoteName;
  public final View divider;
  @Bindable protected InternationalQuoteItemViewModel viewModel;

  protected ItemLayoutInternationalTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView quoteName, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.quoteName = quoteName;
    this.divider = divider;
  }

}
