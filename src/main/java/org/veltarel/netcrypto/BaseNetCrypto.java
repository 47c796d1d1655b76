/*
 * Key-based request encoding shared by several subclasses. Each encode call makes a new key with
 * SignUtils.createKey and stores it in the field and in the request config. It also adds the key
 * to the parameters as encript_key, then lets the subclass's encryptBody turn the joined
 * parameters into the text sent after x=. decodeResponse later reads that key back from the config
 * to build a StringDecryptor, so an encode call must run on the same config before its response is
 * decoded.
 */
package org.veltarel.netcrypto;

import com.SignUtils;
import com.veltarel.soencryption.StringDecryptor;

import java.util.LinkedHashMap;
import java.util.Map;

import org.ellalix.log.LogUtil;
import org.veltarel.net.GRequestConfig;
import org.veltarel.net.protocol.CryptoProtocol;

/**
 * 加密逻辑
 *
 */

public abstract class BaseNetCrypto extends CryptoProtocol {

    /**
     * Holds the key from the most recent encode call on this instance; a later call overwrites it.
     */
    protected String encryptionKey = "";

    /**
     * 解码请求结果
     *
     * @param result
     * @param requestConfig
     * @return
     */
    @Override
    public String decodeResponse(byte[] result, GRequestConfig requestConfig, Map<String, String> responseHeaders) throws Exception {
        //开关判断
        boolean encoded = CryptoHelper.isEncryptedUrl(requestConfig.getUrl());
        // Whether the text is decrypted is decided per URL by CryptoHelper.isEncryptedUrl, and the
        // answer is passed on to decrypt.
        String origin = new String(result, requestConfig.getEncoding());
        LogUtil.info("NetTag", "==decodeResponse==" + origin);

        String key = requestConfig.getEncryptionKey();
        StringDecryptor stringDecryptor = new StringDecryptor(key);

        return stringDecryptor.decrypt(origin, encoded);
    }

    /**
     * 将原始hash转为帶加密的数据
     *
     * @param requestConfig
     * @return
     */
    @Override
    public final String encodeParams(GRequestConfig requestConfig) {

        String databody = "";

        String key = SignUtils.createKey();
        encryptionKey = key;

        LinkedHashMap<String, Object> data = requestConfig.getParams();

        requestConfig.setEncryptionKey(encryptionKey);
        data.put("encript_key", encryptionKey);

        // 拼接结果
        byte encodeBytes[] = new byte[]{};
        // The key was just put into the map, so it is never empty here and the joined bytes always
        // include encript_key.
        if (data.size() > 0) {
            encodeBytes = getParamByteArrayByEncoding(data, false,"UTF-8");
        }

        databody = "x=" + encryptBody(encodeBytes);   //加密步骤在这里:

        LogUtil.info("NetTag", "==encodeParams==" + databody);

        return databody;
    }

    @Override
    public final byte[] encodeBodyParams(GRequestConfig requestConfig) {
        String databody = "";

        String key = SignUtils.createKey();
        encryptionKey = key;

        LinkedHashMap<String, Object> data = requestConfig.getParams();

        requestConfig.setEncryptionKey(encryptionKey);
        data.put("encript_key", encryptionKey);

        // 拼接结果
        byte encodeBytes[] = new byte[]{};
        // Same as in encodeParams: the map holds at least the new key, so this branch always runs.
        if (data.size() > 0) {
            encodeBytes = getParamByteArrayByEncoding(data, false, "UTF-8");
        }

        databody = "x=" + encryptBody(encodeBytes);

        LogUtil.info("NetTag", "==encodeBodyParams==" + databody);

        // The x= text is turned into bytes with the platform default charset.
        return databody.getBytes();
    }

    protected abstract String encryptBody(byte[] data);

}
