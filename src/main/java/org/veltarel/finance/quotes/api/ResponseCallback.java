/*
 * Receives request outcomes; every failure arrives through onFailure with a status and
 * description.
 */
package org.veltarel.finance.quotes.api;

public interface ResponseCallback<T> {
    void onAsyncSuccess(T data);

    void onSuccess(T data);

    void onFailure(int status, String desc);
}
