/*
 * Builds the view binding for the fragment_stock_hot_plate_parent layout: a tab row, a "more"
 * icon, a divider and a view pager that sizes to its content, inside a ConstraintLayout root.
 * inflate creates the layout, attaches it only on request and delegates to bind. bind finds the
 * four children by id and throws if any of them is absent, so a successful binding always holds
 * non-null views.
 */
package org.veltarel.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.veltarel.stockresource.CommonTabLayout;

import org.ellalix.widget.WrapContentHeightViewPager;
import org.veltarel.resource.IconFontTextView;
import org.veltarel.stock.R;

public final class FragmentStockHotPlateParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTabLayout tabLayout;

  @NonNull
  public final IconFontTextView ivMore;

  @NonNull
  public final View viewLine;

  @NonNull
  public final WrapContentHeightViewPager viewPager;

  private FragmentStockHotPlateParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTabLayout tabLayout, @NonNull IconFontTextView ivMore,
      @NonNull View viewLine, @NonNull WrapContentHeightViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.ivMore = ivMore;
    this.viewLine = viewLine;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStockHotPlateParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the manual addView keeps the returned root the layout itself,
    // and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_stock_hot_plate_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStockHotPlateParentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.gkd_tab_hot;
      CommonTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.iv_more;
      IconFontTextView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.view_line;
      // Typed as plain View, so any widget under this id passes; only the null check can fail.
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.vp_hot_stock;
      // The lookup is generic, so a view of another class under this id is cast to
      // WrapContentHeightViewPager at assignment and throws ClassCastException rather than
      // breaking out.
      WrapContentHeightViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new FragmentStockHotPlateParentBinding((ConstraintLayout) rootView, tabLayout, ivMore,
          viewLine, viewPager);
    }
    // id still holds the value whose lookup returned null, so the message names exactly that
    // view's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
