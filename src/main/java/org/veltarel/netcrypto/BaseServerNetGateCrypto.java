/*
 * Gate codec whose IV is passed through SignUtils.baseServerVector before request setup.
 */
package org.veltarel.netcrypto;

import com.SignUtils;

public class BaseServerNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] iv) {
        return SignUtils.baseServerVector(iv) ;
    }
}
