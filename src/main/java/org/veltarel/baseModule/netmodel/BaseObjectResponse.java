/*
 * Response wrapper whose payload of type T sits in the public data field.
 */
package org.veltarel.baseModule.netmodel;

/**
 * desc : 网络请求基类 Data对象
 */
public class BaseObjectResponse<T> extends BaseResponse {

    public T data;

    public T getData() {
        return data;
    }
}
