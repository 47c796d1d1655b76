/*
 * Declares a TreemapItem subtype that adds no members of its own.
 */
package org.veltarel.stock.widget.treemap;

public interface TreemapNode extends TreemapItem {

}
