/*
 * SwitchBase subtype taking its starting flag from the caller, adding nothing.
 */
package org.veltarel.stock.state

class DefaultOnSwitch(isOpen: Boolean) : SwitchBase(isOpen) {
}
