/*
 * Binds the views of the quote trade screen onto fields of a QuotesTradeActivity and later
 * releases them. The constructor looks up each view by resource id under the given root view and
 * stores it, cast to the field's declared type, directly in the activity's fields. unbind then
 * nulls every one of those fields and forgets the activity. The instance must be built after the
 * activity's layout is in place, since every lookup is required. unbind may run only once, because
 * the cleared target is what guards against a second call.
 */
package org.veltarel.finance.quotes.detail.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.veltarel.stockresource.CommonTabLayout;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.widget.CurQuoteLayout;
import org.veltarel.finance.quotes.detail.widget.ForecastPriceView;
import org.veltarel.finance.quotes.detail.widget.QuoteBottomView;
import org.veltarel.finance.quotes.detail.widget.QuoteTitleMiddleView;
import org.veltarel.finance.quotes.detail.widget.QuotesViewPager;
import org.veltarel.finance.quotes.detail.widget.RelatedQuotationLayout;

public class QuotesTradeActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and set to null by unbind; unbind treats a null here as a repeated
     * call.
     */
    private QuotesTradeActivity target;

    /**
     * source is the root view searched for every id. With ButterKnife's required lookups, a
     * missing id or a view of the wrong class fails here instead of leaving a null field, and the
     * quoted field name goes into that error.
     */
    public QuotesTradeActivity_ViewBinding(QuotesTradeActivity target, View source) {
        this.target = target;

        target.scrollButton = Utils.findRequiredViewAsType(source, R.id.segment_button, "field 'scrollButton'", CommonTabLayout.class);
        target.option = Utils.findRequiredViewAsType(source, R.id.option, "field 'option'", GKDTabLayout.class);
        target.leftOption = Utils.findRequiredViewAsType(source, R.id.left_option, "field 'leftOption'", GKDTabLayout.class);
        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_left'", TextView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'iv_right'", TextView.class);
        target.layout_titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'layout_titleBar'", RelativeLayout.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.llyt_bottom, "field 'bottomView'", QuoteBottomView.class);
        target.cl_more = Utils.findRequiredViewAsType(source, R.id.cl_more, "field 'cl_more'", ConstraintLayout.class);
        target.curQuoteLayout = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'curQuoteLayout'", CurQuoteLayout.class);
        target.ll_defer = Utils.findRequiredViewAsType(source, R.id.ll_defer, "field 'll_defer'", RelativeLayout.class);
        target.tv_data_defer = Utils.findRequiredViewAsType(source, R.id.tv_data_defer, "field 'tv_data_defer'", TextView.class);
        target.tv_failed_defer = Utils.findRequiredViewAsType(source, R.id.tv_failed_defer, "field 'tv_failed_defer'", TextView.class);
        target.tv_settlement_price = Utils.findRequiredViewAsType(source, R.id.tv_settlement_price, "field 'tv_settlement_price'", TextView.class);
        target.fl_defer = Utils.findRequiredViewAsType(source, R.id.fl_defer, "field 'fl_defer'", FrameLayout.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
        target.view_dash_line = Utils.findRequiredViewAsType(source, R.id.view_dash_line, "field 'view_dash_line'", ImageView.class);
        // Bound as a plain View with no cast, so any view class under this id is accepted;
        // mIvIndicator, vDeferLine and vLine are bound the same way.
        target.viewCGLine = Utils.findRequiredView(source, R.id.cg_line, "field 'viewCGLine'");
        target.mTvMoreLabel = Utils.findRequiredViewAsType(source, R.id.tv_more_desc, "field 'mTvMoreLabel'", TextView.class);
        // Bound as a TextView whatever the name suggests, so the view under iv_more_bg must be a
        // TextView or a subclass of it.
        target.mIvMoreBg = Utils.findRequiredViewAsType(source, R.id.iv_more_bg, "field 'mIvMoreBg'", TextView.class);
        target.mIvIndicator = Utils.findRequiredView(source, R.id.iv_indicator, "field 'mIvIndicator'");
        target.tabMsg = Utils.findRequiredViewAsType(source, R.id.tab_msg, "field 'tabMsg'", CommonTabLayout.class);
        target.quotesViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'quotesViewPager'", QuotesViewPager.class);
        target.iv_remindMore = Utils.findRequiredViewAsType(source, R.id.iv_remind_more, "field 'iv_remindMore'", ImageView.class);
        target.quoteTitleMiddleView = Utils.findRequiredViewAsType(source, R.id.quote_middle, "field 'quoteTitleMiddleView'", QuoteTitleMiddleView.class);
        // Only the ViewStub placeholder is bound; whatever it inflates later is not held by this
        // binding.
        target.ad_stub = Utils.findRequiredViewAsType(source, R.id.view_stub_ad, "field 'ad_stub'", ViewStub.class);
        target.forecastPriceView = Utils.findRequiredViewAsType(source, R.id.view_forecastPrice, "field 'forecastPriceView'", ForecastPriceView.class);
        target.relatedQuotationLayout = Utils.findRequiredViewAsType(source, R.id.related_quotation_layout, "field 'relatedQuotationLayout'", RelatedQuotationLayout.class);
        target.tvDiYanTime = Utils.findRequiredViewAsType(source, R.id.tv_diyan_time, "field 'tvDiYanTime'", TextView.class);
        target.vDeferLine = Utils.findRequiredView(source, R.id.v_defer_line, "field 'vDeferLine'");
        // The flipper's class is written fully qualified rather than imported; the lookup behaves
        // like the others.
        target.vfQuotes = Utils.findRequiredViewAsType(source, R.id.vf_quotes, "field 'vfQuotes'", android.widget.AdapterViewFlipper.class);
        target.flPopChart = Utils.findRequiredViewAsType(source, R.id.fl_pop_chart, "field 'flPopChart'", FrameLayout.class);
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    }

    @Override
    public void unbind() {
        // The target is copied to a local so the field can be cleared before the activity's fields
        // are; a second call then finds null and throws.
        QuotesTradeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is reset here, so the activity no longer holds the
        // view tree after unbinding; a field added to one list must also be added to the other.
        target.scrollButton = null;
        target.option = null;
        target.leftOption = null;
        target.iv_left = null;
        target.iv_right = null;
        target.layout_titleBar = null;
        target.bottomView = null;
        target.cl_more = null;
        target.curQuoteLayout = null;
        target.ll_defer = null;
        target.tv_data_defer = null;
        target.tv_failed_defer = null;
        target.tv_settlement_price = null;
        target.fl_defer = null;
        target.mAppbarLayout = null;
        target.view_dash_line = null;
        target.viewCGLine = null;
        target.mTvMoreLabel = null;
        target.mIvMoreBg = null;
        target.mIvIndicator = null;
        target.tabMsg = null;
        target.quotesViewPager = null;
        target.iv_remindMore = null;
        target.quoteTitleMiddleView = null;
        target.ad_stub = null;
        target.forecastPriceView = null;
        target.relatedQuotationLayout = null;
        target.tvDiYanTime = null;
        target.vDeferLine = null;
        target.vfQuotes = null;
        target.flPopChart = null;
        target.vLine = null;
    }
}
