/*
 * Fetches everything a quote detail screen shows and pushes each result into a QuotesDetailView:
 * time charts, candles and indicators, trade records, price levels, the quote detail itself,
 * calendar events, ads, dividends and defer/volume data. Most loaders go through addRequest with a
 * ResponseCallback. In those, onAsyncSuccess reshapes the response models in place without
 * touching the view, and onSuccess or onFailure call the view. Three loaders instead use
 * HttpRequests.getSigned with a ResultCallback. The view field is shared by all callbacks;
 * detachView clears it, and the callbacks that test it for null then stop. Empty lists are
 * replaced by a single item with kind 1 so the view always gets a row to draw.
 */
package org.veltarel.finance.quotes.detail.compare;

import android.content.Context;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.SafeNumber;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.api.ChartRequests;
import org.veltarel.finance.quotes.api.DividendRequests;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.cache.QuotePrefs;
import org.veltarel.finance.quotes.detail.module.CalendarEventInfo;
import org.veltarel.finance.quotes.detail.module.CandleStickModule;
import org.veltarel.finance.quotes.detail.module.CandleStickModuleInfo;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.quotes.detail.module.QuoteADModel;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.detail.view.QuotesDetailView;
import org.veltarel.finance.quotes.module.QuoteDividendModule;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;
import org.veltarel.finance.trade.modules.KDataBeanModule;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.QuotesUtils;

public class DetailPresenter extends BasePresenter {

    /**
     * Set once in the constructor and cleared by detachView. Some callbacks test it for null,
     * others call it directly.
     */
    private QuotesDetailView view;
    private Context context;

    public DetailPresenter(Context context, QuotesDetailView view) {
        super(context);
        this.context = context;
        // The view is read out of the weak reference immediately and kept in an ordinary field, so
        // the field itself holds the view until detachView clears it.
        WeakReference<QuotesDetailView> reference = new WeakReference<>(view);
        this.view = reference.get();
    }

