/*
 * Centers an AnalyseTimeTabView inside this layout at the strip's own computed width and forwards
 * touch presses to it. Tab and popup choices are turned into period codes with
 * QuoteUtil.parsePeriod for the OnTypeSelectListener. A press calls selectAt on the strip, which
 * reports either a new selection or a reselection. Reselecting the first or second tab opens
 * AnalysePopup with the minute or hour options. Picking a popup label reports that period and
 * writes the label into the tab that opened the popup.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.veltarel.finance.avatar.QuoteUtil;

/**
 *  分析周期菜单入口类
 *
 */
public class AnalyseTabView extends RelativeLayout {

    private AnalyseTimeTabView timeTabView;
    private OnTypeSelectListener listener;
    private AnalysePopup popup;
    private Context context;

    public AnalyseTabView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AnalyseTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AnalyseTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init();
    }

    private void init() {
        initTimeTabView();
        initItemClick();
        initPopup();
    }

    private void initTimeTabView() {
        timeTabView = new AnalyseTimeTabView(context);
        // totalWidth is already filled in by the strip's constructor, which runs computeLayout, so
        // the child's width is fixed here.
        LayoutParams layoutParams = new LayoutParams(timeTabView.totalWidth, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        timeTabView.setLayoutParams(layoutParams);
        addView(timeTabView);
    }

    private String[] minuteOptions = new String[]{"1分钟", "5分钟", "15分钟", "30分钟"};
    private String[] hourOptions = new String[]{"1小时", "2小时", "4小时"};

    private void initItemClick() {
        timeTabView.setOnItemClickListener(new AnalyseTimeTabView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AnalyseTimeTabView.TabItem item) {
                if (listener != null) {
                    listener.onSelected(QuoteUtil.parsePeriod(item.text));
                }
            }

            @Override
            public void onItemReselect(int position, AnalyseTimeTabView.TabItem item) {
                // Left edge of the centered strip within this view. For example, a width of 360
                // and totalWidth of 300 give (360 − 300) / 2 = 30.
                final int offset = (getWidth() - timeTabView.totalWidth) / 2;
                // Only the first two tabs have a popup: the minute choices for tab 0 and the hour
                // choices for tab 1. Reselecting any other tab does nothing.
                if (position == 0) {
                    popup.setIndex(0);
                    popup.show(AnalyseTabView.this, minuteOptions, offset, QuoteUtil.parsePeriod(item.text));
                } else if (position == 1) {
                    popup.setIndex(1);
                    // The hour popup is shifted right by the first tab's width.
                    popup.show(AnalyseTabView.this, hourOptions, (int) (offset + timeTabView.getItem(0).width), QuoteUtil.parsePeriod(item.text));
                }
            }
        });
    }

    private void initPopup() {
        popup = new AnalysePopup(context);
        popup.setOnLabelClickListener(new AnalysePopup.OnLabelClickListener() {
            @Override
            public void onLabelClick(String label) {
                if (listener != null) {
                    listener.onSelected(QuoteUtil.parsePeriod(label));
                }
                // getIndex returns the index set just before show, so the label replaces the text
                // of the tab that opened the popup. Tab widths and centers are not recomputed
                // after the change.
                timeTabView.setItemText(popup.getIndex(), label);
            }
        });
    }

    public void setOnItemClick(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    public int getCurType() {
        int index = timeTabView.selectedIndex;
        // Reads the selected tab's current text, which may be a label chosen in the popup rather
        // than the tab's starting text.
        return QuoteUtil.parsePeriod(timeTabView.getItem(index).text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a press selects. The touch x is moved into strip coordinates by subtracting the
            // same centering offset used for the popups, then the strip is redrawn so the new
            // selection colors show.
            timeTabView.selectAt(event.getX() - (getWidth() - timeTabView.totalWidth) / 2);
            timeTabView.invalidate();
        }
        return super.onTouchEvent(event);
    }


    public interface OnTypeSelectListener{
        void onSelected(int curType);
    }
}
