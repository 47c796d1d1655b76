/*
 * Declares a single no-argument refresh method for classes to implement.
 */
package org.veltarel.finance.avatar;

/**
 * 可刷新的接口
 */
public interface Refreshable {

    void refresh();

}
