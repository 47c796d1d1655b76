/*
 * Grows a ViewPager to fit its tallest page when its height is not fixed, and logs each measure
 * and layout pass.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.ellalix.log.LogUtil;

public class TDQuoteViewPager extends ViewPager {
    public TDQuoteViewPager(Context context) {
        super(context);
    }

    public TDQuoteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.info("TestScroll","===onMeasure===");

        // 高度不固定时，按子页面的最大高度重新测量
        if (heightMeasureSpec <= 0) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured with no height limit to get its natural height. The pager
                // is then measured again at exactly the largest one, so pages of 300 and 420 px
                // give 420.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil.info("TestScroll","===onLayout==="+t);
    }
}
