package org.ellalix.skin;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Theme helpers.
 */
public class ThemeUtils {

    /** The night part of the UI mode: Configuration.UI_MODE_NIGHT_NO, _YES or _UNDEFINED. */
    public static int getUiMode(Context context) {
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
