/*
 * Plain model holding a client system info string, a separate int length for it, and a public IP
 * string.
 */
package org.veltarel.finance.bean;

import org.veltarel.baseModule.netmodel.BaseModel;

public class XJYCollectInfo extends BaseModel {
    /**
     * clientSystemInfo :
     * clientSystemInfoLength : 0
     * publicIp : 203.0.113.42
     */

    public int clientSystemInfoLength;
    public String clientSystemInfo;
    public String publicIp;
}
