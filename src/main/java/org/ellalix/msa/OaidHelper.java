package org.ellalix.msa;

import android.content.Context;

/**
 * Plain stand-in for the MSA device-identifier SDK (OAID), which is not available here: it reads no device id,
 * so the OAID stays empty.
 */
public class OaidHelper {

    private static final OaidHelper instance = new OaidHelper();

    public static OaidHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public String getOaid() {
        return "";
    }
}
