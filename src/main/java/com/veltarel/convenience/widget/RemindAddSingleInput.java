/*
 * Builds a horizontal reminder-condition row in code. It holds a CheckBox titled from the
 * remindTitle attribute, an EditInputView that takes the free width, and a TextView showing the
 * remindUnit text. The constructor adds them in that order, so a subclass that calls addView
 * afterwards places its views after the unit. The other methods read and write the check state and
 * the input text, and SimpleTextWatcher lets callers implement only afterTextChanged.
 */
package com.veltarel.convenience.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarel.convenience.R;

/**
 * 单个输入的提醒条件：勾选框（条件名）+ 输入框 + 单位
 */
public class RemindAddSingleInput extends LinearLayout {

    protected final CheckBox checkBox;
    protected final EditInputView inputView;

    public RemindAddSingleInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Both attributes come from the RemindAddInput styleable; a missing one yields null, which
        // shows as empty text. recycle releases the array once both values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RemindAddInput);
        String title = a.getString(R.styleable.RemindAddInput_remindTitle);
        String unit = a.getString(R.styleable.RemindAddInput_remindUnit);
        a.recycle();

        checkBox = new CheckBox(context);
        checkBox.setText(title);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inputView = new EditInputView(context, null);
        inputView.setSingleLine(true);
        // Zero width with weight 1 gives the input all the space left after the check box and the
        // unit.
        addView(inputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView unitView = new TextView(context);
        unitView.setText(unit);
        addView(unitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditInputView getInputView() {
        return inputView;
    }

    public String getInputText() {
        // The text is trimmed, so '  12 ' reads as '12' and blank input reads as an empty string.
        return inputView.getText().toString().trim();
    }

    public boolean isInputChecked() {
        return checkBox.isChecked();
    }

    public void setIsChecked(boolean checked) {
        // CheckBox calls the change listener whenever setChecked changes the state, so setting it
        // in code also runs the listener.
        checkBox.setChecked(checked);
    }

    public void setInputCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any listener set before.
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setInputPlainText(String text) {
        inputView.setText(text);
    }

    /**
     * 只关心输入结束的监听
     */
    public abstract static class SimpleTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
