/*
 * A custom View that collects a fixed-length numeric code, one digit per box, and paints the
 * boxes, a blinking cursor and the digits (or dots) itself. When autoSoftInput is false, key
 * presses arrive through OnKeyHandler, either as the view's key listener or forwarded by
 * SoftKeyInputConnection from the soft keyboard, and end in inputDigit or deleteDigit. Those two
 * methods keep the shared digits array, digitCount and isFull in step, notify the PasswordListener
 * and request a redraw. A Handler-posted Runnable flips cursorVisible every cursorFlashTime
 * milliseconds from attach until detach.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;

import com.gkoudai.middleware.R;
import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.toast.ToastUtils;

/**
 * Sizes come from attributes, but horizontal slot positions come from the display width, so the
 * boxes line up with the screen rather than with the measured view width.
 */
public class PasswordView extends View {

    private Context context;

    private int pwdLength;//密码长度

    private Paint textPaint,fillPaint;//绘制密码、光标和边框的画笔，边框背景填充的画笔

    private int textColor;//密码颜色

    private int borderColor;//边框颜色

    private int chooseBorderColor;//当前输入位置的边框颜色

    private int borderWidth;//边框宽度

    private int chooseBorderWidth;//当前输入位置的边框宽度

    private int pwPadding;//输入框的间距

    private int fillColor;//边框里的填充颜色

    private int pwItemWidth;//宽度

    /**
     * Filled from index 0 upward: appendDigit writes at index digitCount and removeLastDigit
     * clears the slot just below it, so slots at digitCount and above stay null.
     */
    private String[] digits;//输入的数字

    /**
     * Count of filled slots, and also the index of the box that gets the highlighted border and
     * the cursor.
     */
    private int digitCount = 0;//已经输入的数字数量

    private int cursorStrokeWidth;//光标宽度

    private int cursorHalfHeight;//光标高度

    /**
     * Flipped by cursorRunnable on each tick; drawCursor paints the line only while this is false.
     */
    private boolean cursorVisible = false;

    /**
     * Delay in milliseconds between cursor flips, passed to Handler.postDelayed; the default is
     * 500.
     */
    private long cursorFlashTime;

    private int halfItemWidth;

    private int pwTextSize;//文本尺寸

    private Handler handler;

    /**
     * Set when the last slot fills and cleared by any removal; while it is true, inputDigit
     * ignores digits and the cursor is not drawn.
     */
    private boolean isFull = false;
    private boolean cipherEnable = false;//是否以点显示

    private boolean cursorEnable;

    /**
     * When false, init installs OnKeyHandler and a touch opens the soft keyboard; when true,
     * neither happens.
     */
    private boolean autoSoftInput = false;

    private static String dot = "·";

    /**
     * Stays null when autoSoftInput is true, and SoftKeyInputConnection then forwards nothing.
     */
    OnKeyHandler keyListener;

    private PasswordListener passwordListener;

    private InputMethodManager inputMethodManager;

    /**
     * onDigitChanged receives the digit just added or removed, onPasswordFull fires as the last
     * slot fills, and onPasswordConfirm fires on Enter with the joined digits and the current
     * isFull flag.
     */
    public interface PasswordListener {
        public void onDigitChanged(String digit);

        public void onPasswordFull();

