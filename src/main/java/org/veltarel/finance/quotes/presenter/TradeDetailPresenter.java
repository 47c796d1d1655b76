/*
 * Loads the trade-record list and the price-breakdown table for a quote and drives a
 * TradeDetailView with the outcome. loadRealTimeQuote uses ChartRequests.getTradeRecords:
 * onAsyncSuccess cleans the record list in place, and onSuccess shows it, adding two heading
 * records when the id is not usable. loadFractionalPrice uses the signed HTTP helper and handles
 * its parsed TradePriceInfo in onResponse.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.api.ChartRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.detail.module.TradePriceInfo;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.views.TradeDetailView;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;

/**
 *   交易 和 分价表 processor
 */
public class TradeDetailPresenter extends BasePresenter<TradeDetailView, BaseModel> {

    public TradeDetailPresenter(Context context) {
        super(context);
    }

    //获取行情详情交易明细数据
    public void loadRealTimeQuote(QuotesBean.QuoteType quoteType, String qid, String id) {

        final RequestParams request = new RequestParams("GetRealTimeQuote");
        request.put("qid", qid);
        request.put("id", id);

        // An id is valid only if it is not null, not empty and not "0". The flag is passed to the
        // view and decides whether heading records are inserted.
        boolean validId = !TextUtils.equals("0", id) && !TextUtils.isEmpty(id);

        addRequest(ChartRequests.getTradeRecords(quoteType, qid, id, new ResponseCallback<BaseListResponse<TradeRecordModule>>() {
            @Override
            public void onSuccess(BaseListResponse<TradeRecordModule> response) {

                // An empty list shows the empty state whatever the id.
                if (response.data.size() == 0) {
                    getPresenterView().showDetailEmpty();
                } else {
                    if (!validId) {
                        // Without a valid id, two blank records are inserted at the top,
                        // detailKind 2 at index 0 and detailKind 1 at index 1, so a list of three
                        // records reaches the view with five entries.
                        TradeRecordModule buyTitle = new TradeRecordModule();
                        buyTitle.detailKind = 2;
                        response.data.add(0, buyTitle);

                        TradeRecordModule sellTitle = new TradeRecordModule();
                        sellTitle.detailKind = 1;
                        response.data.add(1, sellTitle);
                    }

                    getPresenterView().showTradeRecords(response.data, validId);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                getPresenterView().showDetailError(msg, validId);
            }

            @Override
            public void onAsyncSuccess(BaseListResponse<TradeRecordModule> response) {
                // 过滤价格为0的记录，并计算持仓量差值
                if (response.status == 1000 && response.data != null && response.data.size() > 0) {

                    TradeRecordModule last = null;
                    List<TradeRecordModule> removed = new ArrayList<>();

                    for (TradeRecordModule moduleInfo : response.data) {
                        // Records with a non-positive price are collected for removal unless
                        // QuotesUtils.isFavorite returns true for their qid.
                        if (!QuotesUtils.isFavorite("" + moduleInfo.qid, context)) {
                            if (NumberUtils.parseDoubleClean(moduleInfo.price) <= 0) {
                                removed.add(moduleInfo);
                            }
                        }

                        if (null != last) {
                            // Each record after the first gets the difference from the previous
                            // record's positionVol, taken before removal, so a removed record
                            // still serves as the base. For example, positionVol "100", "120",
                            // "115" give diffVol 20 and -5, and the first record's diffVol is not
                            // set.
                            moduleInfo.diffVol = SafeNumber.parseIntSafe(moduleInfo.positionVol) - SafeNumber.parseIntSafe(last.positionVol);
                        }

                        last = moduleInfo;
                    }
                    // Removal waits until after the loop because removing inside the for-each
                    // would throw ConcurrentModificationException. The reverse then flips the
                    // order, so the three records above end up as 115, 120, 100.
                    response.data.removeAll(removed);
                    Collections.reverse(response.data);
                }
            }
        }));
    }


    //分价表
    public void loadFractionalPrice(String qid) {
        final RequestParams request = new RequestParams("GetFractionalPrice");
        request.put("qid", qid);

        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(context, request), request, TradePriceInfo.class, new HttpRequests.ResultCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                TradePriceInfo info = (TradePriceInfo) response;
            }

            @Override
            public void onResponse(Object response) {
                handlePriceInfo((TradePriceInfo) response);
            }

            public void handlePriceInfo(TradePriceInfo info) {
                LogUtil.debug("demouserTradePriceSuccess", "分价请求成功" + getPresenterView());
                if (getPresenterView() == null) {
                    return;
                }
                // A null model or any status other than 1000 ends loading with showDetailComplete,
                // the same call a network failure makes.
                if (null == info || info.status != 1000) {
                    getPresenterView().showDetailComplete();
                } else {
                    if (null != info && null != info.data && info.data.items != null && info.data.items.size() > 0) {
                        // With at least one item, the view gets showTradePriceUpdate and then
                        // showTradePrice with the same data. A status 1000 response with no items
                        // shows the empty state.
                        getPresenterView().showTradePriceUpdate(info.data);
                        getPresenterView().showTradePrice(info.data);
                    } else { //无数据
                        getPresenterView().showDetailEmpty();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getPresenterView() == null) {
                    return;
                }
                getPresenterView().showDetailComplete();
            }
        });
    }
}
