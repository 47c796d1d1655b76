/*
 * Loads one product's time-sharing chart for a given date and shows it in a TimeChartView. For a
 * non-empty data list, onAsyncSuccess runs formatTimeChart and then QuoteUtil.normalizeTimeModules
 * on it. onSuccess shows the chart with its qid, date and candels, or shows the empty state when
 * data is missing or empty. A failure with code 1010 also shows the empty state, and any other
 * code shows the error state.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;
import android.util.SparseArray;

import java.util.List;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.api.ChartRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.views.TimeChartView;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.QuotesUtils;
import org.ellalix.toast.SafeNumber;

/**
 * 文件描述：单个产品的分时数据
 **/
public class TimeChartPresenter extends BasePresenter<TimeChartView, BaseRespModel> {

    public TimeChartPresenter(Context context) {
        super(context);
    }


    public void loadTimeChart(QuotesBean.QuoteType quoteType, String qid, final String date) {
        getPresenterView().onChartLoading();
        getPresenterView();
        addRequest(ChartRequests.getTimeChartByDate(quoteType, qid, date, new ResponseCallback<BaseObjectResponse<TimeChartModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<TimeChartModule> response) {
                if (response.getData() == null || response.getData().data == null || response.getData().data.size() == 0) {
                    getPresenterView().onChartEmpty();
                } else {
                    getPresenterView().showTimeChart(response.data.data, response.data.qid, date, response.data.candels);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Code 1010 is treated as no data rather than as an error.
                if (errorCode == 1010) {
                    getPresenterView().onChartEmpty();
                } else {
                    getPresenterView().onChartError();
                }
            }

            @Override
            public void onAsyncSuccess(BaseObjectResponse<TimeChartModule> response) {
                if (response.getData() != null && response.getData().data != null) {
                    if (response.getData().data.size() != 0) {
                        formatTimeChart(response.getData());
                        QuoteUtil.normalizeTimeModules(response.getData().data);
                    }
                }
            }
        }));
    }


    /**
     * Prepares every TimeModule in place. Each one is tagged with the chart's qid and a type equal
     * to the parsed chart type plus 100, so type "3" gives 103. Its starttime and endtime are
     * derived from its regions.
     */
    public void formatTimeChart(TimeChartModule chartModule) {
        List<TimeModule> timeModules = chartModule.data;

        SparseArray barModules = new SparseArray<>();
        TimeModule timeModule;
        for (int i = 0; i < timeModules.size(); i++) {
            timeModule = timeModules.get(i);
            timeModule.id = chartModule.qid;
            timeModule.type = SafeNumber.parseIntSafe(chartModule.type) + 100;  //分时数据的type+100
            // starttime starts at Long.MAX_VALUE so that any region's start replaces it; a module
            // with no regions keeps Long.MAX_VALUE.
            timeModule.starttime = Long.MAX_VALUE; //类型最大值
            if (timeModule.region != null) {
                for (int e = 0; e < timeModule.region.size(); e++) {
                    TimeRegionModule regionModule = timeModule.region.get(e);
                    if (regionModule.start < timeModule.starttime) {
                        timeModule.starttime = regionModule.start;
                    }
                    // endtime is not reset here, so it only grows to the largest region end that
                    // exceeds its existing value.
                    if (regionModule.end > timeModule.endtime) {
                        timeModule.endtime = regionModule.end;
                    }
                    if (regionModule.quotes != null) {
                        int totalCount = regionModule.quotes.size();
                        int index = 0;
                        //先记录无效的部分
                        for (int j = 0; j < totalCount; j++) {
                            // A quote counts as invalid when its close price c parses to zero or
                            // less. Invalid quotes are stored in barModules under the keys 0, 1, 2
                            // and so on, in order.
                            if (SafeNumber.parseDoubleSafe(regionModule.quotes.get(j).c) <= 0) {
                                barModules.put(index, regionModule.quotes.get(j));
                                index++;
                            }
                        }
                        // Only products that are not subscribed lose their invalid quotes; for
                        // subscribed products those quotes stay in the list and are still
                        // formatted. For example, closes of "10.5", "0" and "11" leave two quotes
                        // when the product is not subscribed.
                        if (!QuotesUtils.isSubscribed(chartModule.qid)) {
                            for (int j = 0; j < barModules.size(); j++) {
                                // remove(Object) drops the first element equal to the stored
                                // quote.
                                regionModule.quotes.remove(barModules.get(j));
                            }
                        }
                        int quotesSize = regionModule.quotes.size();
                        // formateData runs on each quote left after the removal, which is why the
                        // size is read again here.
                        for (int j = 0; j < quotesSize; j++) {
                            regionModule.quotes.get(j).formateData();
                        }
                    }
                }
            }

        }
    }

}
