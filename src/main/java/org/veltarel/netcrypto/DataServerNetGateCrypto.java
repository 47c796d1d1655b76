/*
 * Gate codec whose IV is passed through SignUtils.dataServerVector before request setup.
 */
package org.veltarel.netcrypto;

import com.SignUtils;

public class DataServerNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] iv) {
        return SignUtils.dataServerVector(iv);
    }
}
