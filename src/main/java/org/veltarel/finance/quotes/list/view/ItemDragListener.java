/*
 * Single drag callback taking an int source and two views, returning a boolean.
 */
package org.veltarel.finance.quotes.list.view;

import android.view.View;

public interface ItemDragListener {
    boolean onDrag(int source, View target, View decorTarget);
}
