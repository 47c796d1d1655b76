/*
 * BaseNetCrypto codec whose request body text comes from SignUtils.icbcBody.
 */
package org.veltarel.netcrypto;

import com.SignUtils;

public class ICBCCrypto extends BaseNetCrypto{

    @Override
    protected String encryptBody(byte[] data) {
        return SignUtils.icbcBody(data);
    }
}
