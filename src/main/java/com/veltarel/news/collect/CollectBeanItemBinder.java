/*
 * Binds one saved NewsCollectBean entry into a row of the collection list. For each row the
 * adapter passes the row's holder to handleData, which sets the divider, the title and an optional
 * formatted time, then attaches tap and long-press handlers. A tap opens the entry in one of two
 * ways: by news id through the router, or, when the entry has its own link, in the activity class
 * the router returns, with the link in a "url" extra. Long presses read the listener field at
 * press time, so a listener set after binding still receives them.
 */
package com.veltarel.news.collect;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.veltarel.news.R;
import com.veltarel.news.model.NewsCollectBean;

import org.ellalix.analytics.AnalyticsHelper;
import org.ellalix.router.Router;
import org.ellalix.toast.DateFormatter;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

public class CollectBeanItemBinder implements AdapterItem<NewsCollectBean> {
    /**
     * Holder of the most recently bound row; each handleData call overwrites it, so it is only
     * meaningful inside that call.
     */
    private CommonRcvAdapter.RcvAdapterItem adapterItem;
    private Context context;

    private CollectBeanLongClickListener longClickListener;

    /**
     * Callback for a long press on a row; it receives the entry bound to that row.
     */
    public interface CollectBeanLongClickListener {
        void onItemLongClick(NewsCollectBean bean);
    }

    public CollectBeanItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_item_collect_rv;
    }

    /**
     * Does nothing; every view is reached through the holder passed to handleData.
     */
    @Override
    public void bindView(View view) {

    }

    @Override
    public void handleData(Object holder, final NewsCollectBean bean, int position) {
        // The holder must be the adapter's row item, or this cast throws ClassCastException.
        adapterItem = (CommonRcvAdapter.RcvAdapterItem) holder;

        // The divider is hidden only at position 1 and shown at every other position, including 0.
        // Both branches set it, so a row that is reused never keeps the previous entry's state.
        if (position == 1) {
            adapterItem.setVisibility(R.id.v_divider, View.GONE);
        } else {
            adapterItem.setVisibility(R.id.v_divider, View.VISIBLE);
        }

        adapterItem.setText(R.id.tv_title, bean.getTitle());
        // A time of 0 hides the time view instead of formatting it. Any other value is shown as
        // date and 24-hour time to the second.
        if (bean.getNewsTime() == 0) {
            adapterItem.setVisibility(R.id.tv_time, View.GONE);
        } else {
            // Set back to visible because the same row may earlier have shown an entry whose time
            // was 0.
            adapterItem.setVisibility(R.id.tv_time, View.VISIBLE);
            adapterItem.setText(R.id.tv_time, DateFormatter.format(bean.getNewsTime(), "yyyy-MM-dd HH:mm:ss"));
        }

        adapterItem.setOnClickListener(R.id.ll_item_info_collect, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                // 没有外链时按路由打开资讯详情，否则用网页打开外链
                if (TextUtils.isEmpty(bean.getNewsUrl())) {
                    // Without a link, the router opens the entry by its news id and a read event
                    // is logged. The link branch logs nothing.
                    Router.getInstance().invoke(83886087, context, bean.getNewsId());
                    AnalyticsHelper.onEvent(context, "read_collectionarticle");
                } else {
                    // If the router returns no class for this key, the tap does nothing.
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
                // Returning true consumes the long press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });
    }

    @Override
    public void setViews() {
    }

    public void setLongClickListener(CollectBeanLongClickListener collectBeanLongClickListener) {
        this.longClickListener = collectBeanLongClickListener;
    }
}
