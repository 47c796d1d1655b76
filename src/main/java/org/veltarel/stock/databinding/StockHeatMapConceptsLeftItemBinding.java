/*
 * Keeps a single FrameLayout root; getRoot returns it as a View for the ViewBinding interface, and
 * getRootLayout returns that same field typed.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class StockHeatMapConceptsLeftItemBinding implements ViewBinding {

    private FrameLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public FrameLayout getRootLayout() {
        return this.rootView;
    }
}
