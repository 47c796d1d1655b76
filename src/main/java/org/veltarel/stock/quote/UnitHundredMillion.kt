/*
 * Scale unitFor returns for absolute values from 1e8 up to below 1e12.
 */
package org.veltarel.stock.quote

object UnitHundredMillion : Unit(1_0000_0000.0, "亿")
