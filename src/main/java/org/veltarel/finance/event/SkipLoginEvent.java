/*
 * An event that tells subscribers whether the login step is skipped.
 */
package org.veltarel.finance.event;

/**
 * 是否跳过登录
 */
public class SkipLoginEvent {
    public boolean isSkip;

    public SkipLoginEvent(boolean isSkip) {
        this.isSkip = isSkip;
    }
}
