/*
 * Makes a NestedScrollView size its RecyclerView child to the scroll view's own height.
 * onFinishInflate looks up the child with id recycler_view. Each onMeasure measures that child at
 * an exact height, writes the result into its layout params and only then measures the scroll view
 * itself.
 */
package org.veltarel.stock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.log.LogUtil;
import org.veltarel.stock.R;

public class ScrollViewNestedRecyclerView extends NestedScrollView {

    private RecyclerView recyclerView;

    public ScrollViewNestedRecyclerView(Context context) {
        super(context);
    }

    public ScrollViewNestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewNestedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onMeasure dereferences this field, so a descendant with this id must exist in the
        // inflated layout.
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 调用RecyclerView的measure
        recyclerView.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getHeight() == 0 ?
                        MeasureSpec.getSize(heightMeasureSpec) : getHeight(), MeasureSpec.EXACTLY));

        // 设置自己的measure，是recylerview的高度
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The exact child height comes from getHeight(), or from the incoming spec size while the
        // height is still 0 before the first layout (a 1920 px spec gives 1920). Pinning it into
        // the params makes super.onMeasure keep that fixed height.
        layoutParams.height = recyclerView.getMeasuredHeight();
        recyclerView.setLayoutParams(layoutParams);

        LogUtil.info("johndoe","recyclerView.getMeasuredHeight() = " + recyclerView.getMeasuredHeight());

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
}
