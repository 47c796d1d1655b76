/*
 * Shows a header card with six quote values and a greed index, and keeps them current from two
 * sources. Construction inflates the layout, builds the list of seven ids and fetches them all
 * once with a signed batch HTTP request. It also registers a quote callback whose pushed updates
 * reach updateQuote through a weak-referenced Handler. While the host reports scrolling through
 * setIsScrollIdle(false), pushed quotes are buffered by id, so only the newest per id survives;
 * going idle flushes that buffer back through the same handler. The greed index value sets both a
 * shadow colour band and the horizontal position of an indicator.
 */
package org.veltarel.finance.quotes.main.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.feng.skin.manager.listener.ISkinUpdate;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.baidu.mobstat.StatService;
import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.veltarel.tcpservice.quotes.QuoteService;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.executor.BackgroundExecutor;
import org.ellalix.widget.button.round.RoundFrameLayout;
import org.json.JSONArray;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.inter.QuotesSubscribable;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.FloatTextView;

/**
 * Skin-manager registration follows window attachment, while quote subscription happens only when
 * a host calls subscribeQuotes and stops on unsubscribeQuotes.
 */
public class HeaderCurRateView extends RoundFrameLayout implements ISkinUpdate, QuotesSubscribable {

    /**
     * Set to the application context in init, so activities started from here need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    private FloatTextView tvBullionRatio;
    private FloatTextView tvGoldTdPremium;
    private FloatTextView tvSilverTdPremium;
    private FloatTextView tvDangerRate;
    private FloatTextView tvMoneyRatio;
    private FloatTextView tvRmbRate;
    private ConstraintLayout consGreedy;
    private HeaderCurRatePositionView positionView;
    private ImageView ivShadow;
    private TextView ivTip;
    private DecimalFormat mDecimalFormat;
    private Typeface typeface;
    /**
     * Created at the end of init; subscribe and unsubscribe check it for null because they can be
     * reached before or without it.
     */
    private DataGenerator<QuotesBean> mQuotesDataGenerator;
    /**
     * Serialized as a JSON array for the HTTP batch request and passed unchanged to the quote
     * service on subscribe.
     */
    private ArrayList<String> idList;
    private FrameLayout flFearIndex;
    private View lineLeft;
    /**
     * Keeps subscribe and unsubscribe idempotent, so repeated calls from the host neither
     * subscribe twice nor unsubscribe when nothing is registered.
     */
    private boolean isSubscribe;

    /**
     * Final fields with literal initializers are compile-time constants, which the switch case
     * labels in applyRatesResponse and updateQuote require.
     */
    private final String bullionRatioId = "304",
            silverTdPremiumId = "305",
            rmbRateId = "300",
            goldTdPremiumId = "306",
            moneyRatioId = "299",
            dangerRateId = "279",
            greedIndexId = "22107";


    /**
     * Latest raw nowPrice string per card, empty until the first response; rmbRateValue holds the
     * rmb rate re-rendered with four decimals.
     */
    private String bullionRatio = "",
            goldTdPremium = "",
            rmbRate = "",
            rmbRateValue = "",
            silverTdPremium = "",
            moneyRatio = "",
            dangerRate = "";

    /**
     * Whole-number greed index, truncated from the quote price, e.g. 63.8 becomes 63.
     */
    private int greedyIndex = 0;

    // 刷新数据
    private boolean isScrollIdle = true; // 默认滑动停止
    /**
     * Buffers pushed quotes during scrolling and also serves as the lock that guards isScrollIdle,
     * so the flag check and the buffer change happen together.
     */
    private HashMap<String, QuotesBean> updateData = new HashMap<>();

    /**
     * Built with the no-argument Handler constructor in init, so messages run on the looper of the
     * thread that constructed the view.
     */
    private GreedyHandler mHandler;

    public HeaderCurRateView(Context context) {
        super(context);
        init(context);
    }

