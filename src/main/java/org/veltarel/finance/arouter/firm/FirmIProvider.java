/*
 * Service contract that adds one teardown operation, release, to the base provider.
 */
package org.veltarel.finance.arouter.firm;

import org.ellalix.arouter.BaseIProvider;

public interface FirmIProvider extends BaseIProvider {

    /*
    退出
     */
    void release();
}
