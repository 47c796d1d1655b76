/*
 * Base presenter for quote lists. It streams live prices over TCP for the rows currently on screen
 * and sorts lists by the user's setting. The constructor creates a DataGenerator client with the
 * refresh interval and the quoteCallback. subscribeVisibleQuotes then subscribes the visible ids.
 * Each pushed quote is handed to the view through one reusable TcpQuoteUpdater posted on
 * BackgroundExecutor, and a switch to HTTP makes the view reload. detachView unsubscribes and
 * drops any pending update.
 */
package org.veltarel.finance.quotes.list.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.executor.BackgroundExecutor;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.list.view.QuotesListView;
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo;

import com.veltarel.account.UserPrefs;
import com.veltarel.sdkbugly.BuglyHelper;
import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;
import com.veltarel.tcpservice.quotes.QuoteService;

/**
 * 报价列表的 Presenter
 * <br/>
 * 通过 Tcp 订阅可见区域内的行情 , 并按设置对列表排序。
 */

public abstract class QuotesListPresenter<IV extends QuotesListView> extends BasePresenter<IV, BaseModel> {

    /**
     * One runnable reused for every push. run reads whatever quote was set last, so a push
     * arriving before a pending run executes replaces the earlier quote.
     */
    private TcpQuoteUpdater<IV> updateTask;
    /**
     * Read once in the constructor; supplies the sort type and the current price used by every
     * comparator.
     */
    private final SettingData settings;

    /**
     * 行情更新任务。
     */
    public static class TcpQuoteUpdater<IV extends QuotesListView> implements Runnable {
        private final QuotesListPresenter<IV> presenter;
        private QuotesBean quote;

        public TcpQuoteUpdater(QuotesListPresenter<IV> presenter) {
            this.presenter = presenter;
        }

        public void setQuote(QuotesBean quote) {
            this.quote = quote;
        }

        @Override
        public void run() {
            // The view can detach between posting and running, so it is checked again here.
            if (presenter == null || presenter.getPresenterView() == null || quote == null) {
                return;
            }
            presenter.getPresenterView().onGetTcpSingleQuoteSuccess(quote);
        }
    }

    @Override
    public void detachView() {
        // Unsubscribing before removing the pending task stops new pushes from re-posting it after
        // removal.
        unsubscribeTcp();
        if (updateTask != null)
            BackgroundExecutor.getInstance().remove(updateTask);
        super.detachView();
    }

    /**
     * 行情客户端，记录一次订阅过程
     */
    private DataGenerator<QuotesBean> tcpClient;


    /**
     * 行情客户端的回调
     */
    QuoteCallback<QuotesBean> quoteCallback = new QuoteCallback<QuotesBean>() {
        @Override
        public void onQuoteUpdate(ArrayList<String> symbols, QuotesBean bean) {
            LogUtil.info("TestInsQuotes", "==onAsyncQuotesDataChanged==");

            // updateTask is created in initTcpSubscription before this callback is registered, so
            // it is normally non-null by the time pushes arrive.
            if (updateTask != null) {
                updateTask.setQuote(bean);
                BackgroundExecutor.getInstance().post(updateTask);
            }
        }

        @Override
        public void onHttpQuotesRequest(ArrayList<String> ids) {
            LogUtil.info("TestInsQuotes", "==onHttpQuotesRequest==");

            // When the client asks for an HTTP request, the view is told to fetch the list over
            // HTTP itself.
            if (getPresenterView() != null) {
                getPresenterView().onGetListDataByHttp();
            }
        }
    };

    public QuotesListPresenter(Context mContext) {
        super(mContext);

        // Field initializers, including quoteCallback, run before this body, so the callback
        // already exists when initTcpSubscription registers it.
        settings = SettingData.getInstance(mContext);
        initTcpSubscription();
    }

    private void initTcpSubscription() {
        if (updateTask == null) {

            updateTask = new TcpQuoteUpdater<>(this);
        } else {
            // On re-initialisation the existing task is kept, but any update still queued is
            // dropped.
            BackgroundExecutor.getInstance().remove(updateTask);
        }

        tcpClient = DataGenerator.create(context, QuotesBean.class);
        // The stored interval is scaled by 1000, so a setting of 3 gives 3000.
        tcpClient.setInterval(Preferences.getInstance(context).getQuotesRefreshInterval() * 1000);
        tcpClient.setCallback(quoteCallback);
    }


