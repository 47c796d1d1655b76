/*
 * Switch whose flag always starts closed; setOpen can still change it.
 */
package org.veltarel.stock.state

class DefaultOffSwitch : SwitchBase(false) {
}
