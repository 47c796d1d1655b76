package com.veltarel.tcpservice;

/**
 * Whether the app config turned the live-quote socket on. While it is off, subscriptions are not sent and
 * DataGenerator only asks its callback to refresh over HTTP.
 */
public class TcpServiceStatus {

    public static volatile boolean enabled = false;
}
