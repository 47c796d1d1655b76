/*
 * Holds a rectangle in doubles, with public left, top, width and height that layouts read and
 * write directly.
 */
package org.veltarel.stock.widget.treemap;

/**
 * Represents a Rectangle as used by the Layout classes.
 */
public class TreemapRect {
    public double left;
    public double top;
    public double width;
    public double height;

    /**
     * Defaults to the unit square at the origin.
     */
    public TreemapRect() {
        this(0.0, 0.0, 1.0, 1.0);
    }

    public TreemapRect(double x, double y, double w, double h) {
        setRect(x, y, w, h);
    }

    public void setRect(double x, double y, double w, double h) {
        left = x;
        top = y;
        width = w;
        height = h;
    }

    @Override
    public String toString() {
        return "Rect: x=" + left + ", y=" + top + ", w=" + width + ", h=" + height;
    }
}
