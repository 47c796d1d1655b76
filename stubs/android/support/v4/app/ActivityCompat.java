/*
 * Stand-in for the old support library's ActivityCompat (com.android.support:support-v4, not served), with the two
 * calls ARouter 1.5.2 makes to start an ACTIVITY route. Both start the activity as the platform does.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
