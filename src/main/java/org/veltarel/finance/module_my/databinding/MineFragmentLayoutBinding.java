/*
 * The abstract binding for mine_fragment_layout. It holds final references to the ten views that
 * have ids, filled once by the subclass constructor. It also holds the bindable loginVisibility
 * value, which getLoginVisibility reads and only the abstract setter writes. inflate and bind go
 * through DataBindingUtil, which picks the concrete class from the root view's tag.
 */
package org.veltarel.finance.module_my.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.module_my.R;
import org.veltarel.finance.widget.MineCombinationLayout;

public abstract class MineFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MineCombinationLayout disclaimers;

  @NonNull
  public final ImageView headPortrait;

  @NonNull
  public final MineCombinationLayout itemFirst;

  @NonNull
  public final MineCombinationLayout itemSecond;

  @NonNull
  public final ImageView kf;

  @NonNull
  public final ImageView message;

  @NonNull
  public final Button roundButton;

  @NonNull
  public final ImageView setNameIcon;

  @NonNull
  public final MineCombinationLayout settings;

  @NonNull
  public final TextView userName;

  /**
   * Holds a View visibility constant such as View.GONE, which the subclass applies to three views
   * on the next binding pass.
   */
  @Bindable
  protected int mLoginVisibility;

  /**
   * The argument order is fixed. The subclass passes views by their slot in its bindings array, so
   * reordering the parameters here breaks the casts there.
   */
  protected MineFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MineCombinationLayout disclaimers, ImageView headPortrait, MineCombinationLayout itemFirst,
      MineCombinationLayout itemSecond, ImageView kf, ImageView message, Button roundButton,
      ImageView setNameIcon, MineCombinationLayout settings, TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.disclaimers = disclaimers;
    this.headPortrait = headPortrait;
    this.itemFirst = itemFirst;
    this.itemSecond = itemSecond;
    this.kf = kf;
    this.message = message;
    this.roundButton = roundButton;
    this.setNameIcon = setNameIcon;
    this.settings = settings;
    this.userName = userName;
  }

  public abstract void setLoginVisibility(int loginVisibility);

  public int getLoginVisibility() {
    return mLoginVisibility;
  }

  @NonNull
  public static MineFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.mine_fragment_layout, root, attachToRoot);
  }

  /**
   * Binds a root view that is already inflated; the cast assumes the view came from
   * mine_fragment_layout.
   */
  public static MineFragmentLayoutBinding bind(@NonNull View view) {
    return (MineFragmentLayoutBinding) DataBindingUtil.bind(view);
  }
}
