/*
 * Quotes list view that can also display a QuoteTypeData.
 */
package org.veltarel.finance.quotes.list.view;

import org.veltarel.finance.quotes.module.QuoteTypeData;

public interface QuoteTypeView extends QuotesListView {
    void showQuoteType(QuoteTypeData quoteTypeData);
}
