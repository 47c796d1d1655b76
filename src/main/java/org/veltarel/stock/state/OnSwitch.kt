/*
 * Adds nothing to SwitchBase; the caller supplies the initial open flag.
 */
package org.veltarel.stock.state

class OnSwitch(isOpen: Boolean) : SwitchBase(isOpen) {
}
