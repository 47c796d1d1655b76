/*
 * Starts a screen, by default EmptyActivity, and names the fragment it should show in the
 * "fragmentName" extra. Callers with an Activity use the Activity overloads; others use the
 * Context overloads, which check at run time whether the context is an Activity. Both paths end in
 * a startFragmentAnimated method that writes the extra, starts the Intent plainly or for a result,
 * then sets a slide-in transition or none.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gkoudai.middleware.R;

import org.veltarel.finance.common.EmptyActivity;

public class ActivityLauncher {

    public static void startFragment(Activity from, String fragmentName) {
        startFragment(from, fragmentName, new Intent(from, EmptyActivity.class));
    }

    public static void startFragment(Context context, String fragmentName) {
        startFragment(context, fragmentName, new Intent(context, EmptyActivity.class));
    }

    public static void startFragment(Activity from, String fragmentName, Intent data) {
        startFragmentAnimated(from, fragmentName, data, true, -1);
    }

    /**
     * A requestCode of -1 means no result is wanted; any other value goes through
     * startActivityForResult. An empty or null fragmentName leaves the extras of data as given, so
     * a ready Intent can be passed through.
     */
    public static void startFragmentAnimated(Activity from, String fragmentName, Intent data, boolean animated, int requestCode) {
        if (from == null) {
            return;
        }
        if (!TextUtils.isEmpty(fragmentName)) {
            data.putExtra("fragmentName", fragmentName);
        }
        if (requestCode != -1) {
            from.startActivityForResult(data, requestCode);
        } else {
            from.startActivity(data);
        }
        if (animated) {
            from.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            from.overridePendingTransition(0, 0);
        }
    }

    public static void startFragment(Context context, String fragmentName, Intent data) {
        startFragmentAnimated(context, fragmentName, data, true, -1);
    }

    public static void startFragmentAnimated(Context context, String fragmentName, Intent data, boolean animated, int requestCode) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(fragmentName)) {
            data.putExtra("fragmentName", fragmentName);
        }
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // an Activity, such as an Application or Service.
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode != -1) {
            // With a request code and a non-Activity context nothing is started, because only an
            // Activity can receive a result.
            if (isActivity) {
                ((Activity) context).startActivityForResult(data, requestCode);
            }
        } else {
            context.startActivity(data);
        }
        if (isActivity) {
            if (animated) {
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            } else {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

}
