/*
 * Implements the binding by first collecting the inflated views into a six-slot array. Each setter
 * stores its value, sets a bit in dirtyFlags under a lock, notifies observers and requests a
 * rebind. executeBindings then takes and clears the mask atomically and applies only the changed
 * values: the visibilities to the two layouts and a click listener to the button. invalidateAll
 * sets a separate bit that every mask test includes, so all three views are refreshed.
 */
package org.veltarel.finance.quotes.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.viewmodel.QuotePositionViewModel;

public class FragmentQuotePositionListBindingImpl
        extends FragmentQuotePositionListBinding {
    
    private static final IncludedLayouts includedLayouts = null;
    /**
     * mapBindings places these two ids in slots 4 and 5, which matches the ImageView and TextView
     * casts in the private constructor.
     */
    private static final SparseIntArray viewIdToIndex = new SparseIntArray();
    
    static {
        viewIdToIndex.put(R.id.iv_network_failure, 4);
        viewIdToIndex.put(R.id.tv_network_failure, 5);
    }

    private final FrameLayout rootLayout;
    private QuotePositionClickListener clickListener;
    /**
     * Forwards button clicks to the view model. bind returns null when the view model is null, so
     * the button then gets no listener instead of one that would throw. A single instance is
     * reused across rebinds.
     */
    public static class QuotePositionClickListener
            implements View.OnClickListener {
        private QuotePositionViewModel viewModel;
        public QuotePositionClickListener bind(QuotePositionViewModel viewModel) {
            this.viewModel = viewModel;
            return (this.viewModel == null) ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onClick(arg0);
        }
    }

    // bit 0x1: frameVisibility, 0x2: listVisibility, 0x4: viewModel, 0x8: invalidate all
    private long dirtyFlags = -1L;

    public FragmentQuotePositionListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size 6 covers slot 0 for the root, slots 1 to 3 for the frame, list and
        // button, and slots 4 and 5 for the failure views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIdToIndex));
    }

    private FragmentQuotePositionListBindingImpl(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[3]
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[5]
        );this.actionButton.setTag(null);
        this.frameLayout.setTag(null);
        this.listLayout.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. That is enough because the 0x8 bit is part of
                // every mask test, so 0x8 & 0x9, 0x8 & 0xa and 0x8 & 0xc are all nonzero.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial -1 before the first bind.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (org.veltarel.finance.quotes.BindingIds.frameVisibility == variableId) {
                setFrameVisibility((java.lang.Integer) variable);
            }
            else if (org.veltarel.finance.quotes.BindingIds.listVisibility == variableId) {
                setListVisibility((java.lang.Integer) variable);
            }
            else if (org.veltarel.finance.quotes.BindingIds.viewModel == variableId) {
                setViewModel((org.veltarel.finance.quotes.list.viewmodel.QuotePositionViewModel) variable);
            }
            else {
                // Unknown ids return false so the caller knows this layout has no such variable. A
                // known id with a value of the wrong type throws ClassCastException at the cast.
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setFrameVisibility(java.lang.Integer FrameVisibility) {
        this.frameVisibility = FrameVisibility;
        synchronized(this) {
            // The lock pairs with the read-and-clear in executeBindings. Bits set before the next
            // rebind accumulate, and they are applied together.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(org.veltarel.finance.quotes.BindingIds.frameVisibility);
        super.requestRebind();
    }
    @Override
    public void setListVisibility(java.lang.Integer ListVisibility) {
        this.listVisibility = ListVisibility;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(org.veltarel.finance.quotes.BindingIds.listVisibility);
        super.requestRebind();
    }
    @Override
    public void setViewModel(org.veltarel.finance.quotes.list.viewmodel.QuotePositionViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(org.veltarel.finance.quotes.BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observable field changes trigger a rebind; only the setters do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask together means a setter that runs during binding sets a
            // fresh bit for the next pass and is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Integer frameVisibility = this.frameVisibility;
        java.lang.Integer listVisibility = this.listVisibility;
        int listVisibilityGetValue = 0;
        org.veltarel.finance.quotes.list.viewmodel.QuotePositionViewModel viewModel = this.viewModel;
        int frameVisibilityGetValue = 0;
        android.view.View.OnClickListener viewModelClickListener = null;

        // 0x9 is the frameVisibility bit or the invalidate-all bit. safeUnbox turns a null Integer
        // into 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x9L) != 0) {
                frameVisibilityGetValue = ViewDataBinding.safeUnbox(frameVisibility);
        }
        if ((dirtyFlags & 0xaL) != 0) {
                listVisibilityGetValue = ViewDataBinding.safeUnbox(listVisibility);
        }
        // 0xc is the viewModel bit or the invalidate-all bit. With a null view model the listener
        // stays null.
        if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // read viewModel::onClick
                    viewModelClickListener = (((clickListener == null) ? (clickListener = new QuotePositionClickListener()) : clickListener).bind(viewModel));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                // A null listener here removes any listener left on the button by an earlier view
                // model.
                this.actionButton.setOnClickListener(((android.view.View.OnClickListener) viewModelClickListener));
        }
        if ((dirtyFlags & 0x9L) != 0) {
                this.frameLayout.setVisibility(frameVisibilityGetValue);
        }
        if ((dirtyFlags & 0xaL) != 0) {
                this.listLayout.setVisibility(listVisibilityGetValue);
        }
    }
}
