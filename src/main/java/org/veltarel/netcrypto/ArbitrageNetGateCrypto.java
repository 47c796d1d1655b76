/*
 * Gate codec whose IV is passed through RsaUtils.arbitrageRSA before request setup.
 */
package org.veltarel.netcrypto;

import u.upd.RsaUtils;

public class ArbitrageNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] iv) {
        return RsaUtils.arbitrageRSA(iv);
    }
}
