/*
 * Holds the views of the reminder home layout as final public fields. The constructor assigns each
 * field once from the arguments a subclass supplies, and those arguments are already cast from the
 * mapped view array. The superclass receives the binding component, root and local field count.
 */
package com.veltarel.convenience.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RemindQuoteHomeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final View btnAddRemind;
    @NonNull
    public final android.widget.FrameLayout fragmentContainer;
    @NonNull
    public final org.veltarel.resource.IconFontTextView iconBack;
    @NonNull
    public final com.veltarel.convenience.widget.RemindOpenNotifyWidget remindNotifyWidget;
    @NonNull
    public final android.widget.RelativeLayout tabContainer;
    @NonNull
    public final android.widget.TextView tabLayout;
    @NonNull
    public final org.ellalix.widget.TitleBar titleBar;
    @NonNull
    public final View viewLine;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    /**
     * Arguments arrive in the same order as the fields. A subclass must pass views matching these
     * types, because the fields are fixed after construction.
     */
    protected RemindQuoteHomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View btnAddRemind, android.widget.FrameLayout fragmentContainer, org.veltarel.resource.IconFontTextView iconBack, com.veltarel.convenience.widget.RemindOpenNotifyWidget remindNotifyWidget, android.widget.RelativeLayout tabContainer, android.widget.TextView tabLayout, org.ellalix.widget.TitleBar titleBar, View viewLine, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddRemind = btnAddRemind;
        this.fragmentContainer = fragmentContainer;
        this.iconBack = iconBack;
        this.remindNotifyWidget = remindNotifyWidget;
        this.tabContainer = tabContainer;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.viewLine = viewLine;
        this.viewPager = viewPager;
    }

}
