/*
 * Base type for the list item layout's binding; it adds no views or variables and forwards its
 * construction arguments to ViewDataBinding.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ListItemCustomQuoteDatabindingBinding extends ViewDataBinding {

  protected ListItemCustomQuoteDatabindingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
