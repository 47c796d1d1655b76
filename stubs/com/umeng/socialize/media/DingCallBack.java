/*
 * Stand-in for the Umeng share SDK's DingCallBack, the activity that DingTalk returns to after a share.
 * DingTalk is not on the host, so it only closes itself.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
