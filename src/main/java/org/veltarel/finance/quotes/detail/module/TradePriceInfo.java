/*
 * Response wrapper whose data field holds a price-volume table model.
 */
package org.veltarel.finance.quotes.detail.module;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class TradePriceInfo extends BaseRespModel {
    public TradePriceModel data;
}
