/*
 * Volley request that sends a prepared byte body with given headers and content type, and hands
 * the raw response bytes to a ResponseListener for parsing. Parsing runs in parseNetworkResponse
 * on Volley's worker thread through onAsyncResponse. The parsed value reaches onResponse in
 * deliverResponse. On the way, response headers are copied into the public responseHeaders map.
 */
package org.veltarel.net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;
import java.util.TreeMap;

public class SimpleGsonRequest<T> extends Request<T> {

    /**
     * Set to null by cancel, which makes both parsing and delivery skip it.
     */
    private ResponseListener<T> mListener;
    private byte[] body = null;
    private Map<String, String> headers;
    private String contentType;

    /**
     * TreeMap keeps the headers sorted by key; callers read it after the response has been parsed.
     */
    public Map<String, String> responseHeaders;

    public SimpleGsonRequest(int method, String url,byte[] body,Map<String, String> headers, ResponseListener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.body = body;
        this.headers = headers;
        responseHeaders = new TreeMap<>();
    }

    public SimpleGsonRequest(int method, String url,byte[] body,Map<String, String> headers, ResponseListener<T> listener, Response.ErrorListener errorListener,String contentType) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.body = body;
        this.headers = headers;
        responseHeaders = new TreeMap<>();
        this.contentType = contentType;
    }

    /**
     * A positive timeout replaces Volley's policy with zero retries and a backoff multiplier of 1,
     * so e.g. 15000 means one 15 s attempt; zero or a negative value keeps the default policy.
     */
    public void setTimeout(int timeoutMs){
        if(timeoutMs > 0){
            setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0f));
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Without supplied headers, Volley's own default is used.
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    public void cancel() {
        super.cancel();
        // After cancel the listener is skipped, and parsing then succeeds with a null result.
        mListener = null;
    }

    @Override
    public String getCacheKey() {
        try {
            // Appending the POST body stops two POSTs to the same URL with different bodies from
            // sharing one cache entry.
            if (getMethod() == Method.POST && getBody() != null) {
                return super.getCacheKey() + new String(getBody());
            }
        } catch (AuthFailureError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return super.getCacheKey();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            //解析headers
            responseHeaders.putAll(response.headers);
            T t = null;
            if (mListener != null) {
                t = mListener.onAsyncResponse(response.data);
            }
            return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any exception thrown by onAsyncResponse becomes a VolleyError with the same message
            // and goes to the error listener instead of onResponse.
            return Response.error(new VolleyError(e.getMessage()));
        }
    }

    @Override
    public String getBodyContentType() {
        // Null when the six-argument constructor was used.
        return this.contentType;
    }
}
