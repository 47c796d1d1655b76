/*
 * Builds the data collection index URL from the gateway host read at call time.
 */
package org.veltarel.finance.common;

public class DataCollectionUrls {

    public static String getDataCollectionIndexUrl() {
        return ServerHosts.AwsGatewayHost.host + "/dataCollectionIndex/";
    }

}
