/*
 * Describes the internal quote fragment's binding. It has final fields for its root
 * ConstraintLayout, container FrameLayout, type icon, type name text and flag view. It also holds
 * two bindable variables: a network-failure listener and a QuoteState list model. The setters are
 * abstract, so the subclass marks its own dirty bits and requests a rebind whenever either
 * variable changes.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.quotes.list.module.QuoteState;
import org.veltarel.resource.IconFontTextView;

@SuppressWarnings("unchecked")
public abstract class FragmentInternalQuoteBinding extends ViewDataBinding {
  /**
   * Kept protected so the subclass reads it during binding; this class offers no getter for it.
   */
  @Nullable
  @Bindable
  protected NetworkFailureLayout.NetworkFailureListener mFailureListener;

  @Nullable
  @Bindable
  protected QuoteState mListModel;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final IconFontTextView ifTypeIcon;

  @NonNull
  public final TextView tvTypeName;

  @NonNull
  public final View vTypeFlag;

  protected FragmentInternalQuoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, FrameLayout flContainer,
      IconFontTextView ifTypeIcon, TextView tvTypeName, View vTypeFlag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.flContainer = flContainer;
    this.ifTypeIcon = ifTypeIcon;
    this.tvTypeName = tvTypeName;
    this.vTypeFlag = vTypeFlag;
  }

  public abstract void setFailureListener(
      @Nullable NetworkFailureLayout.NetworkFailureListener failureListener);

  public abstract void setListModel(@Nullable QuoteState listModel);

  /**
   * Returns the last value given to setListModel, which may be null.
   */
  @Nullable
  public QuoteState getListModel() {
    return mListModel;
  }
}
