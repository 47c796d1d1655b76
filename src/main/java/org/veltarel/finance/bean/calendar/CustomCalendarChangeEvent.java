/*
 * Carries no data; an instance signals a change only through its type.
 */
package org.veltarel.finance.bean.calendar;

public class CustomCalendarChangeEvent {
}
