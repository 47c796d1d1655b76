package org.ellalix.sdk;

import android.content.Context;

/**
 * Plain stand-in for the start-up of the third-party SDKs (analytics, push, share), none of which run here.
 */
public class SdkInit {

    public static void init(Context context, String channel) {
    }
}
