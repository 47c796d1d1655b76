package org.veltarel.finance.quotes.list.event;

/**
 * Posted when the user changes the sort of a quote list; the lists re-sort on it.
 */
public class QuoteSortEvent {
}
