/*
 * ViewPager that takes its height from the page now on screen. On measure it finds the non-decor
 * child whose left edge matches the scroll position, measures it with unbounded height, and uses
 * that height exactly. Each page change requests a new layout so the height follows the page.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随当前页内容变化的 ViewPager（放在滚动视图里时按当前页的高度测量）
 */
public class PositionViewPager extends ViewPager {

    public PositionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this relayout, the pager would keep the previous page's height after a swipe.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View current = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // The child whose left edge equals the scroll offset is the visible page. Decor views
            // such as tab strips are skipped.
            if (!params.isDecor && child.getLeft() - getScrollX() == 0) {
                current = child;
            }
        }
        if (current != null) {
            // UNSPECIFIED height lets the page report its natural content height.
            current.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // If no page matches, for example before the first layout, the original height spec is
            // used unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(current.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
