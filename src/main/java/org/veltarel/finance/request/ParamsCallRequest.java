/*
 * Sends a request built from the RequestParams that ParamMapFactory.parserArgs stores through
 * setRequestMap. It delegates either to HttpRequests.executeRequest, with the stored method code,
 * base URL and common parameters, or to RequestSender.
 */
package org.veltarel.finance.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import org.veltarel.net.RequestParams;
import com.veltarel.net.callback.ResponseCallback;

import org.ellalix.log.LogUtil;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.crypto.RequestSender;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;

/**
 * 功能：参数请求
 */
public class ParamsCallRequest<T extends BaseRespModel> implements IRequest<T> {

    /**
     * Null until setRequestMap runs; every request method dereferences it, so the map must be set
     * first.
     */
    protected RequestParams params;

    void setRequestMap(RequestParams map) {
        this.params = map;
        LogUtil.info("ParamsCallRequest", "====params: " + params.toString());

    }

    public RequestParams getParams() {
        return params;
    }


    @Override
    public Request<T> request(Context context, Class<T> tClass, String url, boolean isParsed
            , int method, int time, String charset, HttpRequests.ResultCallback<T> resultCallback) {

        // Missing options fall back to defaults: an empty or null charset becomes UTF-8, a method
        // of -1 becomes 357, and a time of -1 becomes 10000.
        if (TextUtils.isEmpty(charset)) {
            charset = "UTF-8";
        }

        if (method == -1) {
            method = 357;
        }

        if (time == -1) {
            time = 10000;
        }
        // The url goes in the first position here. The universal variants pass null there and put
        // url where this passes params.getBaseUrl().
        return HttpRequests.getInstance().executeRequest(
                url, params.getMethod(), params.getBaseUrl(), CommonUtils.getRequestParams(context, params), params, tClass, resultCallback, time, isParsed, method, charset);
    }


    @Override
    public Request<T> requestUniversal(Context context, Class<T> tClass, String url, int method, HttpRequests.ResultCallback<T> resultCallback) {
        if (method == -1) {
            method = 357;
        }

        // Passes time 0 and the parsed flag true, with the caller's url as the base URL and
        // charset UTF-8.
        return HttpRequests.getInstance().executeRequest(
                null, params.getMethod(), url, CommonUtils.getRequestParams(context, params)
                , params, tClass, resultCallback, 0, true, method, "UTF-8");
    }

    /**
     * 统一请求
     */
    @Override
    public Request<T> requestUniversal(Context context, Class<T> tClass, String url, HttpRequests.ResultCallback<T> resultCallback) {

        // Same as the overload above, with the method code fixed at 357.
        return HttpRequests.getInstance().executeRequest(
                null, params.getMethod(), url, CommonUtils.getRequestParams(context, params)
                , params, tClass, resultCallback, 0, true
                , 357
                , "UTF-8");
    }

    @Override
    public void requestNetApiManager(Context context, String url, Class<T> tClass, ResponseCallback<T> responseCallback) {
        // Sends the stored params with the common parameters from CommonUtils through
        // RequestSender, which reports through the callback; nothing is returned.
        RequestSender.getInstance().sendRequest(url, CommonUtils.getCommonParams(context), params, tClass, responseCallback);
    }

}
