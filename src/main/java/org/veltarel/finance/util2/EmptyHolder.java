/*
 * Empty type with no fields or methods.
 */
package org.veltarel.finance.util2;

public class EmptyHolder {
}