    public HeaderCurRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderCurRateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The order matters: the handler exists before the callback that posts to it, the typeface
     * loads before initView applies it, and idList is filled before getData serializes it.
     */
    private void init(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new GreedyHandler(this);
        View view = LayoutInflater.from(context).inflate(R.layout.view_cur_rate, this, true);
        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_normal.ttf");
        initView(view);

        mDecimalFormat = new DecimalFormat("0.0000");

        initIds();

        getData();

        // 获取数据
        mQuotesDataGenerator = DataGenerator.create(mContext.getApplicationContext(), QuotesBean.class);
        // Under the updateData lock, a quote is either buffered while scrolling, replacing any
        // earlier one for its id, or removed from the buffer and posted with what = 1. Removing it
        // prevents an older buffered copy from being flushed after this newer one has been shown.
        mQuotesDataGenerator.setCallback(new QuoteCallback<QuotesBean>() {
            @Override
            public void onQuoteUpdate(ArrayList<String> idRequest, QuotesBean data) {
                synchronized (updateData) {
                    if (!isScrollIdle) {
                        updateData.put(data.id, data);
                    } else {
                        updateData.remove(data.id);
                        mHandler.obtainMessage(1, data).sendToTarget();
                    }
                }
            }

            @Override
            public void onHttpQuotesRequest(ArrayList<String> idRequest) {

                getRate(); // 获取更新数据
            }
        });

        // Rounds the card corners by 4dp, converted to pixels for the current density.
        setRadius(ToastUtils.dpToPx(mContext, 4.0F));
    }

    private void initIds() {
        idList = new ArrayList<>();
        idList.add(bullionRatioId);
        idList.add(goldTdPremiumId);
        idList.add(silverTdPremiumId);
        idList.add(rmbRateId);
        idList.add(moneyRatioId);
        idList.add(dangerRateId);
        idList.add(greedIndexId);
    }

    private void getData() {
        getRate();
    }

    /**
     * Skips the request when the view has no context. Otherwise it sends a GetBatchQuotes request
     * whose ids parameter is the JSON text of idList, e.g.
     * ["304","306","305","300","299","279","22107"]. Results are handled in onResponse through
     * applyRatesResponse.
     */
    private void getRate() {
        if (getContext() == null) {
            return;
        }
        RequestParams batchQuotesRequest = new RequestParams("GetBatchQuotes");
        batchQuotesRequest.put("ids", new JSONArray(idList).toString());
        batchQuotesRequest.put("from", "HeaderCurRateView");

        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(mContext, batchQuotesRequest), batchQuotesRequest,
                QuotesModelInfo.class,
                new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        QuotesModelInfo data = (QuotesModelInfo) response;
                        onAsyncBatch(data);
                    }

                    @Override
                    public void onResponse(Object response) {
                        QuotesModelInfo data = (QuotesModelInfo) response;
                        applyRatesResponse(data);
                    }

                    public void applyRatesResponse(QuotesModelInfo data) {
                        // Leaves every card unchanged when the batch is empty or the views are not
                        // yet bound.
                        if (data.data == null || data.data.size() == 0 || tvBullionRatio == null) {
                            return;
                        }
                        for (QuotesBean quotesBean : data.data) {
                            // A null entry is skipped, so the entries after it are still applied.
                            if (quotesBean == null) {
                                continue;
                            }
                            // Ids outside the seven known ones match no case and are ignored.
                            switch (quotesBean.id) {
                                case bullionRatioId:
                                    tvBullionRatio.setText(formatPriceText(quotesBean.getNowPrice(), true));
                                    bullionRatio = quotesBean.getNowPrice();
                                    break;
                                case goldTdPremiumId:
                                    tvGoldTdPremium.setText(formatPriceText(quotesBean.getNowPrice(), false));
                                    goldTdPremium = quotesBean.getNowPrice();
                                    break;
                                case silverTdPremiumId:
                                    tvSilverTdPremium.setText(formatPriceText(quotesBean.getNowPrice(), false));
                                    silverTdPremium = quotesBean.getNowPrice();
                                    break;
                                case rmbRateId:
                                    tvRmbRate.setText(formatPriceText(quotesBean.getNowPrice(), true));
                                    rmbRate = quotesBean.getNowPrice();
                                    // Empty prices keep the previous rmbRateValue. Otherwise a
                                    // decimal comma becomes a point before parsing, e.g. "7,1"
                                    // parses to 7.1 and is stored as "7.1000".
                                    if (!TextUtils.isEmpty(quotesBean.getNowPrice())) {
                                        double rmb = SafeNumber.parseDoubleSafe(quotesBean.getNowPrice().replace(",", "."));
                                        rmbRateValue = mDecimalFormat.format(rmb);
                                    }
                                    break;
                                case moneyRatioId:
                                    tvMoneyRatio.setText(formatPriceText(quotesBean.getNowPrice(), true));
                                    moneyRatio = quotesBean.getNowPrice();
                                    break;
                                case dangerRateId:
                                    tvDangerRate.setText(formatPriceText(quotesBean.getNowPrice(), true));
                                    dangerRate = quotesBean.getNowPrice();
                                    break;
                                case greedIndexId:
                                    // The index is truncated rather than rounded, and then drives
                                    // both the shadow band and the indicator position.
                                    greedyIndex = (int) quotesBean.getDoubleNowPrice();
                                    setGreedyDate(greedyIndex);
                                    break;
                            }

                        }
                    }

