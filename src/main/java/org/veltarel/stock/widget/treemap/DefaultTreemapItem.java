package org.veltarel.stock.widget.treemap;

/**
 * Default minimal implementation of the TreemapItem interface.
 *
 * <p>This class cannot have children and depends on the actual
 * size of the node (as specified in the constructor or by setSize()).</p>
 */
public class DefaultTreemapItem implements TreemapItem {
    /**
     * Stays 0 until setDepth is called.
     */
    int depth;
    double size;
    int order = 0;
    /**
     * setBounds(TreemapRect) stores the caller's object. setBounds(double...) then edits that same
     * object in place.
     */
    TreemapRect bounds;

    public DefaultTreemapItem(double s, int o) {
        size = s;
        order = o;
        bounds = new TreemapRect();
    }

    public DefaultTreemapItem() {
        // Defaults: size 1.0, order 0.
        this(1.0, 0);
    }

    @Override
    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public double getSize() {
        return size;
    }

    public void setSize(double s) {
        size = s;
    }

    public TreemapRect getBounds() {
        return bounds;
    }

    @Override
    public void setBounds(TreemapRect r) {
        bounds = r;
    }

    public void setBounds(double x, double y, double w, double h) {
        bounds.setRect(x, y, w, h);
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int o) {
        order = o;
    }
}
