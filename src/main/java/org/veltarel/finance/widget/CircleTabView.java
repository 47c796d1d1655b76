/*
 * Builds a horizontal row of equal-width rounded TextView tabs from the semicolon-separated
 * cbuttonContent attribute and shows one as checked. Each tab's tag holds its index. A click
 * recolors every tab through updateSelection and passes the index to the OnItemCheckListener.
 * setPosition changes the highlight without telling the listener.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gkoudai.middleware.R;

import cn.feng.skin.manager.loader.SkinManager;

import org.veltarel.finance.util.CommonUtils;

/**
 * 圆角标签切换栏
 */

public class CircleTabView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private String content;
    private int textSize;
    private int itemHeight;
    private int itemSpacing;  //物品间隔

    //未 选取 { 颜色 {字体颜色,背景}}
    private int uncheckedTextColor;
    private Drawable uncheckedBackground;
    //已选
    private int checkedTextColor;
    private Drawable checkedBackground;

    /**
     * This constructor leaves context unset and does not call init, so it builds no tabs. Only the
     * constructor that takes attributes reads content and builds the tabs.
     */
    public CircleTabView(Context context) {
        super(context);
    }

    public CircleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleTabView);   //R.styleable.CircleTabView：获取attr.xml
        content = typedArray.getString(R.styleable.CircleTabView_cbuttonContent);   // 获取相应的自定义属性
        typedArray.recycle();
        init();
    }

    private void init() {
        // Used as a dip value when each tab's text size is set.
        textSize = 13;   //字体大小
        itemHeight = CommonUtils.dpToPx(context, 24);  //物品高度
        itemSpacing = CommonUtils.dpToPx(context, 8);   //物品间距离

        uncheckedTextColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);//未选中 字体颜色
        // The unchecked tabs share this one Drawable instance, and the checked tab uses the single
        // checkedBackground instance.
        uncheckedBackground = SkinManager.getInstance().getDrawable(R.drawable.bg_circle_tab_uncheck);

        checkedTextColor = SkinManager.getInstance().getColor(R.color.public_blue_color);//选中 字体颜色
        checkedBackground = context.getDrawable(R.drawable.bg_circle_tab_check);

        addTabs(); //添加标签

        setGravity(Gravity.CENTER_VERTICAL);
    }


    private void addTabs() {
        if (!TextUtils.isEmpty(content)) {
            // "日;周;月" gives three tabs with indexes 0 to 2. String.split keeps empty middle parts
            // but drops trailing ones, so "a;;b" makes an empty middle tab, while "a;b;" makes two
            // tabs.
            String[] data = content.split(";");
            for (int i = 0; i < data.length; i++) {
                addView(createTab(i, data[i]));
            }
            // The first tab is highlighted without calling the listener, which is not set yet at
            // this point anyway.
            setPosition(0); //默认第一个选 中
        }
    }
    //创建一个text-tab
    private TextView createTab(int position, String text) {
        TextView textView = new TextView(context);
        // A width of 0 with weight 1 splits the space left after margins equally between the tabs.
        LayoutParams params = new LayoutParams(0, itemHeight);
        params.weight = 1;
        textView.setText(text);//文字
        textView.setTextColor(uncheckedTextColor);  //字体颜色
        textView.setBackground(uncheckedBackground); //背景
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setTag(position);  //设置标签（为各个位置放上）
        //非第一个时加左边距
        if (0 != position) {
            // Only tabs after the first get the 8 dp left gap, so the row has no leading margin.
            params.leftMargin = itemSpacing;
        }
        textView.setLayoutParams(params);
        textView.setOnClickListener(this);
        return textView;
    }

    //更新选中状态
    private void updateSelection(int position) {
        int count = getChildCount();  //孩子数
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) getChildAt(i);
            // A position outside the child range matches no tab, so every tab ends up unchecked.
            if (i == position) {
                textView.setTextColor(checkedTextColor);
                textView.setBackground(checkedBackground);
            } else {
                textView.setTextColor(uncheckedTextColor);
                textView.setBackground(uncheckedBackground);
            }
        }
    }

    private OnItemCheckListener listener;

    public interface OnItemCheckListener {
        void onItemChecked(int position);
    }

    public void setOnItemCheckListen(OnItemCheckListener listener){
        this.listener = listener;
    }

    public void setPosition(int position) {
        updateSelection(position);
    }

    @Override
    public void onClick(View v) {
        // Reads back the index stored as the tag when the tab was created.
        int position = (int)v.getTag();
        updateSelection(position);
        if (listener != null) {
            listener.onItemChecked(position);
        }
    }
}
