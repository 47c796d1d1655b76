/*
 * Concrete binding for the reminder indicator title row. It pushes the title, description and
 * subtitle strings into three text views. Each setter stores its string, sets its own dirty bit
 * (title 0x1, description 0x2, subtitle 0x4) and requests a rebind. invalidateAll sets 0x8, which
 * stands for "rebind everything". executeBindings takes and clears the flags under the lock, then
 * updates only the views whose source bits, or the full-invalidate bit, are set. The description
 * drives both the text and colour of descriptionText and the colour of subtitleText.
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
import com.veltarel.convenience.R;
import com.veltarel.convenience.uistate.UiStatusBindings;

import org.ellalix.widget.button.round.RoundFrameLayout;

public class RemindIndicatorTitleItemBindingImpl extends RemindIndicatorTitleItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts. Slots 4 to 6 hold views found by id, while slots 0 to 3, the root
        // and the three text views, are found by their tags.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fm_invalid, 4);
        sViewsWithIds.put(R.id.view_invalid_lay, 5);
        sViewsWithIds.put(R.id.line, 6);
    }

    /**
     * All bits start set. The constructor's invalidateAll narrows this to 0x8.
     */
    private long dirtyFlags = -1;


    private final LinearLayout rootLayout;


    public RemindIndicatorTitleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the slot count, covering indices 0 to 6 used by the mapping and the superclass
        // call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private RemindIndicatorTitleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundFrameLayout) bindings[4]
                , (View) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (View) bindings[5]
        );
        // The root and the three text views carried tags only so that mapBindings could find them.
        // The tags are cleared here.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.descriptionText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is included in every mask tested in executeBindings, so a full invalidate
            // rewrites all three fields.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than title, description and subtitle return false. A non-String value fails at
        // the cast.
        if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.description == variableId) {
            setDescription((String) variable);
        } else if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }


    @Override
    public void setDescription(@Nullable String Description) {
        this.description = Description;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.description);
        super.requestRebind();
    }


    @Override
    public void setSubtitle(@Nullable String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter racing with the bind keeps its
        // bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String title = this.title;
        String description = this.description;
        String subtitle = this.subtitle;
        // 0xa is description (0x2) plus full invalidate (0x8). For example, after only setTitle
        // the flags are 0x1, and 0x1 & 0xa is 0, so the description views are left untouched.
        if ((dirtyFlags & 0xaL) != 0) {

            // Both the text and the colour of descriptionText, and also the colour of
            // subtitleText, come from the description string rather than from the subtitle.
            UiStatusBindings.setMpText(this.descriptionText, description);

            UiStatusBindings.setMpTextColor(this.descriptionText, description);
            UiStatusBindings.setMpTextColor(this.subtitleText, description);
        }
        // 0x9 is title (0x1) plus full invalidate (0x8).
        if ((dirtyFlags & 0x9L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, title);
        }
        // 0xc is subtitle (0x4) plus full invalidate (0x8). The subtitle text is written after its
        // colour was possibly set from the description in the first block.
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
    }
}
