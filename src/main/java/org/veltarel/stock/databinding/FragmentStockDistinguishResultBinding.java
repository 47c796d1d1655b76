/*
 * Abstract data-binding base for a screen with a title bar, a recycler list, a bottom area with an
 * add button and an image, and a network status container. The seven view references are fixed at
 * construction. The only bindable variable is an Integer visibility, which the generated subclass
 * applies to recyclerView.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.TitleBar;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.widget.NetWorkStatusContainerView;

public abstract class FragmentStockDistinguishResultBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final ImageView showIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NetWorkStatusContainerView statusView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final RoundButton addButton;

  /**
   * Boxed so it can be null; the subclass unboxes null to 0 before applying it.
   */
  @Bindable
  protected Integer visibility;

  protected FragmentStockDistinguishResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, FrameLayout bottomLayout,
      ImageView showIcon, RecyclerView recyclerView, NetWorkStatusContainerView statusView,
      TitleBar titleBar, RoundButton addButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.bottomLayout = bottomLayout;
    this.showIcon = showIcon;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
    this.titleBar = titleBar;
    this.addButton = addButton;
  }

  /**
   * Implementations must flag the change and request a rebind; assigning the field alone would not
   * change the list's visibility.
   */
  public abstract void setVisibility(@Nullable Integer visibility);
}
