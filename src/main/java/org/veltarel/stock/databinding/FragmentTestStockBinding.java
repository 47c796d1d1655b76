/*
 * Plain view binding for a layout whose root is a FrameLayout with no referenced children. inflate
 * builds the view without attaching it, adds it to the parent on request, and then wraps it
 * through bind.
 */
package org.veltarel.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.veltarel.stock.R;

public final class FragmentTestStockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentTestStockBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind gets the inflated root itself rather than the
    // parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_test_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestStockBinding bind(@NonNull View rootView) {
    // This check runs at runtime because the annotation is not enforced there; the cast below
    // assumes a FrameLayout root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentTestStockBinding((FrameLayout) rootView);
  }
}
