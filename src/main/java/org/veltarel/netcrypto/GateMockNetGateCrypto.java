/*
 * Gate codec using SignUtils.mockVector on the IV, the same transform as MockServerNetGateCrypto.
 */
package org.veltarel.netcrypto;

import com.SignUtils;

/**
 * desc: gate Mock
 *
 */

public class GateMockNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] iv) {
        return SignUtils.mockVector(iv);
    }
}
