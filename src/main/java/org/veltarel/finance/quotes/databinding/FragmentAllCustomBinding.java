/*
 * Exposes the custom-list fragment's edit icon, view pager, tab layout and divider view as final
 * fields, set once by a concrete subclass.
 */
package org.veltarel.finance.quotes.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.veltarel.stockresource.CommonIconFontTextView;
import com.veltarel.stockresource.CommonTabLayout;

@SuppressWarnings("unchecked")
public abstract class FragmentAllCustomBinding extends ViewDataBinding {
  @NonNull
  public final CommonIconFontTextView iconEdit;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final CommonTabLayout segmentButton;

  @NonNull
  public final View vLine;

  /**
   * Hands the binding component, root and observed-field count to ViewDataBinding before storing
   * the four views, which cannot be replaced afterwards.
   */
  protected FragmentAllCustomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonIconFontTextView iconEdit, ViewPager pager, CommonTabLayout segmentButton, View vLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconEdit = iconEdit;
    this.pager = pager;
    this.segmentButton = segmentButton;
    this.vLine = vLine;
  }
}
