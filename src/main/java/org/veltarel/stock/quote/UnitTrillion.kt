/*
 * Largest scale: unitFor returns it for any absolute value of at least 1e12.
 */
package org.veltarel.stock.quote

object UnitTrillion : Unit(1000_0000_0000.0, "万亿")
