/*
 * A vertical LinearLayout that builds a settings-style row in code: a top divider, a horizontal
 * container, then a bottom divider. The container is filled in order by addLeftViews (icon, label,
 * optional inflated layout), addMiddleView (optional inflated layout whose EditText receives hint,
 * input type and length limit) and addRightViews (weighted right text, a red-point badge, an
 * optional inflated layout and an icon). Only the two-argument constructor reads XML attributes;
 * the others build from field defaults. Colors and drawables come from SkinManager when
 * supportNight is true and from plain resources otherwise, and applyTheme reapplies them on every
 * attach.
 */
package org.veltarel.finance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gkoudai.middleware.R;
import cn.feng.skin.manager.loader.SkinManager;

/**
 * Children are created once in init, so attribute-driven parts cannot be added or removed
 * afterwards, only recolored or reshown.
 */
public class PublicForm extends LinearLayout {

    private Context context;

    private int lineMarginLeft;
    /**
     * 4个状态
     **/
    private boolean shortTop;
    /**
     * For each line, short indents it and no hides it; INVISIBLE keeps its height, and short takes
     * precedence when both are set.
     */
    private boolean shortBottom;
    private boolean noTop;
    private boolean noBottom;

    /********************** style *****************************************************/
    private boolean supportNight = true;

    /**
     * 0 means no left icon; it also picks which left margin the label gets.
     */
    private int leftSrc;
    private String leftText;
    /**
     * For the three layout fields, 0 means nothing is inflated into that part of the row.
     */
    private int leftLayout;
    private int middleLayout;
    private int rightSrc;
    private String rightText;
    private int rightLayout;
    /**
     * left
     **/
    private int iconPadding;
    private int iconMarginLeft;
    /**
     * middle part
     **/
    private int textMarginLeftNoIcon;
    private String hint = "";
    /**
     * 0 means no length filter is installed on the middle input.
     */
    private int maxLength;
    private int inputType;//输入类型

    /**
     * right
     **/
    private boolean rightTextGone;//右边的文本框是否隐藏

    private int leftIconSize;//左边图标尺寸
    private int redPointSize;//红点尺寸
    private int lineHeight;

    /********** 可自定义颜色 ***********************************************************/

    private int rightTextColorRes;
    /**
     * Like rightTextColorRes, a resource id resolved in applyTheme, not at build time.
     */
    private int leftTextColorRes;

    /**
     * 0 selects the public_form_bg drawable instead of a solid color.
     */
    private int bgRes;
    /*********** 可供外部调用View **********************************************************/
    View dividerLine;
    public TextView rightTextView;
    /**
     * Null unless leftText was non-empty; rightImageView likewise stays null unless rightSrc was
     * non-zero, while rightTextView is always created.
     */
    TextView leftTextView;
    ImageView rightImageView;

    private LinearLayout container;

    private View topDividerLine;

