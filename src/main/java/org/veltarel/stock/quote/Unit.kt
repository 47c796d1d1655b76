/*
 * Magnitude scale pairing a threshold factor with a display suffix, chosen by unitFor.
 */
package org.veltarel.stock.quote

sealed class Unit(val factor: Double, val label: String)
