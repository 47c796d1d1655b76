/*
 * Builds an order-entry panel for a position: a price field, a count field with one-third, half
 * and all shortcuts, and, in pop-up mode, a live margin estimate. Construction inflates the
 * subclass layout, sets the range-field callbacks and clicks, and creates the order dialog.
 * setConfigModule then supplies the units, digits, holdings and margin rate that getTradeCount and
 * the deposit display read. Quote prices come in through updatePrice, which priceChangedByTcp
 * gates so that forced updates do not overwrite a price the user touched. The presenter and
 * EventBus follow window attachment.
 */
package org.veltarel.tradeservice.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.GkdRangeView;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.resource.IconFontTextView;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.widget.TradeOrderDialog;

/**
 * Subclasses supply the layout, the presenter and the operate-button action. The layout must
 * contain every id looked up in inflateViews.
 */
public abstract class BaseTradeOperatePositionView<P extends BaseTradeQuotePresenter> extends RelativeLayout
        implements View.OnClickListener, TradeQuoteView {
    protected GkdRangeView priceRangeView, countRangeView;
    protected RoundButton operateButton;
    protected View channelView;
    protected ImageView bankLogoView;
    protected TextView accountText;
    protected TextView depositText;
    protected TextView depositPercentText;

    /**
     * Selects how getTradeCount treats holdings. 0 uses the count text as it is; 1 and 3 pick the
     * holding matching sideIndex; 2 picks the other one. Any other value, including this initial
     * -1, subtracts no holding.
     */
    protected int operateMode = -1;

    protected boolean needConfirm = false;
    protected int sideIndex = 0;
    private TextView oneThirdButton, oneHalfButton, allButton, closeText;
    private TextView priceRangeText, tradeCountText, tradeCountTitleText;
    private LinearLayout depositLayout;
    private IconFontTextView depositIcon;

    protected OnCloseListener closeListener;

    /**
     * Passed to the presenter's getQuotePrice; this class leaves it at -1.
     */
    private int precision = -1;

    /**
     * Starts as a default module so getTradeCount and the deposit math can run before
     * setConfigModule is called.
     */
    protected TradeOrderConfigModule orderConfig = new TradeOrderConfigModule();

    private int priceType = 2;
    protected P presenter;
    protected String tradingUnit;
    protected Context context;

    protected TradeOrderDialog orderDialog;
    protected TradePositionView commitOrderListener;
    protected QuotesBean quotes;
    protected boolean popWindowMode;
    private boolean forcePriceUpdate;
    /**
     * When 0, getTradeCount ignores holdings and returns the tradable count alone.
     */
    public int tradeCountKind;

    public BaseTradeOperatePositionView(Context context) {
        super(context);
        init(context);
    }

    public BaseTradeOperatePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters: inflateViews must fill the view fields before bindListeners attaches to them.
     * getPresenter runs inside the superclass constructor, before subclass field initializers, so
     * it must not rely on subclass fields.
     */
    protected void init(Context context) {
        presenter = getPresenter();
        this.context = context;
        inflateViews(context);
        bindListeners();
        // The cast requires this view to be created with an Activity context; any other context
        // throws ClassCastException here.
        orderDialog = new TradeOrderDialog((Activity) context);
    }

    protected abstract int getLayoutRes();

    protected abstract P getPresenter();

    protected void inflateViews(Context context) {

        // Inflating with this as the root attaches the layout directly under this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(getLayoutRes(), this);
        priceRangeText = (TextView) view.findViewById(R.id.tv_price_rang);
        tradeCountText = (TextView) view.findViewById(R.id.tv_trade_count);
        tradeCountTitleText = (TextView) view.findViewById(R.id.tv_trade_count_title);

        priceRangeView = view.findViewById(R.id.trv_price);
        countRangeView = view.findViewById(R.id.trv_count);
        oneThirdButton = (TextView) view.findViewById(R.id.btn_one_third);
        oneHalfButton = (TextView) view.findViewById(R.id.btn_one_two);
        allButton = (TextView) view.findViewById(R.id.btn_all);
        operateButton = (RoundButton) view.findViewById(R.id.btn_operate);

        closeText = (TextView) view.findViewById(R.id.tv_close);
        channelView = view.findViewById(R.id.rl_channel);
        bankLogoView = (ImageView) view.findViewById(R.id.bank_logo);
        accountText = (TextView) view.findViewById(R.id.tv_trade_account);
        depositLayout = (LinearLayout) view.findViewById(R.id.ll_deposit);
        depositText = (TextView) view.findViewById(R.id.tv_deposit);
        depositPercentText = (TextView) view.findViewById(R.id.tv_deposit_percent);
        depositIcon = view.findViewById(R.id.ic_deposit);
        depositContainer = view.findViewById(R.id.fl_deposit);
    }

    private FrameLayout depositContainer;

    private void bindListeners() {
        // The range-field callbacks are set before the click listeners; both need the views found
        // by inflateViews.
        initViews();
        oneThirdButton.setOnClickListener(this);
        oneHalfButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        operateButton.setOnClickListener(this);
        closeText.setOnClickListener(this);
        depositContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_one_third) {
            // Integer division rounds down: with 10 tradable, one third enters 3 and half enters
            // 5.
            countRangeView.setInputText(getTradeCount() / 3 + "");
        } else if (v.getId() == R.id.btn_one_two) {
            countRangeView.setInputText(getTradeCount() / 2 + "");
        } else if (v.getId() == R.id.btn_all) {
            countRangeView.setInputText(getTradeCount() + "");
        } else if (v.getId() == R.id.tv_close) {
            if (closeListener != null)
                closeListener.onClose();
        } else if (v.getId() == R.id.btn_operate) {
            onOperateClick();
        } else if (v.getId() == R.id.fl_deposit) {
            showDepositPopup();
        }
    }

    //点击操作按钮
    protected abstract void onOperateClick();

    /**
     * A null module is replaced by a default one, so orderConfig is never null after this call.
     */
    public void setConfigModule(TradeOrderConfigModule configModule) {
        if (configModule == null) {
            configModule = new TradeOrderConfigModule();
        }
        this.orderConfig = configModule;

        // The price field is set up from minUnit with digits decimals, and the count field from
        // "1" with no decimals.
        priceRangeView.setRange(String.valueOf(configModule.minUnit), String.valueOf(configModule.minUnit), configModule.digits);
        countRangeView.setRange("1", "1", 0);

        // Tapping the empty price field fills in the current quote price, or minUnit while no
        // quote has arrived.
        priceRangeView.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                if (quotes != null) {
                    priceRangeView.setInputText(resolvePrice(quotes));
                } else {
                    priceRangeView.setInputText(orderConfig.minUnit);
                }
            }
        });

        // If a quote arrived before the config, its price and limit text are applied again using
        // the new digits.
        if (quotes != null) {
            updatePrice(forcePriceUpdate, resolvePrice(quotes));
            updateRangeText();
        }

    }

    public void setTradeCount(String s) {
        tradeCountText.setText(s);
    }

    public void setTradeCountKind(int kind) {
        this.tradeCountKind = kind;
    }

    public void setEnableBailMoney(String enableBailMoney) {
        this.bailMoney = enableBailMoney;
        // The displayed count is recomputed at once because getVarietyCanMakeDealCount divides
        // this margin by the cost of one lot.
        tradeCountText.setText("" + getTradeCount());
    }

    protected boolean needSuccessDialog = false;

    public void setIsPopWindow(boolean isPopWindow) {
        this.popWindowMode = isPopWindow;
        // Only true changes the layout; passing false later does not hide the close text or the
        // deposit layout.
        if (popWindowMode) {
            setIvCloseVisible(View.VISIBLE);
            showDepositLayout();
        }
    }

    public void setIvCloseVisible(int visible) {
        closeText.setVisibility(visible);
    }

    private void updateRangeText() {
        // If either limit is missing, the text is "--"; otherwise limits 9.5 and 11.5 show as
        // "9.5~11.5". Callers check quotes for null first.
        if (TextUtils.isEmpty(quotes.getDownPrice()) || TextUtils.isEmpty(quotes.getUpPrice())) {
            priceRangeText.setText("--");
        } else {
            priceRangeText.setText(quotes.getDownPrice() + "~" + quotes.getUpPrice());
        }
    }

    private void initViews() {
        priceRangeView.setOnTextChange(new GkdRangeView.OnTextChange() {
            @Override
            public void onTextChange(String text) {
                // In mode 0 the count text is the very input getVarietyCanMakeDealCount reads, so
                // it is not overwritten from the price.
                if (operateMode != 0) {
                    tradeCountText.setText("" + getTradeCount());
                }
                if (popWindowMode) {
                    updateDepositInfo();
                }
            }
        });
        priceRangeView.setOnTouchListener(new GkdRangeView.TouchCallBack() {
            @Override
            public void onTouch(View v, MotionEvent event) {
                // Any touch on the price field marks the price as set by the user, so forced quote
                // updates stop replacing it.
                setPriceIsChangeByTcp(false);
            }
        });
        countRangeView.setOnTextChange(new GkdRangeView.OnTextChange() {
            @Override
            public void onTextChange(String open) {
                if (popWindowMode) {
                    updateDepositInfo();
                }
            }
        });
    }

    /**
     * Returns the tradable count. Unless operateMode or tradeCountKind is 0, it adds the larger
     * holding and subtracts the holding that operateMode and sideIndex pick. Example: tradable 5,
     * buyHoldVolume 8, saleHoldVolume 3, sideIndex 0. Mode 1 gives 5+8-8=5, mode 2 gives 5+8-3=10,
     * and a mode outside 0–3 gives 5+8=13.
     */
    public int getTradeCount() {
        //可用张数
        int canTradeCount = getVarietyCanMakeDealCount();
        //可平张数
        int closeAvailableNum = 0;
        if (operateMode == 0 || tradeCountKind == 0) {
            return canTradeCount;
        }
        int totalNum = Math.max(orderConfig.buyHoldVolume, orderConfig.saleHoldVolume);

        if (operateMode == 1 || operateMode == 3) {
            //sideIndex 等于0，买入持仓  反之亦然
            closeAvailableNum = sideIndex == 0 ? orderConfig.buyHoldVolume : orderConfig.saleHoldVolume;
        } else if (operateMode == 2) {
            //sideIndex 等于0，卖出持仓  反之亦然
            closeAvailableNum = sideIndex == 0 ? orderConfig.saleHoldVolume : orderConfig.buyHoldVolume;
        }
        totalNum = canTradeCount + totalNum - closeAvailableNum;
        return totalNum >= 0 ? totalNum : 0;
    }

    private double calcAmount(String price, double amountPerHand, String percent) {
        // The cost of one lot at the margin rate is price × amountPerHand × percent, e.g. 50 × 10
        // × 0.1 = 50.
        return SafeNumber.parseDoubleSafe(price) * amountPerHand * SafeNumber.parseDoubleSafe(percent);
    }

    //保证金
    private String bailMoney = "";

    /**
     * Counts the lots bailMoney can pay for: the margin divided by the cost of one lot, truncated,
     * so 1000 / 300 gives 3. A zero or negative margin, a "--" margin or a zero lot cost each give
     * 0. The last case avoids an infinite quotient, which the int cast would turn into
     * Integer.MAX_VALUE.
     */
    private int getVarietyCanMakeDealCount() {
        if (operateMode == 0) {
            // Mode 0 takes the count straight from the displayed text instead of computing it.
            return SafeNumber.parseIntSafe(tradeCountText.getText().toString());
        }

        double tmpBailMoney = SafeNumber.parseDoubleSafe(bailMoney);
        if (tmpBailMoney <= 0) {
            return 0;
        }

        if (TextUtils.equals(bailMoney, "--")) {
            return 0;
        }

        String price = priceRangeView.getInputText();

        double singleTradeMoney = calcAmount(price, orderConfig.amountPerHand, orderConfig.percent);
        if (singleTradeMoney == 0) {
            return 0;
        }
        return (int) (tmpBailMoney / singleTradeMoney);
    }

    public void setTradingUnit(String unit) {
        this.tradingUnit = unit;
    }

    public interface OnCloseListener {
        void onClose();
    }

    public void setOnclickWithClose(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Starts true so the first forced quote price is applied.
     */
    private boolean priceChangedByTcp = true;

    public void setPriceIsChangeByTcp(boolean priceChangedByTcp) {
        this.priceChangedByTcp = priceChangedByTcp;
    }

    /**
     * A forced update writes only while priceChangedByTcp is true. An unforced update always
     * writes and clears the flag, so later forced updates leave that price alone until
     * setPriceIsChangeByTcp(true) is called.
     */
    public void updatePrice(boolean forcePriceUpdate, String priceStr) {
        double now = SafeNumber.parseDoubleSafe(priceStr);
        if (forcePriceUpdate) {
            if (priceChangedByTcp) {
                priceRangeView.setInputText(NumberUtils.formatDecimalHalfEven(now, orderConfig.digits, false));
            }
        } else {
            priceChangedByTcp = false;
            priceRangeView.setInputText(NumberUtils.formatDecimalHalfEven(now, orderConfig.digits, false));
        }
    }

    private String resolvePrice(QuotesBean quotes) {
        // precision is -1 here. If the presenter returns an empty price, the quote's current price
        // is used instead.
        String price = presenter.getQuotePrice(quotes, precision);
        if (TextUtils.isEmpty(price)) {
            price = quotes.getNowPrice();
        }
        return price;
    }


    public void setCommitOrder(TradePositionView commitOrder) {
        this.commitOrderListener = commitOrder;
    }


    public void setIsNeedShowSuccessDialog(boolean isNeedShowSuccessDialog) {
        this.needSuccessDialog = isNeedShowSuccessDialog;
    }

    private void showDepositLayout() {
        depositLayout.setVisibility(VISIBLE);
    }

    /**
     * Recomputes the margin text from the two fields as price × amountPerHand × percent × count,
     * e.g. 50 × 10 × 0.1 × 3 gives 150.00.
     */
    private void updateDepositInfo() {
        String priceStr = priceRangeView.getInputText();
        String countStr = countRangeView.getInputText();


        if (!TextUtils.isEmpty(orderConfig.percent)) {
            // The rate is shown as a whole percentage, so a percent of "0.1" becomes "10%".
            String percentStr = NumberUtils.formatFixed(SafeNumber.parseDoubleSafe(orderConfig.percent) * 100, 0) + "%";
            depositPercentText.setText(String.format("（保证金比例%s）", percentStr));
        } else {
            depositPercentText.setText(String.format("（保证金比例%s）", "--"));
        }

        // An empty price or count shows "--" and stops before any arithmetic.
        if (TextUtils.isEmpty(priceStr) || TextUtils.isEmpty(countStr)) {
            depositText.setText("--");
            return;
        }

        double depositMoney = calcAmount(priceStr, orderConfig.amountPerHand, orderConfig.percent) * SafeNumber.parseIntSafe(countStr);

        // A zero result, such as one from a zero rate or count, shows "--" rather than 0.00.
        if (depositMoney == 0) {
            depositText.setText("--");
        } else {
            depositText.setText(NumberUtils.formatFixed(depositMoney, 2));
        }
    }

    public void setTrvCount(String s) {
        countRangeView.setInputText(s);
    }

    private PopupWindow depositPopup;

    private void showDepositPopup() {
        // The popup is built on the first tap and reused on later ones.
        if (depositPopup == null) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_trade_deposit, null);
            depositPopup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable dw = new ColorDrawable(0);
            depositPopup.setBackgroundDrawable(dw);
            depositPopup.setOutsideTouchable(true);
            // It is focusable and outside-touchable with a transparent background, so a tap
            // outside dismisses it, and its own content takes no touches.
            depositPopup.setTouchable(false);
        }
        int h = ToastUtils.measureHeight(depositPopup.getContentView());
        // It is anchored below depositIcon but shifted up by its own measured height plus 15dp, so
        // it appears above the icon.
        depositPopup.showAsDropDown(depositIcon, 0, -h - ToastUtils.dpToPx(getContext(), 15.0F));
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            // Attachment scopes the presenter and the EventBus registration. Both are bound here
            // and released in onDetachedFromWindow, so a view that is attached again binds again.
            presenter.attachView(this);
        }
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenter != null) {
            presenter.detachView();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
