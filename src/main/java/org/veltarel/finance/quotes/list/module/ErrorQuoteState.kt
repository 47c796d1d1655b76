/*
 * A QuoteState with no data; set on a null response or a failed request.
 */
package org.veltarel.finance.quotes.list.module

class ErrorQuoteState : QuoteState()
