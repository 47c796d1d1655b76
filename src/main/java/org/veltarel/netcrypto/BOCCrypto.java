/*
 * NormalCrypto variant whose request body text comes from SignUtils.bocBody.
 */
package org.veltarel.netcrypto;

import com.SignUtils;

public class BOCCrypto extends NormalCrypto{

    @Override
    protected String encryptBody(byte[] data) {
        return SignUtils.bocBody(data);
    }
}
