/*
 * A QuoteState variant with no fields, known only by its type.
 */
package org.veltarel.finance.quotes.list.module

class LoadingQuoteState : QuoteState()
