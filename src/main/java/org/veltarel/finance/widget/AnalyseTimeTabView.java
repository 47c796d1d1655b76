/*
 * Draws a row of five period labels. The first two are right-aligned and followed by a "more"
 * icon; the rest are centered. A tap selects the tab under a given x position. computeLayout gives
 * each item a pixel width and centerX, in order along the row, and totalWidth is their sum. onDraw
 * and selectAt both walk the items left to right, adding up the same widths. selectAt sets the
 * selected flags that onDraw colors by, and it tells the listener whether a tab was newly chosen
 * or tapped again.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.CommonUtils;

/***
 *  分析周期菜单的标签条
 *
 */
public class AnalyseTimeTabView extends View {

    /**
     * One tab. text can be replaced after layout. width and centerX are in pixels from the strip's
     * left edge. selected is rewritten by each hit inside selectAt.
     */
    class TabItem {
        public String text;
        public float width;
        public float centerX;
        public boolean showIcon;
        public boolean selected; //是否选中
    }

    public List<TabItem> items;
    private int boldCount;
    public int totalWidth;
    public int selectedIndex;

    private Typeface iconTypeface;
    private String moreIcon; //有更多选项时的图标
    private float tinyPadding, smallPadding;
    private int textSize;
    private int selectedColor, normalColor, dimColor;
    private Paint textPaint, iconPaint;
    private int viewHeight;
    private float scaleRatio = 0.2f;
    private int minuteTextWidth, weekTextWidth;
    private int textBaseline;
    private Path path;
    private Context context;
    public String[] labels;

    public AnalyseTimeTabView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AnalyseTimeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AnalyseTimeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init();
    }

    private void init() {
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "gkoudai_kline.ttf");
        moreIcon = context.getResources().getString(R.string.ic_kline_more);
        initItems();
        initPaints();
        computeLayout();
    }

    private void initItems() {
        items = new ArrayList<TabItem>();
        // Both onDraw and selectAt loop over labels.length. The items list is built from these
        // labels, so the two always have the same length.
        labels = new String[]{"30分钟", "1小时", "日线", "周线", "月线"};
        for (int i = 0; i < labels.length; i++) {
            TabItem item = new TabItem();
            // The first item starts selected, which matches the default selectedIndex of 0. Only
            // the first two items show the more icon.
            if (0 == i ) {
                item.selected = true;
                item.showIcon = true;
                boldCount++;
            }
            if (1 == i) {
                item.showIcon = true;
                boldCount++;
            }
            item.text = labels[i];
            items.add(item);
        }
    }

    private void initPaints() {
        textSize = (int) context.getResources().getDimension(R.dimen.public_sub_text);
        tinyPadding = CommonUtils.dpToPx(context, 2);
        smallPadding = CommonUtils.dpToPx(context, 4);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setTypeface(iconTypeface);
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setTextSize(CommonUtils.dpToPx(context, 8));

        path = new Path();
        selectedColor = SkinManager.getInstance().getColor(R.color.public_blue_color);
        normalColor = SkinManager.getInstance().getColor(R.color.sk_secondary_text_color);  //未选择的 颜色
        dimColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);

        minuteTextWidth = (int) textPaint.measureText("30分钟");
        weekTextWidth = (int) textPaint.measureText("周线");
    }

    void computeLayout() {
        int total = 0;
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            TabItem item = items.get(i);
            if (0 == i) {
                // The outer edges get 16 dp and the inner edges 10 dp. At a density of 1 with 40
                // px of text, the first item is 16 + 40 + 10 = 66 px wide and centered at 33.
                item.width = CommonUtils.dpToPx(context, 16) + textPaint.measureText(item.text) + CommonUtils.dpToPx(context, 10);
            } else if (size - 1 == i){
                item.width = CommonUtils.dpToPx(context, 10) + textPaint.measureText(item.text) + CommonUtils.dpToPx(context, 16);
            } else {
                item.width = CommonUtils.dpToPx(context, 10) + textPaint.measureText(item.text) + CommonUtils.dpToPx(context, 10);
            }
            item.centerX = total + item.width / 2f;
            // The running total is cut to an int after each item, so later centers can sit up to a
            // fraction of a pixel left of the exact float sum.
            total = (int) (total + item.width);
        }
        totalWidth = total;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
        // Puts the text's vertical center in the middle of the view; fmi.top is negative. For
        // example, h 40, top −12 and bottom 3 give (40 − 3 − 12) / 2 = 12 by integer division,
        // then 12 + 12 = 24 as the baseline.
        textBaseline = (viewHeight - fmi.bottom + fmi.top) / 2 - fmi.top;
    }

    public TabItem getItem(int index){
        return items.get(index);
    }

    /**
     * Only the text and a redraw change. width and centerX keep the values from the first layout.
     */
    public void setItemText(int index, String text) {
        TabItem item = getItem(index);
        item.text = text;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float totalOffset = 0;
        for (int i = 0; i < labels.length; i++) {
            TabItem item = items.get(i);
            // Size, color and typeface are reset for every item because the selected tab switches
            // to bold and the others back to normal.
            textPaint.setTextSize(textSize);
            if (item.selected) { //选中的
                textPaint.setColor(selectedColor);
                iconPaint.setColor(selectedColor);
                textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));  //当前选中的 加粗
            } else { //未选择的
                textPaint.setColor(normalColor);
                iconPaint.setColor(dimColor);
                textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            textPaint.setPathEffect(null);

            // Stays 0 for the centered tabs. Only the first two tabs have showIcon set, so the
            // icon is never drawn at 0.
            float iconCenterX = 0;
            if (0 == i || 1 == i) {
                // The text's right edge ends 10 dp inside the item. iconPaint keeps the default
                // left alignment, so the icon starts at that same x and fills the 10 dp right
                // padding.
                textPaint.setTextAlign(Paint.Align.RIGHT);
                iconCenterX = totalOffset + item.width - CommonUtils.dpToPx(context, 10);
                canvas.drawText(item.text, iconCenterX, textBaseline, textPaint);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(item.text, item.centerX, textBaseline, textPaint);
            }
            //更多选项的小图标
            if (item.showIcon) {
                canvas.drawText(moreIcon, iconCenterX, textBaseline, iconPaint);
            }
            totalOffset += item.width;
        }
    }

    ////////////////////////////////////// Interaction ////////////////////////////////////////////

    // returns the selection index
    public int selectAt(float x) {

        // offset is the left edge of the current item, built from the same widths that
        // computeLayout used. The range checks are inclusive, so an x on the border between two
        // items matches both. The later item then wins the selection, and both listener calls
        // fire. An x outside every item clears every selected flag but leaves selectedIndex
        // unchanged.
        float offset = 0;
        for (int i = 0; i < labels.length; i++) {
            TabItem item = items.get(i);
            if (x <= item.width + offset && x >= offset) {
                if (itemClickListener != null) {

                    // The listener runs before selected is updated, so the item's flag still shows
                    // whether the tab was already selected.
                    if (!item.selected) {
                        itemClickListener.onItemClick(i, item);
                    } else {
                        itemClickListener.onItemReselect(i, item);
                    }
                }
                selectedIndex = i;
                item.selected = true;
            } else {
                item.selected = false;
            }
            offset += item.width;
        }
        return selectedIndex;
    }

    /**
     * onItemClick reports a tab that was not selected before the tap; onItemReselect reports a tap
     * on the already selected tab.
     */
    interface OnItemClickListener {
        void onItemClick(int position, TabItem item);

        void onItemReselect(int position, TabItem item);
    }


    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

}
