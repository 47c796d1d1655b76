/*
 * Holds the eight views of the quote-transaction item and its bindable view model, all handed in
 * once by StockItemQuoteTransactionBindingImpl. No setter is declared on this type, so code
 * holding only this type sets the view model through setVariable with BR.transactionViewModel.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.GradientLayout;
import org.veltarel.resource.IconFontTextView;
import org.veltarel.stock.viewmodles.item.SingleTransactionViewModel;

public abstract class StockItemQuoteTransactionBinding extends ViewDataBinding {
  @NonNull
  public final GradientLayout container;

  @NonNull
  public final View topLine;

  @NonNull
  public final IconFontTextView upIcon;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final IconFontTextView arrowIcon;

  /**
   * Written by the subclass's setViewModel and read by its executeBindings.
   */
  @Bindable
  protected SingleTransactionViewModel mViewModel;

  protected StockItemQuoteTransactionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GradientLayout container, View topLine, IconFontTextView upIcon,
      View bottomLine, TextView priceText, TextView quantityText, TextView timeText,
      IconFontTextView arrowIcon) {
    // The subclass passes 0 here, so no observable fields are watched.
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.topLine = topLine;
    this.upIcon = upIcon;
    this.bottomLine = bottomLine;
    this.priceText = priceText;
    this.quantityText = quantityText;
    this.timeText = timeText;
    this.arrowIcon = arrowIcon;
  }
}
