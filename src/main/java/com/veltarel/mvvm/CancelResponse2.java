package com.veltarel.mvvm;

/**
 * 请求失败(网络异常、解析异常等)
 */
public class CancelResponse2<T> extends Response<T> {

    public CancelResponse2(Throwable throwable) {
        this.code = -1;
        this.message = throwable.getMessage();
    }
}
