package org.veltarel.net;

import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.annotation.Annotation;

import org.ellalix.toast.AppContext;
import org.ellalix.toast.GsonHolder;
import org.veltarel.net.annotation.BaseURL;
import org.veltarel.net.annotation.CRYPTO;
import org.veltarel.net.annotation.GET;
import org.veltarel.net.annotation.POST;
import org.veltarel.net.annotation.Param;
import org.veltarel.net.crypto.DefaultCrypto;
import org.veltarel.net.exception.ExceptionHandle;
import org.veltarel.net.exception.ServerException;
import org.veltarel.net.protocol.CryptoProtocol;
import org.veltarel.net.protocol.OnResponseHandlerListener;
import org.veltarel.net.protocol.OriginResponseListener;
import org.veltarel.net.volley.VolleyRequest;

/**
 * Annotation HTTP client. createService gives an implementation of an interface whose methods carry @POST/@GET
 * (the rtp path), @Param on each argument and @CRYPTO on the method or interface, and return CallRequest<X>;
 * @BaseURL on the interface gives the config url, which a caller may still set.
 *
 * Wire format (what the server stand-in reads): the URL is config url + rtp (HttpRequests puts rtp the same way).
 * GET: the crypto's encodeParams text follows "?" (plain protocols: "key=value&..." unencoded). POST: the body is
 * the crypto's encodeBodyParams bytes, with no Content-Type of its own; for NormalCrypto-like protocols it is
 * "x=" + the body text, for the *NetGateCrypto ones the JSON object of the parameters (the Java stand-ins of
 * SignUtils/AesUtils/RsaUtils pass bytes through unchanged). Headers: config headers (RequestHeaders: rtp, time,
 * uid, sign, app_version, ...). The answer is JSON text (UTF-8) that Gson parses into X, e.g.
 * {"status":1000,"desc":"","data":{...}}; any HTTP status >= 400 reaches onError with that status as code.
 */
public class GRequest {

    private static final GRequest instance = new GRequest();

    public static GRequest getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <S> S createService(final Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return buildCall(service, method, args);
            }
        });
    }

    private CallRequest<Object> buildCall(Class<?> service, Method method, Object[] args) throws Exception {
        CRYPTO crypto = method.getAnnotation(CRYPTO.class);
        if (crypto == null) {
            crypto = service.getAnnotation(CRYPTO.class);
        }
        Type returnType = method.getGenericReturnType();
        Type responseType = returnType instanceof ParameterizedType
                ? ((ParameterizedType) returnType).getActualTypeArguments()[0] : Object.class;
        CallRequest<Object> call = new CallRequest<>(responseType,
                crypto != null ? crypto.value().getDeclaredConstructor().newInstance() : new DefaultCrypto());

        GRequestConfig config = call.getRequestConfig();
        BaseURL baseUrl = service.getAnnotation(BaseURL.class);
        if (baseUrl != null) {
            config.setUrl(baseUrl.value());
        }
        POST post = method.getAnnotation(POST.class);
        GET get = method.getAnnotation(GET.class);
        if (post != null) {
            config.setRtp(post.value());
            config.setMethod(1);
        } else if (get != null) {
            config.setRtp(get.value());
            config.setMethod(0);
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Param) {
                    config.getParams().put(((Param) annotation).value(), args[i]);
                }
            }
        }
        return call;
    }

    public <T> void invokeHttpRequest(final CallRequest<T> call, final OnResponseHandlerListener<T> listener) {
        final GRequestConfig config = call.getRequestConfig();
        final CryptoProtocol crypto = call.getCrypto() != null ? call.getCrypto() : new DefaultCrypto();

        String url = config.getUrl() + config.getRtp();
        if (config.getMethod() == 0) {
            String query = crypto.encodeParams(config);
            if (!TextUtils.isEmpty(query)) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            config.setBody(null);
        } else {
            config.setBody(crypto.encodeBodyParams(config));
        }
        config.setUrl(url);

        final GHttpClientRequest<T> client = new VolleyRequest<>(AppContext.getContext());
        call.setClient(client);
        client.requestNet(config, new OriginResponseListener<T>() {
            @Override
            public T onAsyncSuccess(byte[] data) throws Exception {
                String text = crypto.decodeResponse(data, config, client.getResponseHeader());
                T t = GsonHolder.getGson().fromJson(text, call.getResponseType());
                if (listener != null) {
                    listener.onAsyncSuccess(t);
                }
                return t;
            }

            @Override
            public void onOriginSuccess(T t) {
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }

            @Override
            public void onOriginError(Throwable throwable, int code) {
                if (listener != null) {
                    listener.onError(ExceptionHandle.handleException(new ServerException(code, throwable.getMessage())));
                }
            }
        });
    }
}
