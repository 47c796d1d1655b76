package org.veltarel.redpoint;

/**
 * Hears the count of one red point key.
 */
public interface RedPointListener {
    void onPointChanged(int count);
}
