/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package org.veltarel.stock.distinguish;

public class StockDistinguishHolder {
}
