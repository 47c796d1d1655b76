/*
 * Unencrypted codec that sends parameters as a JSON object. getParamByteArrayByEncoding is
 * overridden to serialize the map with org.json, and both encode methods use it. decodeResponse
 * only decodes the bytes with the configured charset.
 */
package org.veltarel.netcrypto;

import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.protocol.CryptoProtocol;

/**
 * 加密逻辑
 *
 */

public  class JsonNetGateCrypto extends CryptoProtocol {
    /**
     * 解码请求结果
     * @param result
     * @param requestConfig
     * @return
     */
    @Override
    public String decodeResponse(byte[] result, GRequestConfig requestConfig, Map<String, String> responseHeaders) {
        // Stays null, and is returned as null, if the configured charset is unsupported.
        String value = null;
        try {
            value = new String(result, requestConfig.getEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        VolleyLog.d("decodeResponse >>  :" + value);
        return value;
    }

    /**
     * 将原始hash转为帶加密的数据
     * @param requestConfig
     * @return
     */
    @Override
    public String encodeParams(GRequestConfig requestConfig) {
        // 拼接结果
        byte encodeBytes[] = getParamByteArrayByEncoding(requestConfig.getParams(), false,"UTF-8");
        String value = new String(encodeBytes);
        VolleyLog.d("encodeParams >>  :" + value);
        return value;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig requestConfig) {
        // 拼接结果
        byte encodeBytes[] = getParamByteArrayByEncoding(requestConfig.getParams(), false,"UTF-8");
        // The JSON override below never returns null, so this always returns the encoded bytes.
        if (encodeBytes != null){
            return  encodeBytes;
        } else {
            return new byte[0];
        }
    }

    @Override
    public byte[] getParamByteArrayByEncoding(Map<String, Object> params, boolean urlEncode, String encoding) {

        StringBuilder stringBuilder = new StringBuilder();
        JSONObject object = new JSONObject(params);

        try {
            return stringBuilder.append(object.toString()).toString().getBytes(encoding);
        }catch (UnsupportedEncodingException e){
            // An unknown encoding name is rethrown unchecked; any other failure gives an empty
            // array.
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        } catch (Exception e){
            return new byte[0];
        }

    }


}
