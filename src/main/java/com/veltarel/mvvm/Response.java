/*
 * Subclasses fill data, code and message in their constructors; callers read them through the
 * getters.
 */
package com.veltarel.mvvm;

/**
 * 请求结果:成功时带数据,失败时带错误码和信息
 */
public abstract class Response<T> {

    protected T data;
    protected int code;
    protected String message;

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
