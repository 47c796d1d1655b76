/*
 * A QuoteState with no data; set just before the flattened quote list is published.
 */
package org.veltarel.finance.quotes.list.module

class SuccessQuoteState : QuoteState()
