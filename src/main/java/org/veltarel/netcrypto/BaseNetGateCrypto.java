/*
 * Gate encoding built on AesUtils. Each encode call creates an IV with CryptoHelper.generateIv and
 * lets the subclass transform it in encryptVector. It passes the result to
 * CryptoHelper.setupRequest together with the request config. The parameters, serialized to JSON
 * with Gson, are then encrypted with the shared aesUtils. Responses are decrypted with a key that
 * CryptoHelper takes from the response headers after prepareResponse has run on them.
 */
package org.veltarel.netcrypto;

import com.veltarel.soencryption.AesUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.GsonHolder;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.protocol.CryptoProtocol;

/**
 * 加密逻辑
 *
 */

public abstract class BaseNetGateCrypto extends CryptoProtocol {

    /**
     * One instance per codec object, handed to both the IV and setup steps and then used to
     * encrypt and decrypt.
     */
    protected AesUtils aesUtils = new AesUtils();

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

        LogUtil.info("NetTag", "----decodeResponse--before: " + result);
        String decryptStr = aesUtils.decrypt(result, CryptoHelper.getResponseKey(responseHeaders)); //解密：

        LogUtil.info("NetTag", "----decodeResponse--after: " + decryptStr);

        return decryptStr;
    }

    /**
     * 将原始hash转为帶加密的数据
     *
     * @param requestConfig
     * @return
     */
    @Override
    public String encodeParams(GRequestConfig requestConfig) {

        byte[] b = CryptoHelper.generateIv(aesUtils);
        // Setup runs before the encrypt call below, on the same aesUtils instance.
        CryptoHelper.setupRequest(requestConfig, aesUtils, encryptVector(b));


        LinkedHashMap<String, Object> data = requestConfig.getParams();

        String gsonParams = GsonHolder.getGson().toJson(data); //将参数map转化成json

        byte[] bytes = gsonParams.getBytes();

        byte[] encryptData = aesUtils.encrypt(bytes); //用aes把参数json加密

        String str = null;
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the cipher bytes pass through the
            // string conversion unchanged; e.g. byte 0xE9 becomes U+00E9.
            str = new String(encryptData, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LogUtil.info("NetTag", "----encodeParams: " + str);
        return str;
    }

    @Override
    public byte[] encodeBodyParams(GRequestConfig requestConfig) {
        byte[] b = CryptoHelper.generateIv(aesUtils);
        CryptoHelper.setupRequest(requestConfig, aesUtils, encryptVector(b));

        LinkedHashMap<String, Object> data = requestConfig.getParams();
        String gsonParams = GsonHolder.getGson().toJson(data);

        LogUtil.info("NetTag", "--gsonParams: " + gsonParams);

        return aesUtils.encrypt(gsonParams.getBytes());
    }

    /**
     * RSA加密了，在各个子类中有各子模块的实现
     *
     * @param key
     * @return
     */
    abstract byte[] encryptVector(byte[] key);

}
