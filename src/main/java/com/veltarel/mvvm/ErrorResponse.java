/*
 * Carries a code and a message; the Throwable form uses code -1 and the throwable's message.
 */
package com.veltarel.mvvm;

/**
 * 服务端返回错误
 */
public class ErrorResponse<T> extends Response<T> {

    public ErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorResponse(Throwable throwable) {
        this(-1, throwable.getMessage());
    }
}
