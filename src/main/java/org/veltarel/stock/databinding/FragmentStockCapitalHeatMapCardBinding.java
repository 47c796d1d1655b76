/*
 * Plain view binding, with no data variables, for a layout holding a tab strip, a pager, a title,
 * a divider and a more icon. inflate creates the layout, attaches it if asked, and hands it to
 * bind. bind looks up each required child by id and builds the binding. The first child that is
 * not found stops the lookup and raises a NullPointerException naming its resource.
 */
package org.veltarel.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.resource.IconFontTextView;
import org.veltarel.stock.R;

public final class FragmentStockCapitalHeatMapCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GKDTabLayout tabLayout;

  @NonNull
  public final IconFontTextView moreIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View lineView;

  @NonNull
  public final ViewPager heatTabPager;

  private FragmentStockCapitalHeatMapCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull GKDTabLayout tabLayout, @NonNull IconFontTextView moreIcon,
      @NonNull TextView titleText, @NonNull View lineView, @NonNull ViewPager heatTabPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.moreIcon = moreIcon;
    this.titleText = titleText;
    this.lineView = lineView;
    this.heatTabPager = heatTabPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the same object as getRoot, typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentStockCapitalHeatMapCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the view afterwards makes inflate return the new root
    // rather than the parent; parent must be non-null whenever attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_stock_capital_heat_map_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockCapitalHeatMapCardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a break leaves this block, id still
    // holds the missing view's id; for example, it is R.id.view_line if only the divider is
    // absent.
    missingId: {
      id = R.id.gkd_tab_heat;
      GKDTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.iv_more;
      IconFontTextView moreIcon = rootView.findViewById(id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.vp_heat_tab;
      ViewPager heatTabPager = rootView.findViewById(id);
      if (heatTabPager == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a root of any other type fails with
      // ClassCastException even when every child exists.
      return new FragmentStockCapitalHeatMapCardBinding((ConstraintLayout) rootView, tabLayout,
          moreIcon, titleText, lineView, heatTabPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
