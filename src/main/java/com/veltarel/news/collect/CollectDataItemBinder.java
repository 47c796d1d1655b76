/*
 * Binds one NewsCollectionBean entry into a row of the collection list, using the same row layout
 * as the NewsCollectBean binder. handleData sets the divider, the title and the time the entry was
 * saved, then attaches a tap handler and a long-press handler. A tap routes by the entry's id when
 * it has no link, and otherwise opens the link in the activity the router returns. Long presses go
 * to the listener stored by setLongClickListener, which is read at press time.
 */
package com.veltarel.news.collect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.news.R;
import com.veltarel.news.model.NewsCollectionBean;

import org.ellalix.analytics.AnalyticsHelper;
import org.ellalix.router.Router;
import org.ellalix.toast.DateFormatter;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

public class CollectDataItemBinder implements AdapterItem<NewsCollectionBean> {
    /**
     * Overwritten on every handleData call; it only refers to the row currently being bound.
     */
    private CommonRcvAdapter.RcvAdapterItem adapterItem;
    private Context context;

    private CollectDataLongClickListener longClickListener;

    /**
     * Receives the entry of the row that was long-pressed.
     */
    public interface CollectDataLongClickListener {
        void onItemLongClick(NewsCollectionBean bean);
    }

    public CollectDataItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_item_collect_rv;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void handleData(Object holder, final NewsCollectionBean bean, int position) {
        // The cast fails with ClassCastException if the holder is not the adapter's row item.
        adapterItem = (CommonRcvAdapter.RcvAdapterItem) holder;

        // Only the first row, position 0, hides its divider. Every other row sets it visible
        // again, which undoes a hidden state left on a reused row.
        if (position == 0) {
            adapterItem.setVisibility(R.id.v_divider, View.GONE);
        } else {
            adapterItem.setVisibility(R.id.v_divider, View.VISIBLE);
        }

        adapterItem.setText(R.id.tv_title, bean.getTitle());
        // The saved time is always shown, with no zero check, formatted as date and 24-hour time
        // to the second.
        adapterItem.setText(R.id.tv_time, DateFormatter.format(bean.getFavTime(), "yyyy-MM-dd HH:mm:ss"));

        adapterItem.setOnClickListener(R.id.ll_item_info_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                // 没有外链时按路由打开资讯详情，否则用网页打开外链
                if (TextUtils.isEmpty(bean.getNewsUrl())) {
                    // Routes by getId and logs a read event. Only this branch logs the event.
                    Router.getInstance().invoke(83886087, context, bean.getId());
                    AnalyticsHelper.onEvent(context, "read_collectionarticle");
                } else {
                    // When the router has no activity class for this key, the tap is silently
                    // ignored.
                    Class<?> cls = (Class<?>) Router.getInstance().getActivityClass(50331649);
                    if (cls != null) {
                        Intent intent = new Intent(context, cls);
                        intent.putExtra("url", bean.getNewsUrl());
                        context.startActivity(intent);
                    }
                }
            }
        });

        adapterItem.setOnLongClickListener(R.id.ll_item_info_collect, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(bean);
                }
                // Consumes the press whether or not a listener is set, so a long press never also
                // fires the tap handler.
                return true;
            }
        });
    }

    @Override
    public void setViews() {
    }

    public void setLongClickListener(CollectDataLongClickListener collectDataLongClickListener) {
        this.longClickListener = collectDataLongClickListener;
    }
}
