/*
 * Holds the start and end of a call auction period as long values.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.baseModule.netmodel.BaseModel;

public class CallAuctionTimeBean extends BaseModel {
    public long startTime;
    public long endTime;
}
