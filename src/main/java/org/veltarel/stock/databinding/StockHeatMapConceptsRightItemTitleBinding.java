/*
 * Keeps a single LinearLayout root; getRoot returns it as a View for the ViewBinding interface,
 * and getRootLayout returns that same field typed.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class StockHeatMapConceptsRightItemTitleBinding implements ViewBinding {

    private LinearLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public LinearLayout getRootLayout() {
        return this.rootView;
    }
}
