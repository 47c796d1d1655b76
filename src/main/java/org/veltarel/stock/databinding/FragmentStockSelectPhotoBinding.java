/*
 * Declares view references for a photo-selection screen: two images with titles, a select button
 * between two selector views, a title bar and a loading overlay. There are no bindable variables,
 * so implementations only resolve views and run an update pass that changes nothing. Each view
 * received by the constructor is stored once in a final field.
 */
package org.veltarel.stock.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Callers use these fields to reach views directly; nothing here updates them from data.
 */
public abstract class FragmentStockSelectPhotoBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView leftImage;
    @NonNull
    public final android.widget.ImageView rightImage;
    @NonNull
    public final org.ellalix.widget.LoadingLayout loadingLayout;
    @NonNull
    public final org.ellalix.widget.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView topTitleText;
    @NonNull
    public final android.widget.TextView centerTitleText;
    @NonNull
    public final org.ellalix.widget.button.round.RoundButton selectButton;
    @NonNull
    public final android.widget.TextView bottomTitleText;
    @NonNull
    public final android.view.View topSelectView;
    @NonNull
    public final android.view.View bottomSelectView;

    protected FragmentStockSelectPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView leftImage
        , android.widget.ImageView rightImage
        , org.ellalix.widget.LoadingLayout loadingLayout
        , org.ellalix.widget.TitleBar titleBar
        , android.widget.TextView topTitleText
        , android.widget.TextView centerTitleText
        , org.ellalix.widget.button.round.RoundButton selectButton
        , android.widget.TextView bottomTitleText
        , android.view.View topSelectView
        , android.view.View bottomSelectView
    ) {
        // The local field count is passed through unchanged; the implementation supplies 0 since
        // nothing is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.loadingLayout = loadingLayout;
        this.titleBar = titleBar;
        this.topTitleText = topTitleText;
        this.centerTitleText = centerTitleText;
        this.selectButton = selectButton;
        this.bottomTitleText = bottomTitleText;
        this.topSelectView = topSelectView;
        this.bottomSelectView = bottomSelectView;
    }
}
