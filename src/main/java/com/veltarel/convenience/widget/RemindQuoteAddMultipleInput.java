/*
 * Extends the single-input row with a second value. After the parent constructor has added the
 * check box, input and unit, this constructor appends a label and a float EditInputView, so the
 * row reads in that order. setInputPlainTexts fills both inputs together.
 */
package com.veltarel.convenience.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 价格加浮点两个输入的提醒条件（浮动、连续）
 */
public class RemindQuoteAddMultipleInput extends RemindAddSingleInput {

    private final EditInputView floatView;

    public RemindQuoteAddMultipleInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView floatLabel = new TextView(context);
        floatLabel.setText("浮点");
        addView(floatLabel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        floatView = new EditInputView(context, null);
        floatView.setSingleLine(true);
        // Weight 1 matches the first input, so the two inputs split the free width equally.
        addView(floatView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public EditInputView getFloatView() {
        return floatView;
    }

    public String getFloatText() {
        return floatView.getText().toString().trim();
    }

    public void setInputPlainTexts(String input, String floatText) {
        inputView.setText(input);
        floatView.setText(floatText);
    }
}
