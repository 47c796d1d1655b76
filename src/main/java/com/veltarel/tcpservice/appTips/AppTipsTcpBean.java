package com.veltarel.tcpservice.appTips;

/**
 * A pushed tip: its type ("msg" for red-point counts) and its content (JSON text, see AppTipsTcpContent).
 */
public class AppTipsTcpBean {

    public String type;
    public String content;
}
