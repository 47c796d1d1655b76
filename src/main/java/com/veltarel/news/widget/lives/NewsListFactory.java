/*
 * Supplies the rows of the home screen widget's news list from the items held by NewsDataManager.
 * The constructor and onDataSetChanged() both reload that list, so it is refreshed each time the
 * list is told its data changed after UpdateNewsService stores new items. getViewAt() builds one
 * of two row layouts: economic data rows with values, importance stars and an effect badge, or
 * text flash rows with a time and a coloured headline. Row ids are the positions, and there is a
 * single view type.
 */
package com.veltarel.news.widget.lives;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsItem;

import java.util.ArrayList;

public class NewsListFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    /**
     * May be null if the manager returns null; getCount() then reports 0.
     */
    private ArrayList<NewsItem> newsItems;

    NewsListFactory(Context context, Intent intent) {
        this.context = context;
        newsItems = new ArrayList<>();
        // Loading here makes the count available before the first data-change notification.
        loadItems();
    }

    private void loadItems() {
        // Keeps a reference to the manager's own list object rather than a copy.
        newsItems = (ArrayList) NewsDataManager.getInstance().getWidgetItems();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        return newsItems == null ? 0 : newsItems.size();
    }

    @Override
    public RemoteViews getViewAt(int i) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.news_list_item_widget_news);
        // An empty list yields the blank row layout instead of indexing into the list.
        if (newsItems.size() == 0) {
            return rv;
        }
        NewsItem newsItem = newsItems.get(i);
        //*********设置值*********
        if (newsItem != null) {
            rv.setViewVisibility(R.id.rlyt_lives_1, View.VISIBLE);
            // Rows of type "data" hide the headline and time and show the data block, with each
            // value prefixed by its label.
            if (newsItem.getType().equals("data")) {//数据类型
                rv.setViewVisibility(R.id.tv_news_title1, View.GONE);//关闭标题头
                rv.setViewVisibility(R.id.tv_title_time1, View.GONE);
                rv.setViewVisibility(R.id.rlyt_data1, View.VISIBLE);//开启数据栏
                //显示值
                rv.setTextViewText(R.id.tv_context_time1, newsItem.getTime());//数据时间
                rv.setTextViewText(R.id.tv_context1, newsItem.getContent());//数据内容
                rv.setTextViewText(R.id.tv_lastvalue1, "前值:" + newsItem.getLastValue());//数据前值
                rv.setTextViewText(R.id.tv_forecast1, "预测值:" + newsItem.getForecast());//数据预测值
                rv.setTextViewText(R.id.tv_result1, "公布值:" + newsItem.getResult());//数据公布值
                // Levels "1" to "3" choose the matching star image, and any other level chooses
                // the empty-star image.
                if (newsItem.getLevel().equals("1")) {
                    rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_1);
                } else if (newsItem.getLevel().equals("2")) {
                    rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_2);
                } else if (newsItem.getLevel().equals("3")) {
                    rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_3);
                } else {
                    rv.setImageViewResource(R.id.iv_star1, R.drawable.news_bg_star_null);
                }
                // Effects -2 and -1 show a bearish icon with the label 利空金银, 1 and 2 show a
                // bullish icon with 利多金银, and 0 shows 影响较小. For example, effect 2 gives
                // news_widget_ldjy2. Any other value leaves the icon and label as the layout set
                // them.
                switch (newsItem.getEffect()) {
                    case -2:
                        rv.setImageViewResource(R.id.iv_effect1, R.drawable.news_widget_lkjy2);
                        rv.setTextViewText(R.id.tv_effect1, "利空金银");
                        break;
                    case -1:
                        rv.setImageViewResource(R.id.iv_effect1, R.drawable.news_widget_lkjy1);
                        rv.setTextViewText(R.id.tv_effect1, "利空金银");
                        break;
                    case 0://影响较小
                        rv.setImageViewResource(R.id.iv_effect1, R.drawable.news_widget_yxjx);
                        rv.setTextViewText(R.id.tv_effect1, "影响较小");
                        break;
                    case 1:
                        rv.setImageViewResource(R.id.iv_effect1, R.drawable.news_widget_ldjy1);
                        rv.setTextViewText(R.id.tv_effect1, "利多金银");
                        break;
                    case 2:
                        rv.setImageViewResource(R.id.iv_effect1, R.drawable.news_widget_ldjy2);
                        rv.setTextViewText(R.id.tv_effect1, "利多金银");
                        break;
                }
            } else {//文字快讯
                rv.setViewVisibility(R.id.tv_title_time1, View.VISIBLE);//打开标题头
                rv.setViewVisibility(R.id.tv_news_title1, View.VISIBLE);
                rv.setViewVisibility(R.id.rlyt_data1, View.GONE);//关闭数据栏
                //设置时间、标题、颜色
                rv.setTextViewText(R.id.tv_title_time1, newsItem.getTime());
                rv.setTextViewText(R.id.tv_news_title1, newsItem.getContent());
                // Both "红色" and "蓝色" render in the red colour, and every other colour renders in
                // the normal widget text colour.
                if (newsItem.getColor().equals("红色") || newsItem.getColor().equals("蓝色")) {
                    rv.setTextColor(R.id.tv_news_title1, context.getResources().getColor(R.color.public_red_color));
                } else {
                    rv.setTextColor(R.id.tv_news_title1, context.getResources().getColor(R.color.tr_widget_new_txt));
                }
            }
        } else {
            // A null entry hides the row, which keeps its space because the visibility is
            // INVISIBLE rather than GONE.
            rv.setViewVisibility(R.id.rlyt_lives_1, View.INVISIBLE);
            rv.setViewVisibility(R.id.tv_news_title1, View.INVISIBLE);
        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, which matches hasStableIds() returning true.
        return i;
    }

    @Override
    public void onDataSetChanged() {
        // Reruns after UpdateNewsService calls notifyAppWidgetViewDataChanged(), picking up the
        // items it just stored.
        loadItems();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
