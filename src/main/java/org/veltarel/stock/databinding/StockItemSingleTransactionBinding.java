/*
 * Declares the abstract binding for a single-transaction row. It holds the gradient background,
 * two divider views, the arrow and time icon-font views and three text views as fixed references
 * given at construction. It also holds the view model that a subclass binds from.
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

public abstract class StockItemSingleTransactionBinding extends ViewDataBinding {
  @NonNull
  public final GradientLayout gradientLayout;

  @NonNull
  public final View topDivider;

  @NonNull
  public final IconFontTextView arrowIcon;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final IconFontTextView timeText;

  /**
   * Marked bindable so the subclass setter can announce changes; it holds whatever was last set,
   * including null.
   */
  @Bindable
  protected SingleTransactionViewModel viewModel;

  protected StockItemSingleTransactionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, GradientLayout gradientLayout, View topDivider,
      IconFontTextView arrowIcon, View bottomDivider, TextView descText, TextView nameText,
      TextView typeText, IconFontTextView timeText) {
    // The local field count passed on is how many observable fields the subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.gradientLayout = gradientLayout;
    this.topDivider = topDivider;
    this.arrowIcon = arrowIcon;
    this.bottomDivider = bottomDivider;
    this.descText = descText;
    this.nameText = nameText;
    this.typeText = typeText;
    this.timeText = timeText;
  }
}
