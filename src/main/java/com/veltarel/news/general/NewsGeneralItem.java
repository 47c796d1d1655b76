/*
 * Binds one news row: title and time text, an optional thumbnail, an optional media label, and a
 * click that opens NewsDetailActivity with the item id and news type. The fragment shares a single
 * instance across all rows, so each handleData call takes its row's values from its arguments. The
 * rcvItem field is overwritten on every call.
 */
package com.veltarel.news.general;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.veltarel.news.R;
import com.veltarel.news.detail.NewsDetailActivity;
import com.veltarel.news.model.NewsGeneralBean;

import org.ellalix.img.ImageLoader;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

/**
 * 通用item
 */
public class NewsGeneralItem implements AdapterItem<NewsGeneralBean> {
    private CommonRcvAdapter.RcvAdapterItem rcvItem;
    private Context context;
    /**
     * Default type passed to the detail screen until setNewsType sets the list's type id.
     */
    private String newsType = "100";
    private final boolean showMedia;//显示媒体

    public NewsGeneralItem(Context context, boolean showMedia) {
        this.context = context;
        this.showMedia = showMedia;
    }

    @Override
    public int getLayoutId() {
        //通用布局
        return R.layout.news_item_news_general;
    }

    @Override
    public void bindView(View convertView) {
    }

    public void setNewsType(String type) {
        newsType = type;
    }

    @Override
    public void handleData(Object holder, final NewsGeneralBean data, int position) {
        rcvItem = (CommonRcvAdapter.RcvAdapterItem) holder;
        rcvItem.setText(R.id.tv_news_title, data.getTitle());
        rcvItem.setText(R.id.tv_news_time, data.getTime());

        // An empty image URL hides the thumbnail; because rows are reused, the thumbnail has to be
        // shown again explicitly when a URL is present.
        if (data.getImage().equals("")) {
            rcvItem.setVisibility(R.id.iv_news_icon, View.GONE);
        } else {
            rcvItem.setVisibility(R.id.iv_news_icon, View.VISIBLE);
            ImageLoader.load(context, data.getImage(), ((ImageView) rcvItem.getView(R.id.iv_news_icon)), ImageLoader.options().placeholder(R.drawable.news_information_bg_default));
        }

        // The media label is shown only when the owning list was created with isFuture.
        if (showMedia) {
            rcvItem.setText(R.id.tv_institution, data.getMedia());
            rcvItem.setVisibility(R.id.tv_institution, View.VISIBLE);
        } else {
            rcvItem.setVisibility(R.id.tv_institution, View.GONE);
        }

        rcvItem.setOnClickListener(R.id.ll_item_news, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("newsId", data.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // newsType is read when the row is clicked, so the detail screen gets the value
                // current at that moment, not the value at bind time.
                intent.putExtra("type", newsType);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public void recycle() {
        // Do nothing
    }
}
