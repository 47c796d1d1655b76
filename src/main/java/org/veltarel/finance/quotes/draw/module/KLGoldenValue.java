package org.veltarel.finance.quotes.draw.module;

/**
 * One golden-section line of the K-line drawing tools, as SharedPrefsCache stores the list.
 */
public class KLGoldenValue {
}
