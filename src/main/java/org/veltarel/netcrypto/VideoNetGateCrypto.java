/*
 * Gate codec whose IV is passed through RsaUtils.videoRSA before request setup.
 */
package org.veltarel.netcrypto;

import u.upd.RsaUtils;

public class VideoNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] iv) {
        return RsaUtils.videoRSA(iv);
    }
}
