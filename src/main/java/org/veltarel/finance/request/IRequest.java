/*
 * Request contract with one full-option request method, two universal overloads that differ only
 * in whether a method code is supplied, and a variant that delivers its result through a
 * ResponseCallback instead of returning a Request.
 */
package org.veltarel.finance.request;

import android.content.Context;

import com.android.volley.Request;
import com.veltarel.net.callback.ResponseCallback;

import org.veltarel.finance.network.HttpRequests;

public interface IRequest<T> {

    Request<T> request(Context context, Class<T> tClass, String url, boolean isSelfConfig
            , int method, int time, String charset, HttpRequests.ResultCallback<T> resultCallback);

    Request<T> requestUniversal(Context context, Class<T> tClass, String url, HttpRequests.ResultCallback<T> resultCallback);

    Request<T> requestUniversal(Context context, Class<T> tClass, String url, int method, HttpRequests.ResultCallback<T> resultCallback);

    void requestNetApiManager(Context context, String url, Class<T> tClass, ResponseCallback<T> responseCallback);

}
