package org.veltarel.permission;

/**
 * Callback of a permission request, given the permissions concerned.
 */
public interface Action<T> {
    void onAction(T data);
}
