/*
 * Callback pair for API results: a failure code with its message, or the typed success value.
 */
package org.veltarel.finance.api;

public interface ResponseCallback<T> {
    public  void onFailure(int code, String msg);
    public  void onSuccess(T t );
}
