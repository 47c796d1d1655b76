/*
 * Places children in rows like lines of text, wrapping when the next child would pass the content
 * width, with spacing between rows. onMeasure and onLayout walk the children with the same wrap
 * rule and the same gap from horizontalGap, so the laid-out rows match the measured height. With a
 * positive columnWidth each child gets exactly that width and the leftover width is spread as
 * gaps; otherwise children wrap their content and sit spacing apart. startDrag records the dragged
 * child, which handleDrag then passes with each listener call.
 */
package org.veltarel.finance.quotes.list.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import org.veltarel.finance.quotes.list.view.ItemDragListener;

/**
 * Lays its children out left to right, wrapping into new rows, and lets one child be dragged over
 * the others. The drag listener gets state 1 when a drag starts, 2 with the child under the
 * finger while it moves, 3 on the drop and 4 when the drag ends; the last argument is always the
 * dragged child.
 */
public class CategoryFlowLayout extends ViewGroup {

    /**
     * Zero or less means free-width children; a subclass sets it and requests layout.
     */
    protected int columnWidth;
    private final int spacing;
    private ItemDragListener dragListener;
    /**
     * Set by startDrag and cleared when the drag ends; while it is null, drag events are refused.
     */
    private View dragView;

    public CategoryFlowLayout(Context context) {
        this(context, null);
    }

    public CategoryFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
        setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return handleDrag(event);
            }
        });
    }

    public void setOnCateDragListener(ItemDragListener listener) {
        dragListener = listener;
    }

    public void startDrag(View child) {
        dragView = child;
        // The child itself travels as local state, and the shadow is drawn from the child's view.
        child.startDrag(null, new DragShadowBuilder(child), child, 0);
    }

    private boolean handleDrag(DragEvent event) {
        // Returning false to the start event means Android sends this view no more events for that
        // drag.
        if (dragListener == null || dragView == null) {
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return dragListener.onDrag(1, null, dragView);
            case DragEvent.ACTION_DRAG_LOCATION:
                // Drag coordinates are in this layout's space, the same space as the children's
                // bounds; the target may be the dragged child itself.
                View target = childAt((int) event.getX(), (int) event.getY());
                if (target != null) {
                    dragListener.onDrag(2, target, dragView);
                }
                return true;
            case DragEvent.ACTION_DROP:
                // The listener's result tells the system whether the drop was accepted.
                return dragListener.onDrag(3, null, dragView);
            case DragEvent.ACTION_DRAG_ENDED:
                dragListener.onDrag(4, null, dragView);
                dragView = null;
                return true;
            default:
                return true;
        }
    }

    private View childAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Left and top edges count and right and bottom do not, so a point on a shared edge
            // hits only one child.
            if (child.getVisibility() != GONE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** The gap between two children of a row. */
    private int horizontalGap(int contentWidth) {
        if (columnWidth <= 0) {
            return spacing;
        }
        // For contentWidth 340 and columnWidth 100 there are 3 columns and a gap of (340-300)/2 =
        // 20; a row narrower than one column gives gap 0.
        int columns = Math.max(1, contentWidth / columnWidth);
        return columns > 1 ? (contentWidth - columns * columnWidth) / (columns - 1) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec size whatever the mode, so the layout fills the width it is
        // offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int gap = horizontalGap(contentWidth);
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidthSpec = columnWidth > 0
                    ? MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The x > 0 test keeps a child wider than the row on a row of its own instead of
            // leaving an empty row. x already includes the gap after the previous child, so with
            // gap 20 and width 100 the fourth child sees x=360 and wraps.
            if (x > 0 && x + child.getMeasuredWidth() > contentWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row gets no trailing spacing, and padding is added once.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int gap = horizontalGap(contentWidth);
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > 0 && x + child.getMeasuredWidth() > contentWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
