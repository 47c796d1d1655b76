/*
 * Describes the international quote fragment's binding: a pull-to-refresh layout and a custom
 * recycler view as final fields. It also holds a bindable failure listener and a QuoteState model,
 * whose abstract setters the subclass implements to mark dirty bits and request a rebind.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.finance.quotes.list.module.QuoteState;
import org.veltarel.finance.quotes.list.weidget.InternationalRefreshRecyclerView;
import org.veltarel.finance.view.pullable.PullRefreshLayout;

@SuppressWarnings("unchecked")
public abstract class FragmentInternationalQuoteBinding extends ViewDataBinding {
  @Nullable
  @Bindable
  protected NetworkFailureLayout.NetworkFailureListener mFailureListener;

  /**
   * The setter accepts null, so this field and getListModel can both hold null.
   */
  @Bindable
  protected QuoteState mListModel;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final InternationalRefreshRecyclerView recyclerView;

  /**
   * The two views are stored after ViewDataBinding's own setup and are fixed from then on.
   */
  protected FragmentInternationalQuoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PullRefreshLayout refreshLayout,
      InternationalRefreshRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  public abstract void setFailureListener(
      @Nullable NetworkFailureLayout.NetworkFailureListener failureListener);

  public abstract void setListModel(@Nullable QuoteState listModel);

  public QuoteState getListModel() {
    return mListModel;
  }
}