    /**********************************************************************************/
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Builds a row from field defaults: no icons, no texts, no inflated layouts, and zero sizes
     * for every dimension read in the attribute constructor.
     */
    public PublicForm(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * attrs is passed only to the superclass, so this path builds the same default row as the
     * one-argument constructor.
     */
    public PublicForm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Main Constructor of PublicForm
     */
    public PublicForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Every attribute and dimension is read before init, because the builders it calls consult
        // these fields.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.public_form);

        supportNight = attr.getBoolean(R.styleable.public_form_fm_support_night, true);
        leftSrc = attr.getResourceId(R.styleable.public_form_fm_leftSrc, 0);
        leftText = attr.getString(R.styleable.public_form_fm_leftText);
        leftLayout = attr.getResourceId(R.styleable.public_form_fm_leftLayout, 0);
        middleLayout = attr.getResourceId(R.styleable.public_form_fm_middleLayout, 0);
        rightSrc = attr.getResourceId(R.styleable.public_form_fm_rightSrc, 0);
        rightText = attr.getString(R.styleable.public_form_fm_rightText);
        rightLayout = attr.getResourceId(R.styleable.public_form_fm_rightLayout, 0);

        shortTop = attr.getBoolean(R.styleable.public_form_fm_line_shortTop, false);
        shortBottom = attr.getBoolean(R.styleable.public_form_fm_line_shortBottom, false);
        noTop = attr.getBoolean(R.styleable.public_form_fm_line_noTop, false);
        noBottom = attr.getBoolean(R.styleable.public_form_fm_line_noBottom, false);

        // Null when the attribute is absent; addMiddleView checks it with TextUtils.isEmpty.
        hint = attr.getString(R.styleable.public_form_fm_input_hint);
        maxLength = attr.getInt(R.styleable.public_form_fm_input_maxLenth, 0);
        // Applied only inside the hint branch of addMiddleView, so an input type without a hint
        // has no effect.
        inputType = attr.getInt(R.styleable.public_form_android_inputType, InputType.TYPE_CLASS_TEXT);

        rightTextGone = attr.getBoolean(R.styleable.public_form_fm_rightText_gone, false);//默认显示rightTextView

        iconPadding = (int) getResources().getDimension(R.dimen.public_form_head_icon_padding);
        iconMarginLeft = (int) getResources().getDimension(R.dimen.public_form_head_icon_margin_left);

        // The left icon is a square of this size, and its padding shrinks the drawn image within
        // it.
        leftIconSize = (int) getResources().getDimension(R.dimen.public_form_bg_height);//左图片尺寸和背景图片尺寸一致
        redPointSize = (int) getResources().getDimension(R.dimen.public_form_red_point_text_size);
        lineHeight = (int) getResources().getDimension(R.dimen.public_form_line_height);
        textMarginLeftNoIcon = (int) getResources().getDimension(R.dimen.public_form_main_text_margin_left_no_icon);//没有图标的左边距

        rightTextColorRes = attr.getResourceId(R.styleable.public_form_fm_rt_spcialColor,
                R.color.public_form_sub_text_color);
        leftTextColorRes = attr.getResourceId(R.styleable.public_form_fm_lt_specialColor,
                R.color.public_form_main_text_color);

        bgRes = attr.getResourceId(R.styleable.public_form_fm_specialColor_bg, 0);//指定resID

        attr.recycle();
        init();
    }

    /**
     * Children appear in the order added: top line, container, bottom line.
     */
    private void init() {
        setOrientation(VERTICAL);
        container = new LinearLayout(context);
        // Height 0 with weight 1 makes the container take the height left after the two lines of
        // lineHeight each.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setPadding(0, 0, (int) getResources().getDimension(R.dimen.public_form_arrow_margin_right), 0);
        container.setOrientation(HORIZONTAL);
        container.setLayoutParams(params);

        addDivider(0);
        addLeftViews();
        addMiddleView();
        addRightViews();
        addView(container);
        addDivider(1);
    }

