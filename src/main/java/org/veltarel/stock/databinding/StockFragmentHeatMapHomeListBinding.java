/*
 * Holds direct references to five views: a back icon, a title layout, a tab layout, a divider and
 * a view pager. The subclass passes them in once from its constructor, and the fields never change
 * afterwards.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.veltarel.stockresource.CommonTabLayout;

import org.veltarel.resource.IconFontTextView;

public abstract class StockFragmentHeatMapHomeListBinding extends ViewDataBinding {
  @NonNull
  public final IconFontTextView iconBack;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager viewPager;

  /**
   * _localFieldCount is forwarded unchanged to ViewDataBinding, which sizes its observable
   * tracking from it.
   */
  protected StockFragmentHeatMapHomeListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, IconFontTextView iconBack, RelativeLayout rlTitle,
      CommonTabLayout tabLayout, View viewLine, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconBack = iconBack;
    this.rlTitle = rlTitle;
    this.tabLayout = tabLayout;
    this.viewLine = viewLine;
    this.viewPager = viewPager;
  }
}
