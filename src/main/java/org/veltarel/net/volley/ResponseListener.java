package org.veltarel.net.volley;

import com.android.volley.Response;

/**
 * A Volley listener that also parses the raw answer on the network thread: the request delivers what
 * onAsyncResponse returns to onResponse on the main thread.
 */
public interface ResponseListener<T> extends Response.Listener<T> {

    T onAsyncResponse(byte[] data) throws Exception;
}
