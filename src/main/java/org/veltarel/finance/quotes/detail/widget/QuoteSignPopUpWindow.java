/*
 * Shows a drop-down panel under an anchor with exchange, tradability and unit-conversion details
 * for one quote, and keeps the conversion row live while it is visible. bindModel fills the views
 * and picks the related quote id. toggle, onResume and onPause subscribe or unsubscribe to two
 * quote ids, relationQid and indexQid, through Router, and dismissing the window releases the
 * subscription. Pushed updates reach QuotesDataListener, which stores nowPrice or unitMultiplier
 * and posts a message so UpdateHandler runs updateUI. When the data source asks for an HTTP fill,
 * fetchQuotes makes a signed batch request and sets the same two fields. Both inner classes hold
 * the window only weakly and stop once the owning Activity is finishing.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.module.QuoteConversionModel;
import org.veltarel.finance.quotes.detail.module.QuoteExtraModel;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.CommonUtils;

public class QuoteSignPopUpWindow {
    private final String logTag = "QuoteSignPopUpWindow";
    /**
     * Message code shared by QuotesDataListener and UpdateHandler; only messages with this what
     * value make the handler call updateUI.
     */
    private final int updateWhat = 1001;
    private PopupWindow popupWindow;
    private DataGenerator<QuotesBean> quotesManager;
    private QuoteSignPopUpWindow.UpdateHandler updateHandler;
    private Context context;
    /**
     * Second quote id, subscribed together with relationQid each time; its latest price becomes
     * unitMultiplier.
     */
    private String indexQid = "300";
    /**
     * Quote id from the first unitConversion entry; it stays null until bindModel sees one, and a
     * change clears nowPrice and renews an active subscription.
     */
    private String relationQid;
    /**
     * Latest price of the indexQid quote; it stays 0 until one arrives, and updateUI skips the
     * conversion while it is 0.
     */
    private double unitMultiplier;//换算对应系数
    double troyOunceGrams = 31.1034768; //1 oz 对应 克

    private ConstraintLayout exchangeLayout, conversionLayout;
    private TextView tvExchange, tvRelationName, tvConversionName;
    private TextView tvRelationPrice, tvConversionPrice;
    private TextView tvRelationUnit, tvConversionUnit;
    private ImageView ivTrade,ivExchange;
    private TextView tvTrade;
    private String nowPrice, nowQid;
    private int digits;
    /**
     * True between subscribe and unsubscribe, so dismissal and bindModel can tell whether there is
     * a subscription to release or renew.
     */
    private boolean subscribed;

    public QuoteSignPopUpWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_quote_sign, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background is set together with outside touch, so taps outside the panel
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Releases the subscription made by toggle or onResume, if one is active.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.debug(logTag, "onDismiss " + (conversionLayout.getVisibility() == View.VISIBLE));
                if (subscribed) unsubscribe();
            }
        });

        // Tapping the background view closes the window, which also runs the dismiss listener and
        // releases the subscription.
        view.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        exchangeLayout = view.findViewById(R.id.cl_exchange);
        conversionLayout = view.findViewById(R.id.cl_conversion);
        tvExchange = view.findViewById(R.id.tv_exchange);
        tvRelationName = view.findViewById(R.id.tv_relation_name);
        tvConversionName = view.findViewById(R.id.tv_conversion_name);
        tvRelationPrice = view.findViewById(R.id.tv_relation_price);
        tvConversionPrice = view.findViewById(R.id.tv_conversion_price);
        tvRelationUnit = view.findViewById(R.id.tv_relation_unit);
        tvConversionUnit = view.findViewById(R.id.tv_conversion_unit);
        ivTrade = view.findViewById(R.id.iv_trade);
        ivExchange = view.findViewById(R.id.iv_exchange);
        tvTrade = view.findViewById(R.id.tv_trade);

        // One data source per window, registered for QUOTE data; the listener keeps only a weak
        // reference to this object.
        quotesManager = DataGenerator.create(context.getApplicationContext(), QuotesBean.class);
        QuotesDataListener dataChangedListener = new QuotesDataListener(this);
        quotesManager.setCallback(dataChangedListener, org.veltarel.finance.tcp.TcpConstants.Quote.DataType.QUOTE);
        updateHandler = new QuoteSignPopUpWindow.UpdateHandler(this);
    }

    /**
     * Shows the panel below anchor, or hides it if it is already showing. Quotes are subscribed
     * only when the conversion row is visible, so bindModel should run before the first toggle to
     * set that visibility and relationQid.
     */
    public void toggle(View anchor) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setAnimationStyle(0);
            popupWindow.showAsDropDown(anchor);
            if (conversionLayout.getVisibility() == View.VISIBLE) {
                subscribe();
            }
        }
    }

    /**
     * Copies the quote id and decimal digits that updateUI needs, then shows or hides the
     * exchange, trade and conversion sections. Only the first unitConversion entry is used, and
     * both price fields reset to "--" until new prices arrive.
     */
    public void bindModel(QuoteExtraModel extraModel) {
        nowQid = extraModel.nowQid;
        digits = extraModel.digits;

        if (TextUtils.isEmpty(extraModel.exchangeInfoName)) {
            exchangeLayout.setVisibility(View.GONE);
        } else {
            exchangeLayout.setVisibility(View.VISIBLE);
            tvExchange.setText(extraModel.exchangeInfoName);

            try {
                // The drawable is looked up by a name built from exchangeId, so exchangeId 2 gives
                // ic_exchange_2; if the lookup throws, ic_exchange_1 is shown instead.
                int imageId = context.getResources().getIdentifier("ic_exchange_" + extraModel.exchangeId,
                        "drawable", context.getPackageName());

                ivExchange.setImageResource(imageId);
            } catch (Exception e) {
                e.printStackTrace();
                ivExchange.setImageResource(R.drawable.ic_exchange_1);
            }

        }

        if (extraModel.canTrade) {
            ivTrade.setImageResource(R.drawable.ic_quote_tradable);
            tvTrade.setText("示例应用支持该品种交易");
        } else {
            ivTrade.setImageResource(R.drawable.ic_quote_non_tradable);
            tvTrade.setText("示例应用不支持该品种交易");
        }

        if (extraModel.unitConversion != null &&
                extraModel.unitConversion.size() > 0) {
            QuoteConversionModel conversionModel = extraModel.unitConversion.get(0);
            if (conversionModel != null) {
                tvRelationName.setText(conversionModel.name);
                tvConversionName.setText(conversionModel.convertName);

                tvRelationPrice.setText("--");
                tvConversionPrice.setText("--");

                tvRelationUnit.setText(conversionModel.unit);
                tvConversionUnit.setText(extraModel.nowUnit);

                // Only a different related qid clears the cached price and, if subscribed,
                // replaces the subscription with one for the new id. Rebinding the same id keeps
                // both the price and the subscription.
                if (!TextUtils.equals(relationQid, conversionModel.qid)) {
                    nowPrice = null;
                    relationQid = conversionModel.qid;
                    if (subscribed) {
                        unsubscribe();
                        subscribe();
                    }
                }

                conversionLayout.setVisibility(View.VISIBLE);
            } else {
                conversionLayout.setVisibility(View.GONE);
            }
        } else {
            conversionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the subscription that onPause dropped, if the panel is still showing the conversion
     * row.
     */
    public void onResume() {
        if (popupWindow != null && popupWindow.isShowing() &&
                conversionLayout.getVisibility() == View.VISIBLE) {
            subscribe();
        }
    }

    public void onPause() {
        if (popupWindow != null && popupWindow.isShowing() &&
                conversionLayout.getVisibility() == View.VISIBLE) {
            unsubscribe();
        }
    }

    /**
     * Asks for live quotes for relationQid and then indexQid through a Router call that passes the
     * data source. If quotesManager is null the call is skipped and subscribed stays false.
     */
    private void subscribe() {
        LogUtil.debug(logTag, "subScribe");
        if (quotesManager != null) {
            ArrayList<String> qidList = new ArrayList<>();
            qidList.add(relationQid);
            qidList.add(indexQid);
            Router.getInstance().invoke(67108864, context.getApplicationContext(),
                    quotesManager, qidList);
            subscribed = true;
        }
    }

    private void unsubscribe() {
        LogUtil.debug(logTag, "unSubScribe");
        Router.getInstance().invoke(67108865, context, quotesManager);
        subscribed = false;
    }

    /**
     * Shows nowPrice and, once unitMultiplier is non-zero, the converted price rounded half-even
     * to digits places. Example: nowPrice "1800" with unitMultiplier 7 gives 1800 / 31.1034768 × 7
     * ≈ 405.10; when nowQid is "6" the result is also multiplied by 1000, giving about 405100.
     * Nothing changes while nowPrice is empty.
     */
    private void updateUI() {
        if (!TextUtils.isEmpty(nowPrice)) {
            tvRelationPrice.setText(nowPrice);

            // The relation price is already set at this point, so a missing multiplier leaves only
            // the converted field unchanged.
            if (unitMultiplier == 0d) return;
            LogUtil.warn("updateUI " + nowPrice + "," + troyOunceGrams + "," + unitMultiplier);

            //换算
            double convertPrice;
            if (TextUtils.equals(nowQid, "6")) {
                convertPrice = SafeNumber.parseDoubleSafe(nowPrice)
                        / troyOunceGrams * unitMultiplier * 1000;
            } else {
                convertPrice = SafeNumber.parseDoubleSafe(nowPrice)
                        / troyOunceGrams * unitMultiplier;
            }

            tvConversionPrice.setText(NumberUtils.formatDecimalHalfEven(convertPrice, digits, false));
        }
    }

    /**
     * Sends the ids as a JSON array string under "ids" in a signed GetBatchQuotes request; an
     * error or the async callback leaves the cached fields as they were.
     */
    private void fetchQuotes(JSONArray qidArray) {
        String url = ServerUrls.financeBaseApiUrl;
        String requestTag = "GetBatchQuotes";
        RequestParams quotesRequest = new RequestParams(requestTag);
        quotesRequest.put("ids", qidArray.toString());

        HttpRequests.getInstance().getSigned(1, url,
                CommonUtils.getRequestParams(context, quotesRequest),
                quotesRequest,
                QuotesModelInfo.class,
                new HttpRequests.ResultCallback() {
                    @Override
                    public void onResponse(Object response) {
                        QuotesModelInfo modelInfo = (QuotesModelInfo) response;
                        handleQuotes(modelInfo);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    public void handleQuotes(QuotesModelInfo modelInfo) {
                        if (modelInfo == null) return;
                        // Results are dropped when the context is null or its Activity is
                        // finishing. Otherwise only status 1000 with a non-empty data list updates
                        // the cached values, followed by a single updateUI call.
                        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
                            LogUtil.debug(logTag, "getHttpQuotesData onResponse"
                                    + (modelInfo.data == null ? 0 : modelInfo.data.size()));
                            if (modelInfo.status == 1000 &&
                                    modelInfo.data != null && modelInfo.data.size() > 0) {
                                // Each bean may match relationQid, indexQid or neither; an id
                                // missing from the response keeps its previous value.
                                for (QuotesBean quotesBean : modelInfo.data) {
                                    if (TextUtils.equals(relationQid, quotesBean.id)) {
                                        nowPrice = quotesBean.getNowPrice();
                                    }

                                    if (TextUtils.equals(indexQid, quotesBean.id)) {
                                        unitMultiplier = quotesBean.getDoubleNowPrice();
                                    }
                                }

                                updateUI();
                            }
                        }
                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                        QuotesModelInfo infos = (QuotesModelInfo) response;
                    }
                });
    }

    /**
     * Takes pushed quote data and HTTP fill requests from the data source, writes them into the
     * owner's fields and leaves the view update to updateHandler.
     */
    static class QuotesDataListener implements QuoteCallback<QuotesBean> {
        WeakReference<QuoteSignPopUpWindow> ownerRef;

        QuotesDataListener(QuoteSignPopUpWindow activity) {
            this.ownerRef = new WeakReference<>(activity);
        }

        @Override
        public void onQuoteUpdate(ArrayList arrayList, QuotesBean quotesBean) {
            final QuoteSignPopUpWindow owner = ownerRef.get();
            LogUtil.debug("QuoteSignPopUpWindow", "onAsyncQuotesDataChanged:" + quotesBean.id);
            if (owner == null || owner.context == null || (owner.context instanceof Activity
                    && ((Activity) owner.context).isFinishing())) return;
            if (TextUtils.equals(owner.relationQid, quotesBean.id)) {
                owner.nowPrice = quotesBean.getNowPrice();
                // The view update is posted, not run here, so updateUI runs on the looper that
                // updateHandler was created on.
                owner.updateHandler.sendEmptyMessage(owner.updateWhat);
            }

            if (TextUtils.equals(owner.indexQid, quotesBean.id)) {
                owner.unitMultiplier = quotesBean.getDoubleNowPrice();
                owner.updateHandler.sendEmptyMessage(owner.updateWhat);
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList arrayList) {
            final QuoteSignPopUpWindow owner = ownerRef.get();
            if (owner == null || owner.context == null || (owner.context instanceof Activity
                    && ((Activity) owner.context).isFinishing())) return;

            owner.fetchQuotes(new JSONArray(arrayList));
        }
    }

    /**
     * Built in initView with the no-argument Handler constructor, so it uses that thread's looper.
     * It calls updateUI for updateWhat messages while the owner is still reachable and its
     * Activity is not finishing.
     */
    static class UpdateHandler extends Handler {
        WeakReference<QuoteSignPopUpWindow> ownerRef;

        public UpdateHandler(QuoteSignPopUpWindow ownerRef) {
            this.ownerRef = new WeakReference<>(ownerRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final QuoteSignPopUpWindow owner = ownerRef.get();
            if (owner == null || owner.context == null
                    || (owner.context instanceof Activity
                    && ((Activity) owner.context).isFinishing())) {
                return;
            }
            if (msg.what == owner.updateWhat) {
                owner.updateUI();
            }
        }
    }
}
