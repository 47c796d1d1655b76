/*
 * BaseNetCrypto codec whose request body text comes from RsaUtils.mt4Body.
 */
package org.veltarel.netcrypto;

import u.upd.RsaUtils;

public class MT4NetGateCrypto extends BaseNetCrypto{

    @Override
    protected String encryptBody(byte[] data) {
        return RsaUtils.mt4Body(data);
    }

}
