/*
 * Holds the five views of an international quote content row, each passed in by the subclass
 * constructor from its bindings array, plus the observable viewModel those views are bound to. The
 * view fields are final, so the references stay fixed for the life of the binding; the view model
 * is the only part that changes, through the subclass's setViewModel.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.quotes.list.viewmodel.item.InternationalQuoteItemViewModel;
import org.veltarel.finance.view.AutoMaxTextView;
import org.veltarel.resource.MidBlackTextView;
import org.veltarel.resource.NormalTextView;

public abstract class ItemLayoutInternationalContentBinding extends ViewDataBinding {
  public final ImageView trendIcon;
  public final MidBlackTextView priceUpdateText;
  public final AutoMaxTextView quoteName;
  public final NormalTextView marginPrice;
  public final NormalTextView marginPercent;
  @Bindable protected InternationalQuoteItemViewModel viewModel;

  protected ItemLayoutInternationalContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView trendIcon, MidBlackTextView priceUpdateText,
      AutoMaxTextView quoteName, NormalTextView marginPrice, NormalTextView marginPercent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.trendIcon = trendIcon;
    this.priceUpdateText = priceUpdateText;
    this.quoteName = quoteName;
    this.marginPrice = marginPrice;
    this.marginPercent = marginPercent;
  }

}
