/*
 * Takes code and message from a ResponseThrowable; any other throwable gives code -1 and its own
 * message. Data stays null.
 */
package com.veltarel.mvvm;

import org.veltarel.net.exception.ResponseThrowable;

/**
 * 请求失败(网络异常、解析异常等)
 */
public class FailureResponse<T> extends Response<T> {

    public FailureResponse(Throwable throwable) {
        if (throwable instanceof ResponseThrowable) {
            this.code = ((ResponseThrowable) throwable).code;
            this.message = ((ResponseThrowable) throwable).message;
        } else {
            this.code = -1;
            this.message = throwable.getMessage();
        }
    }
}
