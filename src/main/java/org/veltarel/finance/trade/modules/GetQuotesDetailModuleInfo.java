/*
 * Response wrapper whose data field carries a GetQuotesDetailModule payload on top of
 * BaseRespModel.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class GetQuotesDetailModuleInfo extends BaseRespModel {
    public GetQuotesDetailModule data;
}
