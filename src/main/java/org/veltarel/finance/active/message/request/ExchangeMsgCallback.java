package org.veltarel.finance.active.message.request;

/**
 * 交易所消息请求结果：status 为 1000 时 onSuccess，否则 onError
 */
public interface ExchangeMsgCallback<T> {
    void onSuccess(T data);

    void onError(int status, String msg);
}
