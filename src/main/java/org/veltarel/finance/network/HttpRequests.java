/*
 * Builds and queues Volley requests through a process-wide singleton bound to the application
 * context. get, getSigned, getTimed and getHandlingSession only choose a timeout, whether to sign,
 * a signing type and a callback, then all funnel into executeRequest. That method rewrites the
 * host, checks the rtp parameter against the headers and folds it into the path, and appends plain
 * or signed query parameters for GET. It then wraps the caller's callback with status handling and
 * adds the request to the shared queue. buildParams and encodeParams turn a parameter map into the
 * query string or the signed x= value.
 */
package org.veltarel.finance.network;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.SignUtils;
import com.android.volley.VolleyError;
import org.veltarel.net.volley.RequestQueueHolder;
import org.veltarel.net.RequestParams;
import org.veltarel.net.AppKeys;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.UrlHostMapper;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.trade.support.TradeLimitConfig;
import org.veltarel.net.volley.ResponseListener;

public class HttpRequests {
    private static volatile HttpRequests instance;

    /**
     * Double-checked locking on the volatile field builds one instance and initialises RequestQueueHolder with
     * the same context only once.
     */
    public static HttpRequests getInstance() {
        if (instance == null) {
            synchronized (HttpRequests.class) {
                if (instance == null) {
                    instance = new HttpRequests(AppContext.getContext());
                    RequestQueueHolder.getInstance(AppContext.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Always an Application, as the constructor enforces; used for routing, dispatcher attachment
     * and the request queue.
     */
    private Context context;

    /**
     * Any non-Application context throws IllegalArgumentException; since getInstance constructs
     * before assigning, a failure leaves instance null and the next call tries again.
     */
    private HttpRequests(Context context) {
        if (context instanceof Application) {
            this.context = context;
        } else {
            throw new IllegalArgumentException("Context must be ApplicationContext!");
        }
    }

    /**
     * onResponse and onErrorResponse are driven by the listeners built in executeRequest,
     * onAsyncResponse by the request's async listener.
     */
    public interface ResultCallback<T> {
        void onResponse(T response);

        void onErrorResponse(VolleyError error);

        void onAsyncResponse(T response);
    }

    /**
     * 普通的非加密请求
     */
    public <T extends BaseRespModel> Request<T> get(int method, String url, Map<String, String> headers, RequestParams batchQuoteRequest, Class<T> tClass, ResultCallback<T> callback) {
        // No timeout override (0) and no signing, so a GET gets the raw key=value pairs appended.
        return executeRequest(null, method, url, headers, batchQuoteRequest, tClass, callback, 0, false, 0, "UTF-8");
    }

    /**
     * 加密请求，升级中时不加密
     */
    public <T extends BaseRespModel> Request<T> getSigned(int method, String url, Map<String, String> headers, RequestParams batchQuoteRequest, Class<T> tClass, ResultCallback<T> callback) {
        // Signs with type 357 except while GloableData.isUpgrading is set, when parameters go out
        // unsigned.
        return executeRequest(null, method, url, headers, batchQuoteRequest, tClass, callback, 0, !GloableData.isUpgrading, 357, "UTF-8");
    }

    /**
     * 超时10秒的加密请求
     */
    public <T extends BaseRespModel> Request<T> getTimed(int method, String url, Map<String, String> headers, RequestParams batchQuoteRequest, Class<T> tClass, ResultCallback<T> callback) {
        // Always signs with type 360 and passes a 10000 ms timeout.
        return executeRequest(null, method, url, headers, batchQuoteRequest, tClass, callback, 10000, true, 360, "UTF-8");
    }

    /**
     * 加密请求，状态码1006时跳转页面并发送事件，不再回调
     */
    public <T extends BaseRespModel> Request<T> getHandlingSession(int method, String url, Map<String, String> headers, RequestParams batchQuoteRequest, Class<T> tClass, ResultCallback<T> callback) {
        // Wraps the caller's callback and uses signing type 362 with a 10000 ms timeout; the raw
        // ResultCallback type is why the casts below are needed.
        return executeRequest(null, method, url, headers, batchQuoteRequest, tClass, new ResultCallback() {
            @Override
            public void onAsyncResponse(Object response) {
                BaseRespModel base = (BaseRespModel) response;
                deliverAsync((T) base);
            }

            @Override
            public void onResponse(Object response) {
                BaseRespModel base = (BaseRespModel) response;
                deliver((T) base);
            }

            // A null response is dropped without any callback. Status 1006 triggers the router
            // call and a TradeLimitConfig event instead of the caller's onResponse, while any
            // other status is passed on. This runs after executeRequest's own 1014 handling.
            public void deliver(T t) {
                if (t != null) {
                    if (t.status == 1006) {
                        Router.getInstance().invoke(872415247, context);
                        EventBus.getDefault().post(new TradeLimitConfig());
                    } else if (callback != null) {
                        callback.onResponse(t);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors and async results are forwarded unchanged.
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }

            public void deliverAsync(T t) {
                if (callback != null) {
                    callback.onAsyncResponse(t);
                }
            }
        }, 10000, true, 362, "UTF-8");
    }

    /**
     * 其他的所有请求
     */
    public synchronized <T extends BaseRespModel> Request<T> executeRequest(String name, int method, final String url1, Map<String, String> headers, RequestParams batchQuoteRequest, final Class<T> tClass, final ResultCallback<T> callback, int timeOut, boolean encodeUrl, int type, String encode) {
        // Synchronized, so concurrent callers on the singleton build and queue one request at a
        // time; the host is rewritten first, so every later URL edit works on the mapped URL.
        LogUtil.info("jdoe+++++++++++origin_url ", url1);
        String url = resolveUrl(url1, headers);
        LogUtil.info("jdoe+++++++++++replace_url ", url);
        // Stays empty unless params carry an rtp outside an upgrade; it is copied onto the request
        // at the end.
        String rtp = "";
        // The rtp checks below read headers, so null is rejected here, after the host rewrite has
        // already run.
        if (headers == null) {
            //headers can't be null
            throw new RuntimeException("Http headers must be not null!");
        }
        String sessionKey = SignUtils.getSessionKey();
        if (batchQuoteRequest != null) {
            // During an upgrade the rtp checks and path rewrite are skipped, so any rtp param
            // stays in the map.
            if (!GloableData.isUpgrading) {
                rtp = batchQuoteRequest.get("rtp");
                // An rtp param needs a header with the same value; a param without a header, a
                // header without a param, or differing values all throw RuntimeException.
                if (!TextUtils.isEmpty(rtp)) {
                    if (!headers.containsKey("rtp")) {
                        throw new RuntimeException("Http headers must need rtp!");
                    }
                    if (TextUtils.equals(rtp, headers.get("rtp"))) {
                        url = url.replace("?", "/") + rtp + "?";
                        batchQuoteRequest.getParams().remove("rtp");
                    } else {
                        throw new RuntimeException("Http param's rtp not equals header's rtp!");
                    }
                } else {
                    if (headers.containsKey("rtp")) {
                        throw new RuntimeException("Http headers do not need rtp!");
                    }
                }
            }
            // 0 为 GET 请求
            if (method == 0) {
                // The encoded params are appended with no separator added here, so the URL must
                // already end in '?' unless the rtp rewrite supplied one; the same map is also
                // handed to HttpRequest below.
                url += buildParams(encodeUrl, type, batchQuoteRequest.getParams(), sessionKey);
            }
        } else {
            //如果params为空, 那么rtp也应该为空
            if (headers.containsKey("rtp")) {
                // Without params an rtp header is an error; a signed GET still gets a '?' and an
                // x= value built from an empty map, which types 357 and 360 to 363 fill with the
                // session key.
                throw new RuntimeException("Http headers do not need rtp!");
            }
            if (encodeUrl && method == 0) {
                if (!url.contains("?")) {
                    url += "?";
                }
                url += buildParams(true, type, new HashMap<String, String>(), sessionKey);
            }
        }

        // Without params an empty map is passed, so HttpRequest never receives null params; the
        // session key, signing type and encoding travel with the request.
        HttpRequest<T> httpRequest = new HttpRequest<T>(method, url, tClass, headers, batchQuoteRequest != null ? batchQuoteRequest.getParams()
                : new HashMap<String, String>(), new ResponseListener() {

            @Override
            public Object onAsyncResponse(byte[] data) throws Exception {
                return parse(data);
            }

            @Override
            public void onResponse(Object response) {
                T t = (T) response;
                deliver(t);
            }

            // Status 1014 clears desc and hands the model to the router, yet the caller's
            // onResponse still runs afterwards; a null response reaches the callback as null.
            public void deliver(T t) {
                if (t != null && t.status == 1014) {
                    t.desc = "";
                    Router.getInstance().invoke(620757056, context, t);
                }
                if (callback != null) {
                    callback.onResponse(t);
                }
            }

            public T parse(byte[] data) {
                return null;
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        }, new HttpRequest.AsyncListener<T>() {
            @Override
            public void onAsyncResponse(T t) {
                if (callback != null) {
                    callback.onAsyncResponse(t);
                }
            }
        }, timeOut, encodeUrl, type, sessionKey, encode);
        // The tag is set only for a non-empty name; the convenience methods pass null, so their
        // requests stay untagged.
        if (!TextUtils.isEmpty(name)) {
            httpRequest.setTag(name);
        }
        // Empty string when no rtp was folded into the path.
        httpRequest.rtp = rtp;
        // Attached to the dispatcher before it is queued; returning the request gives the caller a
        // handle to it.
        RequestDispatcher.attach(httpRequest, context);
        RequestQueueHolder.getInstance(context).getQueue().add(httpRequest);
        return httpRequest;
    }

    public static String resolveUrl(String url, Map<String, String> headers) {
        // A null or empty URL yields an empty string; otherwise UrlHostMapper may rewrite the host
        // based on the headers.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        return UrlHostMapper.rewriteHost(url, headers);
    }


    /**
     * 参数签名
     */
    public static String buildParams(boolean isEncrypt, int type, Map<String, String> map, String key) {
        // With isEncrypt, types 357 and 360 to 363 add encript_key set to the session key and 359
        // adds key, both into the caller's map. The map is then encoded, signed by that type's
        // SignUtils encoder and returned as x=<signed>. A type missing from the second switch
        // returns an empty string. Without isEncrypt the raw key=value& text is returned, and any
        // exception yields an empty string.
        String imei = "";
        try {
            if (isEncrypt) {
                if (map != null) {
                    switch (type) {
                        case 357:
                        case 360:
                        case 361:
                        case 362:
                        case 363:
                            map.put("encript_key", key);
                            break;
                        case 359:
                            map.put("key", AppKeys.httpParamsKey);
                            break;
                    }
                }
                // A null or empty map signs an empty byte array instead of calling encodeParams.
                byte[] params = map != null && map.size() > 0 ? encodeParams(map, "UTF-8") : new byte[0];
                switch (type) {
                    case 357:
                        imei = "x=" + SignUtils.encodeDefault(params);
                        break;
                    case 358:
                        imei = "x=" + SignUtils.encode358(params);
                        break;
                    case 359:
                        imei = "x=" + SignUtils.encodeDefault(params);
                        break;
                    case 360:
                        imei = "x=" + SignUtils.encode360(params);
                        break;
                    case 361:
                        imei = "x=" + SignUtils.encode361(params);
                        break;
                    case 362:
                        imei = "x=" + SignUtils.encode362(params);
                        break;
                    case 363:
                        imei = "x=" + SignUtils.encode363(params);
                        break;
                }
                return imei;
            } else {
                // A null map makes encodeParams return an empty array, so the result is an empty
                // string.
                return new String(encodeParams(map, "UTF-8"));
            }

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins entries in map iteration order as key=value& with a trailing '&', e.g. {a=1} gives
     * a=1&; values are not URL-encoded. An unknown charset throws RuntimeException, and any other
     * failure, such as a null map, returns an empty array.
     */
    public static byte[] encodeParams(Map<String, String> paramsMap, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                encodedParams.append(entry.getKey());
                encodedParams.append('=');
                encodedParams.append(entry.getValue());
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
