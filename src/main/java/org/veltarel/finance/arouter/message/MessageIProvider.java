/*
 * Declares no methods; only its interface type serves as the lookup key.
 */
package org.veltarel.finance.arouter.message;

import org.ellalix.arouter.BaseIProvider;

public interface MessageIProvider extends BaseIProvider {

}
