/*
 * Default CryptoProtocol that leaves data in plain form: responses are decoded with the request's
 * configured charset, and parameters are joined by the inherited getParamByteArrayByEncoding
 * without URL encoding, in UTF-8.
 */
package org.veltarel.net.crypto;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.veltarel.net.GRequestConfig;
import org.veltarel.net.protocol.CryptoProtocol;

public class DefaultCrypto extends CryptoProtocol {

    @Override
    public String decodeResponse(byte[] result, GRequestConfig requestConfig, Map<String, String> responseHeaders) {
        //解码默认返回string
        String value = null;
        try {
            // If the configured charset is unsupported, the exception is only printed, and null is
            // logged and returned.
            value = new String(result, requestConfig.getEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        VolleyLog.d("decodeResponse >>  :" + value);
        return value;
    }

    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        // 拼接结果
        byte encodeBytes[] = getParamByteArrayByEncoding(requestConfig.getParams(), false,"UTF-8");
        // Builds the string with the platform default charset, which on Android is UTF-8 and so
        // matches the bytes above.
        String value = new String(encodeBytes);
        VolleyLog.d("encodeParams >>  :" + value);
        return value;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig requestConfig) {
        // 拼接结果
        byte encodeBytes[] = getParamByteArrayByEncoding(requestConfig.getParams(), false,"UTF-8");
        // A null from the joining step becomes an empty body, so the caller always gets an array.
        if (encodeBytes != null){
            return  encodeBytes;
        } else {
            return new byte[0];
        }
    }

}
