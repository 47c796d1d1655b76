/*
 * Runs one GRequestConfig through Volley. requestNet checks its input and connectivity, then wraps
 * the OriginResponseListener in a ResponseListener and an error listener. It builds a
 * SimpleGsonRequest from the config and adds it to the queue from RequestQueueHolder. The last
 * request built is kept, so cancel and getResponseHeader act on it. Errors reach the listener as
 * codes: 7002 for no network, 7004 for timeouts, the HTTP status when a response exists, and 7000
 * otherwise.
 */
package org.veltarel.net.volley;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.net.ConnectException;
import java.util.Collections;
import java.util.Map;

import org.veltarel.net.GHttpClientRequest;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.protocol.OriginResponseListener;

public class VolleyRequest<T> extends GHttpClientRequest<T> {

    private SimpleGsonRequest<T> simpleGsonRequest;

    /**
     * Null when the no-argument constructor is used; it is passed on to the connectivity check and
     * to the queue holder.
     */
    private Context mContext;

    public VolleyRequest() {
    }

    public VolleyRequest(Context context) {
        mContext = context;
    }

    @Override
    public void requestNet(final GRequestConfig gRequestConfig, final OriginResponseListener<T> originResponseListener) {

        super.requestNet(gRequestConfig,originResponseListener);

        // The superclass call runs before this check, so it sees even a null config or listener;
        // with either one null, no request is made and no callback fires.
        if (gRequestConfig == null || originResponseListener == null) {
            return;
        }

        VolleyLog.d("NetTag", gRequestConfig.getUrl(), gRequestConfig.getParams());

        // With no connection the error is reported at once and nothing is queued.
        if (!isNetworkConnected(mContext)) {

            originResponseListener.onOriginError(new ConnectException(), 7002);

            return;
        }

        ResponseListener<T> successListener = new ResponseListener<T>() {
            @Override
            public void onResponse(T response) {
                originResponseListener.onOriginSuccess(response);
            }

            @Override
            public T onAsyncResponse(byte[] array) throws Exception {
                return originResponseListener.onAsyncSuccess(array);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("NetTag", "==>onErrorResponse > before :" + simpleGsonRequest.getUrl() + "==error: " + error);
                // A 404 reply is reported as code 404; an error with no response at all, such as
                // one built from a parsing exception in SimpleGsonRequest, gives 7000.
                if (error instanceof TimeoutError) {
                    originResponseListener.onOriginError(error, 7004);
                } else {
                    if (error.networkResponse != null) {
                        originResponseListener.onOriginError(error, error.networkResponse.statusCode);
                    } else {
                        originResponseListener.onOriginError(error, 7000);
                    }
                }
            }
        };

        String contentType = gRequestConfig.getContentType();
        // An empty or null content type selects the constructor that leaves getBodyContentType
        // returning null.
        if (!TextUtils.isEmpty(contentType)) {
            simpleGsonRequest = new SimpleGsonRequest<T>(gRequestConfig.getMethod(), gRequestConfig.getUrl(), gRequestConfig.getBody(), gRequestConfig.getHeaders(),
                    successListener, errorListener, contentType);
        } else {
            simpleGsonRequest = new SimpleGsonRequest<T>(gRequestConfig.getMethod(), gRequestConfig.getUrl(), gRequestConfig.getBody(), gRequestConfig.getHeaders(),
                    successListener, errorListener);
        }

        // timeOut is inherited; a value of zero or less keeps Volley's default retry policy.
        simpleGsonRequest.setTimeout(timeOut);

        RequestQueueHolder.getInstance(mContext).getQueue().add(simpleGsonRequest);

    }

    @Override
    public void cancel(){
        if(simpleGsonRequest != null){
            if (!simpleGsonRequest.isCanceled()){
                simpleGsonRequest.cancel();
            }
        }
    }

    @Override
    public Map<String, String> getResponseHeader() {
        if (simpleGsonRequest != null){
            // Returns the live map that the request fills during parsing, so it stays empty until
            // a response has been parsed.
            return simpleGsonRequest.responseHeaders;
        }
        return Collections.emptyMap();
    }

}
