/*
 * Response wrapper whose data field holds one SynCustomQuotesModel payload.
 */
package org.veltarel.finance.trade.modules;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class SynCustomQuotesModelInfo extends BaseRespModel {
    public SynCustomQuotesModel data;
}
