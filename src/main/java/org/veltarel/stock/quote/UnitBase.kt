/*
 * Scale for absolute values below ten thousand, shown with no suffix.
 */
package org.veltarel.stock.quote

object UnitBase : Unit(1.0, "")
