package com.veltarel.tcp.status;

/**
 * Posted on EventBus whenever TcpStatus.status changes; carries the new status.
 */
public class TcpStatusEvent {

    public final int status;

    public TcpStatusEvent(int status) {
        this.status = status;
    }
}
