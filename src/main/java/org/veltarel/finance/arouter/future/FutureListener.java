/*
 * Empty callback type passed to IFutureIProvider.bindListener; it declares no methods.
 */
package org.veltarel.finance.arouter.future;

public interface FutureListener {
}
