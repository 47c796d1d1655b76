/*
 * Reports the outcome of a quote action: success, failure, or an error message.
 */
package org.veltarel.finance.quotes.views;

public interface QuoteActionView {
    void onActionSuccess();

    void onActionFailed();

    void onActionError(String error);
}
