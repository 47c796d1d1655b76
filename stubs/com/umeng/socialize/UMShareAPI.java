/*
 * Stand-in for the Umeng share SDK's UMShareAPI. No share platform (WeChat, QQ, Weibo) exists on the host, so
 * no share is ever pending and a returning activity result has nothing to finish.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
