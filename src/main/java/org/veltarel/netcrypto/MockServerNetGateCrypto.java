/*
 * Gate codec using SignUtils.mockVector on the IV, the same transform as GateMockNetGateCrypto.
 */
package org.veltarel.netcrypto;

import com.SignUtils;

public class MockServerNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] iv) {
        return SignUtils.mockVector(iv);
    }
}
