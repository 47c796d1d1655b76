/*
 * An event that carries the edited custom K-line label texts as an array.
 */
package org.veltarel.finance.events;

/**
 * K线自定义标签已修改
 */
public class KLineLabelsEvent {
    public String[] labels;
}
