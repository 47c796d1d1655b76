package com.veltarel.tcp.status;

/**
 * State of the live-quote socket: 1 connected, 0 not connected yet, -1 the link failed or was closed.
 */
public class TcpStatus {

    public static volatile int status = 0;
}
