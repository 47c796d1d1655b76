package com.veltarel.tcpservice;

/**
 * Whether the live-quote socket is on: DataGenerator.start/stop set it (the start-up starts it when the app config
 * turns TCP on). While it is off, subscriptions are not sent and DataGenerator only asks its callback to refresh
 * over HTTP.
 */
public class TcpServiceStatus {

    public static volatile boolean enabled = false;
}
