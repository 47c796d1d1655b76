package org.veltarel.net.protocol;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.veltarel.net.GRequestConfig;

/**
 * How a request's parameters are written and its answer read. GRequest puts encodeParams after the URL of a GET
 * and sends encodeBodyParams as the body of a POST; decodeResponse turns the answer's bytes into the JSON text
 * that is parsed into the service method's type.
 */
public abstract class CryptoProtocol {

    public abstract String decodeResponse(byte[] result, GRequestConfig requestConfig, Map<String, String> responseHeaders) throws Exception;

    public abstract String encodeParams(GRequestConfig requestConfig);

    public abstract byte[] encodeBodyParams(GRequestConfig requestConfig);

    /**
     * "key=value&" for each parameter with a value, in map order, the values URL-encoded when urlEncode is set.
     */
    public byte[] getParamByteArrayByEncoding(Map<String, Object> params, boolean urlEncode, String encoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                String value = String.valueOf(entry.getValue());
                encodedParams.append(urlEncode ? URLEncoder.encode(entry.getKey(), encoding) : entry.getKey());
                encodedParams.append('=');
                encodedParams.append(urlEncode ? URLEncoder.encode(value, encoding) : value);
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }
}
