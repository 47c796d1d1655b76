package org.veltarel.stock.widget.treemap;

/**
 * An item of a treemap: it has a size and a depth, and receives its
 * bounding rectangle from the layout algorithm.
 */
public interface TreemapItem {
    void setBounds(TreemapRect r);

    /**
     * Layouts split space in proportion to this. All-zero sizes give NaN bounds.
     */
    double getSize();

    int getDepth();
}
