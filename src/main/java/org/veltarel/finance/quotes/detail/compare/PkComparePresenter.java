/*
 * Loads data for a multi-quote comparison screen through signed HTTP requests and reports results
 * to a QuotesPKView. requestBatchQuotes fetches the current quotes. requestPkChart fetches minute
 * series for several ids, and its onAsyncResponse turns them into per-id percentage-change entries
 * with fillChartEntries. Its onResponse passes the chart info to showChart when status is 1000.
 * The error and response callbacks return early once the view is gone.
 */
package org.veltarel.finance.quotes.detail.compare;

import android.content.Context;

import com.android.volley.VolleyError;
import org.veltarel.net.RequestParams;
import com.github.mikephil.charting.data.Entry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.SafeNumber;
import org.json.JSONArray;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.quotes.detail.module.PKChartInfo;
import org.veltarel.finance.quotes.detail.view.QuotesPKView;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.TimeChartModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.trade.modules.TimePointModule;
import org.veltarel.finance.trade.modules.TimeRegionModule;
import org.veltarel.finance.util.CommonUtils;

public class PkComparePresenter extends BasePresenter<QuotesPKView, BaseModel> {

    /**
     * Formats entry timestamps as HH:mm labels in the default time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    public PkComparePresenter(Context context) {
        super(context);
    }

    /**
     * Status 1000 with data delivers the quotes through onQuotesLoaded; a null result, any other
     * status or a network error calls showError.
     */
    public void requestBatchQuotes(JSONArray ids) {
        if (getPresenterView() == null) {
            return;
        }
        final RequestParams request = new RequestParams("GetBatchQuotes");
        request.put("ids", ids.toString());
        request.put("from", "QuotesPKActivity");

        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl,
                CommonUtils.getRequestParams(context, request),
                request,
                QuotesModelInfo.class,
                new HttpRequests.ResultCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        getPresenterView().showError();
                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                        QuotesModelInfo result = (QuotesModelInfo) response;
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        QuotesModelInfo result = (QuotesModelInfo) response;
                        if (result != null) {
                            if (result.status == 1000 && result.data != null) {
                                getPresenterView().onQuotesLoaded(result.data);
                            } else {
                                getPresenterView().showError();
                            }
                        } else {
                            getPresenterView().showError();
                        }
                    }
                });
    }


    /**
     * 对比图
     */
    public void requestPkChart(JSONArray qids, final HashMap<String, QuotesBean> quotesMap) {
        // With a detached view or null ids, nothing is requested and showLoading is not called.
        if (getPresenterView() == null || qids == null) {
            return;
        }

        getPresenterView().showLoading();

        RequestParams request = new RequestParams("TimeChartCompare");
        request.put("qids", qids.toString());

        HttpRequests.getInstance().getSigned(1, ServerUrls.financeBaseApiUrl,
                CommonUtils.getRequestParams(context, request),
                request,
                PKChartInfo.class,
                new HttpRequests.ResultCallback() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getPresenterView() == null) {
                            return;
                        }
                        //都显示pk错误状态
                        LogUtil.debug("pkdebugnnnn", "showError");
                        getPresenterView().showError();
                    }

                    @Override
                    public void onAsyncResponse(Object response) {
                        // Conversion errors are caught and logged here, and the entry fields on
                        // the chart info are then not assigned by this call.
                        try {
                            fillChartEntries((PKChartInfo) response, quotesMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.debug("pkdebugnnnnn", e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Object response) {
                        if (getPresenterView() == null) {
                            return;
                        }

                        PKChartInfo chartInfo = (PKChartInfo) response;
                        if (chartInfo.status == 1000 && chartInfo.data != null) {
                            //成功
                            LogUtil.debug("pkdebugnnnn", "showCOntent");
                            getPresenterView().showChart(chartInfo);
                        } else {
                            //失败
                            getPresenterView().showError();
                            LogUtil.debug("pkdebugnnnn", "showError");
                        }
                    }
                });

    }


    /**
     * Turns each id's minute points into entries, keyed by qid in response order. x is minutes
     * since the floored start time, and y is the fractional change from a base price. Results go
     * to mEntryDatas, mEndMap and startTimeStamp only when status is 1000 and data is present;
     * otherwise ptr is left untouched.
     */
    public void fillChartEntries(PKChartInfo ptr, HashMap<String, QuotesBean> quotesMap) throws  Exception {
        LinkedHashMap<String, ArrayList<Entry>> datas = new LinkedHashMap<>();
        HashMap<String, Long> etimes = new HashMap<>();

        if (ptr != null && ptr.status == 1000 && ptr.data != null && ptr.data.data != null && ptr.data.data.size() > 0) {
            // Floors the start to a whole minute, so x indices count from that minute; for
            // example, 125,000 ms becomes 120,000.
            long startTime = ptr.data.startT / 60000 * 60000;
            for (TimeChartModule timeChart : ptr.data.data) {
                String qid = timeChart.qid;
                ArrayList<Entry> qdatas = new ArrayList<>();
                QuotesBean contract;
                if (timeChart.data != null && timeChart.data.size() > 0 && timeChart.data.get(0) != null && timeChart.data.get(0).region != null) {
                    TimeModule dd = timeChart.data.get(0);

                    // Only the first TimeModule of each id is read, and its regionEtime is
                    // recorded by qid.
                    etimes.put(qid, dd.regionEtime);
                    contract = quotesMap.get(qid);

                    // An id missing from quotesMap is skipped and gets no list, while an id
                    // without region data still gets an empty one.
                    if (contract == null) {
                        continue;
                    }
                    // i counts regions, so the first point of each later region can be linked to
                    // the end of the one before.
                    int i = 0;
                    for (TimeRegionModule rr : dd.region) {
                        int size = rr.quotes.size();
                        for (int j = 0; j < size; j++) {
                            TimePointModule tt = rr.quotes.get(j);
                            long timex = SafeNumber.parseLongSafe(tt.t);
                            // Example: a point at startTime + 180,000 ms gets x = 3.
                            long xindex = (timex - startTime) / 60000;
                            float yindex = SafeNumber.parseFloatSafe(tt.c);
                            //这里lastclose还是prevsettleprice
                            double last_close_bk = contract.getDoubleLastCloseOrSettlementPrice();
                            if (last_close_bk == 0) {
                                last_close_bk = calcBaseChange(contract);//这里取price-margin
                                if (last_close_bk == 0 && size > 0) {
                                    //取第一分钟的close
                                    last_close_bk = SafeNumber.parseDoubleSafe(rr.quotes.get(0).c);
                                }
                            }
                            // Example: a close of 102 against a base of 100 gives (102 - 100) /
                            // 100 = 0.02.
                            yindex = (float) SafeNumber.divide(yindex - last_close_bk, last_close_bk, 5);

                            Entry entry2 = new Entry(xindex, yindex);
                            entry2.setData(tt);
                            entry2.setName(contract.name);
                            entry2.setDate(timeFormat.format(timex));

                            //判断波形不连续 用虚线连接 在entry-list里添加一个虚拟的entry，其实就是上一个entry
                            if (i > 0 && j == 0 && qdatas.size() > 0) {
                                // Example: if the previous region ended at x = 120, y = 0.01 and
                                // this one starts at x = 150, a dashed entry at (149, 0.01) goes
                                // in before it.
                                Entry preEntry = qdatas.get(qdatas.size() - 1);
                                Entry dashedEntry = new Entry(entry2.getX() - 1, preEntry.getY());//连接虚线的落点是y=上个点的y，x=当前点的x-1，这样画出来才是直角连接
                                dashedEntry.setData(preEntry.getData());
                                dashedEntry.setDate(timeFormat.format(timex));
                                dashedEntry.setName(preEntry.getName());
                                dashedEntry.dashed = true;
                                qdatas.add(dashedEntry);


                            }

                            qdatas.add(entry2);

                        }
                        i++;
                    }
                }
                datas.put(qid, qdatas);
            }

            // The filled maps and the floored start time are stored on ptr rather than returned.
            ptr.mEntryDatas = datas;
            ptr.mEndMap = etimes;
            ptr.startTimeStamp = startTime;
        }
    }


    /**
     * Returns sell minus margin only when the last close or settlement price is NaN or zero, and 0
     * otherwise; for example, sell 105 with margin 5 gives 100.
     */
    public double calcBaseChange(QuotesBean quotes) {
        double change = 0;
        if (Double.isNaN(quotes.getDoubleLastCloseOrSettlementPrice()) || quotes.getDoubleLastCloseOrSettlementPrice() == 0) {
            change = quotes.getDoubleSell() - quotes.getMarginDouble();
        }
        return change;
    }


}
