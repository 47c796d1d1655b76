/*
 * Holds one active trading window as a pair of long values: where it starts and where it ends.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class ActiveTradeTimeBean extends BaseModel {
    /**
     * itemStart : 1515196800000
     * itemEnd : 1515268200000
     */

    public long itemStart;
    public long itemEnd;
}
