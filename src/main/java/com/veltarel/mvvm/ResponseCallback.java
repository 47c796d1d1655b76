/*
 * Gets one Response; its subclass shows which kind of outcome arrived.
 */
package com.veltarel.mvvm;

/**
 * 请求结果回调
 */
public interface ResponseCallback<T> {

    void onResult(Response<T> result);
}