                    public void onAsyncBatch(QuotesModelInfo data) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    /**
     * Shadow first, then the indicator position and label, both from the same whole-number index.
     */
    private void setGreedyDate(int index) {
        setShadow(index);
        setPositionLayoutParams(index);
    }

    /**
     * With an external skin active, the drawable is left as the skin supplied it.
     */
    private void setShadow(int greedyIndex) {
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            return;
        }
        // Bands are inclusive at the top: 25 is red, 26 to 50 yellow, 51 to 75 green, and anything
        // above is blue, so 50 is yellow and 51 is green.
        if (greedyIndex <= 25) {
            ivShadow.setImageResource(R.drawable.shadow_red);
        } else if (greedyIndex <= 50) {
            ivShadow.setImageResource(R.drawable.shadow_yellow);
        } else if (greedyIndex <= 75) {
            ivShadow.setImageResource(R.drawable.shadow_green);
        } else {
            ivShadow.setImageResource(R.drawable.shadow_blue);
        }
    }

    // 按指数比例定位指示器，靠近两端时修正边距
    private void setPositionLayoutParams(int greedyIndex) {
        // The track width is taken as the screen width minus 20dp on each side, and the raw offset
        // is that width times index/100. Example at 1080px wide and density 3: width = 1080 - 120
        // = 960, and index 63 gives (int)(960 * 0.63) = 604.
        float viewWidth = ScreenMetrics.screenWidth - CommonUtils.dpToPx(mContext, 20.0F) * 2;
        int marginLeft = (int) (viewWidth * (greedyIndex / 100f));
        int len = CommonUtils.dpToPx(mContext, 13.0F);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) positionView.getLayoutParams();
        int position = CommonUtils.dpToPx(mContext, 26.0F);
        // Continuing the example with len = 39 and position = 78: 604 is below 960 - 78 = 882 and
        // nonzero, so leftMargin = 604 - 39 = 565. Index 95 gives 912, which is at least 882, so
        // leftMargin = 912 - 78 = 834. Index 0 pins the margin to 0.
        if (marginLeft >= viewWidth - position) {
            layoutParams.leftMargin = marginLeft - position;
        } else if (marginLeft == 0) {
            layoutParams.leftMargin = CommonUtils.dpToPx(mContext, 0.0F);
        } else {
            layoutParams.leftMargin = marginLeft - len;
        }
        positionView.setLayoutParams(layoutParams);
        positionView.setValue(greedyIndex);
    }

    /**
     * Registers with the skin manager only while attached, and the matching detach below removes
     * it, so a detached view gets no skin callbacks.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        cn.feng.skin.manager.loader.SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cn.feng.skin.manager.loader.SkinManager.getInstance().detach(this);
    }

    /**
     * Runs on the handler's thread for each pushed quote and mirrors the per-id handling in
     * applyRatesResponse. A change to one card's display must therefore be made in both places.
     */
    private void updateQuote(QuotesBean quotesBean) {
        switch (quotesBean.id) {
            case bullionRatioId:
                tvBullionRatio.setText(formatPriceText(quotesBean.getNowPrice(), true));
                bullionRatio = quotesBean.getNowPrice();
                break;
            case goldTdPremiumId:
                tvGoldTdPremium.setText(formatPriceText(quotesBean.getNowPrice(), false));
                goldTdPremium = quotesBean.getNowPrice();
                break;
            case silverTdPremiumId:
                tvSilverTdPremium.setText(formatPriceText(quotesBean.getNowPrice(), false));
                silverTdPremium = quotesBean.getNowPrice();
                break;
            case rmbRateId:
                tvRmbRate.setText(formatPriceText(quotesBean.getNowPrice(), true));
                rmbRate = quotesBean.getNowPrice();
                double rmb = SafeNumber.parseDoubleSafe(quotesBean.getNowPrice().replace(",", "."));
                rmbRateValue = mDecimalFormat.format(rmb);
                break;
            case moneyRatioId:
                tvMoneyRatio.setText(formatPriceText(quotesBean.getNowPrice(), true));
                moneyRatio = quotesBean.getNowPrice();
                break;
            case dangerRateId:
                tvDangerRate.setText(formatPriceText(quotesBean.getNowPrice(), true));
                dangerRate = quotesBean.getNowPrice();
                break;
            case greedIndexId:
                greedyIndex = (int) quotesBean.getDoubleNowPrice();
                setGreedyDate(greedyIndex);
                break;
        }
    }

    /**
     * Returns "--" for an empty price. When isZeroDash is set, any value parsing to zero or less
     * also becomes "--". Otherwise the original string is shown unchanged, not reformatted. The
     * premium cards pass false, so "-1.20" is displayed, while a money ratio of "0" becomes "--".
     */
    private String formatPriceText(String nowPrice, boolean isZeroDash) {
        if (TextUtils.isEmpty(nowPrice)) {
            return "--";
        }
        double price = NumberUtils.parseDoubleClean(nowPrice);
        if (price <= 0 && isZeroDash) {
            return "--";
        }
        return nowPrice;
    }

    /**
     * Binds every view once, applies the shared typeface to the six value texts, and gives each
     * card a click that opens the detail screen for its own id.
     */
    private void initView(View view) {
        tvBullionRatio = (FloatTextView) view.findViewById(R.id.tv_bullion_ratio);
        tvGoldTdPremium = (FloatTextView) view.findViewById(R.id.tv_gold_td_premium);
        tvSilverTdPremium = (FloatTextView) view.findViewById(R.id.tv_silver_td_premium);
        tvDangerRate = (FloatTextView) view.findViewById(R.id.tv_danger_rate);
        tvMoneyRatio = (FloatTextView) view.findViewById(R.id.tv_money_ratio);
        tvRmbRate = (FloatTextView) view.findViewById(R.id.tv_rmb_rate);
        consGreedy = (ConstraintLayout) view.findViewById(R.id.cons_greedy);
        positionView = (HeaderCurRatePositionView) view.findViewById(R.id.positionView);
        ivShadow = (ImageView) view.findViewById(R.id.iv_shadow);
        ivTip = (TextView) view.findViewById(R.id.iv_tip);
        flFearIndex = (FrameLayout) view.findViewById(R.id.fl_fear_index);
        lineLeft = view.findViewById(R.id.line_left);

        tvBullionRatio.setTypeface(typeface);
        tvGoldTdPremium.setTypeface(typeface);
        tvSilverTdPremium.setTypeface(typeface);
        tvDangerRate.setTypeface(typeface);
        tvMoneyRatio.setTypeface(typeface);
        tvRmbRate.setTypeface(typeface);

        view.findViewById(R.id.ll_money_ratio).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuoteDetail(moneyRatioId);
            }
        });

        view.findViewById(R.id.ll_rmb_rate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuoteDetail(rmbRateId);
            }
        });

        view.findViewById(R.id.ll_danger_rate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuoteDetail(dangerRateId);
            }
        });


        view.findViewById(R.id.ll_bullion_ratio).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuoteDetail(bullionRatioId);
            }
        });

        view.findViewById(R.id.ll_gold_td_premium).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuoteDetail(goldTdPremiumId);
            }
        });

        view.findViewById(R.id.ll_silver_td_premium).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuoteDetail(silverTdPremiumId);
            }
        });

        // Besides opening the greed index detail, the card click reports the same event name to
        // both analytics services.
        consGreedy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openQuoteDetail(greedIndexId);

                MobclickAgent.onEvent(mContext.getApplicationContext(), "fear_card_click");
                StatService.onEvent(mContext.getApplicationContext(), "fear_card_click", "click");
            }
        });

        // The target activity class is resolved through Router by a fixed key and receives the
        // page url and title as extras. NEW_TASK is set because mContext is the application
        // context.
        ivTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, (Class) Router.getInstance().getActivityClass(50331649));
                intent.putExtra("url", "https://act.quotes-app.example/instructions/greed-index/index.html");
                intent.putExtra("title", "恐惧贪婪指数");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                MobclickAgent.onEvent(mContext.getApplicationContext(), "fear_tips_click");
                StatService.onEvent(mContext.getApplicationContext(), "fear_tips_click", "click");
            }
        });

    }

    @Override
    public void subscribeQuotes() {
        // Subscribes only once per unsubscribe, and only after the generator has been created in
        // init.
        if (mQuotesDataGenerator != null && !isSubscribe) {
            LogUtil.warn("HHJQUOTESSS --- 金银比===订阅：" + idList);
            QuoteService.subscribe(mContext, mQuotesDataGenerator, idList);
            isSubscribe = true;
        }
    }

    @Override
    public void unsubscribeQuotes() {
        // Clears the flag only after actually unsubscribing, so a later subscribeQuotes can
        // register again.
        if (isSubscribe && mQuotesDataGenerator != null) {
            QuoteService.unsubscribe(mContext, mQuotesDataGenerator);
            isSubscribe = false;
        }
    }

    @Override
    public void onThemeUpdate() {
    }

    private void openQuoteDetail(String id) {
        // Starting from the application context rather than an activity is why
        // FLAG_ACTIVITY_NEW_TASK is added.
        Intent intent = new Intent(getContext().getApplicationContext(), QuotesTradeActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().getApplicationContext().startActivity(intent);
    }

    /**
     * Static with a weak reference, so queued messages do not keep the view alive. Messages are
     * dropped when the view has been collected, has no context, or its context is a finishing
     * activity. Only what = 1, carrying a QuotesBean, is handled.
     */
    static class GreedyHandler extends Handler {

        WeakReference<HeaderCurRateView> mFrameLayoutWeakReference;

        GreedyHandler(HeaderCurRateView view) {
            mFrameLayoutWeakReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            HeaderCurRateView view = mFrameLayoutWeakReference.get();
            if (view == null || view.mContext == null) {
                return;
            }

            if (view.mContext instanceof Activity && ((Activity) view.mContext).isFinishing()) {
                return;
            }

            if (msg.what == 1) {
                QuotesBean quotesBean = (QuotesBean) msg.obj;
                if (quotesBean != null) {
                    view.updateQuote(quotesBean);
                }
            }
        }
    }

    /**
     * Sets the flag under the buffer lock. Turning idle with buffered quotes schedules
     * flushRunnable on a background executor, which posts them back to the handler, so the card
     * updates still run on the handler's thread.
     */
    public void setIsScrollIdle(boolean state) {
        synchronized (updateData) {
            isScrollIdle = state;
            if (state && updateData.size() != 0) {
                BackgroundExecutor.getInstance().execute(flushRunnable);
            }
        }
    }

    /**
     * Posts every buffered quote and clears the buffer inside one locked block, so the callback
     * cannot add a quote between posting and clearing that would then be lost.
     */
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (updateData) {
                Collection<QuotesBean> values = updateData.values();
                for (QuotesBean quotesBean : values) {
                    mHandler.obtainMessage(1, quotesBean).sendToTarget();
                }
                updateData.clear();
            }
        }
    };

    /**
     * Does nothing when the views are not bound. Hiding only affects visibility, so greed index
     * updates keep reaching the hidden views.
     */
    public void hideFearIndex() {
        if (flFearIndex == null || lineLeft == null) {
            return;
        }

        flFearIndex.setVisibility(GONE);
        lineLeft.setVisibility(GONE);
    }
}
