/*
 * Concrete data binding for the hot-plate tab layout. The constructor maps the inflated hierarchy
 * into three slots: 0 for the FrameLayout root, 1 for the RecyclerView and 2 for the included
 * status card. It then marks everything dirty. The setters store a variable, set its bit in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those flags and pushes
 * only the affected values to the RecyclerView and to the child binding. The child is observed as
 * local field 0, so its own changes also mark this binding dirty.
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

public class FragmentStockHotPlateTabBindingImpl extends FragmentStockHotPlateTabBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Three slots in total; the include declared at slot 0, the root, puts
    // stock_common_card_status_layout into slot 2, which the constructor casts to the child
    // binding.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, 
            new String[] {"stock_common_card_status_layout"},
            new int[] {2},
            new int[] {R.layout.stock_common_card_status_layout});
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  /**
   * Bits: 0x1 child changed, 0x2 networkFailure, 0x4 viewModel, 0x8 everything. The initial -1
   * sets every bit, so the first pass pushes all values.
   */
  private long mDirtyFlags = -1L;

  public FragmentStockHotPlateTabBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentStockHotPlateTabBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the local field count, matching the single observed field, the child status
    // binding, handled as case 0 in onFieldChange.
    super(bindingComponent, root, 1
      , (androidx.recyclerview.widget.RecyclerView) bindings[1]
      , (org.veltarel.stock.databinding.StockCommonCardStatusLayoutBinding) bindings[2]
      );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerView.setTag(null);
    setContainedBinding(this.statusLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only 0x8 is set, and both masks in executeBindings contain it, so every value is pushed
        // again. The child keeps separate flags, so it is invalidated on its own.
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
    // Work pending in the child also counts as pending here, because executeBindings runs the
    // child's bindings too.
    if (statusLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for any id other than the two variables this layout declares; a value of the
    // wrong type for a known id throws ClassCastException in the cast.
    boolean variableSet = true;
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
      // Example: calling this after a completed pass leaves the flags at 0x2, so the next
      // executeBindings skips the 0xc block and only passes the listener to the status card.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.networkFailure);
    super.requestRebind();
  }
  @Override
  public void setViewModel(@Nullable SwitchBase ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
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
    // Only a change to all of the child's properties sets 0x1, and returning true lets the base
    // class schedule a rebind. No mask tests 0x1, so that pass pushes no variables and just runs
    // the child.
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
    // The flags are copied and zeroed under the lock, so a setter running meanwhile sets bits for
    // the next pass instead of having them wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    org.ellalix.widget.NetworkFailureLayout.NetworkFailureListener networkFailure = mNetworkFailure;
    org.veltarel.stock.state.SwitchBase viewModel = mViewModel;

    // 0xc is viewModel (0x4) or everything (0x8). The same view model drives both the
    // RecyclerView's success-state adapter and the status card, so they change together.
    if ((dirtyFlags & 0xcL) != 0) {
        org.veltarel.stock.adapter.binding.CommonBindingAdapter.bindUISuccessStatus(this.recyclerView, viewModel);
        this.statusLayout.setViewModel(viewModel);
    }
    // 0xa is networkFailure (0x2) or everything (0x8); the listener is passed on as the status
    // card's error-click handler.
    if ((dirtyFlags & 0xaL) != 0) {
        this.statusLayout.setErrorClickListener(networkFailure);
    }
    // Runs the child's own pending bindings in this same pass, after it has received the new
    // values above.
    executeBindingsOn(statusLayout);
  }
}
