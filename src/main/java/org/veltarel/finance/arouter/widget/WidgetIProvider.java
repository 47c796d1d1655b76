/*
 * Routing-service contract whose one method reports whether the widget is shown.
 */
package org.veltarel.finance.arouter.widget;

import org.ellalix.arouter.BaseIProvider;

public interface WidgetIProvider extends BaseIProvider {
    /**
     * 小部件是否显示
     */
    boolean isAvailable();
}
