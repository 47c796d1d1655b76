/*
 * Carries data only; code stays zero and message null.
 */
package com.veltarel.mvvm;

/**
 * 缓存的结果,在网络结果之前先回调
 */
public class CancelResponse<T> extends Response<T> {

    public CancelResponse(T data) {
        this.data = data;
    }
}
