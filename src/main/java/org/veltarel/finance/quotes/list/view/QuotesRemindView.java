/*
 * Quotes list view that adds a refresh callback.
 */
package org.veltarel.finance.quotes.list.view;

public interface QuotesRemindView extends QuotesListView {
    void refresh();
}
