/*
 * Builds a panel for entering stop-profit and stop-loss prices: setData loads a TradeOrderInfo,
 * sets up the price and quantity inputs and shows the allowed bound for each price. Confirm checks
 * the inputs against those bounds and passes them to a SubmitListener. Any edit to a price, the
 * float points box or the limit checkbox reruns the two tip listeners. They show each price
 * shifted by the float points and store that float in floatValue, the value later checked and
 * sent. The float box can only be edited while the limit box is checked. setData must run before
 * typing or confirming, since those paths read stopInfo.
 */
package org.veltarel.tradeservice.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.router.Router;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.GkdRangeView;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.tradeservice.R;
import org.veltarel.tradeservice.model.TradeOrderInfo;

public class TradeStopProfitLossView extends LinearLayout {
    private GkdRangeView profitRange, lossRange, numRange;
    private EditText floatEdit;
    private TextView profitTip, lossTip, gainRangeText, lossRangeText, instructionsText, settingGainText, settingLossText, settingAmountText, statusText, warningText;
    private RoundButton redButton, blueButton;
    private Context context;
    private GkdRangeView.OnTextChange lossRangeListener, profitRangeListener;
    private TextWatcher floatValueWatcher;
    private TradeStopProfitLossLayout parentLayout;
    /**
     * Arrow offset and side for the parent layout, read from XML attributes in init; without
     * attributes they keep their defaults of 0 and false.
     */
    private float trianglePadding;
    private boolean alignRight;
    private RoundButton confirmButton;
    private CheckBox validCheck, limitCheck;
    private View limitView, limitSettingView;
    private LinearLayout limitButtonLayout;
    /**
     * Last prices shown in the tips: profitAmountAlt and lossAmountAlt are written when orderType
     * is 1, profitAmount and lossAmount otherwise, and all four start null. Each tip listener run
     * with non-empty price text rewrites floatValue with the float box text when the limit box is
     * checked, or "0" when it is not, and that stored value is what validateOrder checks and
     * submit sends.
     */
    String profitAmount, lossAmount, profitAmountAlt, lossAmountAlt, floatValue = "";
    /**
     * The order being edited; setData sets it, and the listeners, the validation and the confirm
     * click read it.
     */
    private TradeOrderInfo stopInfo;
    private TextView floatTip;
    private SubmitListener callBack;

    public TradeStopProfitLossView(Context context) {
        super(context);
        init(context, null);
    }

