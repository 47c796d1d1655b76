/*
 * Response wrapper that carries a single BigDealModel as its data payload.
 */
package org.veltarel.finance.quotes.module;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class BigDealModelInfo extends BaseRespModel {

    public BigDealModel data;
}
