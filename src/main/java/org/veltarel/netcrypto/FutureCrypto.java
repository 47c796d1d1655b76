/*
 * BaseNetCrypto codec whose request body text comes from SignUtils.futureBody.
 */
package org.veltarel.netcrypto;

import com.SignUtils;

public class FutureCrypto extends BaseNetCrypto {

    @Override
    protected String encryptBody(byte[] data) {
        return SignUtils.futureBody(data);
    }

}