    public TradeStopProfitLossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TradeStopProfitLossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read before inflating because bindViews at once passes trianglePadding and
     * alignRight to the parent layout; 28 is the fallback given to getDimension when the attribute
     * is absent.
     */
    private void init(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TradeStopProfitLossView);
            this.trianglePadding = arr.getDimension(R.styleable.TradeStopProfitLossView_trianglePadding, 28);
            this.alignRight = arr.getBoolean(R.styleable.TradeStopProfitLossView_triangleAlignRight, false);
            arr.recycle();
        }
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_trade_stop_profit_loss, this);
        bindViews();
    }

    public void setCallBack(SubmitListener callBack) {
        this.callBack = callBack;
    }

    /**
     * Used only for its look: it colors the tip price with the skin's main text color, and its
     * onClick does nothing.
     */
    ClickableSpan tipSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            //        去掉下划线
            ds.setColor(SkinManager.getInstance().getColor(R.color.sk_main_text));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
        }
    };

    private void bindViews() {

        parentLayout = findViewById(R.id.parent);
        parentLayout.setArrowPosition(trianglePadding, alignRight);
        validCheck = findViewById(R.id.cb_valid);
        limitCheck = findViewById(R.id.cb_limit);
        floatTip = findViewById(R.id.tv_float_tip);
        profitRange = findViewById(R.id.rang_view_profit);
        lossRange = findViewById(R.id.rang_view_loss);
        numRange = findViewById(R.id.rang_view_num);
        floatEdit = findViewById(R.id.et_float_value);
        gainRangeText = findViewById(R.id.tv_limit_gain_range);
        lossRangeText = findViewById(R.id.tv_limit_loss_range);
        lossTip = findViewById(R.id.tv_loss_tip);
        profitTip = findViewById(R.id.tv_profit_tip);
        confirmButton = findViewById(R.id.button_confirm);
        redButton = findViewById(R.id.btn_red_left);
        blueButton = findViewById(R.id.btn_blue_right);
        limitSettingView = findViewById(R.id.ll_limit_setting);
        limitView = findViewById(R.id.ll_limit);
        limitButtonLayout = findViewById(R.id.ll_limit_button);
        settingGainText = findViewById(R.id.tv_limit_setting_gain);
        settingLossText = findViewById(R.id.tv_limit_setting_loss);
        settingAmountText = findViewById(R.id.tv_limit_setting_amount);
        statusText = findViewById(R.id.tv_setting_status);
        warningText = findViewById(R.id.tv_limit_setting_warning);

        // The float tip shows its set text only when both checkboxes are checked; this listener
        // and the limitCheck one each pass the other box in as the one to test.
        validCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateFloatTip(limitCheck, isChecked, floatTip);
            }
        });

        findViewById(R.id.tv_valid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validCheck.setChecked(!validCheck.isChecked());
            }
        });

        // Tapping the limit area toggles limitCheck. For an order with enabled set, turning the
        // box on needs the dialog's confirm button first. Turning it off, or any toggle for an
        // order without enabled or before setData, happens at once.
        findViewById(R.id.view_limit_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (stopInfo != null && stopInfo.enabled) {

                    if (limitCheck.isChecked()) {

                        limitCheck.setChecked(false);
                    } else {
//                    确认使用

                        DialogBuilder.with(context).showDialog("提示", context.getString(R.string.limit_float_remind),
                                "确认使用", "下次吧",
                                new DialogBuilder.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        limitCheck.setChecked(true);
                                        dialog.dismiss();
                                    }


                                },

                                new DialogBuilder.DialogClickListener() {
                                    @Override
                                    public void onClick(View v, AlertDialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                } else {
                    limitCheck.setChecked(!limitCheck.isChecked());
                }

            }
        });


        limitCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Rerunning both tip listeners makes the tips include the float, and the quantity
                // field's IME action becomes NEXT so the keyboard can move on to the float box,
                // which is now editable.
                if (isChecked) {
                    updateFloatTip(validCheck, true, floatTip);
                    profitRangeListener.onTextChange(profitRange.getInputText());
                    lossRangeListener.onTextChange(lossRange.getInputText());
                    setEditEnabled(floatEdit, true);
                    numRange.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);

                } else {
                    // Turning the box off reruns the tips with a float of "0", locks the float box
                    // and makes the quantity field end input with DONE.
                    profitRangeListener.onTextChange(profitRange.getInputText());
                    lossRangeListener.onTextChange(lossRange.getInputText());
                    setEditEnabled(floatEdit, false);
                    updateFloatTip(validCheck, false, floatTip);
                    numRange.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                }
            }
        });


        // Empty price text shows the unset tip. Otherwise the price is shifted by the float
        // points, added for orderType 1 and subtracted for other types, and setTipsSpan then
        // styles the price inside the tip text.
        profitRangeListener = new GkdRangeView.OnTextChange() {
            @Override
            public void onTextChange(String content) {

                if (TextUtils.isEmpty(content)) {
                    profitTip.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_30alph));
                    profitTip.setText(context.getString(R.string.tr_unset_loss_profit_tip));

                } else {
                    profitTip.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

                    if (limitCheck.isChecked()) {
                        floatValue = floatEdit.getText().toString();

                    } else {
                        floatValue = "0";
                    }
                    // Example: content "12.50", float "20" and direction 2 give 12.50 + 20 × 0.01
                    // = 12.70 for orderType 1 and 12.30 otherwise.
                    if (stopInfo != null && stopInfo.orderType == 1) {
                        profitTip.setText(context.getString(R.string.tr_set_loss_profit_tip, profitAmountAlt = plusFormatted(content.toString(), floatValue, stopInfo.direction)));

                    } else {

                        profitTip.setText(context.getString(R.string.tr_set_loss_profit_tip, profitAmount = minusFormatted(content.toString(), floatValue, stopInfo.direction)));
                    }
                    setTipsSpan(profitTip);

                }
            }
        };

        // Same steps as the profit listener, applied to the loss price and lossTip.
        lossRangeListener = new GkdRangeView.OnTextChange() {
            @Override
            public void onTextChange(String content) {

                if (TextUtils.isEmpty(content)) {
                    lossTip.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_30alph));
                    lossTip.setText(context.getString(R.string.tr_unset_loss_profit_tip));
                } else {

                    lossTip.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

                    if (limitCheck.isChecked()) {
                        floatValue = floatEdit.getText().toString();

                    } else {
                        floatValue = "0";
                    }
                    if (stopInfo != null && stopInfo.orderType == 1) {
                        lossTip.setText(context.getString(R.string.tr_set_loss_profit_tip, lossAmountAlt = plusFormatted(content.toString(), floatValue, stopInfo.direction)));

                    } else {
                        lossTip.setText(context.getString(R.string.tr_set_loss_profit_tip, lossAmount = minusFormatted(content.toString(), floatValue, stopInfo.direction)));

                    }
                    setTipsSpan(lossTip);
                }
            }
        };


        // Only onTextChanged does work: each change to the float text reruns both tip listeners so
        // the tips and floatValue follow the box.
        floatValueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                profitRangeListener.onTextChange(profitRange.getInputText());
                lossRangeListener.onTextChange(lossRange.getInputText());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        profitRange.setOnTextChange(profitRangeListener);

        lossRange.setOnTextChange(lossRangeListener);


        floatEdit.addTextChangedListener(floatValueWatcher);


        // Tapping an empty price box fills it with the shown bound minus its first character, so
        // the bound text must hold a number right after one leading character.
        profitRange.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                profitRange.setInputText(stripSymbol(gainRangeText.getText().toString()));
            }
        });

