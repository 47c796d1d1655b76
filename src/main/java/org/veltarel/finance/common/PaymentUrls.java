/*
 * Builds the payment API URL from the host read at call time.
 */
package org.veltarel.finance.common;

public class PaymentUrls {

    public static String getPaymentApiUrl() {
        return ServerHosts.PaymentApiHost.host + "/PaymentApi/";
    }

}