    /**
     * col--0 表示顶部的分割线 1表示底部分割线
     */
    private void addDivider(int col) {
        // dividerLine is overwritten on each call, so after init it refers to the bottom line.
        // The top line is kept in topDividerLine so applyTheme recolors both.
        dividerLine = new View(context);
        // lineMarginLeft starts at 0 for each line, so a line is full width unless short is set.
        lineMarginLeft = 0;
        // This initial color is replaced by public_form_line_color when applyTheme runs on attach.
        dividerLine.setBackgroundColor(supportNight ? SkinManager.getInstance().getColor(R.color.sk_card_line) : getResources().getColor
                (R.color.sk_card_line));
        LayoutParams params;
        params = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
        // Only 0 and 1 are handled; any other value adds a plain full-width line without an id.
        switch (col) {
            case 0:
                topDividerLine = dividerLine;
                if (shortTop) {
                    lineMarginLeft = (int) getResources().getDimension(R.dimen.public_form_line_short_margin_left);
                } else if (noTop) {
                    dividerLine.setVisibility(View.INVISIBLE);
                }
                break;

            case 1:
                // The bottom line gets a fixed id, so it can be found by id later.
                dividerLine.setId(R.id.public_fm_bm_line);
                if (shortBottom) {
                    lineMarginLeft = (int) getResources().getDimension(R.dimen.public_form_line_short_margin_left);
                } else if (noBottom) {
                    dividerLine.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // lineMarginLeft is reset on each call, so each line uses only its own indent.
        params.leftMargin = lineMarginLeft;
        dividerLine.setLayoutParams(params);
        addView(dividerLine);
    }


    /**
     * 方法描述：添加左边
     */
    private void addLeftViews() {
        ImageView iconIv;
        TextView leftTv;

        LayoutParams params;
        // The icon is square, vertically centered and indented by iconMarginLeft.
        if (leftSrc != 0) {
            iconIv = new ImageView(context);
            iconIv.setId(R.id.public_fm_iv_left);
            iconIv.setImageDrawable(supportNight ? SkinManager.getInstance().getDrawable(leftSrc) : getResources().getDrawable
                    (leftSrc));
            iconIv.setScaleType(scaleType);
            params = new LayoutParams(leftIconSize, leftIconSize);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = iconMarginLeft;
            iconIv.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            iconIv.setLayoutParams(params);
            container.addView(iconIv);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftTv = new TextView(context);
            leftTv.setText(leftText);
            leftTv.setId(R.id.public_fm_tv_left);
            leftTv.setTextColor(supportNight ? SkinManager.getInstance().getColor(R.color.public_form_main_text_color) : getResources
                    ().getColor(R.color.public_form_main_text_color));
            leftTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);//默认左边字体大小
            params = new LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER_VERTICAL;
            // Without an icon the label uses the wider no-icon margin, so the text starts where
            // the icon would have been.
            if (leftSrc == 0) {
                params.leftMargin = textMarginLeftNoIcon;
            } else {
                params.leftMargin = (int) getResources().getDimension(R.dimen.public_form_main_text_margin_left);
            }
            leftTv.setLayoutParams(params);
            container.addView(leftTv);
            leftTextView = leftTv;
        }

        if (leftLayout != 0) {
            // Inflating with container as root attaches the layout after the icon and label.
            inflate(context, leftLayout, container);
        }
    }

    /**
     * 方法描述：添加中间部分只能有一个
     */
    private void addMiddleView() {
        // With container as root, inflate returns container itself, so the lookup below searches
        // the whole row built so far.
        if (middleLayout != 0) {
            View middle = inflate(context, middleLayout, container);
            if (!TextUtils.isEmpty(hint)) {
                View child = middle.findViewById(R.id.fm_middle_et_input);
                if (child != null && child instanceof EditText) {

                    EditText childV = (EditText) child;
                    childV.setHint(hint);
                    // Hint and input type are applied together, and only when a hint is set.
                    childV.setInputType(inputType);
                }
            }
            // A non-zero limit is enforced with an InputFilter.LengthFilter on the middle input.
            if (maxLength != 0) {
                EditText childE = (EditText) middle.findViewById(R.id.fm_middle_et_input);
                InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
                childE.setFilters(filters);
            }
        }
    }

    /**
     * 方法描述：右边部分
     */
    private void addRightViews() {
        // Children go in this order: right text, red point, optional right layout, right icon.
        TextView rightTv;
        TextView redPointTv;
        ImageView iconIv;
        LayoutParams params;

        rightTv = new TextView(context);
        rightTv.setId(R.id.public_fm_tv_right);
        if (!TextUtils.isEmpty(rightText)) {
            rightTv.setText(rightText);
        }

        rightTv.setLines(1);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rightTv.setTextColor(supportNight ? SkinManager.getInstance().getColor(R.color.public_form_sub_text_color) : getResources()
                .getColor(R.color.public_form_sub_text_color));
        rightTv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the right text fill the space between the middle part and
        // the right-hand views, with its text aligned right.
        params = new LayoutParams(0,
                LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.leftMargin = (int) getResources().getDimension(R.dimen.public_form_sub_text_margin_left);
        rightTv.setLayoutParams(params);
        container.addView(rightTv);
        rightTextView = rightTv;

        // The text is hidden for the built-in input middle layout, or when the attribute asks for
        // it.
        if (middleLayout == R.layout.public_form_middle_input || rightTextGone) {
            rightTv.setVisibility(View.GONE);
        }

        // The red point starts INVISIBLE, so it keeps its space beside the right icon until shown.
        redPointTv = new TextView(context);
        redPointTv.setId(R.id.public_fm_tv_red_point);
        redPointTv.setVisibility(View.INVISIBLE);
        redPointTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.public_form_red_point_bg));
        params = new LayoutParams(redPointSize, redPointSize);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = (int) getResources().getDimension(R.dimen.public_form_sub_text_margin_right);
        redPointTv.setLayoutParams(params);
        container.addView(redPointTv);

        if (rightLayout != 0) {
            inflate(context, rightLayout, container);//对外部自定义提供接口
        }
        // The right icon sits at the end of the row, after any custom right layout.
        if (rightSrc != 0) {
            iconIv = new ImageView(context);
            iconIv.setImageDrawable(supportNight ? SkinManager.getInstance().getDrawable(rightSrc) : getResources().getDrawable(rightSrc));
            iconIv.setId(R.id.public_fm_iv_right);
            iconIv.setScaleType(scaleType);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            iconIv.setLayoutParams(params);
            container.addView(iconIv);
            rightImageView = iconIv;
        } else {
            // Without a right icon the red point is removed from layout entirely.
            redPointTv.setVisibility(GONE);
        }
    }

