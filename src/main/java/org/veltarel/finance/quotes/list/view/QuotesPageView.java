/*
 * Quotes list view that adds no members of its own, only a distinct type.
 */
package org.veltarel.finance.quotes.list.view;

public interface QuotesPageView extends QuotesListView {
}
