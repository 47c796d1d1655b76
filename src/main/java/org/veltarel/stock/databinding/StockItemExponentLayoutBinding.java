/*
 * Base data binding holding six typed views and a view-model slot for a quote tile, with
 * setViewModel left to a subclass. Callers get an instance through inflate, which inflates
 * stock_item_exponent_layout through the data binding runtime. getViewModel reads back whatever
 * the subclass stored.
 */
package org.veltarel.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.veltarel.finance.view.AutoMaxTextView;
import org.veltarel.resource.MidBlackTextView;
import org.veltarel.resource.NormalTextView;
import org.veltarel.stock.R;
import org.veltarel.stock.viewmodles.item.StockExponentQuoteViewModel;

public abstract class StockItemExponentLayoutBinding extends ViewDataBinding {

    public final FrameLayout rootLayout;
    public final ImageView imageView;
    public final MidBlackTextView titleView;
    public final AutoMaxTextView valueView;
    public final NormalTextView subtitleView;
    public final NormalTextView changeView;

    @Bindable
    protected StockExponentQuoteViewModel mViewModel;

    /**
     * Stores each view argument unchanged in its final field; the local field count goes to
     * ViewDataBinding.
     */
    protected StockItemExponentLayoutBinding(Object _bindingComponent, View _root,
        int _localFieldCount, FrameLayout rootLayout, ImageView imageView, MidBlackTextView titleView,
        AutoMaxTextView valueView, NormalTextView subtitleView,
        NormalTextView changeView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.titleView = titleView;
        this.valueView = valueView;
        this.subtitleView = subtitleView;
        this.changeView = changeView;
    }

    public abstract void setViewModel(StockExponentQuoteViewModel viewModel);

    /**
     * Returns the mViewModel field, which stays null until a subclass assigns it.
     */
    public StockExponentQuoteViewModel getViewModel() {
        return mViewModel;
    }

    public static StockItemExponentLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil. attachToRoot follows
        // LayoutInflater rules, so with false the parent only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StockItemExponentLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, Object component) {
        // The returned object is the binding class the data binding mapper registers for this
        // layout id, typed as this base class.
        return ViewDataBinding.<StockItemExponentLayoutBinding>inflateInternal(inflater, R.layout.stock_item_exponent_layout,
         root, attachToRoot, component);
    }
}
