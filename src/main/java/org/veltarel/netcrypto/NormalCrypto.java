/*
 * Base BaseNetCrypto codec whose body text comes from SignUtils.normalBody; BOCCrypto extends it.
 */
package org.veltarel.netcrypto;

import com.SignUtils;

/**
 * 加密逻辑
 *
 */

public class NormalCrypto extends BaseNetCrypto {

    @Override
    protected String encryptBody(byte[] data) {
        return SignUtils.normalBody(data);
    }

}
