/*
 * Sealed parent holding one mutable open flag for every switch subtype.
 */
package org.veltarel.stock.state

sealed class SwitchBase(private var isOpen: Boolean) {

    fun isOpen(): Boolean {
        return isOpen
    }

    fun setOpen(open: Boolean) {
        this.isOpen = open
    }
}
