/*
 * Holds references to a tab layout, a title bar, a divider and a view pager, set once by the
 * subclass constructor; no variables or observables are declared.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.veltarel.stockresource.CommonTabLayout;

import org.ellalix.widget.TitleBar;

public abstract class StockFragmentIpoCenterBinding extends ViewDataBinding {
  @NonNull
  public final CommonTabLayout gkdLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager vpIpoCenter;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged, and the four views are stored as given.
   */
  protected StockFragmentIpoCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonTabLayout gkdLayout, TitleBar titleBar, View viewLine, ViewPager vpIpoCenter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gkdLayout = gkdLayout;
    this.titleBar = titleBar;
    this.viewLine = viewLine;
    this.vpIpoCenter = vpIpoCenter;
  }
}
