/*
 * Abstract data-binding base that holds nine view references and one bindable
 * StockNewStockCenterViewModel. The generated FragmentNewStockCenterBindingImpl fills the view
 * fields from its mapped bindings array. It also implements setViewModel so that a new model marks
 * the binding dirty and refreshes the two bound texts.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.resource.IconFontTextView;
import org.veltarel.resource.MidBlackTextView;
import org.veltarel.stock.viewmodles.StockNewStockCenterViewModel;

public abstract class FragmentNewStockCenterBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final IconFontTextView moreIcon;

  @NonNull
  public final ImageView newStockFlag;

  @NonNull
  public final TextView newStockFlagText;

  @NonNull
  public final MidBlackTextView listedTodayText;

  @NonNull
  public final TextView todaySubscribeFlag;

  @NonNull
  public final MidBlackTextView purchaseTodayText;

  @NonNull
  public final TextView todayListedFlag;

  @NonNull
  public final View stockSpace;

  /**
   * Read by the subclass's executeBindings; the subclass's setViewModel assigns it and flags the
   * change, and getViewModel returns it as is.
   */
  @Bindable
  protected StockNewStockCenterViewModel viewModel;

  /**
   * _localFieldCount is how many observable fields the subclass tracks (0 in the Impl); each view
   * argument arrives already cast from its slot in the bindings array.
   */
  protected FragmentNewStockCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, IconFontTextView moreIcon, ImageView newStockFlag,
      TextView newStockFlagText, MidBlackTextView listedTodayText, TextView todaySubscribeFlag,
      MidBlackTextView purchaseTodayText, TextView todayListedFlag, View stockSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.moreIcon = moreIcon;
    this.newStockFlag = newStockFlag;
    this.newStockFlagText = newStockFlagText;
    this.listedTodayText = listedTodayText;
    this.todaySubscribeFlag = todaySubscribeFlag;
    this.purchaseTodayText = purchaseTodayText;
    this.todayListedFlag = todayListedFlag;
    this.stockSpace = stockSpace;
  }

  /**
   * Implementations must flag the change and request a rebind; assigning the field alone would not
   * update any text.
   */
  public abstract void setViewModel(@Nullable StockNewStockCenterViewModel viewModel);

  @Nullable
  public StockNewStockCenterViewModel getViewModel() {
    return viewModel;
  }
}
