/*
 * Declares the binding for an internal quote-type item: a protected, observable quoteType model
 * that subclasses fill through setQuoteType and read when they bind the views.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.quotes.module.QuoteTypesModel;

public abstract class ItemLayoutInternalQuoteTypeBinding extends ViewDataBinding {
  @Bindable protected QuoteTypesModel quoteType;

  protected ItemLayoutInternalQuoteTypeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setQuoteType(QuoteTypesModel quoteType);

}
