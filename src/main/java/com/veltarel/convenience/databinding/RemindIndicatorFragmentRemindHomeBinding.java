/*
 * Holds the five views of the remind home screen (the add-remind button, notify widget, tab
 * layout, title bar and view pager) as final fields that the constructor sets once.
 */
package com.veltarel.convenience.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.veltarel.convenience.widget.RemindOpenNotifyWidget;

import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.TitleBar;

public abstract class RemindIndicatorFragmentRemindHomeBinding extends ViewDataBinding {
    @NonNull
    public final View btnAddRemind;
    @NonNull
    public final RemindOpenNotifyWidget remindNotifyWidget;
    @NonNull
    public final GKDTabLayout tabLayout;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Subclasses locate the views and pass them in; the first three arguments go straight to
     * ViewDataBinding, where _localFieldCount is the number of observable fields the subclass
     * tracks.
     */
    protected RemindIndicatorFragmentRemindHomeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View btnAddRemind, RemindOpenNotifyWidget remindNotifyWidget, GKDTabLayout tabLayout, TitleBar titleBar, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddRemind = btnAddRemind;
        this.remindNotifyWidget = remindNotifyWidget;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }
}
