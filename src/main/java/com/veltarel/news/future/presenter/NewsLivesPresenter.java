/*
 * Fetches a page of real-time news and turns it into NewsItem objects for NewsLivesView. loadLives
 * passes index, pageSize, type and cp unchanged to NewsRepository.getRealTimeNewsByCode and
 * registers the request with addRequest. On success each NewsLivesDataBean becomes a NewsItem with
 * a plain-text title and formatted time, and the list goes to showLives. A null response or null
 * data, or a failed request, leads to showLivesError. Callbacks return early when
 * getPresenterView() is null.
 */
package com.veltarel.news.future.presenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.future.view.NewsLivesView;
import com.veltarel.news.model.NewsItem;
import com.veltarel.news.model.NewsLivesDataBean;

import java.util.ArrayList;
import java.util.Date;

import org.ellalix.toast.DateFormatter;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.baseModule.netmodel.BaseListResponse;

public class NewsLivesPresenter extends BasePresenter<NewsLivesView, BaseRespModel> {
    public NewsLivesPresenter(Context context) {
        super(context);
    }


    public void loadLives(String index, String pageSize, String type, String cp) {
        addRequest(NewsRepository.getRealTimeNewsByCode(index, pageSize, type, cp, new NewsCallback() {
            @Override
            public void onSuccess(Object o) {
                cacheMerge((BaseListResponse<NewsLivesDataBean>) o);
                displayLives((BaseListResponse<NewsLivesDataBean>) o);
            }

            public void cacheMerge(BaseListResponse<NewsLivesDataBean> response) {
            }

            public void displayLives(BaseListResponse<NewsLivesDataBean> response) {
                if (getPresenterView() == null) {
                    return;
                }

                // An empty page still reaches showLives as an empty list; only a null response or
                // null data is treated as an error.
                if (response != null && response.getData() != null) {
                    ArrayList<NewsItem> items = new ArrayList<>();
                    // One Date object serves every item; setTime resets it before that item's day
                    // and strings are taken.
                    Date date = new Date();
                    for (NewsLivesDataBean data : response.getData()) {
                        NewsItem item = new NewsItem();
                        item.id = data.id;
                        item.time = data.time;
                        item.color = data.color;
                        item.type = data.type;
                        // Markup is removed from the context and entities are decoded, so
                        // "<b>GDP</b> &amp; jobs" becomes the title "GDP & jobs".
                        item.node_title = Html.fromHtml(data.context).toString();

                        // Long.valueOf turns time into epoch milliseconds; the day of the month
                        // and both strings come from that instant in the default time zone,
                        // formatDate1 as 24-hour hour and minute, formatDate2 as month and day.
                        date.setTime(Long.valueOf(item.time));
                        item.setDay(date.getDate());
                        item.formatDate1 = DateFormatter.format(date, "HH:mm");
                        item.formatDate2 = DateFormatter.format(date, "MM/dd");

                        // An item of type "data" with type_data present takes its title and
                        // figures from type_data, replacing the title set above; other items keep
                        // only the base fields.
                        if (TextUtils.equals(data.type, "data") && data.type_data != null) {

                            item.node_title = Html.fromHtml(data.type_data.context).toString();
                            item.node_title = Html.fromHtml(data.type_data.context).toString();
                            item.lastValue = data.type_data.lastValue;
                            item.forecast = data.type_data.forecast;
                            item.result = data.type_data.result;
                            item.revise = data.type_data.revise;
                            item.level = String.valueOf(data.type_data.level);
                            item.effect = data.type_data.effect;

                            item.image = data.type_data.image;

                        }

                        items.add(item);

                    }


                    getPresenterView().showLives(items);
                } else {
                    getPresenterView().showLivesError();
                }


            }

            @Override
            public void onFailure(int i, String message) {
                if (getPresenterView() != null) {
                    getPresenterView().showLivesError();
                }
            }
        }));
    }


}
