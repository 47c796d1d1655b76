/*
 * Stand-in for Alibaba Mobile Analytics (MAN): MANServiceProvider hands out the one MANService.
 * The real SDK sends to Alibaba's servers; this one keeps what it is given in memory.
 */
package com.alibaba.sdk.android.man;

public class MANServiceProvider {

    private static final MANService service = new MANService();

    public static MANService getService() {
        return service;
    }
}
