/*
 * Keeps one ConstraintLayout root; getRoot returns it as a plain View for ViewBinding, and
 * getRootLayout returns that same field with its concrete type.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class StockIpoNoticeListItemBinding implements ViewBinding {

    private ConstraintLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public View getRoot() {
        return this.rootView;
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
