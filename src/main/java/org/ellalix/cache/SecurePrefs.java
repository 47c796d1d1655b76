/*
 * Wraps one named SharedPreferences file opened in the constructor. Reads go straight to that
 * file. edit() hands out a SecureEditor around a new SharedPreferences.Editor. Each put and remove
 * returns the same SecureEditor, so calls chain, and nothing reaches the file until commit() or
 * apply().
 */
package org.ellalix.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named preferences file with its own editor type. This version encrypts nothing and holds no key: values are
 * stored as given.
 */
public class SecurePrefs {

    private final SharedPreferences prefs;

    public SecurePrefs(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    /**
     * Returns defValue when the key is absent. SharedPreferences throws ClassCastException if the
     * key holds a value of another type.
     */
    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Each call wraps a new Editor, so changes made through separate edit() calls are kept apart
     * until each one is committed.
     */
    public SecureEditor edit() {
        return new SecureEditor(prefs.edit());
    }

    /** Keeps its changes until commit() or apply(). */
    public static class SecureEditor {

        private final SharedPreferences.Editor editor;

        SecureEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public SecureEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public SecureEditor putBoolean(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        public SecureEditor putInt(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public SecureEditor putLong(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public SecureEditor remove(String key) {
            editor.remove(key);
            return this;
        }

        /**
         * Writes synchronously and returns whether the write succeeded.
         */
        public boolean commit() {
            return editor.commit();
        }

        /**
         * Updates memory at once and writes to disk in the background, with no result.
         */
        public void apply() {
            editor.apply();
        }
    }
}