    /**
     * 方法描述：绑定背景图片
     */
    @Override
    public void onAttachedToWindow() {
        // Colors are read fresh from SkinManager or resources at every attach.
        super.onAttachedToWindow();
        applyTheme();
    }

    /**
     * Sets the background and recolors the label, both dividers, the right text and the right icon
     * from their current resource ids.
     */
    public void applyTheme() {
        if (bgRes != 0) {
            setBackgroundColor(supportNight ? SkinManager.getInstance().getColor(bgRes) : getResources().getColor(bgRes));
        } else {
            setBackgroundDrawable(supportNight ? SkinManager.getInstance().getDrawable(R.drawable.public_form_bg) : getResources()
                    .getDrawable(R.drawable.public_form_bg));
        }

        if (leftTextView != null) {
            leftTextView.setTextColor(supportNight ? SkinManager.getInstance().getColor(leftTextColorRes) : getResources().getColor
                    (leftTextColorRes));
        }

        // Both lines get public_form_line_color here, overriding the sk_card_line color set in
        // addDivider.
        if (dividerLine != null) {
            dividerLine.setBackgroundColor(supportNight ? SkinManager.getInstance().getColor(R.color.public_form_line_color) :
                    getResources().getColor(R.color.public_form_line_color));
        }
        if (topDividerLine != null) {
            topDividerLine.setBackgroundColor(supportNight ? SkinManager.getInstance().getColor(R.color.public_form_line_color) :
                    getResources().getColor(R.color.public_form_line_color));
        }

        if (rightTextView != null) {
            rightTextView.setTextColor(supportNight ? SkinManager.getInstance().getColor(rightTextColorRes) : getResources().getColor
                    (rightTextColorRes));
        }

        // The right icon is reloaded only if one was built, using rightSrc as it is now.
        if (rightImageView != null && rightSrc != 0) {
            rightImageView.setImageDrawable(supportNight ? SkinManager.getInstance().getDrawable(rightSrc) : getResources().getDrawable
                    (rightSrc));
        }
    }

    //////////////////////////////对外提供的接口/////////////////////////////////////

    /**
     * 方法描述：右边文本颜色
     */
    public void setTrSpecialColor(int colorResId) {
        // Only stores the id; the right text picks it up on the next applyTheme.
        this.rightTextColorRes = colorResId;
    }

    /**
     * Unlike the right-text setter, this recolors the label immediately.
     */
    public void setTlSpecialColor(int colorResId) {
        this.leftTextColorRes = colorResId;
        if (leftTextView != null) {
            leftTextView.setTextColor(supportNight ? SkinManager.getInstance().getColor(leftTextColorRes) : getResources().getColor
                    (leftTextColorRes));
        }
    }

    /**
     * Takes effect on the next applyTheme, and only when a right icon was built in init.
     */
    public void setIrDrawable(int drawableRes) {
        this.rightSrc = drawableRes;
    }
}
