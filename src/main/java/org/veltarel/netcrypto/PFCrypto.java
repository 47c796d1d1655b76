/*
 * BaseNetCrypto codec whose request body text comes from SignUtils.pfBody.
 */
package org.veltarel.netcrypto;

import com.SignUtils;

public class PFCrypto extends BaseNetCrypto{

    @Override
    protected String encryptBody(byte[] data) {
        return SignUtils.pfBody(data);
    }
}
