/*
 * Gate codec whose IV goes through RsaUtils.medalRSA. Its getParamByteArrayByEncoding writes the
 * parameter map as org.json JSON text in place of the inherited form.
 */
package org.veltarel.netcrypto;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

import u.upd.RsaUtils;

public class MedalNetGateJsonCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] iv) {
        return RsaUtils.medalRSA(iv);
    }

    @Override
    public byte[] getParamByteArrayByEncoding(Map<String, Object> params, boolean urlEncode, String encoding) {

        StringBuilder stringBuilder = new StringBuilder();
        JSONObject object = new JSONObject(params);

        try {
            return stringBuilder.append(object.toString()).toString().getBytes(encoding);
        }catch (UnsupportedEncodingException e){
            // An unknown encoding is rethrown unchecked; other failures give an empty array.
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        } catch (Exception e){
            return new byte[0];
        }

    }
}
