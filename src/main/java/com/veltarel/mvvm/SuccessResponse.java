/*
 * Carries the returned data; code stays zero and message null.
 */
package com.veltarel.mvvm;

/**
 * 请求成功
 */
public class SuccessResponse<T> extends Response<T> {

    public SuccessResponse(T data) {
        this.data = data;
    }
}
