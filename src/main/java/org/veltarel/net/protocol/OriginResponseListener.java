package org.veltarel.net.protocol;

/**
 * What a GHttpClientRequest reports: the raw answer to parse (network thread), the parsed result and failures
 * with their code (main thread).
 */
public interface OriginResponseListener<T> {

    T onAsyncSuccess(byte[] data) throws Exception;

    void onOriginSuccess(T t);

    void onOriginError(Throwable throwable, int code);
}
