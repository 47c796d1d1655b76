/*
 * Declares the abstract binding for a quote-position list screen. It keeps final references to an
 * action button, two layouts and a network-failure image and text, plus three bindable values: a
 * frame visibility, a list visibility and a view model. Subclasses supply the setters, and the
 * getters return whatever the last setter stored in the protected fields.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.quotes.list.viewmodel.QuotePositionViewModel;

public abstract class FragmentQuotePositionListBinding
  extends ViewDataBinding
{
  public final Button actionButton;
  public final FrameLayout frameLayout;
  @Bindable
  protected Integer frameVisibility;
  public final ImageView networkFailureImage;
  public final LinearLayout listLayout;
  @Bindable
  protected Integer listVisibility;
  public final TextView networkFailureText;
  @Bindable
  protected QuotePositionViewModel viewModel;
  
  /**
   * The first three arguments go straight to ViewDataBinding. The five views are stored in this
   * fixed order, so a subclass must pass them in the same order.
   */
  protected FragmentQuotePositionListBinding(Object paramObject, View paramView, int paramInt, Button paramButton, FrameLayout paramFrameLayout, ImageView paramImageView, LinearLayout paramLinearLayout, TextView paramTextView)
  {
    super(paramObject, paramView, paramInt);
    this.actionButton = paramButton;
    this.frameLayout = paramFrameLayout;
    this.networkFailureImage = paramImageView;
    this.listLayout = paramLinearLayout;
    this.networkFailureText = paramTextView;
  }
  
  /**
   * Implementations must assign the protected field, or getFrameVisibility will not see the new
   * value.
   */
  public abstract void setFrameVisibility(Integer paramInteger);
  
  public abstract void setListVisibility(Integer paramInteger);
  
  public abstract void setViewModel(QuotePositionViewModel paramQuotePositionViewModel);

  public Integer getFrameVisibility() {
    return frameVisibility;
  }

  public Integer getListVisibility() {
    return listVisibility;
  }

  public QuotePositionViewModel getViewModel() {
    return viewModel;
  }
}
