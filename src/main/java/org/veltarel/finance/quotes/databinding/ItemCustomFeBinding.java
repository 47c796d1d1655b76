/*
 * Holds the views of a custom module list item and the QuotesCustomFeModule shown in it. The six
 * views arrive once through the constructor into final fields. The module is handed in through the
 * abstract setModule, which the concrete binding implements, and getModule reads the stored field
 * back.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.common.QuotesCustomFeModule;
import org.veltarel.resource.IconFontTextView;

public abstract class ItemCustomFeBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final IconFontTextView ictvDefaultDrag;

  @NonNull
  public final IconFontTextView actionButton;

  @NonNull
  public final IconFontTextView itemButton;

  @NonNull
  public final TextView feName;

  @NonNull
  public final View vLine;

  /**
   * Unset until setModule is called, so getModule returns null before then.
   */
  @Bindable
  protected QuotesCustomFeModule module;

  protected ItemCustomFeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentLayout, IconFontTextView ictvDefaultDrag, IconFontTextView actionButton,
      IconFontTextView itemButton, TextView feName, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.ictvDefaultDrag = ictvDefaultDrag;
    this.actionButton = actionButton;
    this.itemButton = itemButton;
    this.feName = feName;
    this.vLine = vLine;
  }

  public abstract void setModule(QuotesCustomFeModule module);

  public QuotesCustomFeModule getModule() {
    return module;
  }
}
