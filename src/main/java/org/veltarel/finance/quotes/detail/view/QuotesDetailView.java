/*
 * Callback contract that a quote-detail screen implements so a caller can report the outcome of
 * each load: quote detail, time and K-line charts, K-line configuration, trade price and records,
 * dividends, calendar events and ads. Several results come as a success and error pair. The chart
 * callbacks and showLoading carry the requestCode given with them, so concurrent loads can be told
 * apart.
 */
package org.veltarel.finance.quotes.detail.view;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.finance.quotes.detail.module.CalendarEventModel;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.CandleStickModuleInfo;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.quotes.detail.module.QuoteADModel;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.module.QuoteDividendModule;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeModule;

public interface QuotesDetailView {
    void showLoading(int requestCode, boolean isBack);

    void onDeferAndVolSuccess(PFTradeDeferAndVolModuleInfo info);

    void detailSuccess(GetQuotesDetailModule module);

    void detailError(String message);

    void timeChartSuccess(ArrayList<TimeModule> result, int requestCode, String name);

    void chartError(int requestCode);

    void fiveDayEmpty();

    void onDividendSuccess(List<QuoteDividendModule> data);

    void kChartDaySuccess(CandleStickModule module, int type, int requestCode);

    void kChartSuccess(CandleStickModule module, int type, int requestCode);

    void kChartIndiSuccess(CandleStickModuleInfo module, int requestCode);

    void kChartError(int type, int requestCode);

    /**
     * Takes requestCode before type, the reverse of kChartError; both are int, so a swapped call
     * still compiles.
     */
    void kChartNodata(int requestCode, int type);

    void kLineConfigSuccess(KDataBeanModule module);

    void kLineConfigError();

    void tradePriceSuccess(TradePriceModel model);

    void tradePriceDealData(TradePriceModel model);

    void tradePriceError();

    void tradeRecordSuccess();

    void tradeRecordError();

    void noQuotes();

    void calendarSuccess(ArrayList<CalendarEventModel> data);

    void showADView(QuoteADModel quoteADModel, String title);

    void showVT(boolean show);
}
