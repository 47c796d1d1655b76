package com.veltarel.net.callback;

import com.veltarel.net.error.RequestError;

/**
 * Result of a socket request (RequestTask): the parsed answer, an answer the server marked as failed, or an error
 * such as a timeout. Called on the main thread.
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFailure(T response);

    void onError(RequestError error);
}
