/*
 * A numeric stepper that pairs a minus button and a plus button around an EditText. A tap steps
 * the value once by minUnit. A long press starts RepeatHandler, which keeps stepping every 50 ms
 * until the touch ends or is cancelled. Typed input is checked in two layers: DecimalDigitsFilter
 * trims each insert to the allowed decimal places, and the TextWatcher restores the previous text
 * when an edit leaves a string that matchesDigits rejects. digits and minUnit come from the
 * setters or from setPFTradeVarietyModule, and stepping down stops at minValue.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.PFTradeVarietyModule;
import org.veltarel.finance.util.CommonUtils;

public class TradeRangeView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

    private DecimalDigitsFilter inputFilter;
    private FocusTouchListener focusChangeListener;

    public interface FocusTouchListener {
        void dispatchTouch(View v, MotionEvent event);
    }

    private TextChangeListener textChangeListener;

    public interface TextChangeListener {
        void notifyTextChanged(CharSequence s, int start, int before, int count);
    }

    private TextView reduceView;
    private TextView addButton;
    private EditText inputEdit;
    private RepeatHandler repeatHandler;

    /**
     * Allowed decimal places. A value of 0 admits integers only and blocks the dot.
     */
    private int digits = 0;
    /**
     * Step added or removed by the plus and minus buttons.
     */
    private double minUnit = 1;

    private PFTradeVarietyModule pfModule;
    private boolean changeByTcp = true;
    public int minValue;// 默认最小持仓
    public String minStrValue; //输入框默认值
    private String hint;

    public TradeRangeView(Context context) {
        super(context);
        init(context);
    }

    public TradeRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init so that initHelpers can apply the hint. The one-argument
        // constructor leaves minValue at 0 and sets no hint.
        TypedArray tp = context.obtainStyledAttributes(attrs, R.styleable.m_trade_TradeRangeView);
        minValue = tp.getInt(R.styleable.m_trade_TradeRangeView_m_trade_trv_min, 0);
        hint = tp.getString(R.styleable.m_trade_TradeRangeView_m_trade_trv_hint);
        tp.recycle();
        init(context);
    }

    private void init(Context context) {
        inflateLayout(context);
        initHelpers(context);
        bindListeners(context);
    }

    /**
     * 初始化界面布局
     */
    private void inflateLayout(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.m_trade_range_view, null);
        //设置加号减号的字体
        Typeface iconFont = Typeface.createFromAsset(getContext().getAssets(), "gkoudai_deal.ttf");
        reduceView = (TextView) rootView.findViewById(R.id.m_trade_tv_reduce);
        reduceView.setTypeface(iconFont);
        reduceView.setText(getResources().getString(R.string.icon_deal_reduce));
        addButton = (TextView) rootView.findViewById(R.id.m_trade_tv_add);
        addButton.setTypeface(iconFont);
        addButton.setText(getResources().getString(R.string.icon_deal_add));
        inputEdit = (EditText) rootView.findViewById(R.id.m_trade_et_input);
        addView(rootView);
    }

    private void initHelpers(Context context) {
        repeatHandler = new RepeatHandler(this);
        if (!TextUtils.isEmpty(hint)) {
            inputEdit.setHint(hint);
            inputEdit.setHintTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
        }
        inputFilter = new DecimalDigitsFilter();
    }

    private void bindListeners(Context context) {
        addButton.setOnClickListener(this);
        addButton.setOnLongClickListener(this);
        addButton.setOnTouchListener(this);
        reduceView.setOnClickListener(this);
        reduceView.setOnLongClickListener(this);
        reduceView.setOnTouchListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            // Text from just before each edit, kept so an invalid result can be rolled back.
            String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rolls back only when the old text was valid. setInputText re-enters this
                // watcher, but that pass sees valid text and only notifies. After a deletion
                // (count 0) the cursor goes to start + before, and after an insert it goes to
                // start. For example, with digits 0, typing 5 after "0" gives "05", which fails,
                // so "0" comes back.
                if (!matchesDigits(s.toString(), digits) && matchesDigits(previousText, digits)) {
                    setInputText(previousText);
                    if (count == 0)// 删除的时候，光标应该在before后面
                        inputEdit.setSelection(start + before);
                    else
                        inputEdit.setSelection(start);
                }
                // The listener hears every change, including the nested one caused by a rollback.
                if (null != textChangeListener)
                    textChangeListener.notifyTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only the decimal filter is installed here. setMaxLength replaces this array with the
        // decimal filter plus a length filter.
        inputEdit.setFilters(new InputFilter[]{inputFilter});
        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != focusChangeListener)
                    focusChangeListener.dispatchTouch(v, event);
                // Returning false lets the EditText keep its own touch handling after the listener
                // has seen the event.
                return false;
            }
        });
    }

    public void onClick(View v) {// 单击
        if (v.getId() == R.id.m_trade_tv_reduce)
            decrease();
        if (v.getId() == R.id.m_trade_tv_add)
            increase();
    }

    /**
     * Returning true marks the long press as handled, so no extra click step follows when the
     * finger lifts. Message 1 drives decrease and message 0 drives increase.
     */
    public boolean onLongClick(View v) {// 长按
        if (v.getId() == R.id.m_trade_tv_reduce)// 减
        {
            repeatHandler.sendEmptyMessage(1);
        }
        if (v.getId() == R.id.m_trade_tv_add)// 加
        {
            repeatHandler.sendEmptyMessage(0);
        }
        return true;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (null != focusChangeListener)
            focusChangeListener.dispatchTouch(v, event);
        // Releasing or cancelling the touch removes that button's pending repeat message, which
        // ends the long-press loop.
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            if (v.getId() == R.id.m_trade_tv_add)// 加
            {
                if (repeatHandler != null) {
                    repeatHandler.removeMessages(0);
                }
            }
            if (v.getId() == R.id.m_trade_tv_reduce)// 减
            {
                if (repeatHandler != null) {
                    repeatHandler.removeMessages(1);
                }
            }
        }
        // The event is passed to the view's own onTouchEvent and its result is returned, so click
        // and long-click detection still run.
        return v.onTouchEvent(event);
    }

    public void setMinStrValue(String minValue) {
        this.minStrValue = minValue;
    }

    /**
     * Holds the view only weakly. Once the view is gone, or its repeatHandler is null, the next
     * message ends the loop.
     */
    static class RepeatHandler extends Handler {
        WeakReference<TradeRangeView> viewRef;

        public RepeatHandler(TradeRangeView view) {
            viewRef = new WeakReference<TradeRangeView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TradeRangeView view = viewRef.get();
            if (view == null || view.repeatHandler == null)
                return;
            switch (msg.what) {
                case 0:
                    view.increase();
                    break;
                case 1:
                    view.decrease();
                    break;
            }
            // Reschedules the same step 50 ms later, so a held button steps about 20 times a
            // second until onTouch removes the message.
            view.repeatHandler.sendEmptyMessageDelayed(msg.what, 50);
        }
    }

    private void moveCursorToEnd() {
        if (null != inputEdit && !TextUtils.isEmpty(getInputText()))
            inputEdit.setSelection(getInputText().length());
    }

    /**
     * When the text is empty, the first press shows a starting value instead of stepping:
     * minStrValue when set, otherwise minValue. Otherwise the parsed text plus minUnit is passed
     * to formatDecimal with digits. For example, "2" with minUnit 1 gives 3 before formatting.
     */
    private void increase() {//增加
        if (TextUtils.isEmpty(inputEdit.getText().toString())) {
            if (!TextUtils.isEmpty(minStrValue)) { //有默认值的情况，输入框显示默认值
                setInputText(minStrValue);
            } else {
                setInputText(String.valueOf(minValue));
            }
        } else {
            setInputText(CommonUtils.formatDecimal(SafeNumber.add(Double.valueOf(SafeNumber.parseDoubleSafe(getInputText())), minUnit), digits, false));
        }
        moveCursorToEnd();

    }

    /**
     * Unlike increase, this leaves empty text untouched.
     */
    private void decrease() {//减少
        if (TextUtils.isEmpty(getInputText())) {
            return;
        }

        // Steps down only while the value is at least one minUnit above minValue. With minValue 1
        // and the text "1", nothing changes.
        if (SafeNumber.subtract(SafeNumber.parseDoubleSafe(getInputText()), minUnit) < minValue)
            return;

        setInputText(CommonUtils.formatDecimal(SafeNumber.subtract(Double.valueOf(SafeNumber.parseDoubleSafe(getInputText())), minUnit), digits, false));
        moveCursorToEnd();
    }

    /**
     * Matches the whole string. With digit 0, only "", "0" or an integer without a leading zero
     * passes. With digit 2, "0.", "0.5", "12.34" and ".5" also pass, while "1.234" and "01" fail.
     */
    public boolean matchesDigits(String s, int digit) {
        String matchStr = "^(0?)||([1-9]\\d*)$";
        if (digit > 0) {
            matchStr = "^(0?)||(0\\.(\\d{0," + digit + "}))" +
                    "||([1-9]\\d*\\.?\\d{0," + digit
                    + "})||(\\.(\\d{0," + digit + "}))$";
        }
        return s.matches(matchStr);
    }

    public void setOnTextChange(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setOnFocusChage(FocusTouchListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * Returns the trimmed text. "0" is returned only when the EditText is absent.
     */
    public String getInputText() {
        if (null != inputEdit)
            return inputEdit.getText().toString().trim();
        return "0";
    }

    public void setInputHint(String hint) {
        this.hint = hint;
        inputEdit.setHint(hint);
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public void setMinUnit(double minUnit) {
        this.minUnit = minUnit;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * A null module is replaced by a new default one, and its digits and minUnit overwrite the
     * current settings. Text already in the field is not checked again.
     */
    public void setPFTradeVarietyModule(PFTradeVarietyModule pfModule) {
        if (null == pfModule)
            pfModule = new PFTradeVarietyModule();
        this.pfModule = pfModule;
        setDigits(pfModule.digits);
        setMinUnit(pfModule.minUnit);
    }

    public void setInputText(String value) {
        if (null != inputEdit)
            inputEdit.setText(value);
    }

    public void setInputTextWithCursor(String value) {
        if (null != inputEdit) {
            inputEdit.setText(value);
            moveCursorToEnd();
        }
    }

    public void setChangeByTcp(boolean changeByTcp) {
        this.changeByTcp = changeByTcp;
    }


    /**
     * Caps the total length at maxLength by trimming the inserted text, without splitting a
     * surrogate pair.
     */
    static class MaxLengthFilter implements InputFilter {
        private final int maxLength;

        public MaxLengthFilter(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence result, int begin, int end, Spanned dest, int dstart, int dend) {
            // result: 即将输入的内容
            // begin: 即将添加的字符的起始位置
            // end: 即将添加的字符结束位置 (不包括的end; 如一次输入"abcd", begin = 0, end = 4)
            // dest: 当前输入框的内容
            // dstart & dend: 即将替换的字符的起始位置和结束位置
            int keep = maxLength - (dest.length() - (dend - dstart));

            // keep is the room left once the replaced span is taken out. For example, with
            // maxLength 5, dest "123" and "4567" pasted at the end, keep = 2, so "45" is inserted.
            // Returning null accepts the insert unchanged.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - begin) {
                return null; // keep original
            } else {
                keep += begin;
                // If the cut would end on a high surrogate, that char is dropped too, and when
                // nothing remains the insert is rejected.
                if (Character.isHighSurrogate(result.charAt(keep - 1))) {
                    --keep;
                    if (keep == begin) {
                        return "";
                    }
                }
                return result.subSequence(begin, keep);
            }
        }
    }

    /**
     * Trims or rejects each insert so the text after the dot stays within digits places. The
     * integer part is not limited.
     */
    class DecimalDigitsFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 删除等特殊字符，直接返回
            if ("".equals(source.toString()))
                return null;

            //没有小数点并且小数位是0位 不可输入
            if (digits <= 0 && TextUtils.equals(source, "."))
                return "";

            //情况一：dest 为空时第一次输入小数点的情况
            if (TextUtils.isEmpty(dest) && digits > 0 && TextUtils.equals(source, "."))
                return "0.";

            // dest "3." splits into one part, so the first decimal digit passes unchecked. The
            // limit applies only when the insert lands after the dot.
            String dValue = dest.toString();
            String[] splitArray = dValue.split("\\.");
            int digitSize = 0;
            if (splitArray.length > 1 && dstart > dValue.indexOf(".")) {
                //小数位的值已经存在了
                String decimalPart = splitArray[1];
                // digitSize is the number of free decimal places. For example, with digits 2 and
                // dest "3.4", pasting "56" at the end leaves 1 free, so "5" is inserted, and with
                // "3.45" nothing is.
                digitSize = digits - decimalPart.length();
                if (digitSize <= 0)
                    return "";
                else if (source.length() > digitSize) {
                    try {
                        return source.subSequence(start, digitSize);
                    } catch (Exception e) {
                        return "";
                    }
                }
            }
            return source;
        }
    }

    /**
     * Sets the decimal filter followed by a length filter, so both apply to every insert.
     */
    public void setMaxLength(int max) {
        inputEdit.setFilters(new InputFilter[]{inputFilter, new MaxLengthFilter(max)});
    }
}
