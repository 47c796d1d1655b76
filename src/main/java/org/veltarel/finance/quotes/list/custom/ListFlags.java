/*
 * Holds a process-wide switch in a static AtomicBoolean that starts true.
 */
package org.veltarel.finance.quotes.list.custom;

import java.util.concurrent.atomic.AtomicBoolean;

public class ListFlags {

    /**
     * 全局开关
     */
    public static class Flag {
        private static final AtomicBoolean enabled = new AtomicBoolean(true);

        private static boolean legacy = false;

        public static void setFlag(boolean state) {
            // Overwrites the switch; the previous value returned by getAndSet is discarded.
            enabled.getAndSet(state);
        }
    }
}
