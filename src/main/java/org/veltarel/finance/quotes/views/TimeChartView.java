/*
 * Receives time chart points together with a type, a rise-fall value and candle data, plus
 * loading, empty and error state changes.
 */
package org.veltarel.finance.quotes.views;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.finance.trade.modules.TimeModule;

public interface TimeChartView extends BaseView {
    void showTimeChart(ArrayList<TimeModule> timeList, String zType, String riseFall, TimeChartModule.TimeChartCandleModule candleList);

    void onChartLoading();

    void onChartEmpty();

    void onChartError();
}
