/*
 * Gate encoding that encrypts the Gson JSON of the parameters with AesUtils and decrypts responses
 * with a key taken from the headers. It does this without the IV setup that BaseNetGateCrypto
 * performs. The body is always empty, so parameters travel only through encodeParams.
 */
package org.veltarel.netcrypto;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.GsonHolder;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.protocol.CryptoProtocol;

import com.veltarel.soencryption.AesUtils;

public class GATECrypto extends CryptoProtocol {

    private AesUtils aesUtils = new AesUtils();

    /**
     * Private, so instances can only be created inside this class.
     */
    private GATECrypto() {
    }

    /**
     * 解码请求结果
     *
     * @param result
     * @param requestConfig
     * @return
     */
    @Override
    public String decodeResponse(byte[] result, GRequestConfig requestConfig, Map<String, String> responseHeaders) throws Exception {

        CryptoHelper.prepareResponse(responseHeaders);
        String decryptStr;

        decryptStr = aesUtils.decrypt(result, CryptoHelper.getResponseKey(responseHeaders));


        LogUtil.debug("----decodeResponse: " + decryptStr);
        return decryptStr;
    }

    /**
     * 将原始hash转为带加密的数据
     *
     * @param requestConfig
     * @return
     */
    @Override
    public String encodeParams(GRequestConfig requestConfig) {

        LinkedHashMap<String, Object> data = requestConfig.getParams();
        String gsonParams = GsonHolder.getGson().toJson(data);

        byte[] encryptData;

        encryptData = aesUtils.encrypt(gsonParams.getBytes());

        // ISO-8859-1 keeps every cipher byte as one char, so the bytes survive the conversion to a
        // string.
        String str = new String(encryptData, StandardCharsets.ISO_8859_1);

        LogUtil.debug("----encodeParams: " + str);
        return str;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig requestConfig) {
        // post 请求字段为空
        return new byte[0];
    }
}