    /**
     * selectedIndex names the chart tab being loaded. That same index is handed back with loading,
     * success and error, so the view updates the right tab.
     */
    public void loadTimeChart(final QuotesBean.QuoteType type, String qid, final int selectedIndex) {
        if (view == null) return;


        view.showLoading(selectedIndex, false);

        addRequest(ChartRequests.getMultiDayChart(type, qid, new ResponseCallback<BaseObjectResponse<TimeChartModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TimeChartModule> response) {
                // A response without a data list is treated like a failure for that tab. On
                // success, a vt value of exactly 1 turns showVT on and any other value turns it
                // off.
                if (response.data == null || response.data.data == null) {
                    view.chartError(selectedIndex);
                } else {
                    view.timeChartSuccess(response.data.data, selectedIndex, response.data.qid);
                    view.showVT(response.data.vt == 1);
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                // Status 1010 gets its own empty-state callback instead of the generic chart
                // error.
                if (status == 1010) {
                    view.fiveDayEmpty();
                } else {
                    view.chartError(selectedIndex);
                }
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<TimeChartModule> response) {
                // Preprocessing only runs for status 1000 with a data list. It fills the
                // TimeModule fields in place and drops non-positive points, as done in
                // prepareTimeChart.
                if (response.status == 1000 && response.data != null && response.data.data != null) {
                    prepareTimeChart(response.data);
                }
            }
        }));
    }

    /**
     * The offset sent to the server is selectedIndex minus 100, so selectedIndex 102 requests
     * offset "2". Unlike loadTimeChart, it never calls showVT and maps every failure to
     * chartError.
     */
    public void loadTimeChartByOffset(final QuotesBean.QuoteType type, final int selectedIndex , String qid) {
        if (view == null) return;
        view.showLoading(selectedIndex, false);
        addRequest(ChartRequests.getTimeChart(type, qid, (selectedIndex - 100) + "", new ResponseCallback<BaseObjectResponse<TimeChartModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TimeChartModule> response) {
                if (response.data == null || response.data.data == null) {
                    view.chartError(selectedIndex);
                } else {
                    view.timeChartSuccess(response.data.data, selectedIndex, response.data.qid);
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                view.chartError(selectedIndex);
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<TimeChartModule> response) {
                if (response.status == 1000 && response.data != null && response.data.data != null) {
                    prepareTimeChart(response.data);
                    // Normalization runs after prepareTimeChart on the same list, and only this
                    // loader applies it.
                    QuoteUtil.normalizeTimeModules(response.data.data);
                }
            }
        }));
    }

    /**
     * 对数据进行预处理
     */
    public void prepareTimeChart(final TimeChartModule module) {
        // Mutates the module in place; the caller's list objects are what the view later receives.
        SparseArray removeArrays = new SparseArray();
        for (int i = 0; i < module.data.size(); i++) {
            final TimeModule timeModule = module.data.get(i);
            timeModule.id = module.qid;
            // The stored type is the parsed module type plus 100, so a module type of "3" becomes
            // 103.
            timeModule.type = SafeNumber.parseIntSafe(module.type) + 100;
            // Starting at Long.MAX_VALUE lets the first region's start always win the minimum.
            // endtime is not reset, so it only grows from its existing value. Regions [900,1130]
            // and [1330,1500] give starttime 900 and endtime at least 1500.
            timeModule.starttime = Long.MAX_VALUE;
            // id and type are already set, so modules without regions still carry them, while
            // starttime stays at Long.MAX_VALUE.
            if (timeModule.region == null) continue;
            for (int j = 0; j < timeModule.region.size(); j++) {
                final TimeRegionModule regionModule = timeModule.region.get(j);
                if (regionModule.start < timeModule.starttime){
                    timeModule.starttime = regionModule.start;
                }
                if (regionModule.end > timeModule.endtime){
                    timeModule.endtime = regionModule.end;
                }
                if (regionModule.quotes == null) continue;
                // 收集价格不大于0的点
                int index = 0;
                // Each point whose c parses to 0 or less is stored in removeArrays under keys
                // counting from 0. removeArrays is created once per module and reused for every
                // region.
                for (int k = 0; k < regionModule.quotes.size(); k++) {
                    if (SafeNumber.parseDoubleSafe(regionModule.quotes.get(k).c) <= 0) {
                        removeArrays.put(index++, regionModule.quotes.get(k));
                    }
                }

                // Only qids that QuotesUtils reports as not subscribed lose these points, and
                // removal is by object through List.remove(Object). Subscribed qids keep
                // zero-price points.
                if (!QuotesUtils.isSubscribed(module.qid)){
                    for (int k = 0; k < removeArrays.size(); k++) {
                        regionModule.quotes.remove(removeArrays.get(k));
                    }
                }

                // The size is read after removal, so formateData runs only on the points that
                // remain.
                int maxSize = regionModule.quotes.size();
                for (int k = 0; k < maxSize; k++) {
                    regionModule.quotes.get(k).formateData();
                }
            }
        }
    }

    /**
     * 请求成交记录
     */
    public void loadTradeRecords(final QuotesBean.QuoteType type, String qid, final ArrayList< TradeRecordModule> records) {
        // records is owned by the caller and acts as the output: onSuccess clears it, refills it,
        // and then tells the view to redraw from it. The request always asks from position "0".
        addRequest(ChartRequests.getTradeRecords(type, qid, "0", new ResponseCallback<BaseListResponse<TradeRecordModule>> () {

            @Override
            public void onSuccess(BaseListResponse<TradeRecordModule> response) {
                if (view == null) return;
                records.clear();
                if (response.data != null && response.data.size() > 0) {
                    for (TradeRecordModule item : response.data) {
                        // A record survives if its qid is subscribed or its price parses above 0.
                        // For an unsubscribed qid, a price of "0" or an unparsable price is
                        // dropped.
                        if (QuotesUtils.isSubscribed(item.qid + "") || NumberUtils.parseDoubleClean(item.price) > 0) {
                            records.add(item);
                        }
                    }
                }
                // When nothing survives, a single kind 1 placeholder is added, so the list is
                // never empty after a success.
                if (records.size() <= 0) {
                    TradeRecordModule item = new TradeRecordModule();
                    item.kind = 1;
                    records.add(item);
                }
                view.tradeRecordSuccess();
            }

            @Override
            public void onFailure(int status, String msg) {
                if (view == null) return;
                view.tradeRecordError();
            }

            @Override
            public void onAsyncSuccess(BaseListResponse<TradeRecordModule> response) {
                // Each record after the first gets diffVol equal to its positionVol minus the
                // previous record's. Consecutive positionVol values "500" then "520" give the
                // second record a diffVol of 20, and the first keeps its default.
                if (response.status == 1000 && response.data != null && response.data.size() > 0) {
                    TradeRecordModule tmpItem = null;
                    for (TradeRecordModule item : response.data) {
                        if (tmpItem != null) {
                            item.diffVol = SafeNumber.parseIntSafe(item.positionVol) - SafeNumber.parseIntSafe(tmpItem.positionVol);
                        }
                        tmpItem = item;
                    }
                }
            }
        }));
    }


    public void loadTradePrice(final QuotesBean.QuoteType type, String qid) {

        // Stock quotes return here without a request and without any view callback.
        if(type == QuotesBean.QuoteType.STOCK){
            return;
        }
        addRequest(ChartRequests.getTradePrice(type, qid, new ResponseCallback<BaseObjectResponse<TradePriceModel>> () {

            @Override
            public void onSuccess(BaseObjectResponse<TradePriceModel> response) {
                if (response.data == null || response.data.items == null) {
                    view.tradePriceError();
                } else {
                    // tradePriceDealData runs only when there are real items, and always before
                    // tradePriceSuccess on the same model.
                    if (response.data.items.size() > 0) {
                        view.tradePriceDealData(response.data);
                    } else {
                        // An empty item list is swapped for a new model holding one kind 1
                        // placeholder, and tradePriceSuccess receives that model.
                        response.data = new TradePriceModel();
                        response.data.items = new ArrayList<>();
                        TradePriceBean item = new TradePriceBean();
                        item.kind = 1;
                        response.data.items.add(item);
                    }
                    view.tradePriceSuccess(response.data);
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                view.tradePriceError();
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<TradePriceModel> response) {
            }
        }));
    }

    // 加载QuoteDetail
    public void loadQuoteDetail(String qid) {
        // The qid is recorded before the request, so it is stored even when the request fails.
        QuotePrefs.addLastedId(qid);


        addRequest(QuoteRequests.getQuotesDetail(qid, new ResponseCallback<BaseObjectResponse<GetQuotesDetailModule>>(){

            @Override
            public void onSuccess(BaseObjectResponse<GetQuotesDetailModule> response) {
                if (response.data == null || response.data.quotes == null) {
                    view.detailError("数据异常");
                } else {
                    view.detailSuccess(response.data);
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                // Status 1010 means the view shows its no-quotes state; every other failure shows
                // the localized server error string.
                if (status == 1010) {
                    view.noQuotes();
                } else {
                    view.detailError(context.getResources().getString(R.string.tr_error_sever));
                }
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<GetQuotesDetailModule> response) {
                // The flags and type details from the response are copied onto
                // response.data.quotes. That is the same object onSuccess passes to detailSuccess,
                // which receives the whole response model.
                if (response.status == 1000 && response.data != null && response.data.quotes != null) {
                    final QuotesBean quotesBean = response.data.quotes;
                    quotesBean.hasDefer = response.data.needDYFX;

                    quotesBean.hasBBR = response.data.needDKB;
                    quotesBean.goldTrade = response.data.goldTrade;
                    quotesBean.hasAnalysis = response.data.needZNFX;

                    quotesBean.hasTradeLayout = response.data.needWD;
                    quotesBean.showType = response.data.showType;
                    quotesBean.oneHandWeight = response.data.oneHandWeight;

                    quotesBean.gearDisplay = response.data.gearDisplay;
                    quotesBean.tradeNumber = response.data.tradeNumber;
                    quotesBean.minPrice = response.data.minPrice;
                    quotesBean.exchanges = response.data.exchanges;
                    quotesBean.quoteIndexList = response.data.quoteIndexList;
                    quotesBean.buttonInfoList = response.data.buttonInfoList;
                    quotesBean.seasonDetail = response.data.seasonDetail;
                    quotesBean.isRelevanceVariety = response.data.isRelevanceVariety;
                    quotesBean.needJJT = response.data.needJJT;
                    quotesBean.needFutureStock = response.data.needFutureStock;
                    quotesBean.stockOpen = response.data.stockOpen;
                    quotesBean.needLHB = response.data.needLHB;
                    quotesBean.exchangeId = response.data.exchangeId;
                    quotesBean.setStockType(response.data.stockType);
                    quotesBean.setShowCode(response.data.showCode);
                    quotesBean.setIsCH(response.data.isCH);
                    quotesBean.setIsBilateral(response.data.isBilateral);
                    // A missing market block leaves the bean's market as parsed from quotes.
                    if (response.data.market != null) {
                        quotesBean.market = response.data.market.market;
                    }

                    // A missing type block leaves all type-derived fields as parsed. A missing
                    // name_short only skips the short name.
                    if (response.data.type != null) {
                        if (response.data.type.name_short != null) {
                            quotesBean.name_short = response.data.type.name_short.name_short;
                        }
                        quotesBean.tradeable = response.data.type.tradeable;
                        quotesBean.trade_type = response.data.type.trade_type;
                        quotesBean.exchangeCode = response.data.type.exchangeCode;
                        quotesBean.exchange_name = response.data.type.exchange_name;
                        quotesBean.typeName = response.data.type.typeName;
                        quotesBean.url = response.data.type.url;
                        quotesBean.type = response.data.type.type;
                        quotesBean.isLogin = response.data.type.isLogin;
                        quotesBean.isPhone = response.data.type.isPhone;
                        quotesBean.action = response.data.type.action;
                    }
                }
            }
        }));
    }

    @Override
    public void detachView() {
        // After this, the callbacks that test view for null return without updating anything.
        getPresenterView();
        this.view = null;
    }

    public void loadCalendarEvent() {

        RequestParams batchQuotesRequest = new RequestParams("CalendarEvent");
        // The request carries the access token of the user currently stored in UserData.
        batchQuotesRequest.put("accessToken", UserData.getInstance(context).getUser().accessToken);

        HttpRequests.getInstance().getSigned(1,
                ServerUrls.financeBaseApiUrl,
                CommonUtils.getRequestParams(context, batchQuotesRequest), batchQuotesRequest, CalendarEventInfo.class,
                new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        // The async hook only casts and hands the response to an empty handler.
                        // All real work happens in onResponse.
                        CalendarEventInfo calendarEventInfo = (CalendarEventInfo) response;
                        handleCalendarEventAsync(calendarEventInfo);
                    }

                    @Override
                    public void onResponse(Object response) {
                        CalendarEventInfo calendarEventInfo = (CalendarEventInfo) response;
                        handleCalendarEvent(calendarEventInfo);
                    }

                    public void handleCalendarEvent(CalendarEventInfo api_calendarEventInfo) {
                        if (view == null) return;
                        if (api_calendarEventInfo != null) {
                            // Only status 1000 reaches calendarSuccess. Other statuses, a null
                            // response and network errors all leave the view unchanged.
                            if (api_calendarEventInfo.status == 1000) {
                                view.calendarSuccess(api_calendarEventInfo.data);
                            }
                        }
                    }

                    public void handleCalendarEventAsync(CalendarEventInfo api_calendarEventInfo) {}

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });

    }

    public void loadCandleStick(final QuotesBean.QuoteType type, final String qid, final int size, long endTime, final int efficientSize, final int refresh, final String period) {
        String end = null;
        // An endTime of 0 sends no end value. Any other value is sent as its decimal string, for
        // example 12345 becomes "12345".
        if (endTime != 0) {
            end = endTime + "";
        }
        if (view == null) return;
        // The second flag is true whenever efficientSize is nonzero.
        view.showLoading(size, efficientSize == 0 ? false : true);

        addRequest(ChartRequests.getCandleStick(type, qid, size + "", end, period, new ResponseCallback<BaseObjectResponse<CandleStickModule>> () {

            @Override
            public void onSuccess(BaseObjectResponse<CandleStickModule> response) {
                if (view == null) return;
                // A null body, a null candle list and an empty candle list all give the same
                // no-data result as status 1010.
                if (response.data == null || response.data.candle == null || response.data.candle.size() == 0) {
                    view.kChartNodata(efficientSize, refresh);
                } else {

                    // The vt flag comes from info, and a missing info block turns showVT off.
                    if(response.data.info != null){
                        view.showVT(response.data.info.vt == 1);
                    }else{
                        view.showVT(false);
                    }
                    view.kChartSuccess(response.data, efficientSize, refresh);
                }
            }

            @Override
            public void onFailure(int status, String msg) {
                if (view == null) return;
                if (status == 1010) {
                    view.kChartNodata(efficientSize, refresh);
                } else {
                    view.kChartError(efficientSize, refresh);
                }
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<CandleStickModule> response) {
            }
        }));
    }

    /**
     * A separate signed request to the kline URL with qid and type. type is handed back to
     * kChartIndiSuccess so the view can tell which indicator arrived.
     */
    public void loadCandleIndicator(final String qid, final int type) {

        RequestParams batchQuotesRequest = new RequestParams("CandleStick");
        batchQuotesRequest.put("qid", qid);
        batchQuotesRequest.put("type", type + "");

        HttpRequests.getInstance().getSigned(0, ServerUrls.klineUrl, CommonUtils.getRequestParams(context, batchQuotesRequest),
                batchQuotesRequest, CandleStickModuleInfo.class,
                new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        CandleStickModuleInfo calendarEventInfo = (CandleStickModuleInfo) response;
                        handleIndicatorAsync(calendarEventInfo);
                    }

                    @Override
                    public void onResponse(Object response) {
                        CandleStickModuleInfo candleStickModuleInfo = (CandleStickModuleInfo) response;
                        handleIndicator(candleStickModuleInfo);
                    }

                    public void handleIndicator(CandleStickModuleInfo candleStickModuleInfo) {
                        if (view == null) return;
                        if (candleStickModuleInfo != null) {

                            // On status 1000, a null data block or null candle list becomes an
                            // empty list, so the view always gets a non-null candle list. Error
                            // responses are ignored.
                            if (candleStickModuleInfo.status == 1000) {
                                if (candleStickModuleInfo.data == null) {
                                    candleStickModuleInfo.data = new CandleStickModule();
                                    candleStickModuleInfo.data.candle = new ArrayList<>();
                                } else if (candleStickModuleInfo.data.candle == null) {
                                    candleStickModuleInfo.data.candle = new ArrayList<>();
                                }
                                view.kChartIndiSuccess(candleStickModuleInfo, type);
                            }
                        }
                    }

                    public void handleIndicatorAsync(CandleStickModuleInfo candleStickModuleInfo) {}

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (view == null) return;
                    }
                });
    }

    public void loadCandleStickDay(final QuotesBean.QuoteType type, final String qid, final String period, final int size, final int refresh) {

        // The count sent in the request is refresh, while size is passed back to the view
        // unchanged. Failures produce no view callback.
        addRequest(ChartRequests.getCandleStick(type, qid, refresh + "", null, period, new ResponseCallback<BaseObjectResponse<CandleStickModule>> () {

            @Override
            public void onSuccess(BaseObjectResponse<CandleStickModule> response) {
                // A null body or null candle list is turned into an empty list, so
                // kChartDaySuccess always receives a list.
                if (response.data == null) {
                    response.data = new CandleStickModule();
                    response.data.candle = new ArrayList<>();
                } else if (response.data.candle == null) {
                    response.data.candle = new ArrayList<>();
                }
                view.kChartDaySuccess(response.data, size, refresh);
            }

            @Override
            public void onFailure(int status, String msg) {
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<CandleStickModule> response) {
            }
        }));
    }

    public void loadKLineConfig(QuotesBean.QuoteType type, String qid) {
        addRequest(ChartRequests.getKData(type, qid, new ResponseCallback<BaseObjectResponse<KDataBeanModule>> () {

            @Override
            public void onSuccess(BaseObjectResponse<KDataBeanModule> response) {
                if (view == null) return;
                // response.data is passed on as is, even when it is null.
                view.kLineConfigSuccess(response.data);
            }

            @Override
            public void onFailure(int status, String msg) {
                if (view == null) return;
                view.kLineConfigError();
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<KDataBeanModule> response) {
            }
        }));
    }

    public void loadQuoteAd(final String qid) {
        addRequest(QuoteRequests.getQuoteAd(qid, new ResponseCallback<BaseObjectResponse<QuoteADModel>>(){
            @Override
            public void onSuccess(BaseObjectResponse<QuoteADModel> response) {
                if (response.data != null) {
                    // The ad appears only when data is present, and qid is passed back with it.
                    // Failures are silent.
                    view.showADView(response.data, qid);
                }
            }

            @Override
            public void onFailure(int status, String msg) {}

            @Override
            public void onAsyncSuccess(BaseObjectResponse<QuoteADModel> response) {}
        }));
    }

    public void loadDividend(String qid, String typeId) {
        addRequest(DividendRequests.getDividend(qid, typeId, new ResponseCallback<BaseListResponse<QuoteDividendModule>>(){
            @Override
            public void onSuccess(BaseListResponse<QuoteDividendModule> response) {
                // The view is called only for a non-empty dividend list; empty lists and failures
                // change nothing.
                if (response.data != null && response.data.size() > 0) {
                    view.onDividendSuccess(response.data);
                }
            }

            @Override
            public void onFailure(int status, String msg) {}

            @Override
            public void onAsyncSuccess(BaseListResponse<QuoteDividendModule> response) {}
        }));
    }

    public void loadDeferAndVol(String qid) {
        // With no view attached, no request is built or sent.
        if (view == null) return;
        RequestParams request = new RequestParams("TimeChartExtention");
        request.put("qid", qid);
        HttpRequests.getInstance().getSigned(1,
                ServerUrls.financeBaseApiUrl, CommonUtils.getRequestParams(context, request), request,
                PFTradeDeferAndVolModuleInfo.class, new HttpRequests.ResultCallback() {
                    @Override
                    public void onAsyncResponse(Object response) {
                        handleDeferAndVolAsync((PFTradeDeferAndVolModuleInfo) response);
                    }

                    @Override
                    public void onResponse(Object response) {
                        handleDeferAndVol((PFTradeDeferAndVolModuleInfo) response);
                    }

                    public void handleDeferAndVol(PFTradeDeferAndVolModuleInfo info) {
                        if (view == null) return;
                        // The whole info object reaches the view only with status 1000 and a data
                        // block. Errors and the async hook do nothing.
                        if (info != null && info.status == 1000 && info.data != null) {
                            view.onDeferAndVolSuccess(info);
                        }
                    }

                    public void handleDeferAndVolAsync(PFTradeDeferAndVolModuleInfo request) {

                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

    }
}
