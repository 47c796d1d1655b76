/*
 * A Volley request that produces a typed result. The constructor stores the headers, params and
 * encoding options, and sets a single-attempt retry policy when a timeout is given. getBody builds
 * the POST form. parseNetworkResponse turns the bytes into T and calls the async listener there,
 * and deliverResponse hands T to the main listener.
 */
package org.veltarel.finance.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.ellalix.toast.GsonHolder;
import org.veltarel.net.volley.ResponseListener;

/**
 * The Volley request HttpRequests sends. Wire format: a GET carries its parameters in the URL (HttpRequests
 * builds them); a POST sends them as a form body, signed ("x=" + SignUtils' encoding, type 357...) when encodeUrl
 * is set, else "key=value&...". The answer is JSON text parsed into tClass unless the listener's onAsyncResponse
 * already returns the parsed value.
 */
public class HttpRequest<T> extends Request<T> {

    /**
     * Called from parseNetworkResponse with the parsed value, on Volley's worker thread, before
     * the response is delivered.
     */
    public interface AsyncListener<T> {
        void onAsyncResponse(T t);
    }

    /** The rtp path this request was sent with ("" when none). */
    public String rtp = "";

    private final Class<T> tClass;
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final ResponseListener<T> listener;
    private final AsyncListener<T> asyncListener;
    private final boolean encodeUrl;
    private final int type;
    private final String sessionKey;
    private final String encode;

    public HttpRequest(int method, String url, Class<T> tClass, Map<String, String> headers, Map<String, String> params,
                       ResponseListener<T> listener, Response.ErrorListener errorListener, AsyncListener<T> asyncListener,
                       int timeOut, boolean encodeUrl, int type, String sessionKey, String encode) {
        super(method, url, errorListener);
        this.tClass = tClass;
        this.headers = headers;
        this.params = params;
        this.listener = listener;
        this.asyncListener = asyncListener;
        this.encodeUrl = encodeUrl;
        this.type = type;
        this.sessionKey = sessionKey;
        this.encode = encode;
        // DefaultRetryPolicy(timeOut, 0, 1.0f) means timeOut milliseconds per try and no retries;
        // a zero or negative timeOut keeps Volley's default policy.
        if (timeOut > 0) {
            setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, 1.0f));
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // The charset named here matches the encode value used to turn the body into bytes.
        return "application/x-www-form-urlencoded; charset=" + encode;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (getMethod() == Method.GET) {
            return null;
        }
        if (encodeUrl) {
            // An unknown charset name surfaces as a RuntimeException from getBody rather than as
            // an empty body.
            try {
                return HttpRequests.buildParams(true, type, params, sessionKey).getBytes(encode);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("Encoding not supported: " + encode, e);
            }
        }
        return HttpRequests.encodeParams(params, encode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // A non-null value from the listener's raw-bytes hook wins. A null value, or no
            // listener at all, falls back to Gson over the text decoded with encode.
            T t = listener == null ? null : listener.onAsyncResponse(response.data);
            if (t == null) {
                t = GsonHolder.getGson().fromJson(new String(response.data, encode), tClass);
            }
            if (asyncListener != null) {
                asyncListener.onAsyncResponse(t);
            }
            return Response.success(t, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // With no listener, the parsed value is dropped after the async listener has seen it.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
