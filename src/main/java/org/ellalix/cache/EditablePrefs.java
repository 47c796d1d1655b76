package org.ellalix.cache;

import android.content.Context;

/**
 * Base of a store kept in a SecurePrefs file: subclasses read through securePrefs and write through editor.
 */
public class EditablePrefs {

    protected SecurePrefs securePrefs;
    protected SecurePrefs.SecureEditor editor;

    public EditablePrefs(Context context) {
        securePrefs = new SecurePrefs(context, "secure_prefs", Context.MODE_PRIVATE);
        editor = securePrefs.edit();
    }
}