        public void onPasswordConfirm(String password, boolean isPasswordFull);
    }

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(attrs);
    }

    /**
     * Must run before init, because init divides by pwdLength; digits is sized here from the same
     * value, 6 when the attribute is absent.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordView);
        pwdLength = a.getInteger(R.styleable.PasswordView_pwdLength, 6);
        cursorFlashTime = a.getInteger(R.styleable.PasswordView_cursorFlashTime, 500);
        pwItemWidth = a.getInteger(R.styleable.PasswordView_pwItemWidth, ToastUtils.dpToPx(context, 46));
        pwTextSize = a.getInteger(R.styleable.PasswordView_pwTextSize, ToastUtils.dpToPx(context, 18));
        borderWidth = a.getDimensionPixelSize(R.styleable.PasswordView_pwBorderWidth, ToastUtils.dpToPx(context, 1));
        chooseBorderWidth = a.getDimensionPixelSize(R.styleable.PasswordView_pwChooseBorderWidth,
                ToastUtils.dpToPx(context, 1.5f));
        borderColor = a.getColor(R.styleable.PasswordView_pwBorderColor, SkinManager.getInstance().getColor(R.color.sk_card_line));
        textColor = a.getColor(R.styleable.PasswordView_pwTextColor, SkinManager.getInstance()
                .getColor(R.color.sk_main_text));
        chooseBorderColor = a.getColor(R.styleable.PasswordView_pwChooseBorderColor,
                SkinManager.getInstance().getColor(R.color.public_blue_color));
        fillColor = a.getColor(R.styleable.PasswordView_pwFillColor, SkinManager.getInstance()
                .getColor(R.color.sk_card_color));
        cursorEnable = a.getBoolean(R.styleable.PasswordView_isCursorEnable, true);
        autoSoftInput = a.getBoolean(R.styleable.PasswordView_isAutoSoftInput, false);
        pwPadding = a.getDimensionPixelSize(R.styleable.PasswordView_pwPadding, 0);
        cipherEnable = a.getBoolean(R.styleable.PasswordView_cipherEnable, false);
        a.recycle();
        digits = new String[pwdLength];
        init();
    }

    /**
     * Slot width is the display width minus horizontal padding, split evenly: a 1080 px screen
     * with no padding and 6 digits gives itemWidth 180, and a 138 px box then sits at startOffset
     * (180 - 138) / 2 = 21 inside each slot.
     */
    private void init() {

        WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);

        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        // 屏幕宽
        int width = metric.widthPixels - getPaddingLeft() - getPaddingRight();

        // The division is done on ints before the float conversion, so 1000 / 6 yields 166, not
        // 166.67.
        itemWidth = width / pwdLength * 1f;

        startOffset = (itemWidth - pwItemWidth) / 2;

        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        if (!autoSoftInput) {
            // keyListener is assigned in the same expression, which SoftKeyInputConnection relies
            // on to forward soft-keyboard keys.
            this.setOnKeyListener(keyListener = new OnKeyHandler());
        }
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        handler = new Handler();
        // Reposts itself after each flip, forming a loop that onAttachedToWindow starts and
        // onDetachedFromWindow stops.
        cursorRunnable = new Runnable() {

            @Override
            public void run() {
                cursorVisible = !cursorVisible;
                postInvalidate();
                handler.postDelayed(cursorRunnable, cursorFlashTime);
            }
        };
    }

    /**
     * Width of one slot; slot i starts at getPaddingLeft() + itemWidth * i, and its center is half
     * a slot further.
     */
    float itemWidth;

    /**
     * Taken straight from the height spec in onMeasure and used for every vertical position in the
     * draw methods.
     */
    int measuredHeight;

    /**
     * Gap between a slot edge and its box on each side; it turns negative when pwItemWidth exceeds
     * itemWidth.
     */
    float startOffset;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthSpecMode) {
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact width, the view asks for boxes plus gaps, for example 6 * 138 +
                // 5 * 0 = 828 px with no padding.
                width = pwItemWidth * pwdLength + (pwdLength - 1) * pwPadding;
                break;
        }
        // The height is always the spec size, whatever its mode.
        setMeasuredDimension(width, measuredHeight);
    }

    private Runnable cursorRunnable;

    /**
     * Cursor geometry is derived from pwItemWidth rather than from the new w and h;
     * cursorHalfHeight is set to half a box width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        halfItemWidth = pwItemWidth / 2;
        cursorStrokeWidth = ToastUtils.dpToPx(context, 2);
        cursorHalfHeight = pwItemWidth / 2;
    }

    /**
     * Borders are drawn first so the cursor and digits land on top of the box fill; all three
     * share textPaint and each sets its own color and style.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawBorders(canvas, textPaint);
        drawCursor(canvas, textPaint);
        drawDigits(canvas, textPaint);
    }

    /**
     * With no digits typed it clears and returns slot 0 without changing digitCount; in every case
     * isFull is reset.
     */
    private String removeLastDigit() {
        String digit = null;
        if (digitCount > 0) {
            digit = digits[digitCount - 1];
            digits[digitCount - 1] = null;
            digitCount--;
        } else if (digitCount == 0) {
            digit = digits[digitCount];
            digits[digitCount] = null;
        }
        isFull = false;
        return digit;
    }

    public boolean deleteDigit() {
        // An empty first slot means nothing is typed, so the call returns early without notifying
        // the listener; returning true consumes the key event.
        if (TextUtils.isEmpty(digits[0])) {
            return true;
        }
        String digit = removeLastDigit();

        if (passwordListener != null && !TextUtils.isEmpty(digit)) {
            passwordListener.onDigitChanged(digit);
        }
        postInvalidate();
        return true;
    }

    /**
     * Returns the stored digit, or null when no slot is free; onPasswordFull fires here, before
     * inputDigit reports onDigitChanged for the same digit.
     */
    private String appendDigit(String digit) {
        if (digitCount < pwdLength) {
            digits[digitCount] = digit;
            digitCount++;
            if (digitCount == pwdLength) {
                isFull = true;
                if (passwordListener != null) {
                    passwordListener.onPasswordFull();
                }
            }
        } else {
            digit = null;
        }
        return digit;

    }

    /**
     * Always returns true so the key counts as handled, even when the input is full and the digit
     * is dropped.
     */
    public boolean inputDigit(int digit) {
        if (isFull) {
            return true;
        }
        // The int becomes its decimal text, for example 7 becomes "7".
        String digitChanged = appendDigit(digit + "");
        if (passwordListener != null && !TextUtils.isEmpty(digitChanged)) {
            passwordListener.onDigitChanged(digitChanged);
        }
        postInvalidate();
        return true;
    }

    /**
     * Joins the non-empty slots in order, so slots "1", "2", null give "12"; nothing typed gives
     * "".
     */
    public String getPassword() {
        StringBuffer buffer = new StringBuffer();
        for (String string : digits) {
            if (!TextUtils.isEmpty(string)) {
                buffer.append(string);
            }
        }
        return buffer.toString();
    }

    /**
     * 方法描述：绘制输入的密码
     */
    private void drawDigits(Canvas canvas, Paint paint) {

        paint.setColor(textColor);
        paint.setTextSize(pwTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        // bounds is reused: first it holds the canvas clip, then the text bounds of "2", which are
        // measured relative to the baseline.
        Rect bounds = new Rect();
        canvas.getClipBounds(bounds);
        int cHeight = bounds.height();
        paint.getTextBounds("2", 0, 1, bounds);
        // Centers the glyph vertically: a 150 px canvas and a 40 px glyph with bottom 0 give y =
        // 75 + 20 - 0 = 95.
        float y = cHeight / 2f + bounds.height() / 2f - bounds.bottom;// 计算文字baseline
        for (int i = 0; i < digits.length; i++) {
            if (!TextUtils.isEmpty(digits[i])) {
                // In cipher mode each filled slot shows a filled circle at its center instead of
                // the digit text.
                if (cipherEnable) {
                    canvas.drawCircle(getPaddingLeft() + itemWidth / 2 + itemWidth * i, measuredHeight / 2,
                            ToastUtils.dpToPx(context, 5), paint);
                } else {
                    canvas.drawText(digits[i], getPaddingLeft() + itemWidth / 2 + itemWidth * i, getPaddingTop() + y,
                            paint);
                }
            }
        }
    }

    /**
     * 方法描述：绘制闪烁的光标
     */
    private void drawCursor(Canvas canvas, Paint paint) {
        // The cursor sits at the center of slot digitCount, which is the next slot to be filled.
        paint.setColor(textColor);
        paint.setStrokeWidth(cursorStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
        // The line runs from (measuredHeight - cursorHalfHeight) / 2 to measuredHeight / 2 +
        // cursorHalfHeight / 2; with height 150 and 69, that is 40 to 109.
        if (!cursorVisible && cursorEnable && !isFull) {
            canvas.drawLine(getPaddingLeft() + itemWidth / 2 + itemWidth * digitCount,
                    (measuredHeight - cursorHalfHeight) / 2, getPaddingLeft() + itemWidth / 2 + itemWidth * digitCount,
                    measuredHeight / 2 + cursorHalfHeight / 2, paint);
        }
    }

    /**
     * 方法描述：画边框
     */
    private void drawBorders(Canvas canvas, Paint paint) {
        // Each box is filled with fillPaint and then outlined with paint, using a 10 px corner
        // radius.
        paint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        int left;
        int top;
        int right;
        int bottom;
        for (int i = 0; i < pwdLength; i++) {
            // When the input is full, digitCount equals pwdLength, so no box is highlighted.
            if (digitCount == i) {
                paint.setColor(chooseBorderColor);
                paint.setStrokeWidth(chooseBorderWidth);
            } else {
                paint.setColor(borderColor);
                paint.setStrokeWidth(borderWidth);
            }
            left = (int) (getPaddingLeft() + startOffset + itemWidth * i);
            // For slot 2 with itemWidth 180, startOffset 21 and no padding, left is 21 + 360 = 381
            // and right is 159 + 360 = 519, a box 138 px wide.
            top = getPaddingTop() + borderWidth;
            right = (int) (getPaddingLeft() + (itemWidth - startOffset) + itemWidth * i);
            bottom = measuredHeight - getPaddingBottom() - borderWidth;

            RectF rect = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rect, 10, 10, fillPaint);
            canvas.drawRoundRect(rect, 10, 10, paint);
        }
    }

    /**
     * On ACTION_DOWN it takes focus, forces the soft keyboard open and consumes the event; other
     * actions go to the superclass.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!autoSoftInput && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.requestFocus();
            inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Losing window focus hides the soft keyboard for this view's window.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Handles only ACTION_DOWN; Delete is checked before any meta state, and anything unhandled
     * returns false so other handlers still see it.
     */
    class OnKeyHandler implements OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return deleteDigit();
                }
                int metaState = event.getMetaState();
                // 按住 Shift 时不处理数字和确认键
                if (metaState != (KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON)
                        && metaState != (KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_RIGHT_ON)) {
                    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // Key codes for 0 to 9 are consecutive, so KEYCODE_5 - KEYCODE_0 gives 5.
                        return inputDigit(keyCode - KeyEvent.KEYCODE_0);
                    }
                    // Enter reports the current password and fill state but does not clear the
                    // digits.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (passwordListener != null) {
                            passwordListener.onPasswordConfirm(getPassword(), isFull);
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler == null) {
            handler = new Handler();
        }
        // A delay of 0 makes the first flip run as soon as the looper reaches it.
        handler.postDelayed(cursorRunnable, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending callback ends the self-reposting blink loop.
        handler.removeCallbacks(cursorRunnable);
    }

    /**
     * TYPE_CLASS_NUMBER asks the input method for a numeric keyboard, and the wrapper routes its
     * key events into OnKeyHandler.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        return new SoftKeyInputConnection(new BaseInputConnection(this, false), true);
    }

    /**
     * Bridges the soft keyboard to the key handling path used for hardware keys.
     */
    private class SoftKeyInputConnection extends InputConnectionWrapper {

        public SoftKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        /**
         * Only key-down events are passed on, matching OnKeyHandler, which ignores other actions.
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (keyListener != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyListener.onKey(PasswordView.this, event.getKeyCode(), event);
                }
            }
            return false;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 || afterLength == 0 || beforeLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /**
     * Every callback site checks for null, so passing null turns notifications off.
     */
    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    /**
     * length must be positive. Slot geometry is recomputed exactly as in init.
     */
    public void setPasswordLength(int length) {
        this.pwdLength = length;
        // Digits already typed are kept up to the new length; the slots follow the new count as in init.
        digits = java.util.Arrays.copyOf(digits, length);
        digitCount = Math.min(digitCount, length);
        // Shrinking from 6 slots with 4 typed to 3 keeps 3 digits and marks the input full,
        // without calling onPasswordFull.
        isFull = digitCount == length;
        DisplayMetrics metric = new DisplayMetrics();
        ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
        itemWidth = (metric.widthPixels - getPaddingLeft() - getPaddingRight()) / length * 1f;
        startOffset = (itemWidth - pwItemWidth) / 2;
        postInvalidate();
    }

    /**
     * textColor is shared, so this recolors the typed digits as well as the cursor.
     */
    public void setCursorColor(int color) {
        this.textColor = color;
        postInvalidate();
    }

    public void setCursorEnable(boolean cursorEnable) {
        this.cursorEnable = cursorEnable;
        postInvalidate();
    }

    public void setCipherEnable(boolean cipherEnable) {
        this.cipherEnable = cipherEnable;
        postInvalidate();
    }
}
