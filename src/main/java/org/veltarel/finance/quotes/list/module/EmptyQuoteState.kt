/*
 * A QuoteState with no data; InternationalQuoteViewModel sets it when a response holds no
 * exchanges.
 */
package org.veltarel.finance.quotes.list.module

class EmptyQuoteState : QuoteState()
