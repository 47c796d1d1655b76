/*
 * Restricts an EditText to numbers with a set count of decimal places and an optional leading
 * minus. Two layers work together. DecimalInputFilter trims or rejects each typed or pasted piece
 * before it lands. The internal TextWatcher then checks the whole resulting text with isValidInput
 * and restores the previous text if the check fails. The filter works from construction, but the
 * whole-text check only starts after configure, and edits that are not rolled back go on to the
 * one external watcher through afterTextChanged.
 */
package com.veltarel.convenience.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditInputView extends EditText {

    /**
     * A non-empty value bans negative numbers; an empty or null value allows a leading minus.
     */
    private String signSetting = "1";
    /**
     * The filter uses this default until configure is called; 0 or less means whole numbers only.
     */
    private int decimalPlaces = 2;
    /**
     * False until configure, so onTextChanged skips the pattern check until then, while the filter
     * still applies.
     */
    private boolean enabled;

    public EditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initialisers run before the constructor body, so decimalFilter already exists
        // here.
        setupWatchers();
    }

    private void setupWatchers() {
        // 1. 先创建内部的TextWatcher
        TextWatcher internalWatcher = new TextWatcher() {
            // Set when an edit is rolled back and reset when the next edit begins, so
            // afterTextChanged does not pass on the rejected change.
            private boolean textChanged;
            // The whole text just before the current edit, which a rejected edit is restored to.
            String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
                textChanged = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!enabled) return;
                //输入内容非法时，恢复为修改前的内容
                if (!isValidInput(s.toString(), decimalPlaces)) {
                    // Example with 2 places and signs banned: the text is "0" and "1" is typed at
                    // start 1, giving "01". That matches no pattern, so "0" is put back and the
                    // cursor goes to 1, where the insert began. For a rejected deletion the cursor
                    // goes after the restored characters.
                    textChanged = true;
                    // The watcher is removed while restoring so that setText does not re-enter
                    // this method; it is added back right after.
                    removeTextChangedListener(this);
                    // this.before is the saved String field; the plain before used for the cursor
                    // is the int parameter that shadows it, the number of characters the edit
                    // replaced.
                    setText(this.before);
                    //设置光标的位置
                    if (count == 0) {
                        // 删除的情况
                        setSelection(start + before);
                    } else {
                        // 添加的情况
                        setSelection(start);
                    }
                    addTextChangedListener(this);
                }

            }


            @Override
            public void afterTextChanged(Editable s) {
                // A rolled-back edit stops here, so the external watcher only sees accepted text.
                if (textChanged) return;
                //输入合法，回调给外部处理。

                if (externalWatcher != null) {
                    externalWatcher.afterTextChanged(s);
                }
            }
        };
        // 2. 注册内部TextWatcher
        addTextChangedListener(internalWatcher);

        // 3. 设置输入过滤
        setFilters(new InputFilter[]{decimalFilter});
    }

    // 输入过滤器：只允许按规则输入
    private final DecimalInputFilter decimalFilter = new DecimalInputFilter();

    /**
     * Runs on each insertion before it reaches the text: null keeps source as is, an empty string
     * drops it, and any other value is inserted in its place.
     */
    class DecimalInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            //如果是删除操作
            if ("".equals(source.toString())) {
                // Deletions arrive with an empty source and pass through untouched.
                return null;
            }

            //0位小数，但是输入了小数点，不允许
            if (decimalPlaces <= 0 && TextUtils.equals(source, ".")) {
                return "";
            }

            //输入框为空，首次输入小数点，自动补齐0
            if (TextUtils.isEmpty(dest) && decimalPlaces > 0 && TextUtils.equals(source, ".")) {
                // Example: typing "." into an empty field inserts "0." instead.
                return "0.";
            }

            //输入框中已有的内容
            String destString = dest.toString();
            // split drops trailing empty strings, so "12." gives one element, and no decimal limit
            // applies until a digit follows the dot.
            String[] splitArray = destString.split("\\.");

            //如果有小数点
            if (splitArray.length > 1) {
                //小数点的位置
                int dotIndex = destString.indexOf(".");
                //在小数点之后输入时，判断还能输入多少个
                if (dstart > dotIndex) {
                    String temp = splitArray[1];
                    //还能输入的小数位数
                    int count = decimalPlaces - temp.length();
                    if (count <= 0) {
                        return "";
                    }
                    //截取可输入的部分
                    if (source.length() > count) {
                        try {
                            // Keeps source from start up to index count. Pasting "345" at the end
                            // of "1.2" inserts "3", giving "1.23". If subSequence throws, the
                            // whole insert is dropped.
                            return source.subSequence(start, count);
                        } catch (Exception e) {
                            return "";
                        }
                    }
                }
            }
            return source;
        }
    }


    /**
     * 按符号设置和小数位数校验输入内容
     *
     * @param text        输入的字符
     * @param decimalSize 小数点后位数
     * @return 是否合法
     */
    public boolean isValidInput(String text, int decimalSize) {
        // String.matches needs the whole text to match one alternative. With 2 places and signs
        // banned, "", "0", "0.5", "12", "12.", "12.34" and ".5" pass, while "00", "12.345" and
        // "-1" fail. With signs allowed, "-" and "-0." also pass.
        String regex = "";
        if (TextUtils.isEmpty(signSetting)) {
            //允许负数
            if (decimalSize > 0) {
                //小数
                regex = "^(-?0?)|(-?0\\.(\\d{0," + decimalSize + "}))|(-?[1-9]\\d*\\.?\\d{0," + decimalSize + "})|(\\.(\\d{0," + decimalSize + "}))$";
            } else {
                //整数
                regex = "^(-?0?)|(-?[1-9]\\d*)$";
            }
        } else {
            //不允许负数
            if (decimalSize > 0) {
                //小数
                regex = "^(0?)|(0\\.(\\d{0," + decimalSize + "}))|([1-9]\\d*\\.?\\d{0," + decimalSize + "})|(\\.(\\d{0," + decimalSize + "}))$";
            } else {
                //非负整数
                regex = "^(0?)|([1-9]\\d*)$";
            }
        }
        return text.matches(regex);
    }

    /**
     * 开启输入校验并设置校验参数
     *
     * @param signSetting  符号设置，为空时允许输入负数
     * @param decimalPlace 小数位数，可以为0
     */
    public void configure(String signSetting
            , int decimalPlace) {
        // The current text is not re-checked here; the new rules apply from the next edit.
        enabled = true;
        this.signSetting = signSetting;
        this.decimalPlaces = decimalPlace;
    }

    /**
     * Only this watcher's afterTextChanged is ever called.
     */
    private TextWatcher externalWatcher;

    public void setExternalWatcher(TextWatcher watcher) {
        // Replaces any earlier watcher; null stops forwarding.
        this.externalWatcher = watcher;
    }


}
