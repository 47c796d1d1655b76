/*
 * An event that asks for a login check before trading, tagged with a request code.
 */
package org.veltarel.finance.events;

/**
 * 交易前检查登录
 */
public class TradeLoginCheckEvent {
    public int requestCode;
    public boolean needCheck;
}
