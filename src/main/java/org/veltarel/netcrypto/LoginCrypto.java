package org.veltarel.netcrypto;

import com.SignUtils;

/**
 * The user server's protocol: the body is encrypted by SignUtils.encodeDefault, as HttpRequests signs its
 * type-357 requests, and key handling comes from BaseNetCrypto.
 */
public class LoginCrypto extends BaseNetCrypto {

    @Override
    protected String encryptBody(byte[] data) {
        return SignUtils.encodeDefault(data);
    }
}
