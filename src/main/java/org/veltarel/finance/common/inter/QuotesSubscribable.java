/*
 * Views that implement this start and stop their quote push subscription on demand.
 */
package org.veltarel.finance.common.inter;

/**
 * 订阅行情推送的视图
 */
public interface QuotesSubscribable {
    void subscribeQuotes();

    void unsubscribeQuotes();
}
