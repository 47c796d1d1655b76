/*
 * Scale unitFor returns for absolute values from 10,000 up to below 1e8.
 */
package org.veltarel.stock.quote

object UnitTenThousand : Unit(1_0000.0, "万")
