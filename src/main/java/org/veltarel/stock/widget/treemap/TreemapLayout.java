/*
 * Gives layout algorithms a shared contract and row helpers. layoutRow and layoutRowInDirection
 * cut a rectangle into one strip per item, proportional to its size, with sumSizes supplying the
 * total. sortBySizeDesc returns a largest-first copy used by the squarified layout.
 */
package org.veltarel.stock.widget.treemap;

import android.util.Log;

/**
 * Abstract base class for layout algorithms.
 */
public abstract class TreemapLayout {
    public abstract void layout(TreemapItem[] items, TreemapRect rect);

    /**
     * Sums sizes from start to end inclusive and logs the end index under the Squarified tag;
     * start greater than end yields 0.
     */
    public static double sumSizes(TreemapItem[] items, int start, int end) {
        Log.d("Squarified","==="+end);
        double sum = 0.0;
        for (int i = start; i <= end; i++) {
            sum += items[i].getSize();
        }
        return sum;
    }

    /**
     * Horizontal and vertical are direct orientations for the row helpers; the other two values
     * select how SliceAndDiceLayout picks one.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_BY_ASPECT_RATIO = 2;
    public static final int ORIENTATION_ALTERNATING = 3;

    public static void layoutRow(TreemapItem[] items, int start, int end,
                                 TreemapRect rect, int orientation) {
        layoutRowInDirection(items, start, end, rect, orientation, 0);
    }

    /**
     * Lays out items start..end in one row, each taking a share of rect
     * proportional to its size; direction 0 fills from the top/left,
     * any other value from the bottom/right.
     */
    public static void layoutRowInDirection(TreemapItem[] items,
                                            int start, int end,
                                            TreemapRect rect,
                                            int orientation, int direction) {
        // If every size in the range is 0, each ratio is 0/0 and so NaN.
        double totalSize = sumSizes(items, start, end);

        // Horizontal stacks items top to bottom at full width; any other orientation value places
        // them side by side at full height.
        boolean horizontal = orientation == ORIENTATION_HORIZONTAL;

        double offset = 0;
        for (int i = start; i <= end; i++) {
            TreemapRect r = new TreemapRect();
            double ratio = items[i].getSize() / totalSize;
            if (horizontal) {
                r.left = rect.left;
                r.width = rect.width;
                if (direction == 0) {
                    r.top = rect.top + rect.height * offset;
                } else {
                    // Reverse direction example: ratios 0.5, 0.3 and 0.2 in height 100 give tops
                    // 50, 20 and 0, so the first item sits at the bottom.
                    r.top = rect.top + rect.height * (1.0 - offset - ratio);
                }
                r.height = rect.height * ratio;
            } else {
                if (direction == 0) {
                    r.left = rect.left + rect.width * offset;
                } else {
                    r.left = rect.left + rect.width * (1.0 - offset - ratio);
                }
                r.width = rect.width * ratio;
                r.top = rect.top;
                r.height = rect.height;
            }
            items[i].setBounds(r);
            offset += ratio;
        }
    }

    public TreemapItem[] sortBySizeDesc(TreemapItem[] items) {
        int n = items.length;
        TreemapItem[] copy = new TreemapItem[n];
        System.arraycopy(items, 0, copy, 0, items.length);

        // Bubble sort with strict less-than, so equal sizes keep their input order; empty or
        // one-item arrays come back as unchanged copies.
        boolean swapped = true;
        while(swapped){
            swapped = false;
            for(int i=0;i<n-1;i++){
                if(copy[i].getSize()<copy[i+1].getSize()){
                    TreemapItem temp = copy[i];
                    copy[i] = copy[i+1];
                    copy[i+1] = temp;
                    swapped = true;
                }
            }
        }

        return copy;
    }

}
