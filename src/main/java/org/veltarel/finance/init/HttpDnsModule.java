/*
 * Pairs a domain name with an IP address for it.
 */
package org.veltarel.finance.init;

import org.veltarel.baseModule.netmodel.BaseModel;

public class HttpDnsModule extends BaseModel {

    public String domain;
    public String ip;
}
