/*
 * Declares the typed view fields and the view-model slot of a transaction detail row, and leaves
 * setViewModel to a subclass. The subclass constructor looks up fifteen views from the layout and
 * passes them in the parameter order below. That order and the field assignments must therefore
 * change together. The fields are final, so they are fixed at construction.
 */
package org.veltarel.stock.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import org.ellalix.widget.CustomButton;
import org.ellalix.widget.GradientLayout;
import org.ellalix.widget.button.round.RoundLinearLayout;
import org.veltarel.resource.IconFontTextView;
import org.veltarel.resource.NormalTextView;
import org.veltarel.stock.viewmodles.item.SingleTransactionViewModel;

public abstract class StockItemDetailStockTransactionBinding extends ViewDataBinding {

    public final GradientLayout gradientLayout;
    public final LinearLayout dateLayout;
    public final IconFontTextView directionIcon;
    public final View bottomLine;
    public final View lineCenter;
    public final View topLine;
    public final RoundLinearLayout roundLayout;
    public final TextView tradeDayView;
    public final TextView descView;
    public final CustomButton mainButton;
    public final TextView baseNameView;
    public final IconFontTextView priceIcon;
    public final IconFontTextView priceLimitIcon;
    public final NormalTextView timeView;
    public final TextView descSubView;

    @Bindable
    protected SingleTransactionViewModel mViewModel;

    /**
     * _localFieldCount goes to ViewDataBinding and sets how many observables it can track. Each
     * view argument is stored unchanged in the field of the same name.
     */
    protected StockItemDetailStockTransactionBinding(Object _bindingComponent, View _root,
        int _localFieldCount, GradientLayout gradientLayout, LinearLayout dateLayout, IconFontTextView directionIcon,
        View bottomLine, View lineCenter, View topLine, RoundLinearLayout roundLayout,
        TextView tradeDayView, TextView descView, CustomButton mainButton, TextView baseNameView,
        IconFontTextView priceIcon, IconFontTextView priceLimitIcon, NormalTextView timeView, TextView descSubView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gradientLayout = gradientLayout;
        this.dateLayout = dateLayout;
        this.directionIcon = directionIcon;
        this.bottomLine = bottomLine;
        this.lineCenter = lineCenter;
        this.topLine = topLine;
        this.roundLayout = roundLayout;
        this.tradeDayView = tradeDayView;
        this.descView = descView;
        this.mainButton = mainButton;
        this.baseNameView = baseNameView;
        this.priceIcon = priceIcon;
        this.priceLimitIcon = priceLimitIcon;
        this.timeView = timeView;
        this.descSubView = descSubView;
    }

    /**
     * In StockItemDetailStockTransactionBindingImpl this stores the model, marks it dirty and
     * schedules a rebind instead of binding at once.
     */
    public abstract void setViewModel(SingleTransactionViewModel viewModel);
}
