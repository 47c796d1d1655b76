/*
 * Footer for the day's order list with two tap targets: the history query text calls
 * onLoadMoreClick(false) and the load-more area calls it with true, on the listener set through
 * setOnLoadMoreClickListener.
 */
package org.veltarel.tradeservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.veltarel.tradeservice.R;

/**
 * 交易 当日委托的底部
 */
public class TradeTodayEntrustFooter extends RecycleViewFooter {

    private LoadMoreListener loadMoreListener;

    public TradeTodayEntrustFooter(Context context) {
        super(context);
    }

    public TradeTodayEntrustFooter(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected void initView(Context context) {
        // Inflates the custom layout only when none is set yet, before super.initView runs; clicks
        // do nothing while no listener is set.
        if (this.footerLayout == null) {
            footerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.footer_trade_today_entrust, null);
        }
        super.initView(context);
        footerLayout.findViewById(R.id.tv_history_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreClick(false);
                }
            }
        });
        footerLayout.findViewById(R.id.ll_load_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMoreClick(true);
                }
            }
        });
    }

    public void setOnLoadMoreClickListener(LoadMoreListener l) {
        this.loadMoreListener = l;
    }

    /**
     * Needs initView to have set footerLayout first.
     */
    public void setQueryText(String text) {
        TextView tv = footerLayout.findViewById(R.id.tv_history_query);
        tv.setText(text);
    }


    public interface LoadMoreListener {
        void onLoadMoreClick(boolean isLoad);
    }
}
