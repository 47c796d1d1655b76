/*
 * Builds a stepper: a numeric EditText between minus and plus TextViews, where the buttons change
 * the typed value with BigDecimal arithmetic. stepBy reads the trimmed input, adds or subtracts
 * step, clamps the result to min and an optional max, and writes it back rounded to digits
 * decimals through setInputText. That write fires the text watcher, so any OnTextChange listener
 * hears each step. setRange and setMaxValue take strings and fall back to defaults when parsing
 * fails.
 */
package org.ellalix.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number input between a minus and a plus button. Each button steps the value by step, kept at or
 * above min and, when set, at or below max, with digits decimals. A button pressed while the input
 * is empty calls EmptyClickListener.onEmptyClick instead, so the owner can fill in a start value.
 */
public class GkdRangeView extends LinearLayout {

    private final EditText editText;
    private BigDecimal min = BigDecimal.ZERO;
    private BigDecimal step = BigDecimal.ONE;
    /**
     * Null means there is no upper bound; only setMaxValue changes it.
     */
    private BigDecimal max;
    /**
     * Number of decimal places written back after each step; 0 rounds to whole numbers.
     */
    private int digits;
    private EmptyClickListener emptyClickListener;
    private OnTextChange onTextChange;

    public GkdRangeView(Context context) {
        this(context, null);
    }

    public GkdRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView minus = button("-");
        editText = new EditText(context);
        editText.setGravity(Gravity.CENTER);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setSingleLine(true);
        TextView plus = button("+");
        addView(minus);
        // A weight of 1 with zero width lets the input take all the width left after the two
        // fixed-size buttons.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(plus);
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepBy(-1);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stepBy(1);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires both for user typing and for setInputText, including each step from the
                // buttons.
                if (onTextChange != null) {
                    onTextChange.onTextChange(s.toString());
                }
            }
        });
    }

    private TextView button(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 36dp turned into pixels with the display density, for example 108 px at density 3.0.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        view.setLayoutParams(new LayoutParams(size, size));
        return view;
    }

    private void stepBy(int direction) {
        String text = getInputText();
        // Empty input does not step from zero. The owner is asked to supply a value instead, and
        // nothing happens if no listener is set.
        if (TextUtils.isEmpty(text)) {
            if (emptyClickListener != null) {
                emptyClickListener.onEmptyClick();
            }
            return;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(text);
        } catch (NumberFormatException e) {
            // Text that BigDecimal cannot parse, such as a lone "." that decimal input allows,
            // steps from min instead.
            value = min;
        }
        // Example: text "1.25" with step 0.5 and direction -1 gives 0.75; with min 1, the next
        // line raises it to 1.
        value = value.add(step.multiply(BigDecimal.valueOf(direction)));
        if (value.compareTo(min) < 0) value = min;
        if (max != null && value.compareTo(max) > 0) value = max;
        // HALF_UP rounding at digits places turns 2.345 with digits 2 into 2.35. toPlainString
        // writes 0.0000001 at 7 digits as is, not as 1E-7.
        setInputText(value.setScale(digits, RoundingMode.HALF_UP).toPlainString());
    }

    /** Lowest value, step of the buttons and decimals shown. */
    public void setRange(String min, String step, int digits) {
        this.min = parse(min, BigDecimal.ZERO);
        this.step = parse(step, BigDecimal.ONE);
        // Negative digits are treated as 0.
        this.digits = Math.max(0, digits);
    }

    public void setMaxValue(String max) {
        // An unparsable or null value clears the upper bound.
        this.max = parse(max, null);
    }

    /**
     * Catching RuntimeException covers both NumberFormatException for bad text and
     * NullPointerException, which the BigDecimal constructor throws for a null string.
     */
    private static BigDecimal parse(String text, BigDecimal fallback) {
        try {
            return new BigDecimal(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public String getInputText() {
        return editText.getText().toString().trim();
    }

    public void setInputText(String text) {
        editText.setText(text);
        // Moves the cursor to the end so further typing appends.
        editText.setSelection(editText.getText().length());
    }

    public void setInputHint(String hint) {
        editText.setHint(hint);
    }

    public void setEmptyClickCallBack(EmptyClickListener listener) {
        emptyClickListener = listener;
    }

    public void setOnTextChange(OnTextChange listener) {
        onTextChange = listener;
    }

    /** Sees the touches on the input. */
    public void setOnTouchListener(final TouchCallBack callBack) {
        // This overloads View.setOnTouchListener rather than replacing it: the listener goes on
        // the input only, not on this layout.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                callBack.onTouch(v, event);
                // Returning false leaves the touch to the EditText itself, so focus and the
                // keyboard still work.
                return false;
            }
        });
    }

    public interface EmptyClickListener {
        void onEmptyClick();
    }

    public interface OnTextChange {
        void onTextChange(String text);
    }

    public interface TouchCallBack {
        void onTouch(View v, MotionEvent event);
    }
}
