package org.veltarel.net.protocol;

import org.veltarel.net.exception.ResponseThrowable;

/**
 * Result of GRequest.invokeHttpRequest. onAsyncSuccess runs on Volley's network thread as soon as the answer is
 * parsed, onSuccess and onError on the main thread.
 */
public interface OnResponseHandlerListener<T> {

    void onSuccess(T t);

    void onAsyncSuccess(T t);

    void onError(ResponseThrowable throwable);
}
