package com.veltarel.tcpservice.appTips;

/**
 * Receives the tips pushed to an AppTips subscriber, parsed into its bean class, on the socket's reading thread.
 */
public interface AppTipsListener<T> {

    void onMessage(T message);
}
