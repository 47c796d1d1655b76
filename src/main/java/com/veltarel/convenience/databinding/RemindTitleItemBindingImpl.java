/*
 * Fills a reminder title row from three strings. Each setter stores its value, sets one dirty bit
 * and asks for a rebind; executeBindings takes the bits under the lock and updates only the views
 * tied to changed values. name goes straight to nameText and price to priceText. mp feeds
 * UiStatusBindings, which sets mpText's text and the color of both mpText and priceText, so the
 * price's color follows mp rather than price.
 */
package com.veltarel.convenience.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.veltarel.convenience.BR;
import com.veltarel.convenience.uistate.UiStatusBindings;

public class RemindTitleItemBindingImpl extends RemindTitleItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout mboundView0;

    public RemindTitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RemindTitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // mapBindings slot order: 1 nameText, 2 mpText, 3 priceText, 0 the root LinearLayout. The
        // super call lists them as mp, name, price.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mpText.setTag(null);
        this.nameText.setTag(null);
        this.priceText.setTag(null);
        setRootTag(root);
        // Sets only the full-refresh bit 0x8, replacing the all-ones start value, so the first
        // pass writes all three strings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit meanings: 0x1 name, 0x2 mp, 0x4 price, 0x8 refresh everything.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.name == variableId) {
            setName((String) variable);
        } else if (BR.mp == variableId) {
            setMp((String) variable);
        } else if (BR.price == variableId) {
            setPrice((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.name);
        super.requestRebind();
    }

    @Override
    public void setMp(@Nullable String Mp) {
        this.mMp = Mp;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.mp);
        super.requestRebind();
    }

    @Override
    public void setPrice(@Nullable String Price) {
        this.mPrice = Price;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.price);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String name = mName;
        String mp = mMp;
        String price = mPrice;

        // 0x9 means the name changed or a full refresh is due.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        // Example: calling setMp alone leaves the flags at 0x2. 0x2 & 0xa is nonzero, so mpText
        // and the price color are redone. 0x2 & 0xc is zero, so the price text is left as it was.
        if ((dirtyFlags & 0xaL) != 0) {
            UiStatusBindings.setMpText(this.mpText, mp);
            UiStatusBindings.setMpTextColor(this.mpText, mp);
            UiStatusBindings.setMpTextColor(this.priceText, mp);
        }
        // Setting only price rewrites the price text but not its color, which stays as the last mp
        // left it.
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.priceText, price);
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
