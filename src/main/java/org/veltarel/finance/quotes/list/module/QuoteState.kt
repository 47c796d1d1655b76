/*
 * Sealed root of the quote-list states; each subclass carries no data, so observers only tell them
 * apart by type.
 */
package org.veltarel.finance.quotes.list.module

sealed class QuoteState
