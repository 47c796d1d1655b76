package org.veltarel.stock.widget.treemap;

/**
 * Simple layout function that arranges the nodes in a single row, either with a
 * fixed orientation, by the rectangle's aspect ratio, or alternating with the
 * depth of the first node.
 */
public class SliceAndDiceLayout extends TreemapLayout {

    /**
     * 0 is horizontal, 1 vertical, 2 by aspect ratio, 3 alternating. Any other value reaches
     * layoutRow and lays out vertically.
     */
    private int mode;

    public static void layoutAutoOrientation(TreemapItem[] items,
                                             int start, int end, TreemapRect rect) {
        // Cuts along the longer side. A 200×100 rect gives VERTICAL, with items side by side.
        int orientation = rect.width > rect.height ? ORIENTATION_VERTICAL : ORIENTATION_HORIZONTAL;
        layoutRowInDirection(items, start, end, rect, orientation, 0);
    }

    public static void layoutWithOrientation(
            TreemapItem[] items, TreemapRect rect, int orientation) {
        layoutRow(items, 0, items.length-1, rect, orientation);
    }

    @Override
    public void layout(TreemapItem[] items, TreemapRect rect) {
        // Keeps the later items[0] read from failing on an empty array.
        if (items.length == 0) return;

        if (mode == ORIENTATION_BY_ASPECT_RATIO) {
            layoutAutoOrientation(items, 0, items.length-1, rect);

        } else if (mode == ORIENTATION_ALTERNATING) {
            // Even depth gives HORIZONTAL (0) and odd gives VERTICAL (1). A negative odd depth
            // yields -1, which is laid out as vertical.
            int orientation = items[0].getDepth() % 2;
            layoutWithOrientation(items, rect, orientation);

        } else {
            layoutWithOrientation(items, rect, mode);
        }
    }
}
