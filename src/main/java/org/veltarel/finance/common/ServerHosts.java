/*
 * Groups server hosts into nested classes, each holding public mutable static fields rather than
 * constants. The URL builders in this package read these fields each time they build a URL, so
 * reassigning a field changes every URL built afterwards. Several classes hold the same host
 * value, yet each is a separate field, so changing one does not change the others.
 */
package org.veltarel.finance.common;

public class ServerHosts {

    public static class PaymentApiHost {
        public static String host = "https://apigw.finhub.example";
    }

    public static class QuoteApiHost {
        public static String host = "https://apigw.finhub.example";
    }

    /**
     * Address fields hold a host and port with no scheme, unlike the host fields, which start with
     * one.
     */
    public static class XjySocketAddress {
        public static String address = "xjy.finhub.example:21130";
    }

    public static class AwsGatewayHost {
        public static String host = "https://apigwaws.finhub.example";
    }

    public static class AwsGatewayHostAlt {
        public static String host = "https://apigwaws.finhub.example";
    }

    public static class LiveRoomHost {
        public static String host = "https://applive.finhub.example";
        public static String roomInfoUrl = "http://activity.finweb.example/s/2017/app/roominfo/index.html?";
    }

    public static class GxgoldSocketHost {
        public static String address = "gxgold.finhub.example:21130";
    }

    public static class TradeHost {
        public static String host = "https://trade.finhub.example";
        public static String backupHost = "https://trade.finhub.example";
    }

    public static class ApiHost {
        public static String host = "https://apigw.finhub.example";
    }

    public static class TradeApiHost {
        public static String host = "https://apigw.finhub.example";
    }

    public static class MainApiHost{
        public static String host = "https://apigw.finhub.example";
    }

    public static class LegacyServerHost{
        public static String host = "http://203.0.113.12:8080";
    }

    public static class GxgoldSocketAddress{
        public static String address = "203.0.113.12:21130";
    }

    public static class ZdqhHost {
        public static String host = "https://zdqh.finhub.example";
    }

}
