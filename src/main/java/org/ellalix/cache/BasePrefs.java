package org.ellalix.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Base of the app's stores in the default SharedPreferences file. Subclasses read through prefs and write
 * through editor, which keeps its changes until commit() or apply().
 */
public class BasePrefs {

    protected SharedPreferences prefs;
    protected SharedPreferences.Editor editor;

    public BasePrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }
}
