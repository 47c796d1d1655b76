/*
 * Receives trade records with a refresh flag, errors with the same flag, an initial trade price
 * and later price updates. It also moves the view through loading, empty and complete states.
 */
package org.veltarel.finance.quotes.views;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;

public interface TradeDetailView extends BaseView {

    void showTradeRecords(List<TradeRecordModule> tradeRecordModuleList, boolean isRefresh);

    void showDetailError(String error, boolean isRefresh);

    void showTradePrice(TradePriceModel tradePriceModel);

    void showTradePriceUpdate(TradePriceModel tradePriceModel);

    void showDetailLoading();

    void showDetailEmpty();

    void showDetailComplete();
}