//        lossRange
        lossRange.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                lossRange.setInputText(stripSymbol(lossRangeText.getText().toString()));
            }
        });
//        numRange
        numRange.setEmptyClickCallBack(new GkdRangeView.EmptyClickListener() {
            @Override
            public void onEmptyClick() {
                // An empty quantity box is filled with 1.
                numRange.setInputText("1");
            }
        });


        instructionsText = findViewById(R.id.tv_limit_instructions);

        // Opens the page the router gives for this id, passing the order's remark as url. setData
        // hides this text when remark is empty, and before setData a click does nothing.
        instructionsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (stopInfo != null) {

                    Intent intent = new Intent(context, (Class) Router.getInstance().getActivityClass(50331649));
                    intent.putExtra("url", stopInfo.remark);
                    intent.putExtra("title", "止盈止损风险告知");
                    context.startActivity(intent);
                }
            }
        });


//        confirm button

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // setData already disables the button when quantity is 0, and this toast covers
                // the same case. Otherwise the raw inputs are parsed for validateOrder, with
                // orderType 0 passed as isShort, and are submitted only if every check passes.
                if (stopInfo.quantity == 0) {
                    ToastUtils.show(context, context.getString(R.string.pf_limit_setting_no_num));
                } else {

                    if (validateOrder(SafeNumber.parseDoubleSafe(profitRange.getInputText()), SafeNumber.parseDoubleSafe(lossRange.getInputText()), SafeNumber.parseIntSafe(numRange.getInputText()), stopInfo.orderType == 0, stopInfo.quantity)) {
                        submit(profitRange.getInputText(),
                                lossRange.getInputText(),
                                numRange.getInputText(),
                                limitCheck.isChecked(), validCheck.isChecked()

                                , floatValue);
                    }
                }


            }
        });


        // The float box starts locked; only checking limitCheck makes it editable through
        // setEditEnabled.
        floatEdit.setClickable(false);
        floatEdit.setFocusable(false);
        floatEdit.setFocusableInTouchMode(false);

    }


    /**
     * Both prices range from 0 to the order price, with direction as the precision. Quantity is
     * capped at the order quantity, and the float box takes at most 4 characters.
     */
    public void setData(final TradeOrderInfo data) {
        this.stopInfo = data;

        profitRange.setRange("0", String.valueOf(data.price), data.direction);
        profitRange.setInputHint("未设置");
        lossRange.setRange("0", String.valueOf(data.price), data.direction);
        lossRange.setInputHint("未设置");

        numRange.setRange("0", "1", 0);
        numRange.setMaxValue(String.valueOf(data.quantity));
        numRange.setInputHint("数量");

        floatEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        floatEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // A zero limitPrice shows "--" for both bounds, and validateOrder then skips the bound
        // checks.
        if (data.limitPrice == 0) {
            gainRangeText.setText("--");
            lossRangeText.setText("--");
        } else {

            // Bounds lie offset = percent × price away from limitPrice: orderType 0 shows
            // limitPrice + offset as the profit bound and limitPrice − offset as the loss bound,
            // other types the reverse. Example: limitPrice 100, percent 0.05 and price 100 give
            // offset 5, so the bounds are 105 and 95 for orderType 0.
            double offset = data.percent * data.price;
            gainRangeText.setText(data.orderType == 0 ? context.getString(R.string.pf_trademine_limit_loss, CommonUtils.formatDecimal(data.limitPrice + offset, data.direction, false)) : context.getString(R.string.pf_trademine_limit_gain, CommonUtils.formatDecimal(data.limitPrice - offset, data.direction, false)));
            lossRangeText.setText(data.orderType == 0 ? context.getString(R.string.pf_trademine_limit_gain, CommonUtils.formatDecimal(data.limitPrice - offset, data.direction, false)) : context.getString(R.string.pf_trademine_limit_loss, CommonUtils.formatDecimal(data.limitPrice + offset, data.direction, false)));

        }

        if (data.quantity != 0) {

            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);

        }

        if (TextUtils.isEmpty(data.remark)) {

            instructionsText.setVisibility(GONE);
        } else {
            instructionsText.setVisibility(VISIBLE);

        }
    }


    /**
     * Stops at the first failed check, shows a toast and returns false. Checks in order: at least
     * one price entered; no entered price of 0; each entered price on the allowed side of its
     * bound; a float of at least 10 when the limit box is checked; quantity from 1 to quantity.
     * Bounds are parsed back from the bound texts, not recomputed. For isShort, profit must not be
     * below its bound and loss not above its bound, so with 105 and 95, profit 104 fails.
     */
    private boolean validateOrder(double gain, double loss, int inputNum, boolean isShort, int quantity) {

        if (TextUtils.isEmpty(profitRange.getInputText()) && TextUtils.isEmpty(lossRange.getInputText())) {
            ToastUtils.show(context, context.getString(R.string.pf_limit_no_data));
            return false;
        } else if ((!TextUtils.isEmpty(profitRange.getInputText()) && gain == 0) || (!TextUtils.isEmpty(lossRange.getInputText()) && loss == 0)) {
            ToastUtils.show(context, "止盈止损不能为0");
            return false;


            //        限价单判断   买   止盈》限价价格  止损《限价价格
        } else if (stopInfo.limitPrice == 0) {
            // No limit bounds are shown ("--"), so there is nothing to compare against.
        } else if (isShort) {
//            止盈》限价

            if (!TextUtils.isEmpty(profitRange.getInputText()) && gain < SafeNumber.parseDoubleSafe(stripSymbol(gainRangeText.getText().toString()))) {

                LogUtil.debug("weaponzhi----", SafeNumber.parseDoubleSafe(stripSymbol(gainRangeText.getText().toString())));

                ToastUtils.show(context, context.getString(R.string.pf_limit_gain_er));
                return false;
                //        止损《限价
            } else if (!TextUtils.isEmpty(lossRange.getInputText()) && loss > SafeNumber.parseDoubleSafe(stripSymbol(lossRangeText.getText().toString()))) {
                ToastUtils.show(context, context.getString(R.string.pf_limit_loss_er));
                return false;

            }

        } else {
//            止盈《限价

            if (!TextUtils.isEmpty(profitRange.getInputText()) && gain > SafeNumber.parseDoubleSafe(stripSymbol(gainRangeText.getText().toString()))) {
                // For other order types the sides flip: a profit above its bound or a loss below
                // its bound fails.
                ToastUtils.show(context, context.getString(R.string.pf_limit_gain_er));
                return false;
//        止损》限价
            } else if (!TextUtils.isEmpty(lossRange.getInputText()) && loss < SafeNumber.parseDoubleSafe(stripSymbol(lossRangeText.getText().toString()))) {
                ToastUtils.show(context, context.getString(R.string.pf_limit_loss_er));
                return false;

            }

        }

        // floatValue is the stored field last written by a tip listener, not a fresh read of the
        // float box; with the box checked, "8" fails and "12" passes.
        if (limitCheck.isChecked() && SafeNumber.parseDoubleSafe(floatValue) < 10) {
            ToastUtils.show(context, "止盈止损设置失败，浮动点数不能小于10");
            return false;
        } else if (inputNum <= 0) {

            ToastUtils.show(context, context.getString(R.string.pf_min_count_er));
            return false;
        } else if (inputNum > quantity) {
            ToastUtils.show(context, context.getString(R.string.pf_limit_abort_er));
            return false;

        }
        return true;
    }


    private void submit(String gain, String loss, String num, boolean isLimit, boolean cancelWhenClose, String floatValue) {

        // The cast requires the view's context to be an Activity. With no callback set, the
        // keyboard is hidden and the inputs go nowhere.
        CommonUtils.hideKeyboard((Activity) context);
        if (callBack != null) {
            callBack.onSubmit(gain, loss, num, isLimit, cancelWhenClose, floatValue);

        }
    }



    /**
     * Shows the set tip only when isChecked is true and the other checkbox is also checked; every
     * other case shows the unset tip.
     */
    public void updateFloatTip(CheckBox checkBox, boolean isChecked, TextView textView) {

        if (!isChecked) {
//        通用tips
            textView.setText(context.getString(R.string.tr_float_unset_tip));
        } else if (checkBox.isChecked()) {

//设置浮动之后的效果
            textView.setText(context.getString(R.string.tr_float_set_tip));

        } else {
            textView.setText(context.getString(R.string.tr_float_unset_tip));

        }

    }


    /**
     * 两个字符串相减运算
     *
     * @param num1      数字1
     * @param num2      数字2
     * @param direction 小数点位数
     * @return 精度转换后的相减的值
     */
    public String minusFormatted(String num1, String num2, int direction) {
        double d1 = SafeNumber.parseDoubleSafe(num1);
        double d2 = SafeNumber.parseDoubleSafe(num2);
        // The float counts steps of 0.1^direction: 20 with direction 2 is 0.20.
        double value = d1 - d2 * Math.pow(0.1, direction);
        return CommonUtils.formatDecimal(value, direction, false);
    }


    /**
     * Works like minusFormatted but adds the scaled float instead of subtracting it.
     */
    public String plusFormatted(String num1, String num2, int direction) {
        double d1 = SafeNumber.parseDoubleSafe(num1);
        double d2 = SafeNumber.parseDoubleSafe(num2);
        double value = d1 + d2 * Math.pow(0.1, direction);
        return CommonUtils.formatDecimal(value, direction, false);
    }

    /**
     * Bolds and styles as clickable the text after the first "以", stopping one character short of
     * the first "委". The tip must therefore contain both markers in that order with text between
     * them. Empty text is left unchanged.
     */
    public void setTipsSpan(TextView textView) {

        String tips = textView.getText().toString();
        if (TextUtils.isEmpty(tips)) {
            return;
        }

        int start = tips.indexOf("以");
        int end = tips.indexOf("委");
        SpannableString sp = new SpannableString(tips);
        //加粗并添加点击样式
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        sp.setSpan(boldSpan, start + 1, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sp.setSpan(tipSpan, start + 1, end - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(sp);
    }

    /**
     * Drops only the first character without checking it, so the input must be non-empty.
     */
    private String stripSymbol(String input) {
        return input.substring(1);
    }


    /**
     * When enabled, the box takes focus and clicks and uses the main text color; when disabled, it
     * loses both and uses the sub-text color.
     */
    public void setEditEnabled(EditText editText, boolean enabled) {

        if (enabled) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setClickable(true);
            editText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text));

        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setClickable(false);
            editText.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));

        }

    }


    /**
     * gain, loss and num are the raw input texts; isLimit comes from the limit box,
     * cancelWhenClose from the valid box, and floatValue is the stored float.
     */
    public interface SubmitListener {

        void onSubmit(String gain, String loss, String num, boolean isLimit, boolean cancelWhenClose, String floatValue);

    }
}
