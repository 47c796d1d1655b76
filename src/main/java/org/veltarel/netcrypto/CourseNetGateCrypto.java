/*
 * Gate codec whose IV is passed through RsaUtils.courseRSA before request setup.
 */
package org.veltarel.netcrypto;

import u.upd.RsaUtils;

public class CourseNetGateCrypto extends BaseNetGateCrypto {

    @Override
    byte[] encryptVector(byte[] iv) {
        return RsaUtils.courseRSA(iv);
    }
}