    /**
     * 断开tcp
     */
    public void unsubscribeTcp() {
        QuoteService.unsubscribe(context, tcpClient);
    }


    /**
     * The range is inclusive at both ends and counts every row, including those with empty ids.
     * For example, 10 rows with first 2 and last 4 subscribe rows 2, 3 and 4. Indices outside the
     * list select nothing, and no subscribe call is made when no id is collected.
     */
    public void subscribeVisibleQuotes(List<QuotesBean> list, int firstVisibleItem, int lastVisibleItem) {
        if (list != null && list.size() > 0) {
            ArrayList<String> symbolIds = new ArrayList<>(list.size());

            int index = 0;
            for (QuotesBean bean : list) {

                if (index >= firstVisibleItem && index <= lastVisibleItem) {
                    if (!TextUtils.isEmpty(bean.id)) {
                        symbolIds.add(bean.id);
                    }
                }
                index++;
            }

            if (symbolIds.size() > 0) {
                QuoteService.subscribe(context, tcpClient, symbolIds);
            }
        }
    }


    /**
     * 对行情列表排序
     *
     * @param quotes 行情列表
     */
    public void sortQuotes(List<QuotesBean> quotes) {
        // An empty or null list produces no callback, so the view is not notified.
        if (quotes == null || quotes.size() == 0) {
            return;//数据为空时返回
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // Works on a copy, so the caller's list is never reordered and the view receives a
                // new list.
                final List<QuotesBean> list = new ArrayList<>();

                String sort = settings.getQuoteSortType();
                LogUtil.info("TestFutureQuotes", "sort===" + sort);

                // "normal" keeps the incoming order without sorting.
                if (sort.equals("normal")) {
                    list.addAll(quotes);
                } else {
                    list.addAll(quotes);
                    // A sort failure is reported with the list serialised to JSON as the message.
                    // The list is still delivered to the view.
                    try {
                        sortQuotesBy(list, sort);
                    } catch (Exception e) {
                        String json = GsonHolder.getGson().toJson(list);
                        BuglyHelper.reportException(new Throwable(json, e));
                    }
                }

                BackgroundExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getPresenterView() != null) {
                            getPresenterView().onGetSortQuoteList(list);
                        }
                    }
                });
            }
        });
    }


    /**
     * Any sort value other than the four cases leaves the list in its incoming order.
     */
    private void sortQuotesBy(List<QuotesBean> list, String sort) {
        switch (sort) {
            case "price_up":
                //按照当前价格增序排列
                Collections.sort(list, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean o1, QuotesBean o2) {

                        // A zero current price is treated as missing and goes last in both
                        // directions. Prices 5, 0, 3 sort to 3, 5, 0 for price_up and 5, 3, 0 for
                        // price_down.
                        if (settings.getCurrentPrice(o1) == 0 && settings.getCurrentPrice(o2) == 0) {
                            return 0;
                        }
                        if (settings.getCurrentPrice(o1) == 0.0) {
                            return 1;
                        }
                        if (settings.getCurrentPrice(o2) == 0.0) {
                            return -1;
                        }
                        // The sign of the double difference is used rather than casting it to int,
                        // so a difference of 0.4 still orders the pair.
                        double diff = settings.getCurrentPrice(o1) - settings.getCurrentPrice(o2);
                        if (diff > 0) {
                            return 1;
                        } else if (diff < 0) {
                            return -1;
                        }
                        return 0;
                    }
                });
                break;
            case "price_down":
                //按照当前价格降序排列

                Collections.sort(list, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean o1, QuotesBean o2) {
                        if (settings.getCurrentPrice(o1) == 0 && settings.getCurrentPrice(o2) == 0) {
                            return 0;
                        }
                        if (settings.getCurrentPrice(o1) == 0.0) {
                            return 1;
                        }
                        if (settings.getCurrentPrice(o2) == 0.0) {
                            return -1;
                        }
                        double diff = settings.getCurrentPrice(o1) - settings.getCurrentPrice(o2);
                        // Same zero handling as price_up, with the sign reversed for descending
                        // order.
                        if (diff > 0) {
                            return -1;
                        } else if (diff < 0) {
                            return 1;
                        }
                        return 0;
                    }
                });
                break;
            case "margin_up":
                //按照涨跌额或涨跌幅增序

                Collections.sort(list, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean o1, QuotesBean o2) {

                        if (settings.getCurrentPrice(o1) == 0 && settings.getCurrentPrice(o2) == 0) {
                            return 0;
                        }
                        if (settings.getCurrentPrice(o1) == 0.0) {
                            return 1;
                        }
                        if (settings.getCurrentPrice(o2) == 0.0) {
                            return -1;
                        }

                        // Only in margin_up, a zero margin amount sorts before any non-zero one,
                        // even when percent is shown. Margins 0.5, 0, -0.2 give 0, -0.2, 0.5.
                        // Boolean.compare(true for o2, false for o1) returns 1, putting o2 first.
                        if (o1.getMarginDouble() == 0 || o2.getMarginDouble() == 0) return Boolean.compare(o2.getMarginDouble() == 0, o1.getMarginDouble() == 0);

                        double diff;

                        // Sorts by amount or by percent depending on the display setting, read on
                        // each comparison.
                        if (SharedPrefsCache.getInstance(context).isShowMargin()) {
                            diff = o1.getMarginDouble() - o2.getMarginDouble();
                        } else {
                            diff = o1.getMarginPercentDouble() - o2.getMarginPercentDouble();
                        }

                        if (diff > 0) {
                            return 1;
                        } else if (diff < 0) {
                            return -1;
                        }

                        return 0;
                    }
                });

                break;
            case "margin_down":
                //按照涨跌额或涨跌幅降序

                Collections.sort(list, new Comparator<QuotesBean>() {
                    @Override
                    public int compare(QuotesBean o1, QuotesBean o2) {

                        if (settings.getCurrentPrice(o1) == 0 && settings.getCurrentPrice(o2) == 0) {
                            return 0;
                        }
                        if (settings.getCurrentPrice(o1) == 0.0) {
                            return 1;
                        }
                        if (settings.getCurrentPrice(o2) == 0.0) {
                            return -1;
                        }

                        double diff;

                        // Unlike margin_up, zero margins get no special placement here; they sort
                        // by value.
                        if (SharedPrefsCache.getInstance(context).isShowMargin()) {
                            diff = o1.getMarginDouble() - o2.getMarginDouble();
                        } else {
                            diff = o1.getMarginPercentDouble() - o2.getMarginPercentDouble();
                        }

                        if (diff > 0) {
                            return -1;
                        } else if (diff < 0) {
                            return 1;
                        }
                        return 0;
                    }
                });
                break;
        }
    }

    /**
     * 获取小铃铛报警数据
     */
    public void loadRemindItems() {

        // Nothing is requested or reported when no view is attached.
        if (getPresenterView() == null) {
            return;
        }

        String token = UserPrefs.getInstance().getToken();
        // Without a token the view gets a null list straight away and no request is sent.
        if (TextUtils.isEmpty(token)) {
            getPresenterView().onSmallBellSuccess(null);
            return;
        }

        addRequest(QuoteRequests.getStockRemind(UserPrefs.getInstance().getToken(), "", new ResponseCallback<BaseListResponse<AllRemindItemModelInfo>>() {
            @Override
            public void onSuccess(BaseListResponse<AllRemindItemModelInfo> response) {
                // Status 1000 passes the remind items through; any other status shows a fixed
                // network-error text.
                if (response.status == 1000) {

                    getPresenterView().onSmallBellSuccess(response.data);
                } else {

                    getPresenterView().onSmallBellError("网络错误，请重试");
                }
            }

            @Override
            public void onFailure(int httpCode, String message) {
                // On failure the transport message is passed to the view unchanged.
                getPresenterView().onSmallBellError(message);
            }

            @Override
            public void onAsyncSuccess(BaseListResponse<AllRemindItemModelInfo> allRemindModelInfoBaseListResponse) {

            }
        }));
    }
}
