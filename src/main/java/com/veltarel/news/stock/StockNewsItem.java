/*
 * Binds one stock news record to a row, showing its title and formatted creation time, and opens
 * StockNewsDetailActivity when the row is tapped. The tap passes url, title, content, newsId and
 * the formatted time as extras. bindView and recycle do nothing, so handleData sets everything on
 * each bind.
 */
package com.veltarel.news.stock;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veltarel.news.R;
import com.veltarel.news.model.StockNewsGeneralData;

import org.ellalix.toast.DateFormatter;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

public class StockNewsItem implements AdapterItem<StockNewsGeneralData> {

    private final Context context;

    public StockNewsItem(Context context){
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_item_stock_news_general;
    }

    @Override
    public void handleData(Object holder, final StockNewsGeneralData data, int pos) {
        CommonRcvAdapter.RcvAdapterItem itemHolder = ((CommonRcvAdapter.RcvAdapterItem) holder);
        itemHolder.setText(R.id.tv_news_title, data.getTitle());
        // getCtime() must hold a numeric string. Long.parseLong throws NumberFormatException for
        // anything else, including an empty value.
        itemHolder.setText(R.id.tv_news_time, DateFormatter.format(Long.parseLong(data.getCtime()), "yyyy-MM-dd HH:mm:ss"));
        // The listener is replaced on every bind and captures the final data, so a tap opens the
        // record currently bound to that row.
        itemHolder.setOnClickListener(R.id.ll_item_news, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StockNewsDetailActivity.class);
                intent.putExtra("url", data.getUrl());
                intent.putExtra("title", data.getTitle());
                intent.putExtra("content",data.getContent());
                intent.putExtra("newsId", data.getId());
                intent.putExtra("time", DateFormatter.format(Long.parseLong(data.getCtime()), "yyyy-MM-dd HH:mm:ss"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void bindView(View itemView) {
    }

    @Override
    public void recycle() {
    }
}
