/*
 * Text input with a clear icon, built in code as a horizontal row. An EditText takes all the spare
 * width and a "×" TextView sits at its right. One internal watcher does the work after every
 * change: it shows the icon only while there is text, restores the starting text colour, then
 * passes the change to the single outside InputListener. setInputValid switches between that
 * colour and red, so any later edit removes the red mark.
 */
package com.veltarel.stockresource;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入框，右侧为清除图标：有输入时显示，点击清空。setInputValid(false) 以红色标出无效输入，
 * 再次输入后恢复。
 */
public class CommonRightIconEditView extends LinearLayout {

    /** 输入变化监听，只需实现 afterTextChanged */
    public interface InputListener extends TextWatcher {
        /**
         * Both methods default to doing nothing, so an implementation only needs afterTextChanged.
         */
        @Override
        default void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        default void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private final EditText editText;
    private final TextView clearIcon;
    /**
     * This is the EditText's colour captured at construction. Both the watcher and
     * setInputValid(true) restore it.
     */
    private final int normalColor;
    /**
     * Only one listener is kept: setting a new one replaces the old, and setting null stops
     * forwarding.
     */
    private InputListener inputListener;

    public CommonRightIconEditView(Context context) {
        this(context, null);
    }

    public CommonRightIconEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setBackground(null);
        // Width 0 with weight 1 makes the field fill whatever width the icon leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearIcon = new TextView(context);
        clearIcon.setText("×");
        clearIcon.setPadding(16, 0, 16, 0);
        // The icon starts hidden because the field starts empty.
        clearIcon.setVisibility(GONE);
        addView(clearIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // This must be read before anything recolours the text, or red could become the colour
        // that gets restored.
        normalColor = editText.getCurrentTextColor();
        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") fires the watcher, which hides the icon, resets the colour and
                // notifies the outside listener.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(new InputListener() {
            @Override
            public void afterTextChanged(Editable s) {
                clearIcon.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                editText.setTextColor(normalColor);
                if (inputListener != null) {
                    inputListener.afterTextChanged(s);
                }
            }
        });
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public boolean isEmpty() {
        // Spaces count as content, so "  " is not empty.
        return TextUtils.isEmpty(editText.getText());
    }

    public void setInputValid(boolean valid) {
        editText.setTextColor(valid ? normalColor : Color.RED);
    }

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }
}
