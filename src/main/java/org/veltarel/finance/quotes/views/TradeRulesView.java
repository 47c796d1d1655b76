/*
 * Receives trade rules to display, or a signal that they could not be shown.
 */
package org.veltarel.finance.quotes.views;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.module.TradeRulesModule;

public interface TradeRulesView extends BaseView {

    void showTradeRules(TradeRulesModule tradeRulesModule);

    void showTradeRulesError();
}
