/*
 * Wraps an MMKV instance as a typed key-value store: each get and put passes straight to the
 * delegate, and each getter hands its defValue on to the delegate.
 */
package org.ellalix.cache.base;

import com.tencent.mmkv.MMKV;

/**
 * A key-value store that reads and writes through its MMKV delegate.
 */
public class DelegatingPrefs {

    /**
     * Null until setDelegate runs; every get and put dereferences it, so calling one earlier
     * throws NullPointerException.
     */
    private MMKV delegate;

    /**
     * Swaps the store for all later calls; nothing is copied over from the previous delegate.
     */
    public void setDelegate(MMKV delegate) {
        this.delegate = delegate;
    }

    public String getString(String key, String defValue) {
        return delegate.getString(key, defValue);
    }

    public void putString(String key, String value) {
        delegate.putString(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return delegate.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        delegate.putBoolean(key, value);
    }

    public int getInt(String key, int defValue) {
        return delegate.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        delegate.putInt(key, value);
    }

    public long getLong(String key, long defValue) {
        return delegate.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        delegate.putLong(key, value);
    }
}
