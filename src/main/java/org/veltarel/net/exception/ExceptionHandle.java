/*
 * Turns any Throwable from a request into a ResponseThrowable that carries a numeric code and a
 * Chinese display message. handleException logs the input, then checks its type in a fixed order.
 * Server errors keep their own code. Parse, connection, timeout, TLS handshake and decryption
 * failures get 7001, 7002, 7004, 7005 and 7006. Anything else falls back to 7000 with
 * DEFAULT_ERROR_MSG. For server errors the message is then replaced by text that
 * handlerServerStatusCode looks up from the code.
 */
package org.veltarel.net.exception;

import android.text.TextUtils;

import com.android.volley.VolleyLog;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * desp:异常处理帮助类
 */
public class ExceptionHandle {


    /**
     * Message for code 7000 and the fallback text of the status lookup; a server exception's
     * message is also compared against it.
     */
    public static final String DEFAULT_ERROR_MSG = "连接网络失败";

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    /**
     * Each branch assigns ex before the final log, so the result is never null.
     */
    public static ResponseThrowable handleException(Throwable e){

        ResponseThrowable ex;

        String msgTag = "NetTag";
        String msgBefore = "==handleException==before==";
        String msgCause = "--cause: ";
        String msgError = "errorMsg: ";
        VolleyLog.e(msgTag, msgBefore + msgError + e.getMessage() + msgCause + e.getCause());

        e.printStackTrace(); //打印堆栈

        if (e instanceof ServerException) {
            ServerException serverException = (ServerException)e;
            ex = new ResponseThrowable(serverException, serverException.code);
            ex.message = serverException.message;

            // A ServerException that already has code 7000 and the default message keeps it; every
            // other code goes through the lookup, e.g. 503 gives 服务端错误 and 401 gives 请求出错.
            if (TextUtils.equals(e.getMessage(), DEFAULT_ERROR_MSG) && serverException.code == 7000) {
                ex.message = DEFAULT_ERROR_MSG;
            } else {
                String displayMessage = handlerServerStatusCode(serverException.code);
                // The lookup falls back to DEFAULT_ERROR_MSG for unknown codes and never returns
                // empty, so in this branch the server's own message is always replaced; a code
                // such as 200 ends up as DEFAULT_ERROR_MSG.
                if (!TextUtils.isEmpty(displayMessage)){
                    ex.message = displayMessage;
                }
            }
        } else if (e instanceof JsonParseException || e instanceof JSONException){
            ex = new ResponseThrowable(e, 7001);
            ex.message = "数据解析错误";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException){
            ex = new ResponseThrowable(e, 7002);
            ex.message = "连接网络失败";
        } else if (e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException){
            ex = new ResponseThrowable(e, 7004);
            ex.message = "请求网络超时";
        } else if (e instanceof SSLHandshakeException) {
            ex = new ResponseThrowable(e, 7005);
            ex.message = "证书验证失败";
        }
        else if(e instanceof UnsupportedEncodingException || e instanceof IllegalBlockSizeException || e instanceof BadPaddingException){
            ex = new ResponseThrowable(e, 7006); //解密错误
            ex.message = "数据解密错误";
        }else {
            ex = new ResponseThrowable(e, 7000);
            ex.message = DEFAULT_ERROR_MSG;
        }
        VolleyLog.e(msgTag, "==handleException==after===" + ex.toString());
        return ex;
    }


    /**
     * Maps HTTP status codes and the 7002 and 7004 network codes to display text; cases grouped
     * together share one result.
     */
    private static String handlerServerStatusCode(int code){
        switch (code) {
            case UNAUTHORIZED:
            case REQUEST_TIMEOUT:
                return "请求出错";
            case FORBIDDEN:
            case NOT_FOUND:
                return "请求出错";
            case INTERNAL_SERVER_ERROR:
            case BAD_GATEWAY:
            case SERVICE_UNAVAILABLE:
            case GATEWAY_TIMEOUT:
                return "服务端错误";
            case 7002:
                return "网络错误，请检查网络后重试";
            case 7004:
                return "请求网络超时";
            default:
                return DEFAULT_ERROR_MSG;
        }
    }

}
