/*
 * Response wrapper whose data field holds one TradeDeferAndVolModule payload.
 */
package org.veltarel.tradeservice.model;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class TradeDeferAndVolModuleInfo extends BaseRespModel {
    public TradeDeferAndVolModule data;
}
