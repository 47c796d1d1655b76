/*
 * Gate codec whose IV is passed through SignUtils.payServerVector before request setup.
 */
package org.veltarel.netcrypto;

import com.SignUtils;

public class PayServerNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] iv) {
        return SignUtils.payServerVector(iv);
    }
}
