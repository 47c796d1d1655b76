/*
 * Shows up to two related quotes side by side, each with its name, latest price and percent
 * change, and opens the trade screen for a tapped half. setAttachedQuoteInfo stores the ids and
 * restarts the subscription. subscribe builds a DataGenerator with the refresh interval and a
 * QuotesCallback, then passes them to Router.getInstance().invoke together with the id list. The
 * callback posts each matching quote to a main-looper Handler, and handleMessage sends it through
 * updateQuote to updateLeft or updateRight; HTTP batch results from requestBatchQuotes enter
 * updateQuote directly. The subscription follows the host activity's lifecycle, and also stops on
 * detach or GONE, with mSubscribed making repeated subscribe and unsubscribe calls harmless.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.json.JSONArray;
import org.ellalix.router.Router;
import org.ellalix.toast.AppContext;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesBaseActivity;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.AutoMaxTextView;

public class RelatedQuotationLayout extends FrameLayout implements Handler.Callback, View.OnClickListener, LifecycleEventObserver {

    private DataGenerator<QuotesBean> mQuoteRequest;
    /**
     * Set in onAttachedToWindow and onDetachedFromWindow; updateQuote drops any quote that arrives
     * while it is true.
     */
    private boolean mDetached = false;
    private AutoMaxTextView mQuotationName1, mLatestPrice1, mQuotationName2, mLatestPrice2;
    /**
     * Order matters: with two ids, index 0 feeds the left half and index 1 the right, while with
     * one id every quote goes left. The callback also reads it to filter incoming quotes.
     */
    private List<String> mAttachedQuoteIds;
    private LinearLayout mLeftLayout, mRightLayout;


    /**
     * Whether this is red or green depends on the color setting, which initColor reads once at
     * construction.
     */
    private int upColor;

    private int downColor;

    private int flatColor;

    /**
     * Reused by formatPriceText and cleared at the start of every call, so its content is only
     * valid until the next call.
     */
    private StringBuilder mPriceBuilder;

    /**
     * Created lazily by ensureHandler on the main looper; messages with what 1 carry a QuotesBean
     * in obj.
     */
    private Handler mHandler;

    /**
     * Filled from the last bean shown on each side; onClick does nothing for a side whose id is
     * still empty.
     */
    private String mLeftQuoteId, mRightQuoteId;

    private boolean mSubscribed = false;

    /**
     * Read once when the view is built and taken as seconds: a value of 3 gives subscribe an
     * interval of 3000 ms.
     */
    protected int mRefreshInterval = Preferences.getInstance(AppContext.getContext()).getQuotesRefreshInterval();


    public RelatedQuotationLayout(Context context) {
        this(context, null);
    }

    public RelatedQuotationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedQuotationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initColor();
        initView();
    }

    private void initColor() {
        if (SettingData.getInstance(getContext()).isColorEnabled()) {
            this.upColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            this.downColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            this.upColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            this.downColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        }
        this.mPriceBuilder = new StringBuilder();

        this.flatColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);
    }

    private void initView() {
        // Inflates into this layout as parent, so the found child views below belong to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_related_quotation, this);
        mQuotationName1 = (AutoMaxTextView) this.findViewById(R.id.tv_quotation_name1);
        mLatestPrice1 = (AutoMaxTextView) this.findViewById(R.id.tv_latest_price1);
        mQuotationName2 = (AutoMaxTextView) this.findViewById(R.id.tv_quotation_name2);
        mLatestPrice2 = (AutoMaxTextView) this.findViewById(R.id.tv_latest_price2);
        mLeftLayout = (LinearLayout) this.findViewById(R.id.ll_left);
        mRightLayout = (LinearLayout) this.findViewById(R.id.ll_right);
        mLeftLayout.setOnClickListener(this);
        mRightLayout.setOnClickListener(this);

        //设置名称最大宽度66dp
        final int quoteNameMax = CommonUtils.dpToPx(getContext(), 66f);

        mQuotationName1.setMax(quoteNameMax);

        mQuotationName2.setMax(quoteNameMax);

        final int shadinMax = CommonUtils.dpToPx(getContext(), 8f);
        final int parentPaddingLeft = CommonUtils.dpToPx(getContext(), 16f);

        // Each half gets the screen width minus an 8dp gap, split in two, minus 16dp padding on
        // both sides and the name width. At 1080 px wide and 3 px per dp: (1080 - 24) / 2 - 48 -
        // 48 - 198 = 234 px.
        final int latestPriceMax = (ScreenMetrics.screenWidth - shadinMax) / 2 - parentPaddingLeft - parentPaddingLeft - quoteNameMax;

        mLatestPrice1.setMax(latestPriceMax);
        mLatestPrice2.setMax(latestPriceMax);
    }


    /**
     * 监听生命周期
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Pausing stops updates, and resuming restarts them only once ids have been set through
        // setAttachedQuoteInfo.
        if (event == Lifecycle.Event.ON_PAUSE) {
            unsubscribe();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (mAttachedQuoteIds != null && mAttachedQuoteIds.size() > 0) {
                subscribe();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mDetached = false;
        // The nearest Activity must be a QuotesBaseActivity, since any other Activity type makes
        // this cast throw.
        QuotesBaseActivity quotesBaseActivity = (QuotesBaseActivity) findActivity(getContext());
        if (quotesBaseActivity != null) {
            quotesBaseActivity.getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mDetached = true;
        unsubscribe();
        QuotesBaseActivity quotesBaseActivity = (QuotesBaseActivity) findActivity(getContext());
        if (quotesBaseActivity != null) {
            quotesBaseActivity.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public void onClick(View v) {
        final Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        int id = v.getId();
        // Either half opens QuotesTradeActivity with its quote id under the "id" extra.
        if (id == R.id.ll_left) {
            if (!TextUtils.isEmpty(mLeftQuoteId)) {
                Intent intent = new Intent(activity, QuotesTradeActivity.class);
                intent.putExtra("id", mLeftQuoteId);
                activity.startActivity(intent);
            }
        } else if (id == R.id.ll_right) {
            if (!TextUtils.isEmpty(mRightQuoteId)) {
                Intent intent = new Intent(activity, QuotesTradeActivity.class);
                intent.putExtra("id", mRightQuoteId);
                activity.startActivity(intent);
            }
        }
    }

    private void subscribe() {
        if (mSubscribed) {
            return;
        }
        QuotesBaseActivity quotesBaseActivity = (QuotesBaseActivity) findActivity(getContext());
        // Returns before setting mSubscribed, so a later resume or setAttachedQuoteIds call can
        // still subscribe.
        if (quotesBaseActivity == null || quotesBaseActivity.isFinishing()) {
            return;
        }
        mSubscribed = true;
        ensureHandler();
        // A new generator is made for each subscription, and unsubscribe hands this same instance
        // back to the Router.
        mQuoteRequest = DataGenerator.create(AppContext.getContext(), QuotesBean.class);
        mQuoteRequest.setInterval(mRefreshInterval * 1000);
        // The callback holds only weak references, so it does not keep the activity or this view
        // alive.
        mQuoteRequest.setCallback(new QuotesCallback(quotesBaseActivity, this));
        Router.getInstance().invoke(67108864, AppContext.getContext(), mQuoteRequest, mAttachedQuoteIds);
    }

    private void unsubscribe() {
        if (!mSubscribed) {
            return;
        }
        mSubscribed = false;
        if (mQuoteRequest != null) {
            Router.getInstance().invoke(67108865, AppContext.getContext(), mQuoteRequest);
        }
        if (mHandler != null) {
            // Drops queued quote messages so nothing posted before unsubscribing is drawn
            // afterwards.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE stops updates. Making the view visible again does not resubscribe; that
        // happens through ON_RESUME or setAttachedQuoteInfo.
        if (visibility == GONE) {
            unsubscribe();
        }
    }

    public void setAttachedQuoteInfo(List<String> ids) {
        // Both halves stay hidden until a quote arrives for each. Unsubscribing first forces a
        // fresh generator with the new ids, even when already subscribed.
        mLeftLayout.setVisibility(GONE);
        mRightLayout.setVisibility(GONE);
        this.mAttachedQuoteIds = ids;
        unsubscribe();
        subscribe();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                updateQuote((QuotesBean) msg.obj);
                break;
            }
        }
        // Every message is reported as handled, including unknown what values.
        return true;
    }

    private void updateQuote(QuotesBean bean) {
        if (mDetached) {
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The first quote shown makes the whole layout visible again.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

        // With ids ["A","B"], a bean for A goes left, a bean for B goes right, and any other id is
        // ignored. With one id, any bean goes left; with zero or more than two ids, nothing is
        // drawn.
        if (mAttachedQuoteIds.size() == 2) {
            if (TextUtils.equals(bean.getId(), mAttachedQuoteIds.get(0))) {
                updateLeft(bean);
            } else if (TextUtils.equals(bean.getId(), mAttachedQuoteIds.get(1))) {
                updateRight(bean);
            }
        } else if (mAttachedQuoteIds.size() == 1) {
            updateLeft(bean);
        }
    }

    private void updateLeft(QuotesBean bean) {
        mLeftQuoteId = bean.getId();
        final int color = colorFor(bean);

        // The name is rewritten only when it is empty or differs from the bean's name, while price
        // and color are set on every update.
        if (TextUtils.isEmpty(mQuotationName1.getText()) || (!TextUtils.equals(mQuotationName1.getText(), bean.getName()))) {
            mQuotationName1.setText(bean.getName());
        }
        mLatestPrice1.setTextColor(color);
        mLatestPrice1.setText(formatPriceText(bean));
        if (mLeftLayout.getVisibility() == GONE) {
            mLeftLayout.setVisibility(VISIBLE);
        }
    }

    private void updateRight(QuotesBean bean) {
        mRightQuoteId = bean.getId();
        final int color = colorFor(bean);

        if (TextUtils.isEmpty(mQuotationName2.getText()) || (!TextUtils.equals(mQuotationName2.getText(), bean.getName()))) {
            mQuotationName2.setText(bean.getName());
        }
        mLatestPrice2.setTextColor(color);
        mLatestPrice2.setText(formatPriceText(bean));
        if (mRightLayout.getVisibility() == GONE) {
            mRightLayout.setVisibility(VISIBLE);
        }
    }


    private String formatPriceText(final QuotesBean quote) {
        // With a now price of "1234.5" and mp of "0.32" the result is "1234.5 +0.32%".
        mPriceBuilder.delete(0, mPriceBuilder.length());
        return mPriceBuilder.append(quote.getNowPrice()).append(" ").append(formatChangeText(quote)).toString();
    }

    private String formatChangeText(final QuotesBean quote) {
        // The sign is read from the parsed number, but the text comes from mp itself. "0.32"
        // becomes "+0.32%", any zero becomes "0.00%", and "-1.2" keeps its own minus as "-1.2%".
        double v = CommonUtils.parseNumber(quote.mp);
        if (v > 0) {
            return new StringBuilder().append("+").append(quote.mp).append("%").toString();
        } else if (v == 0) {
            return "0.00%";
        } else {
            return new StringBuilder().append(quote.mp).append("%").toString();
        }

    }

    private void ensureHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so handleMessage touches views on the UI thread whatever
            // thread the callback runs on.
            mHandler = new Handler(Looper.getMainLooper(), this);
        }
    }

    /**
     * 根据行情的涨跌，为最新价着色
     */
    private int colorFor(final QuotesBean quote) {
        // The color comes from getMarginDouble, not from mp, so color and percent text are
        // computed from different fields.
        final double change = quote.getMarginDouble();
        if (change > 0) {
            return this.upColor;
        } else if (change < 0) {
            return this.downColor;
        } else {
            return flatColor;
        }
    }


    /**
     * Unwraps the ContextWrapper chain recursively and returns null when no Activity is found in
     * it.
     */
    private Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }


    /**
     * 请求批量行情
     */
    private void requestBatchQuotes(ArrayList<String> quotesList) {

        if (getContext() == null) {
            return;
        }
        RequestParams request = new RequestParams("GetBatchQuotes");

        // The ids are sent as a JSON array string: ["A","B"] becomes ["A","B"] with quotes escaped
        // in the value.
        JSONArray jsonArray = new JSONArray(quotesList);
        request.put("ids", jsonArray.toString());

        HttpRequests.getInstance().getSigned(1,
                ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(AppContext.getContext(), request),
                request, QuotesModelInfo.class,
                new HttpRequests.ResultCallback() {


                    @Override
                    public void onResponse(Object response) {
                        applyInfo((QuotesModelInfo) response);
                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                        onAsyncInfo((QuotesModelInfo) response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError baseError) {
                    }

                    public void applyInfo(QuotesModelInfo mInfo) {
                        // A null or empty data list leaves the display unchanged.
                        if (null == mInfo.data || mInfo.data.size() == 0) {
                            return;
                        }
                        for (QuotesBean quotesBean : mInfo.data) {
                            // A null entry is skipped, so entries after it are still shown.
                            if (quotesBean == null) {
                                continue;
                            }
                            // Batch results skip the id filter used by the streaming callback, so
                            // with one attached id any returned bean lands on the left.
                            updateQuote(quotesBean);
                        }

                    }

                    public void onAsyncInfo(QuotesModelInfo mInfo) {

                    }
                });

    }

    /**
     * 行情数据回调
     */
    public static class QuotesCallback implements QuoteCallback<QuotesBean> {
        WeakReference<QuotesBaseActivity> activityRef;
        WeakReference<RelatedQuotationLayout> layoutRef;

        QuotesCallback(QuotesBaseActivity activity, RelatedQuotationLayout layout) {
            activityRef = new WeakReference<>(activity);
            layoutRef = new WeakReference<>(layout);
        }


        /**
         * 收到单条行情，交给主线程刷新
         */
        @Override
        public void onQuoteUpdate(ArrayList<String> ids, QuotesBean quotesBean) {
            QuotesBaseActivity activity = activityRef.get();
            RelatedQuotationLayout layout = layoutRef.get();

            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (quotesBean == null) {
                return;
            }
            // Only quotes for attached ids are posted; the target is the handler that subscribe
            // creates before registering this callback.
            if (layout != null && layout.mAttachedQuoteIds.contains(quotesBean.getId())) {
                Message.obtain(layout.mHandler, 1, quotesBean).sendToTarget();
            }
        }

        /**
         * 需要通过接口批量请求行情
         */
        @Override
        public void onHttpQuotesRequest(ArrayList<String> ids) {
            QuotesBaseActivity activity = activityRef.get();
            RelatedQuotationLayout layout = layoutRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (layout == null) {
                return;
            }
            // The generator supplies the ids that need an HTTP fetch, and the results reach the
            // view through requestBatchQuotes.
            layout.requestBatchQuotes(ids);
        }
    }
}
