/*
 * Stand-in for Alibaba Mobile Analytics (MAN): keeps the signed-in account in memory; nothing is sent.
 */
package com.alibaba.sdk.android.man;

public class MANAnalytics {

    private String userNick;
    private String userId;

    public void updateUserAccount(String userNick, String userId) {
        this.userNick = userNick;
        this.userId = userId;
    }
}
