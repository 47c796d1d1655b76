/*
 * Sets viewStatus on a MainCustomFragment to the view_status view in the given tree and throws if
 * that view is missing. unbind clears the field once.
 */
package com.cymelix.stock.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymelix.stock.R;

public class MainCustomFragment_ViewBinding implements Unbinder {
    private MainCustomFragment target;

    public MainCustomFragment_ViewBinding(MainCustomFragment target, View source) {
        this.target = target;

        target.viewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'viewStatus'");
    }

    @Override
    public void unbind() {
        MainCustomFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStatus = null;
    }
}
