/*
 * Gate codec whose IV is passed through RsaUtils.stockRSA before request setup.
 */
package org.veltarel.netcrypto;

import u.upd.RsaUtils;

public class StockServerNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] iv) {
        return RsaUtils.stockRSA(iv);
    }
}
