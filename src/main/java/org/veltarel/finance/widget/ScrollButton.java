/*
 * Shows a row of text tabs inside a horizontal scroller, with one Button for each entry of a
 * semicolon-separated string, and keeps one of them selected. The buttons are built once, on the
 * first onMeasure, from the content array, the colors and sizes read in init, and the measured
 * width. Setters called after that first measure do not restyle or rebuild the buttons. Every
 * click goes to the shared onClick, which reads the button's tag as its index, moves the selection
 * in selectIndex and then reports it to itemSelectListener. Backgrounds are state lists, so the
 * selected flag alone swaps the fill and the corner shape.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.gkoudai.middleware.R;

import org.ellalix.log.LogUtil;

import java.util.ArrayList;

/**
 * tab切换组件，采用string类型，通过content内容数量，自动适配大小
 */
public class ScrollButton extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Filled in contentStr order by buildButtons, so a button's list index, its tag and its
     * content index are the same number. The list stays null until the first build.
     */
    private ArrayList<Button> buttons; // 所有button

    //按钮是否已创建
    private boolean contentBuilt;

    // 按钮文字内容
    private String[] contentStr;

    // 文字大小
    private float textSize;

    // 选中状态文本颜色
    private int textPressColor;

    // 正常状态文本颜色
    private int textNormalColor;

    // 边框线颜色
    private int strokeColor;

    // 正常状态背景填充颜色
    private int normalFillColor;

    // 按下状态背景填充颜色
    private int pressFillColor;

    // 选择按钮
    public ItemSelectListener itemSelectListener = new ItemSelectListener() {
        // A no-op default, so onClick can call the listener before any listener is set.
        @Override
        public void onItemSelected(int index, Button radioButton) {

        }
    };

    //选择位置
    private int position = 0;

    // 边框粗细
    private int strokeWidth;

    // 边框的角的弧度
    private float roundRadius;

    //是否是文字加深色
    private boolean selectTextBold = false;

    //选中的tab是否四角都为圆角
    private boolean allRoundCorner = false;

    /**
     * Replaces the no-op default. Only clicks call it; setPosition does not.
     */
    public void setOnCheckedChangeListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public String[] getContentStr() {
        return contentStr;
    }

    public void setContentStr(String[] contentStr) {
        this.contentStr = contentStr;
    }

    /**
     * Has an effect only once the buttons exist. Before the first measure, selectIndex returns at
     * once and position keeps its old value, so the first build still selects that old index.
     */
    public void setPosition(int position) {

        selectIndex(position);
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextPressColor() {
        return textPressColor;
    }

    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
    }

    public int getTextNormalColor() {
        return textNormalColor;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getNormalFillColor() {
        return normalFillColor;
    }

    public void setNormalFillColor(int normalFillColor) {
        this.normalFillColor = normalFillColor;
    }

    public int getPressFillColor() {
        return pressFillColor;
    }

    public void setPressFillColor(int pressFillColor) {
        this.pressFillColor = pressFillColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setSelectTextBold(boolean selectTextBold) {
        this.selectTextBold = selectTextBold;
    }

    public void setAllRoundCorner(boolean allRoundCorner) {
        this.allRoundCorner = allRoundCorner;
    }

    public float getButtonWidth() {
        return buttonWidth;
    }

    //单个button的宽度
    private float buttonWidth;

    /**
     * Used only when there are more than five entries, and zero there means 100 dp. With five or
     * fewer entries, buildButtons overwrites it with an even share of the measured width.
     */
    public void setButtonWidth(float buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    public interface ItemSelectListener {
        void onItemSelected(int index, Button radioButton);
    }

    // 创建背景
    private Drawable createItemDrawable(int index, int status) {
        // Builds the shape for one tab position (0 first, 1 middle, 2 last) and one state (0
        // normal, 1 selected). The shape is wrapped in a one-layer LayerDrawable so that an inset
        // can move its left edge.
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setStroke(strokeWidth, strokeColor);
        LayerDrawable ld = new LayerDrawable(new Drawable[]{defaultDrawable});
        // 左上、右上、右下、左下
        if (status == 1 && allRoundCorner)
            defaultDrawable.setCornerRadii(new float[]{roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius});
        else {
            // Only the first and last tabs get rounded outer corners. Any index other than 0, 1 or
            // 2 keeps the shape's default corners.
            switch (index) {
                case 0:
                    defaultDrawable.setCornerRadii(new float[]{roundRadius, roundRadius, 0, 0, 0, 0, roundRadius, roundRadius});
                    break;
                case 1:
                    defaultDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                    // A negative left inset of two stroke widths pushes the shape's left edge, and
                    // its left stroke with it, past the button's left bound. For example, a
                    // strokeWidth of 3 px gives an inset of -6 px.
                    ld.setLayerInset(0, -strokeWidth * 2, 0, 0, 0);
                    break;
                case 2:
                    defaultDrawable.setCornerRadii(new float[]{0, 0, roundRadius, roundRadius, roundRadius, roundRadius, 0, 0});
                    ld.setLayerInset(0, -strokeWidth * 2, 0, 0, 0);
                    break;
            }
        }
        // 根据按钮状态设置填充色
        switch (status) {
            // Any status other than 0 or 1 leaves the shape without a fill color.
            case 0:
                defaultDrawable.setColor(normalFillColor);
                break;
            case 1:
                defaultDrawable.setColor(pressFillColor);
                break;
        }
        return ld;
    }

    private Drawable createBackground(int index) {
        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // every state, so the selected entry has to be added before it.
        StateListDrawable content = new StateListDrawable();
        content.addState(new int[]{android.R.attr.state_selected}, createItemDrawable(index, 1));
        content.addState(new int[]{}, createItemDrawable(index, 0));
        return content;
    }


    private Context context;
    private int width, height;

    // dp到px的转换
    private float dpToPx(float dp) {
        // densityDpi / 160 is the number of pixels per dp. At 480 dpi, 5 dp becomes 5 * 3 = 15 px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Skips init, so contentStr stays null and buildButtons adds no buttons unless setContentStr
     * supplies entries before the first measure. Colors, textSize and strokeWidth stay 0.
     */
    public ScrollButton(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 使用之前定义的attrs.xml文件
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
        // 属性赋值
        textPressColor = a.getColor(R.styleable.SegmentButton_textPressColor, Color.WHITE);
        textNormalColor = a.getColor(R.styleable.SegmentButton_textNormalColor, Color.GRAY);
        strokeColor = a.getColor(R.styleable.SegmentButton_allstrokeColor, Color.BLUE);
        normalFillColor = a.getColor(R.styleable.SegmentButton_normalFillColor, Color.TRANSPARENT);
        pressFillColor = a.getColor(R.styleable.SegmentButton_pressFillColor, Color.BLUE);
        // Read as a plain float, not as a dimension, because buildButtons later applies it in dp.
        textSize = a.getFloat(R.styleable.SegmentButton_textSize, 16f);
        roundRadius = a.getDimension(R.styleable.SegmentButton_roundRadius, dpToPx(5));

        // The border is fixed at 1 dp and truncated to whole pixels, so 2.625 px at 420 dpi
        // becomes 2.
        strokeWidth = (int)dpToPx(1);
        setHorizontalScrollBarEnabled(false);


        String contentString = a.getString(R.styleable.SegmentButton_buttonContent);

        // "A;B;C" gives three tabs. A null or empty attribute gives an empty array, so no buttons
        // are built, yet the build still counts as done.
        if (contentString != null && !"".equals(contentString)) {
            contentStr = contentString.split(";");
        } else {
            contentStr = new String[0];
        }
        // The TypedArray must be recycled only after the last read from it.
        a.recycle();
    }

    //绘制所有button
    private void buildButtons() {

        // One row holds every button, because a HorizontalScrollView takes a single child.
        LinearLayout linearHorizontal = new LinearLayout(context);
        LayoutParams linearHorizontalLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        linearHorizontal.setLayoutParams(linearHorizontalLayout);

        if (this.contentStr == null) {
            return;
        }
        //清除所有控件重新build
        removeAllViews();
        if (this.buttons == null) {
            this.buttons = new ArrayList<>();
        } else {
            this.buttons.clear();
        }
        for (int i = 0, count = contentStr.length; i < count; i++) {
            Button button = new Button(context);
            button.setStateListAnimator(null);
            button.setBackground(createBackground(0));

                // The first tab is rounded on the left, the last on the right, and the others are
                // square. A single entry takes the first-tab shape, because i == 0 is tested
                // first.
                if (i == 0) {
                    button.setBackground(createBackground(0));
                } else if (i == (this.contentStr.length - 1)) {
                    button.setBackground(createBackground(2));
                } else {
                    button.setBackground(createBackground(1));
                }

            // Uses the same styling as selectIndex, so the initial selection looks the same as one
            // made by a click.
            if (i == position) {
                button.setSelected(true);
                button.setTextColor(textPressColor);
                if (selectTextBold)
                    button.setTypeface(null, Typeface.BOLD);
                else
                    button.setTypeface(null, Typeface.NORMAL);
            } else {
                button.setSelected(false);
                button.setTextColor(textNormalColor);
                button.setTypeface(null, Typeface.NORMAL);
            }
            // 设置按钮样式
            if (contentStr.length > 5) {
                // More than five tabs use a fixed width and scroll. At 320 dpi the 100 dp default
                // is 200 px.
                if (buttonWidth == 0)
                    buttonWidth = dpToPx(100);
            } else {
                // Otherwise the measured width is split evenly with integer division, for example
                // 1080 / 4 = 270 px. With no entries the loop never runs, so this division is
                // never reached.
                buttonWidth = width / contentStr.length;
            }
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 0, 0, 0);
            button.setLayoutParams(new LayoutParams((int) buttonWidth, LayoutParams.MATCH_PARENT));
            // onClick reads this tag back as the tab index.
            button.setTag(i);
            linearHorizontal.addView(button);
            button.setOnClickListener(this);
            this.buttons.add(button);
        }
        this.addView(linearHorizontal);
        // Text is set in a second pass, after the row has been attached.
        for (int i = 0; i < this.contentStr.length; i++) {
            buttons.get(i).setText(contentStr[i]);
        }
    }


    public int getPosition() {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The selection is restyled and position updated before the listener runs, so getPosition
        // already returns index inside the callback.
        int index = (Integer) v.getTag();
        selectIndex(index);
        itemSelectListener.onItemSelected(index, this.buttons.get(index));
    }

    private void selectIndex(int index) {
        LogUtil.debug("ScrollButton:", "index:" + index);
        if (buttons == null) return;
        // An out-of-range index, including one passed to setPosition, leaves both the styling and
        // position unchanged.
        if (index >= buttons.size() || index < 0) return;
        // The loop bound is buttons' size, so a later contentStr of another length is safe.
        for (int i = 0; i < this.buttons.size(); i++) {
            if (index == i) {
                buttons.get(i).setSelected(true);
                buttons.get(i).setTextColor(textPressColor);
                position = i;
                if (selectTextBold)
                    buttons.get(i).setTypeface(null, Typeface.BOLD);
                else
                    buttons.get(i).setTypeface(null, Typeface.NORMAL);
            } else {
                buttons.get(i).setSelected(false);
                buttons.get(i).setTextColor(textNormalColor);
                buttons.get(i).setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width from the first measure pass sizes the buttons, because contentBuilt stops
        // later passes from rebuilding.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        if (!contentBuilt) {
            buildButtons();
            contentBuilt = true;
        }
    }
}
