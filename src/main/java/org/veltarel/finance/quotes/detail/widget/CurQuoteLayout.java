/*
 * Heads a quote detail page with the latest price, the change and change percent, an expandable
 * QuotesHeaderView and a row of contract icons that opens a QuoteSignPopUpWindow. bindQuote picks
 * buy, sell or current price from the price-type setting and passes the quote to headerView. It
 * then copies headerView's price colour onto the price and change texts and builds the subtitle
 * that getSubTitle returns. setQuoteInfo stores the quote id, digits, trade flag and exchange id.
 * The first tap on the sign row sends these in a getQuoteExtra request and binds the reply to the
 * popup; later taps only toggle it until resetView clears extraLoaded. The view joins SkinManager
 * while attached, so onThemeUpdate can reapply the colours.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.veltarel.common.screen.ScreenMetrics;

import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.detail.module.QuoteDetailModel;
import org.veltarel.finance.quotes.detail.module.QuoteExtraModel;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;
import org.veltarel.finance.view.FloatTextView;

/**
 * 行情合约图表部分的最新价格组件
 */

public class CurQuoteLayout extends FrameLayout implements cn.feng.skin.manager.listener.ISkinUpdate {
    private Context context;
    /**
     * Reused buffer, rebuilt on every bindQuote.
     */
    private StringBuilder subTitleBuilder;
    TextView marginView;  // 涨幅
    TextView marginPercentView;  // 涨幅百分比
    private TextView arrowView; // header是否展开
    FloatTextView priceView; // 最新价格
    private Typeface typeface;
    QuotesHeaderView headerView;

    private ConstraintLayout signLayout; // 合约信息

    private ImageView conversionImage; // 是否可以转化
    private ImageView tradeImage;   // 是否可以交易
    private ImageView exchangeImage;   // 合约图标

    /**
     * Made on the first request and reused after that. Its showing state also tells onSuccess
     * whether the wait is still active.
     */
    private AlertDialog loadingDialog;
    private QuoteSignPopUpWindow signPopUp;

    /**
     * These four values are set by setQuoteInfo and copied into the extra-info reply before it is
     * bound to the popup.
     */
    private boolean canTrade;
    private int digits;
    private String nowQid;
    private String exchangeId;
    /**
     * True only after a successful reply is bound. Until then each tap on the sign row sends a new
     * request.
     */
    private boolean extraLoaded = false;

