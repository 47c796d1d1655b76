/*
 * Callback contract for QuotesDetailPresenter: one method for a loaded detail and one for any
 * failure.
 */
package org.veltarel.tradeservice.base;

import com.android.volley.VolleyError;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;

/**
 * 查询报价详情回调
 */
public interface QuotesDetailView extends BaseView {
    void onDetailLoaded(GetQuotesDetailModule quotesDetailModule);

    void onDetailError(VolleyError volleyError);
}
