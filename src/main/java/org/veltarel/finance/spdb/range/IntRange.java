package org.veltarel.finance.spdb.range;

/**
 * Event carrying a pair of ints: low (whether the SPDB channel is on) and high (the bank channel type).
 */
public class IntRange {

    public int low;
    public int high;

    public IntRange(int low, int high) {
        this.low = low;
        this.high = high;
    }
}
