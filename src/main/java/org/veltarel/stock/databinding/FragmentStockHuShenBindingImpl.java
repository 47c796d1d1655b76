/*
 * Concrete data binding for the Shanghai-Shenzhen card layout. mapBindings fills eight slots: 0 is
 * the outer ConstraintLayout, 1 the inner one holding the include, 2 the RecyclerView, 3 the
 * included status card, and 4 to 7 the id-only views from sViewsWithIds. The setters store a
 * variable, set a dirty bit and request a rebind. executeBindings takes and clears the bits and
 * updates only what changed: the view model goes to the RecyclerView and the status card, and the
 * listener goes to the status card. The child binding is observed as local field 0.
 */
package org.veltarel.stock.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener;
import org.veltarel.stock.R;
import org.veltarel.stock.BR;
import org.veltarel.stock.state.SwitchBase;

public class FragmentStockHuShenBindingImpl extends FragmentStockHuShenBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Eight slots. The include is declared at slot 1, the inner ConstraintLayout, so the status
    // card's binding lands in slot 3 rather than under the root.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    sIncludes.setIncludes(1, 
            new String[] {"stock_common_card_status_layout"},
            new int[] {3},
            new int[] {R.layout.stock_common_card_status_layout});
    // These views have ids but no binding expressions, so each gets a fixed slot only so that it
    // can be handed to the base constructor; for example, iv_more lands in slot 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_line, 4);
    sViewsWithIds.put(R.id.tv_hushen_title, 5);
    sViewsWithIds.put(R.id.iv_hushen_tip, 6);
    sViewsWithIds.put(R.id.iv_more, 7);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
  /**
   * Bits: 0x1 child changed, 0x2 networkFailure, 0x4 viewModel, 0x8 everything. -1 sets all of
   * them, so the first pass binds every value.
   */
  private long mDirtyFlags = -1L;

  public FragmentStockHuShenBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragmentStockHuShenBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The argument order follows the superclass constructor, not the slot numbers: slot 6 is the
    // tip icon and slot 7 the "more" icon.
    super(bindingComponent, root, 1
      , (org.veltarel.resource.IconFontTextView) bindings[6]
      , (org.veltarel.resource.IconFontTextView) bindings[7]
      , (androidx.recyclerview.widget.RecyclerView) bindings[2]
      , (android.widget.TextView) bindings[5]
      , (android.view.View) bindings[4]
      , (org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding) bindings[3]
      );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    // The two bound ConstraintLayouts and the RecyclerView have their tags cleared once mapped;
    // the id-only views in slots 4 to 7 keep theirs.
    this.mboundView1.setTag(null);
    this.recyclerView.setTag(null);
    setContainedBinding(this.statusLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 falls inside both masks in executeBindings, so every value is pushed again; the
        // child has its own flags and is invalidated separately.
        mDirtyFlags = 0x8L;
    }
    statusLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A child with pending work makes this binding report pending too, because its pass runs the
    // child.
    if (statusLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Unknown ids return false and leave everything unchanged; a value of the wrong type for a
    // known id fails in the cast.
    if (BR.networkFailure == variableId) {
      setNetworkFailure((NetworkFailureListener) variable);
    }
    else if (BR.viewModel == variableId) {
      setViewModel((SwitchBase) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setNetworkFailure(@Nullable NetworkFailureListener NetworkFailure) {
    this.mNetworkFailure = NetworkFailure;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.networkFailure);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable SwitchBase ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Example: with the flags at 0, this call leaves them at 0x4, which matches 0xc but not 0xa.
      // The next pass updates the RecyclerView and the status card's view model and leaves the
      // error listener unchanged.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    statusLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChildChanged((StockCommonCardStatusLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChildChanged(StockCommonCardStatusLayoutBinding childBinding, int childId) {
    // Only an all-properties change of the child counts. 0x1 falls in neither mask, so the
    // resulting pass only runs the child binding.
    if (childId == BR._all) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means that any setter racing with this pass
      // leaves its bit for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener networkFailure = mNetworkFailure;
    org.veltarel.stock.state.SwitchBase viewModel = mViewModel;

    // The view model feeds both the RecyclerView's success-state adapter and the status card in
    // one step, so they never show different models.
    if ((dirtyFlags & 0xcL) != 0) {
        org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.recyclerView, viewModel);
        this.statusLayout.setViewModel(viewModel);
    }
    // 0xa covers networkFailure (0x2) and everything (0x8); the listener becomes the status card's
    // error-click handler.
    if ((dirtyFlags & 0xaL) != 0) {
        this.statusLayout.setErrorClickListener(networkFailure);
    }
    // Runs the child last, so it binds using the values it was just given.
    executeBindingsOn(statusLayout);
  }
}
