/*
 * Every caller shares one static start time, so logElapsed logs the milliseconds since the latest
 * start call anywhere.
 */
package org.veltarel.finance.util.timing;

import org.ellalix.log.LogUtil;

public class TimeCostLogger {

    private static long startTime;

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    public static void logElapsed(String tag) {
        LogUtil.info("PrintTime " + tag, "" + (System.currentTimeMillis() - startTime));
    }
}
