/*
 * Lays items out as rows of near-square rectangles. layout sorts a copy largest first and calls
 * squarify. squarify grows a strip along the shorter side while the first item's aspect ratio does
 * not worsen, places that strip with the row layout, then recurses on the leftover rectangle.
 */
package org.veltarel.stock.widget.treemap;

/**
 * Arranges nodes in rows so that their rectangles come as close to squares
 * as possible.
 */
public class SquarifiedLayout extends TreemapLayout
{

    @Override
    public void layout(TreemapItem[] items, TreemapRect rect) {
        // Sorting works on a copy, so the caller's array order is kept; bounds are still set on
        // the same item objects.
        TreemapItem[] sortedItems = sortBySizeDesc(items);
        squarify(sortedItems, 0, items.length-1, rect);
    }
    public void squarify(TreemapItem[] items,
                         int start, int end, TreemapRect rect)
    {
        if (start > end) return;

        // One or two items go straight into a single row oriented by the rectangle's shape.
        if (end - start < 2) {
            SliceAndDiceLayout.layoutAutoOrientation(items, start, end, rect);
            return;
        }

        double x = rect.left;
        double y = rect.top;
        double dx = rect.width;
        double dy = rect.height;

        double totalSize = totalSize(items, start, end);

        double firstSize = items[start].getSize() / totalSize;

        double rowRatio = firstSize;

        // Example: a 100x200 rect with sizes 4,3,2,1 starts the row at 0.4. Adding 0.3 raises the
        // first item's worst ratio from 1.25 to 2.45, so the row holds only that item in a strip
        // 80 high, and the rest recurse into 100x120 at y 80.
        if (dx < dy) {
            int i = start + 1;
            while (i <= end) {
                double oldRatio = worstRatio(dy, dx, firstSize, rowRatio);
                double newRatio = rowRatio + items[i].getSize() / totalSize;
                if (worstRatio(dy, dx, firstSize, newRatio) > oldRatio) {
                    break;
                }
                i++;
                rowRatio = newRatio;
            }

            SliceAndDiceLayout.layoutAutoOrientation(items, start, i - 1,
                    new TreemapRect(x, y, dx, dy * rowRatio));

            squarify(items, i, end, new TreemapRect(x, y + dy * rowRatio, dx, dy
                    * (1 - rowRatio)));

        } else {
            int i = start + 1;
            while (i <= end) {
                double oldRatio = worstRatio(dx, dy, firstSize, rowRatio);
                double newRatio = rowRatio + items[i].getSize() / totalSize;
                if (worstRatio(dx, dy, firstSize, newRatio) > oldRatio) {
                    break;
                }
                i++;
                rowRatio = newRatio;
            }

            SliceAndDiceLayout.layoutAutoOrientation(items, start, i - 1,
                    new TreemapRect(x, y, dx * rowRatio, dy));

            squarify(items, i, end, new TreemapRect(x + dx * rowRatio, y, dx * (1 - rowRatio),
                    dy));
        }
    }

    private double worstRatio(double dx, double dy, double a, double b) {
        double w = ratio(dx, dy, a, b);
        if (w < 1.0) w = 1.0 / w;
        return w;
    }

    private double totalSize(TreemapItem[] items, int start, int end) {
        double sum = 0.0;
        for (int i = start; i <= end; i++) {
            sum += items[i].getSize();
        }
        return sum;
    }

    /**
     * Equals dx*b*b/(dy*a); worstRatio inverts results below 1, so 1 means square and larger
     * values are worse.
     */
    private double ratio(double dx, double dy, double a, double b) {
        return dx * b / (dy * a / b);
    }
}