    public CurQuoteLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CurQuoteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CurQuoteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Every constructor calls this once, after the context field is set.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_cur_quote, this);
        arrowView = view.findViewById(R.id.tv_arrow);
        priceView = view.findViewById(R.id.quotes_now_price);
        marginView = view.findViewById(R.id.tv_margin);
        marginPercentView = view.findViewById(R.id.tv_marginPercent);
        headerView = view.findViewById(R.id.header_view);
        signLayout = view.findViewById(R.id.cl_sign);
        exchangeImage = view.findViewById(R.id.iv_exchange);
        tradeImage = view.findViewById(R.id.iv_trade);
        conversionImage = view.findViewById(R.id.iv_conversion);

        typeface = Typeface.createFromAsset(context.getAssets(), "koudai_mid_bold.ttf");
        priceView.setTypeface(typeface);
        subTitleBuilder = new StringBuilder();

        // The header and the arrow both flip the header's current expanded state.
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsExpanded(!headerView.getExpanded());
            }
        });


        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsExpanded(!headerView.getExpanded());
            }
        });

        signPopUp = new QuoteSignPopUpWindow(getContext());

        // The request uses nowQid, so setQuoteInfo has to run before the user can tap here.
        signLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (extraLoaded) {
                    signPopUp.toggle(signLayout);
                } else {
                    showLoading();
                    getExtraInfo();
                }
            }
        });

        // The price text is refitted to a third of the screen width, with a size between 20 and 32
        // dp.
        priceView.setAvaiableWidth(ScreenMetrics.screenWidth / 3);
        priceView.setIsNeedRefit(true);
        priceView.setMAX_SIZE(ToastUtils.dpToPx(getContext(), 32.0F));
        priceView.setMIN_SIZE(ToastUtils.dpToPx(getContext(), 20.0F));
    }

    /**
     * The same colour bindQuote gives the price and change texts.
     */
    public int getSubTitleTextColor() {
        return headerView.getPriceColor();
    }

    public void setViewData(QuoteDetailModel quoteModel) {
        bindQuote(quoteModel, true);
    }

    // 设置合约价格信息
    public void bindQuote(QuoteDetailModel mBean, boolean animate) {
        String value = "--";
        if (mBean == null || priceView == null) {
            return;
        }
        // 按设置的价格类型展示买价、卖价或现价
        if (SettingData.getInstance(context).getShowPriceType() == 2) {
            // "--" appears only when the price parses to 0 or less and the quote is not
            // subscribed; a subscribed quote shows even a zero price.
            if (SafeNumber.parseDoubleSafe(mBean.buyPrice) <= 0 && !QuotesUtils.isSubscribed(mBean.quoteId)) {
                priceView.setText("--");
            } else {
                int intDigits = mBean.digits;
                // digits -1 means the count comes from the price string. "12.345" has its dot at 2
                // and length 6, giving 3. A string with no dot, or a leading dot, gives 0.
                // priceView still gets the raw digits.
                if (mBean.digits == -1) {
                    if (mBean.buyPrice.indexOf(".") <= 0) {
                        intDigits = 0;
                    } else {
                        intDigits = mBean.buyPrice.length() - mBean.buyPrice.indexOf(".") - 1;
                    }
                }
                value = CommonUtils.formatDecimal(org.ellalix.toast.NumberUtils.parseFloatClean(mBean.buyPrice), intDigits, false);
                priceView.updateValue(mBean.buyPrice, false, mBean.digits, animate, mBean.quoteId);
            }
        } else if (SettingData.getInstance(context).getShowPriceType() == 3) {
            if (SafeNumber.parseDoubleSafe(mBean.sellPrice) <= 0 && !QuotesUtils.isSubscribed(mBean.quoteId)) {
                priceView.setText("--");
            } else {
                int intDigits = mBean.digits;
                if (mBean.digits == -1) {
                    if (mBean.sellPrice.indexOf(".") <= 0) {
                        intDigits = 0;
                    } else {
                        intDigits = mBean.sellPrice.length() - mBean.sellPrice.indexOf(".") - 1;
                    }
                }
                value = CommonUtils.formatDecimal(org.ellalix.toast.NumberUtils.parseFloatClean(mBean.sellPrice), intDigits, false);
                priceView.updateValue(mBean.sellPrice, false, mBean.digits, animate, mBean.quoteId);
            }
        } else {
            if (SafeNumber.parseDoubleSafe(mBean.nowPrice) <= 0 && !QuotesUtils.isSubscribed(mBean.quoteId)) {
                priceView.setText("--");
            } else {
                int intDigits = mBean.digits;
                if (mBean.digits == -1) {
                    if (mBean.nowPrice.indexOf(".") <= 0) {
                        intDigits = 0;
                    } else {
                        intDigits = mBean.nowPrice.length() - mBean.nowPrice.indexOf(".") - 1;
                    }
                }
                value = CommonUtils.formatDecimal(org.ellalix.toast.NumberUtils.parseFloatClean(mBean.nowPrice), intDigits, false);
                priceView.updateValue(mBean.nowPrice, false, mBean.digits, animate, mBean.quoteId);
            }
        }
        // The colours below are read from headerView after it has been given this quote.
        headerView.setData(mBean);
        marginView.setText(mBean.changeRate);
        marginPercentView.setText(mBean.marginPercent);

        // 与标题价格同色
        marginView.setTextColor(headerView.getPriceColor());
        marginPercentView.setTextColor(headerView.getPriceColor());
        priceView.setTextColor(headerView.getPriceColor());

        // Gives for example "12.35 (+0.12 +0.98%)" from value, changeRate and marginPercent.
        subTitleBuilder.delete(0, subTitleBuilder.length());
        subTitleBuilder.append(value).append(" (").append(mBean.changeRate).append(" ").append(mBean.marginPercent).append(")");
    }

    /**
     * quote must not be null, since its exchangeId is read at once. Calling this shows the sign
     * row again after resetView.
     */
    public void setQuoteInfo(GetQuotesDetailModule quote, boolean canTrade, boolean canConversion, String nowQid, int digits) {
        this.nowQid = nowQid;
        this.digits = digits;
        this.canTrade = canTrade;
        this.exchangeId = quote.exchangeId;

        signLayout.setVisibility(View.VISIBLE);
        // 合约信息
        if (SafeNumber.parseIntSafe(exchangeId) > 0) {
            if (quote.showType == 4 || quote.showType == 5) {
                exchangeImage.setVisibility(View.GONE);
            } else {
                exchangeImage.setVisibility(View.VISIBLE);

                try {
                    Resources resources = context.getResources();
                    // 交易所图标，按照号码来
                    int icon_resid = resources.getIdentifier("ic_exchange_" + exchangeId, "drawable", context.getPackageName());
                    exchangeImage.setImageResource(icon_resid);
                } catch (Exception e) {
                    e.printStackTrace();
                    exchangeImage.setImageResource(R.drawable.ic_exchange_1);
                }
            }
        }
        if (canTrade) {
            // 可交易
            tradeImage.setImageResource(R.drawable.ic_quote_tradable);
        } else {
            // 不可交易
            tradeImage.setImageResource(R.drawable.ic_quote_non_tradable);
        }

        // This only ever turns the icon on; resetView is what hides it.
        if (canConversion) {
            // 可以转化
            conversionImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty until the first bindQuote.
     */
    public String getSubTitle() {
        return subTitleBuilder.toString();
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.with(getContext()).build();
            // No dimming behind the loading dialog.
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setDimAmount(0);
            }

        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // 获取信号详情
    private void getExtraInfo() {
        // The reply is dropped when the context is gone, the activity is finishing, or the loading
        // dialog was already closed. extraLoaded then stays false, so the next tap asks again.
        QuoteRequests.getQuoteExtra(nowQid, new ResponseCallback<BaseObjectResponse<QuoteExtraModel>>() {

            @Override
            public void onAsyncSuccess(BaseObjectResponse<QuoteExtraModel> response) {

            }

            @Override
            public void onSuccess(BaseObjectResponse<QuoteExtraModel> response) {
                if (context == null) {
                    return;
                }

                if ((context instanceof Activity) && ((Activity)context).isFinishing()) {
                    return;
                }

                if (!loadingDialog.isShowing()) {
                    return;
                }

                hideLoading();

                if (response == null || response.data == null) {
                    ToastUtils.show(context, context.getResources().getString(R.string.tr_error_sever));
                    return;
                }

                // Values kept by setQuoteInfo are copied into the reply model, so the popup gets
                // them with the extra info.
                response.data.digits = digits;
                response.data.canTrade = canTrade;
                response.data.nowQid = nowQid;
                response.data.exchangeId = exchangeId;
                signPopUp.bindModel(response.data);
                signPopUp.toggle(signLayout);
                extraLoaded = true;
            }

            // Closes the loading dialog and shows the server error text. extraLoaded stays false,
            // so a later tap retries.
            @Override
            public void onFailure(int errorType, String msg) {
                if (context == null) {
                    return;
                }

                if ((context instanceof Activity) && ((Activity)context).isFinishing()) {
                    return;
                }

                hideLoading();
                ToastUtils.show(context, context.getResources().getString(R.string.tr_error_sever));
            }
        });
    }


    /**
     * Attach and detach are paired, so skin updates only reach this view while it is in a window.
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
     * Sets the header state and swaps the arrow text to match. It then redraws and re-measures the
     * header, since its expanded state changed.
     */
    public void setIsExpanded(boolean isExpanded) {
        headerView.setExpanded(isExpanded);
        headerView.invalidate();
        if (isExpanded) {//展开
            arrowView.setText(context.getResources().getString(R.string.ic_kline_arrow_up));
        } else {
            arrowView.setText(context.getResources().getString(R.string.ic_kline_arrow_down));
        }

        headerView.requestLayout();
    }

    public QuotesHeaderView getHeaderView() {
        return headerView;
    }

    /**
     * Applies the same colours as bindQuote, again taken from headerView.
     */
    @Override
    public void onThemeUpdate() {
        marginView.setTextColor(headerView.getPriceColor());
        marginPercentView.setTextColor(headerView.getPriceColor());
        priceView.setTextColor(headerView.getPriceColor());
    }

    /**
     * 重置界面数据
     */
    public void resetView() {
        priceView.setText("--");
        marginView.setText("0.00");
        marginPercentView.setText("0.00%");
        headerView.clearValues();
        headerView.invalidate();
        headerView.requestLayout();
        signLayout.setVisibility(View.GONE);
        exchangeImage.setVisibility(View.GONE);
        conversionImage.setVisibility(View.GONE);
        extraLoaded = false;
    }

    /**
     * Passes the host's resume to the popup; releaseMenu passes the pause.
     */
    public void resetMenu() {
        signPopUp.onResume();
    }

    public void releaseMenu() {
        signPopUp.onPause();
    }
}
