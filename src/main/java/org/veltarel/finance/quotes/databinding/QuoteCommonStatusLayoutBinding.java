/*
 * Declares the two bindable values of the quote status layout: the listener for the error view's
 * click and the QuoteState that decides what the layout shows. Both setters are abstract; the
 * implementation stores the values and schedules the rebind.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.quotes.list.module.QuoteState;

public abstract class QuoteCommonStatusLayoutBinding extends ViewDataBinding {
  @Nullable
  @Bindable
  protected NetworkFailureLayout.NetworkFailureListener mFailureListener;

  @Bindable
  protected QuoteState mListModel;

  protected QuoteCommonStatusLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setFailureListener(
      @Nullable NetworkFailureLayout.NetworkFailureListener failureListener);

  public abstract void setListModel(@Nullable QuoteState listModel);
}
