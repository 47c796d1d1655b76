package org.veltarel.permission.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission checks.
 */
public class PermissionUtils {

    /**
     * The permissions that are denied and that the system will not ask for again (the user chose "don't ask
     * again"). Without an activity this cannot be told apart, so every denied permission is returned.
     */
    public static List<String> filterAlwaysDenied(Context context, List<String> permissions) {
        List<String> result = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (!(context instanceof Activity)
                    || !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                result.add(permission);
            }
        }
        return result;
    }
}
