/*
 * Shows a horizontally scrolling row of tabs built from a list of TabItem entries, underlines the
 * current tab with a rounded bar, and can follow a ViewPager. The first measure pass records the
 * view width and builds the tab views once; refresh() rebuilds them, for instance after new
 * content is set or a pager is attached. Each tab view carries its index as a tag, so a click, a
 * setPosition call or pager events all pass through selectTab, which recolours the text and may
 * scroll the strip. PageListener writes position and positionOffset, which onDraw reads to slide
 * the indicator between neighbouring tabs while a page is dragged.
 */
package org.veltarel.finance.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gkoudai.middleware.R;
import com.nineoldandroids.animation.ObjectAnimator;

import org.ellalix.log.LogUtil;
import org.veltarel.finance.view.TabItem;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * Every tab view registers this instance as its click listener, so one onClick handles all tabs
 * and reads the tapped index from the view's tag.
 */
public class TabScrollReleativeButton extends HorizontalScrollView implements View.OnClickListener {

    /**
     * Defaults to an empty listener so onClick can call it without a null check; it is only
     * replaced through setOnCheckedChangeListener.
     */
    public OnTabSelectedListener checkedListener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(int checkedId,TabItem tabItem) {
        }
    };

    /**
     * Called only from onClick, with the tapped index and the TabItem at that index in contentStr.
     */
    public interface OnTabSelectedListener {
        /**
         * @param checkedId
         *            选中项id
         */
        void onTabSelected(int checkedId, TabItem tabItem);
    }

    private Context context;
    private int pressFillColor; // 选中填充颜色
    private int normalFillColor; // 正常填充颜色
    private int strokeColor; // 边线颜色
    /**
     * The colour fields hold resource ids, not colour values; each use resolves them through
     * SkinManager.getColor.
     */
    private int textPressColor; // 选中颜色
    private int textNormalColor; // 正常颜色
    /**
     * Resource id of the strip background colour, applied by refresh and onAttachedToWindow.
     */
    private int specialBgDrawable;
    private Paint paint;
    /**
     * shouldCenter makes selection and rebuilds centre the chosen tab; notAverage forces every tab
     * to be sized by its own text.
     */
    private boolean shouldCenter, notAverage;
    private float textSize; // tab文字大小
    /**
     * Thickness of the indicator bar and also its corner radius in onDraw.
     */
    private int strokeWidth; // 边线宽度需要转化
    /**
     * Distance in pixels between the bottom edge of the view and the bottom of the indicator.
     */
    private int indicatorGap; // 下面线的间距
    /**
     * Width in pixels of the indicator when it rests under one tab.
     */
    private int indicatorPadding;
    /**
     * Index of the current tab; written by selection, by updateSelectionColors and by the pager
     * listener, and read by onDraw.
     */
    private int position = 0; // 当前选择项
    /**
     * Measured width of this view in pixels, set in onMeasure; it is zero until the first measure.
     */
    private int viewWidth;
    /**
     * Fraction from 0 to 1 of the way from the current page to the next one, as reported by the
     * pager.
     */
    private float positionOffset = 0f;
    private RectF indicatorRect;
    /**
     * When false, taps on tabs are ignored entirely, including the listener callback.
     */
    public boolean clickable = true;
    private int measuredHeight;

    /**
     * Source of tab text, type and icon; tabViews is built from it in the same order, so an index
     * in one matches the other.
     */
    private ArrayList<TabItem> contentStr;
    /**
     * One view per tab: a RelativeLayout wrapper for types 1 to 3, or the TextView itself for
     * plain tabs.
     */
    private ArrayList<View> tabViews;
    private ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    private final PageListener pageListener = new PageListener();
    /**
     * Per-tab width from the last equal-width build. buildTabs never resets it, so once it is
     * non-zero selectTab stops auto-scrolling.
     */
    private float buttonWidth;
    /**
     * Gate for drawing the indicator.
     */
    private boolean drawIndicator = true;
    /**
     * Running sum of tab widths during buildTabs; addBadgeImage reads it to place a badge at the
     * right end of the tab just added.
     */
    private int contentWidth;   //内容宽度

    /**
     * Created lazily; scrollToTabDelayed uses it to retry until the target tab has been laid out.
     */
    private Handler handler;

    /**
     * Ensures onMeasure builds the tabs only on the first pass; later rebuilds go through refresh.
     */
    private boolean layoutBuilt;
    /**
     * True once the pager is idle or settling, so each onPageScrolled also reselects the tab; a
     * drag or a tab click sets it false again.
     */
    private boolean pagerChanging = false;
    /**
     * Extra spacing in dp added to each tab's text width when estimating whether equal widths fit.
     */
    private int limitValue;
    /**
     * Decided in buildTabs: true means every tab gets viewWidth divided by the tab count.
     */
    private boolean averageWidth;

    /**
     * Constructor for code-only use. Colours, stroke width, gaps and limitValue stay zero and
     * contentStr stays empty until setters supply them.
     */
    public TabScrollReleativeButton(Context context) {
        super(context);
        this.context = context;
        contentStr = new ArrayList<TabItem>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(textSize));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Inflation constructor: reads the SegmentButton attributes, fixes the indicator metrics in
     * dp, and parses the initial tab texts.
     */
    public TabScrollReleativeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // In the layout editor it returns before reading attributes, leaving paint and contentStr
        // null; onDraw and buildTabs check for this.
        if (isInEditMode()) {
            return;
        }

        // The colours are read with getResourceId, so the fields store ids and a missing attribute
        // leaves 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SegmentButton);
        textPressColor = a.getResourceId(R.styleable.SegmentButton_textPressColor, 0);
        textNormalColor = a.getResourceId(R.styleable.SegmentButton_textNormalColor, 0);
        strokeColor = a.getResourceId(R.styleable.SegmentButton_allstrokeColor, 0);
        normalFillColor = a.getResourceId(R.styleable.SegmentButton_normalFillColor, 0);
        pressFillColor = a.getResourceId(R.styleable.SegmentButton_pressFillColor, 0);
        // Falls back to the shared title background colour resource when the attribute is absent.
        specialBgDrawable = a.getResourceId(R.styleable.SegmentButton_specialBgDrawable, R.color.public_title_bg_color);
        notAverage = a.getBoolean(R.styleable.SegmentButton_isNotAverage, false);
        limitValue = a.getInteger(R.styleable.SegmentButton_limitValue, 24);

        // Taken as a dp value and later applied with COMPLEX_UNIT_DIP.
        textSize = a.getFloat(R.styleable.SegmentButton_textSize, 14);
        strokeWidth = (int) dpToPx(2f);
        indicatorGap = (int) dpToPx(5f);
        indicatorPadding = (int) dpToPx(12f);

        setHorizontalScrollBarEnabled(false);

        // The attribute is a semicolon-separated list. For example, "A;B;C" yields three TabItems
        // that have only text set.
        String str = a.getString(R.styleable.SegmentButton_buttonContent);
        contentStr = new ArrayList<TabItem>();
        if (str != null && !"".equals(str)) {
            String[] contentStrArray = str.split(";");
            for (int i = 0; i < contentStrArray.length; i++) {
                TabItem item = new TabItem();
                item.text=contentStrArray[i];
                contentStr.add(item);
            }
        }

        a.recycle();

        // This paint is used only to estimate total text width in buildTabs. Scaling its size with
        // dpToPx matches the dp sizing applied to the tab TextViews.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(dpToPx(textSize));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setOnCheckedChangeListener(OnTabSelectedListener doubleTabListener) {
        checkedListener = doubleTabListener;
    }

    public void setShouldCenter(boolean shouldCenter) {
        this.shouldCenter = shouldCenter;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Passing null only clears the stored pager. A pager without an adapter is rejected with an
     * IllegalStateException before any listener is attached.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;

        if (viewPager == null) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // This replaces any listener set on the pager the same way; outside code should use this
        // class's setOnPageChangeListener, which PageListener forwards to.
        viewPager.setOnPageChangeListener(pageListener);

        // Rebuilds the tabs at once, so content should be set before the pager is attached.
        refresh();
    }

    /**
     * Replaces the tab texts but builds nothing; call refresh afterwards to show them.
     */
    public void setContentStr(String[] array) {
        contentStr.clear();
        for (int i = 0; i < array.length; i++) {
            TabItem item = new TabItem();
            item.text=array[i];
            contentStr.add(item);
        }
    }

    public void setContentStr(List<String> list) {
        contentStr.clear();
        for (int i = 0; i < list.size(); i++) {
            TabItem item = new TabItem();
            item.text= list.get(i);
            contentStr.add(item);
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, so a later setContentStr clears that same
     * list.
     */
    public void setContentArray(ArrayList<TabItem> contentArray){
        this.contentStr=contentArray;
    }

    public ArrayList<TabItem> getContentStr() {
        return this.contentStr;
    }

    /**
     * Sets the index first and then selects with animation, which recolours the tabs and, when
     * buttonWidth is zero, scrolls the strip.
     */
    public void setPosition(int position) {
        this.position = position;
        selectTab(position, true);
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

    public float getButtonWidth() {
        return buttonWidth;
    }

    public void setButtonWidth(float buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    /**
     * Rebuilds every tab view from contentStr and reapplies the skin background colour.
     */
    public void refresh() {
        buildTabs();
        setBackgroundColor(SkinManager.getInstance().getColor(specialBgDrawable));

    }

    /**
     * Multiplies by densityDpi over 160. For example, at 480 dpi the factor is 3, so 12 dp gives
     * 36 px.
     */
    private float dpToPx(float dp) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Recolours the tabs without scrolling or invalidating; it does nothing if no tabs have been
     * built yet.
     */
    private void selectNoAnimationTab(int index) {
        if (tabViews == null || tabViews.size() == 0) {
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }

        updateSelectionColors(index);
    }

    public void setPositionNoScroll(int position) {
        this.position = position;
        selectNoAnimationTab(position);
    }

    /**
     * Does nothing when contentStr is empty. Otherwise it replaces all children with a
     * RelativeLayout holding the tab row and any badge images, and decides between equal and
     * text-sized widths.
     */
    @SuppressWarnings({"NewApi"})
    private void buildTabs() {
        if (contentStr == null || contentStr.size() == 0) {
            return;
        }
        // rl is the overlay container: badge images are placed in it by absolute left margin, next
        // to the LinearLayout row.
        RelativeLayout rl = new RelativeLayout(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams rlLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(rlLayoutParams);
        rl.setLayoutParams(rlLayoutParams);

        // Drops the previous views so that repeated refresh calls do not stack copies of the
        // strip.
        removeAllViews();

        if (tabViews == null) {
            tabViews = new ArrayList<View>();
        } else {
            tabViews.clear();
        }

        final int size = contentStr.size();

        float countLength = 0;

        // Estimates the space the tabs need. For example, at factor 3, four texts of 84 px each
        // plus 72 px spacing total 624 px.
        for (int i = 0; i < size; i++) {
            TabItem str = contentStr.get(i);
            countLength += paint.measureText(str.text) + dpToPx(limitValue);
        }

        // In the example, 624 px fits in a 1080 px view, so averageWidth is true and each tab gets
        // 270 px. Before the first measure viewWidth is 0, so any text forces text-sized tabs.
        if (notAverage) {
            averageWidth = false;
        } else {
            if (countLength > viewWidth) {
                averageWidth = false;
            } else {
                averageWidth = true;
            }
        }
        // Reset here because each add method adds its tab's width to this total.
        contentWidth=0;
        for (int i = 0; i < size; i++) {
            // Type 1 is text with a dot, 2 is icon with text, 3 is text with a hidden count badge,
            // 4 is plain text plus a badge image; any other type gives a plain tab.
            if (averageWidth) { // 平分
                if (contentStr.get(i).type == 1) {
                    addTextTab(i, linearLayout, true);
                } else if (contentStr.get(i).type == 2) {
                    addIconTab(i, linearLayout, true);
                } else if (contentStr.get(i).type == 3) {
                    addTextTabWithBadge(i, linearLayout, true);
                } else if (contentStr.get(i).type == 4) {
                    addPlainTab(i, linearLayout, true);
                    // Must follow addPlainTab, because the badge position comes from contentWidth,
                    // which by then includes this tab.
                    addBadgeImage(i,linearLayout,rl);
                }else {
                    addPlainTab(i, linearLayout, true);
                }
            } else {
                if (contentStr.get(i).type == 1) {
                    addTextTab(i, linearLayout, false);
                } else if (contentStr.get(i).type == 2) {
                    addIconTab(i, linearLayout, false);
                } else if (contentStr.get(i).type == 3) {
                    addTextTabWithBadge(i, linearLayout, false);
                } else if (contentStr.get(i).type == 4) {
                    addPlainTab(i, linearLayout, false);
                    addBadgeImage(i,linearLayout,rl);
                }else {
                    addPlainTab(i, linearLayout, false);
                }
            }
        }
        // The row is added to rl after the badge images, so in rl's child order it comes after
        // them.
        rl.addView(linearLayout);
        addView(rl);

        // A rebuild re-centres the current tab, waiting if layout has not yet given it a width.
        if (shouldCenter) {
            scrollToTabDelayed(position);
        }

    }

    @SuppressWarnings({ "deprecation", "NewApi" })
    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("NewApi")
    void addTextTab(final int position, LinearLayout linearLayout, boolean average) {
        RelativeLayout layoutView =new RelativeLayout(context);
        TextView tabView = new TextView(context);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tabView.setText(contentStr.get(position).text);
        if (position == this.position) {
            tabView.setSelected(true);
            tabView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
        } else {
            tabView.setSelected(false);
            tabView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
        }

        int tabTextWidth = measureTextWidth(tabView.getText().toString(), tabView);

        int measureWidth = 0;

        if (average) {
            // Integer division. For example, 1080 over 4 tabs is 270; with 7 tabs the 1080 px are
            // cut to 154 each and the remainder is left unused.
            buttonWidth = viewWidth / contentStr.size();
            measureWidth = (int) buttonWidth;

            // The text view is 16 dp wider than the measured glyph bounds and centred inside the
            // tab.
            int textWidth = (int) (tabTextWidth + dpToPx(16));
            contentWidth=contentWidth+ measureWidth;

            layoutView.setLayoutParams(new LinearLayout.LayoutParams(measureWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(0, 0, 0, 0);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            tabView.setLayoutParams(layoutParams);
            tabView.setId(R.id.sbtn_item);

            layoutView.addView(tabView);

            // The dot is placed from the top right, 8 dp down, so that its left edge lines up with
            // the right end of the text.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) dpToPx(7),(int) dpToPx(7));
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // For example, with a 270 px tab, 84 px of text and factor 3: (270-84)/2 = 93, minus
            // 21 gives a right margin of 72, so the dot spans 177 to 198 and the text ends at 177.
            layoutParams1.setMargins(0,(int) dpToPx(8),(measureWidth - tabTextWidth)/2-(int) dpToPx(7),0);

            TextView textview = new TextView(context);
            textview.setLayoutParams(layoutParams1);
            textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_point));
            textview.setTextColor(context.getResources().getColor(R.color.public_white_color));
            textview.setGravity(Gravity.LEFT);
            layoutView.addView(textview);
        } else {
            measureWidth = (int) (tabTextWidth + dpToPx(24));

            int textWidth = (int) (tabTextWidth + dpToPx(16));
            contentWidth =contentWidth+ measureWidth;

            layoutView.setLayoutParams(new LinearLayout.LayoutParams(measureWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(0, 0, 0, 0);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            tabView.setLayoutParams(layoutParams);
            tabView.setId(R.id.sbtn_item);

            layoutView.addView(tabView);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) dpToPx(7),(int) dpToPx(7));
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams1.setMargins(0,(int) dpToPx(8),(measureWidth - tabTextWidth)/2-(int) dpToPx(7),0);

            TextView textview = new TextView(context);
            textview.setLayoutParams(layoutParams1);
            textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_point));
            textview.setTextColor(context.getResources().getColor(R.color.public_white_color));
            textview.setGravity(Gravity.LEFT);
            layoutView.addView(textview);
        }

        // The Integer index tag is what onClick casts back to pick the tab.
        layoutView.setTag(position);
        linearLayout.addView(layoutView);
        layoutView.setOnClickListener(this);
        tabViews.add(layoutView);
    }

    @SuppressWarnings({ "deprecation", "NewApi" })
    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("NewApi")
    void addTextTabWithBadge(final int position, LinearLayout linearLayout, boolean average) {
        RelativeLayout layoutView =new RelativeLayout(context);
        TextView tabView = new TextView(context);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tabView.setText(contentStr.get(position).text);
        if (position == this.position) {
            tabView.setSelected(true);
            tabView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
        } else {
            tabView.setSelected(false);
            tabView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
        }

        int tabTextWidth = measureTextWidth(tabView.getText().toString(), tabView);

        int measureWidth = 0;

        if (average) {
            buttonWidth = viewWidth / contentStr.size();
            measureWidth = (int) buttonWidth;

            int textWidth = (int) (tabTextWidth + dpToPx(16));
            contentWidth=contentWidth+ measureWidth;

            layoutView.setLayoutParams(new LinearLayout.LayoutParams(measureWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(0, 0, 0, 0);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            tabView.setLayoutParams(layoutParams);
            tabView.setId(R.id.sbtn_item);

            layoutView.addView(tabView);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams1.setMargins(0,(int) dpToPx(2),(measureWidth - tabTextWidth)/2-(int) dpToPx(10),0);

            TextView textview = new TextView(context);
            textview.setLayoutParams(layoutParams1);
            textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_point));
            textview.setTextColor(context.getResources().getColor(R.color.public_white_color));
            textview.setGravity(Gravity.CENTER);
            textview.setTextSize(10.0F);
            // Starts invisible; outside code can show it through getRedPointView or
            // setRedPointVisibility.
            textview.setVisibility(View.INVISIBLE);
            layoutView.addView(textview);
        } else {
            measureWidth = (int) (tabTextWidth + dpToPx(24));

            int textWidth = (int) (tabTextWidth + dpToPx(16));
            contentWidth =contentWidth+ measureWidth;

            layoutView.setLayoutParams(new LinearLayout.LayoutParams(measureWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(0, 0, 0, 0);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            tabView.setLayoutParams(layoutParams);
            tabView.setId(R.id.sbtn_item);

            layoutView.addView(tabView);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams1.setMargins(0,(int) dpToPx(2),(measureWidth - tabTextWidth)/2-(int) dpToPx(10),0);

            TextView textview = new TextView(context);
            textview.setLayoutParams(layoutParams1);
            textview.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_point));
            textview.setTextColor(context.getResources().getColor(R.color.public_white_color));
            textview.setGravity(Gravity.CENTER);
            textview.setTextSize(10.0F);
            textview.setVisibility(View.INVISIBLE);
            layoutView.addView(textview);
        }

        layoutView.setTag(position);
        linearLayout.addView(layoutView);
        layoutView.setOnClickListener(this);
        tabViews.add(layoutView);
    }


    /**
     * The tab is a bare TextView with no wrapper, so getTabTextView takes the view itself as the
     * text.
     */
    void addPlainTab(final int position, LinearLayout linearLayout, boolean average) {
        TextView tabView = new TextView(context);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tabView.setText(contentStr.get(position).text);

        if (position == this.position) {
            tabView.setSelected(true);
            tabView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
        } else {
            tabView.setSelected(false);
            tabView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
        }

        int tabTextWidth = measureTextWidth(tabView.getText().toString(), tabView);

        float measureWidth = 0;

        if (average) {
            // Equal width shares viewWidth by integer division; otherwise the tab is its text
            // bounds plus 24 dp.
            measureWidth = viewWidth / contentStr.size();
            buttonWidth = measureWidth;
        } else {
            measureWidth = tabTextWidth + dpToPx(24);
        }
        contentWidth =contentWidth+ (int)measureWidth;

        tabView.setLayoutParams(new LinearLayout.LayoutParams((int) measureWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        tabView.setGravity(Gravity.CENTER);
        // 4 dp of side padding keeps the text off the tab edges; the text stays centred by
        // gravity.
        tabView.setPadding((int) dpToPx(4), 0, (int) dpToPx(4), 0);
        tabView.setTag(position);
        linearLayout.addView(tabView);
        tabView.setOnClickListener(this);

        tabViews.add(tabView);

    }

    // 图片
    @SuppressWarnings({ "deprecation", "NewApi" })
    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("NewApi")
    void addIconTab(final int position, LinearLayout linearLayout, boolean average) {
        RelativeLayout layoutView =new RelativeLayout(context);
        TextView tabView = new TextView(context);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // The inner TextView's tag holds the text and is read back when measuring; the wrapper
        // gets the index tag later.
        tabView.setTag(contentStr.get(position).text);
        tabView.setText(contentStr.get(position).text);
        if (position == this.position) {
            tabView.setSelected(true);
            tabView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
        } else {
            tabView.setSelected(false);
            tabView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
        }

        // The item's icon must be a valid drawable resource id, or getDrawable throws.
        Drawable drawableleft = getResources().getDrawable(contentStr.get(position).icon);
        drawableleft.setBounds(0, 0, (int) dpToPx(15), (int) dpToPx(15));
        tabView.setCompoundDrawables(drawableleft, null, null, null);
        // A negative compound padding pulls the text 5 dp onto the icon's area.
        tabView.setCompoundDrawablePadding((int) dpToPx(-5));

        tabView.setPadding((int) dpToPx(2), 0, (int) dpToPx(2), 0);

        // One extra character is prepended before measuring so the computed width leaves room for
        // the icon beside the text.
        int tabTextWidth = measureTextWidth("图" + tabView.getTag(), tabView);

        int measureWidth = 0;

        if (average) {
            buttonWidth = viewWidth / contentStr.size();
            measureWidth = (int) buttonWidth;

            int textWidth = (int) (tabTextWidth + dpToPx(16));
            contentWidth=contentWidth+ measureWidth;

            layoutView.setLayoutParams(new LinearLayout.LayoutParams(measureWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            tabView.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            tabView.setLayoutParams(layoutParams);
            layoutView.addView(tabView);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) dpToPx(20),(int) dpToPx(20));
            layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams1.setMargins(0,(int) dpToPx(3),0,0);

            TextView textview = new TextView(context);
            textview.setLayoutParams(layoutParams1);
            textview.setBackgroundDrawable(context.getResources().getDrawable(contentStr.get(position).icon));
            textview.setTextColor(context.getResources().getColor(R.color.public_white_color));
            textview.setGravity(Gravity.CENTER);

        } else {
            measureWidth = (int) (tabTextWidth + dpToPx(24));

            int textWidth = (int) (tabTextWidth + dpToPx(16));
            contentWidth=contentWidth+ measureWidth;

            layoutView.setLayoutParams(new LinearLayout.LayoutParams(measureWidth, LinearLayout.LayoutParams.MATCH_PARENT));

            tabView.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(textWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            tabView.setLayoutParams(layoutParams);
            layoutView.addView(tabView);

            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) dpToPx(20),(int) dpToPx(20));
            layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutParams1.setMargins(0,(int) dpToPx(3),0,0);

            TextView textview = new TextView(context);
            textview.setLayoutParams(layoutParams1);
            textview.setBackgroundDrawable(context.getResources().getDrawable(contentStr.get(position).icon));
            textview.setTextColor(context.getResources().getColor(R.color.public_white_color));
            textview.setGravity(Gravity.CENTER);
        }

        // Only the wrapper receives the index tag and the click listener, so taps anywhere in the
        // tab report this index.
        layoutView.setTag(position);
        linearLayout.addView(layoutView);
        layoutView.setOnClickListener(this);
        tabViews.add(layoutView);

    }

    // 仅用于Badge图片
    private void addBadgeImage(int position,LinearLayout container,RelativeLayout rellayout){
        //设置图片
        ImageView iv=new ImageView(context);
        // Places the item's icon in the overlay RelativeLayout, 2 dp from the top.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin=(int) dpToPx(2);
        // For example, if the tabs so far total 600 px at factor 3, the image starts at 600 - 33 =
        // 567 px, near the right end of the tab just added.
        params.leftMargin=(int) (contentWidth-dpToPx(11));
        iv.setLayoutParams(params);
        iv.setImageResource(contentStr.get(position).icon);
        rellayout.addView(iv);
    }

    /**
     * Returns child 1 of the tab at index 1, which is the dot or badge. It requires at least two
     * tabs, and the one at index 1 must be a type 1 to 3 wrapper, since it is cast to
     * RelativeLayout.
     */
    public View getRedPointView(){
        RelativeLayout layout=(RelativeLayout) getTabView(1);
        return layout.getChildAt(1);
    }

    /**
     * Logs the requested visibility and applies it to the second tab's dot or badge.
     */
    public void setRedPointVisibility(int visibility){
        if(getRedPointView() !=null){
            LogUtil.info("TestMsg", "==redpoint=="+visibility);
            getRedPointView().setVisibility(visibility);
        }
    }

    /**
     * Draws only the indicator; the tabs draw themselves as child views. It needs tabViews built
     * and position within range.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            return;
        }

        if (contentStr == null || contentStr.size() == 0) {
            return;
        }

        int height = getHeight();
        paint.setColor(SkinManager.getInstance().getColor(strokeColor));

        // A negative index means there is no tab to underline.
        if (position < 0) {
            return;
        }

        float lineLeft = 0;
        float lineRight = 0;

        View current = tabViews.get(position);
        int width = current.getWidth();

        TextView textView = getTabTextView(position);
        int textWidth = measureTextWidth(textView.getText().toString(), textView);

        // The bar is centred on the tab and indicatorPadding wide. For example, a tab from 0 to
        // 270 with padding 36 gives left 117 and right 153.
        lineLeft = current.getLeft() + width / 2 - indicatorPadding / 2;
        lineRight = current.getRight() - width / 2 + indicatorPadding / 2;

        // Interpolates toward the next tab while the pager is between pages. For example, with the
        // next bar at 387 to 423: at offset 0.25 right becomes 153 + 0.5*270 = 288; from 0.5 right
        // stays at 423; at 0.75 left becomes 117 + 0.5*270 = 252.
        if (positionOffset > 0 && position < contentStr.size() - 1) {
            View next = tabViews.get(position + 1);
            int widthNext = next.getWidth();

            TextView textViewNext = getTabTextView(position + 1);
            int textWidthNext = measureTextWidth(textViewNext.getText().toString(), textViewNext);

            float lineLeftNext = next.getLeft() + widthNext / 2 - indicatorPadding / 2;
            float lineRightNext = next.getRight() - widthNext / 2 + indicatorPadding / 2;

            // 前半段拉伸右端，后半段收拢左端
            if (positionOffset < 0.5) {
                lineRight += positionOffset * 2 * (lineRightNext - lineRight);
            } else {
                lineLeft += (positionOffset - 0.5f) * 2 * (lineLeftNext - lineLeft);
                lineRight = lineRightNext;
            }
        }

        // The bar is strokeWidth tall and its bottom sits indicatorGap above the view's bottom
        // edge; the rect is rebuilt on every draw.
        indicatorRect = new RectF(lineLeft, height - strokeWidth - indicatorGap, lineRight, height - indicatorGap);

        if(drawIndicator) {
            canvas.drawRoundRect(indicatorRect, strokeWidth, strokeWidth, paint);
        }
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the tight glyph bounds from getTextBounds using the TextView's own paint, so the
     * result follows that view's text size, not the estimation paint.
     */
    private int measureTextWidth(String text, TextView tv) {
        Rect bounds = new Rect();
        TextPaint paint = tv.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Clears pagerChanging first so pager scroll callbacks do not reselect a tab while the tap is
     * handled, then selects with animation and reports the index and its TabItem.
     */
    @Override
    public void onClick(View v) {
        if (clickable) {
            pagerChanging=false;
            int newPos = (Integer) v.getTag();
            selectTab(newPos, true);
            checkedListener.onTabSelected(newPos,contentStr.get(newPos));
        }
    }
    public void setIsClick(boolean click) {
        this.clickable = click;
    }

    /**
     * Walks every index in contentStr, so tabViews must have a view for each item. The matching
     * tab is marked selected and stored in position.
     */
    private void updateSelectionColors(int viewId) {
        for (int i = 0; i < contentStr.size(); i++) {
            TextView textView = getTabTextView(i);

            if (viewId == i) {
                textView.setSelected(true);
                textView.setTextColor(SkinManager.getInstance().getColor(textPressColor));
                position = i;
            } else {
                textView.setSelected(false);
                textView.setTextColor(SkinManager.getInstance().getColor(textNormalColor));
            }
        }
    }

    /**
     * Recolours the tabs, then, only while buttonWidth is zero, either centres the tab or scrolls
     * just enough to bring it fully into view. Without a pager it also forces a redraw of the
     * indicator.
     */
    private void selectTab(final int viewId, boolean anim) {
        LogUtil.verbose("devuserchangeSegment",context);
        if (tabViews == null || tabViews.size() == 0) {
            return;
        }

        if (handler == null) {
            handler = new Handler();
        }

        updateSelectionColors(viewId);

        // Equal-width layouts set buttonWidth and so skip all scrolling here.
        if (buttonWidth == 0) {
            if (shouldCenter) {
                centerOnTab(viewId);
            } else {
                // For example, with viewWidth 1080, scrollX 0 and a tab right edge of 1300, disX
                // is 1300 and the strip scrolls to 220 so the tab's right edge meets the view's
                // edge.
                int right = tabViews.get(viewId).getRight();
                int disX = right - getScrollX();

                if (disX > viewWidth) {
                    scrollToX(right - viewWidth, anim);
                }

                // If the tab starts left of the visible area, the strip scrolls back by that
                // distance so its left edge is visible.
                int left = tabViews.get(viewId).getLeft();
                int dX = getScrollX() - left;

                if (dX > 0) {
                    scrollToX(getScrollX() - dX, anim);
                }
            }
        }
        // With a pager, onPageScrolled already sets drawIndicator and invalidates, so this path
        // only serves the pagerless case.
        if(viewPager == null){
            drawIndicator = true;
            invalidate();
		}

    }

    /**
     * right - (viewWidth + width)/2 equals the tab centre minus half the view. For example, right
     * 900, width 200 and view 1080 give 260, putting the centre at 800 in the middle.
     */
    private void centerOnTab(int viewId) {
        int right = tabViews.get(viewId).getRight();// viewId对应tabview的右坐标
        int itemWith = tabViews.get(viewId).getWidth();
        smoothScrollX(right - (viewWidth + itemWith) / 2);// 滚动到viewId对应位置 center
    }

    /**
     * Centres the tab without animation. It gives up while viewWidth is zero, and it reposts
     * itself every 50 ms until the tab has a non-zero width after layout.
     */
    private void scrollToTabDelayed(final int viewId) {
        if (viewWidth == 0) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }

        int right = tabViews.get(viewId).getRight();// viewId对应tabview的右坐标
        int itemWith = tabViews.get(viewId).getWidth();
        if (itemWith == 0) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollToTabDelayed(viewId);
                }
            }, 50);
        } else {
            scrollToX(right - (viewWidth + itemWith) / 2, false);// 滚动到viewId对应位置 center
        }
    }

    /**
     * A single target value makes the animator start from the current scrollX.
     */
    private void scrollToX(int x, boolean anim) {
        // Below API 11 the platform smooth scroll is used. Otherwise a 300ms ObjectAnimator on
        // "scrollX" is used.
        if (Build.VERSION.SDK_INT < 11) {// Android 3.0
            if (anim) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        } else {
            if (anim) {
                ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollX", new int[] { x });
                animator.setDuration(300);
                animator.start();
            } else {
                scrollTo(x, 0);
            }
        }
    }

    private void smoothScrollX(int x) {
        scrollToX(x, true);
    }

    /**
     * Returns the wrapper or TextView for a tab; the index must be within the built tabs.
     */
    public View getTabView(int child) {
        return tabViews.get(child);
    }

    /**
     * For RelativeLayout wrappers the text view is child 0, as every add method adds it first;
     * otherwise the tab view is itself the TextView.
     */
    TextView getTabTextView(int position) {
        View v = tabViews.get(position);
        TextView tab = null;
        if (v instanceof RelativeLayout) { // 因为加了红点背景布局有可能是这个
            tab = (TextView) ((RelativeLayout) v).getChildAt(0);
        } else {
            v.setSelected(false);
            tab = (TextView) v;
        }
        return tab;

    }

    /**
     * Bridges pager events: scrolling moves the indicator, state changes decide when tab selection
     * follows, and every event is passed on to pageChangeListener.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the pair in motion, and positionOffset how far the next
            // page has come in; onDraw reads both.
            TabScrollReleativeButton.this.position = position;
            TabScrollReleativeButton.this.positionOffset = positionOffset;
            drawIndicator=true;
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(TabScrollReleativeButton.this.position, TabScrollReleativeButton.this.positionOffset, positionOffsetPixels);
            }

            // After a release, each scroll frame reselects the tab under the pager, so text
            // colours and scroll follow the settling page.
            if (pagerChanging) {
                LogUtil.debug("tabScrollButton-->执行了changeSegment");
                selectTab(position, true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Idle and settling select the current tab and enable per-frame reselection; dragging
            // disables it, so only the indicator moves during a drag.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                case ViewPager.SCROLL_STATE_SETTLING:
                    selectTab(position, true);
                    pagerChanging = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    pagerChanging = false;
                    break;
            }
			// The external listener is notified after the tab state has been updated.
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
        }

        /**
         * Selection itself is handled by the scroll callbacks, so this only forwards the event.
         */
        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * Records the measured size on every pass. The first pass also builds the tabs, since equal
     * widths depend on viewWidth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // Later size changes do not rebuild the tabs; refresh is needed for that.
        if(!layoutBuilt){
            buildTabs();
            layoutBuilt = true;
        }
    }

    /**
     * Reapplies the skin background colour each time the view is attached to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setBackgroundColor(SkinManager.getInstance().getColor(specialBgDrawable));
    }
}
