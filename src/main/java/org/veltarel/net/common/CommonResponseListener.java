package org.veltarel.net.common;

/**
 * desp: 通用接口监听
 *
 */

public interface CommonResponseListener<T> {

    /**
     * 任何请求成功后回调
     */
    void onAnySuccess(T t);

    /**
     * 接口请求成功
     *
     * @param baseBean
     */
    void onSuccess(T baseBean);

    /**
     * 接口请求出错
     *
     * @param responseCode
     * @param message
     */
    void onError(int responseCode, String message);

}
