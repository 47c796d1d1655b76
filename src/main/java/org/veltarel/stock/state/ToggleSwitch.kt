/*
 * Another SwitchBase subtype whose starting state comes from the constructor argument.
 */
package org.veltarel.stock.state

class ToggleSwitch(isOpen: Boolean) : SwitchBase(isOpen) {
}
