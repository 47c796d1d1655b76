/*
 * Fetches one page of real-time news through NewsRepository and turns each NewsLivesDataBean into
 * a NewsItem for NewsLivesView. The request is registered with addRequest, and callbacks check
 * that the view is still attached, since the response can arrive after it is gone. A missing
 * response or data list, and a transport failure, both end in showError with the network-failure
 * text. An empty list still goes to showLives.
 */
package com.veltarel.news.lives;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.model.NewsItem;
import com.veltarel.news.model.NewsLivesDataBean;

import java.util.ArrayList;
import java.util.Date;

import org.ellalix.toast.DateFormatter;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseModel;

public class NewsLivesPresenter extends BasePresenter<NewsLivesView, BaseModel> {

    public NewsLivesPresenter(Context context) {
        super(context);
    }

    /**
     * page is the page number as text; len is passed through to the repository unchanged.
     */
    public void loadLives(String page, String len) {
        addRequest(NewsRepository.getRealTimeNews(page, len, new NewsCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((BaseListResponse) o);
            }

            public void handleResponse(BaseListResponse<NewsLivesDataBean> response) {
                if (getPresenterView() == null) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    ArrayList<NewsItem> newsLives = new ArrayList<>();
                    Date date = new Date();
                    // One Date is reused; setTime resets it for each item before the day and the
                    // formatted dates are read.
                    for (NewsLivesDataBean bean : response.getData()) {
                        NewsItem live = new NewsItem();
                        live.id = bean.id;
                        live.time = bean.time;
                        live.color = bean.color;
                        live.type = bean.type;
                        // HTML in the text is rendered and flattened to plain text for the title.
                        live.node_title = Html.fromHtml(bean.context).toString();
                        // time must be a decimal string of epoch milliseconds; anything else makes
                        // Long.valueOf throw NumberFormatException.
                        date.setTime(Long.valueOf(live.time));
                        // Stores the day of the month, the value row binders compare with the
                        // current day.
                        live.setDay(date.getDate());
                        live.formatDate1 = DateFormatter.format(date, "");
                        live.formatDate2 = DateFormatter.format(date, "");
                        // Calendar data items take their title and figures from type_data,
                        // replacing the title set above; level is turned into text.
                        if (TextUtils.equals(bean.type, "data") && bean.type_data != null) {
                            live.node_title = Html.fromHtml(bean.type_data.context).toString();
                            live.node_title = Html.fromHtml(bean.type_data.context).toString();
                            live.lastValue = bean.type_data.lastValue;
                            live.forecast = bean.type_data.forecast;
                            live.result = bean.type_data.result;
                            live.revise = bean.type_data.revise;
                            live.level = String.valueOf(bean.type_data.level);
                            live.effect = bean.type_data.effect;
                            live.image = bean.type_data.image;
                        }
                        newsLives.add(live);
                    }
                    getPresenterView().showLives(newsLives);
                } else {
                    getPresenterView().showError(context.getResources().getString(R.string.public_network_fail));
                }
            }

            public void onFailedResponse(BaseListResponse<NewsLivesDataBean> response) {
            }

            @Override
            public void onFailure(int httpCode, String errorMessage) {
                if (getPresenterView() != null) {
                    getPresenterView().showError(context.getResources().getString(R.string.public_network_fail));
                }
            }

            public void onFailed(Object model) {
                onFailedResponse((BaseListResponse) model);
            }
        }));
    }

}
