/*
 * Binds one NewsItem into a live-news row. handleData decides whether the row shows a top gap and
 * a date header, fills in the time and title, and styles the title from the item's colour string.
 * refreshDate runs in the constructor and stores the current day of month, which handleData
 * compares with each item's day; the stored value stays fixed until refreshDate is called again.
 * topPadding from the three-argument constructor is applied to the row root on every bind, and
 * click listeners are read when a tap happens.
 */
package com.veltarel.news.lives;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.veltarel.news.R;
import com.veltarel.news.model.NewsItem;

import java.util.Date;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

import cn.feng.skin.manager.loader.SkinManager;


public class LiveBinder implements AdapterItem<NewsItem> {
    /**
     * Day of month (1 to 31) taken from Date.getDate when refreshDate last ran.
     */
    private int currentDay;
    private Context context;
    /**
     * When true, every row shows the gap view; otherwise positions 0 and 1 hide it.
     */
    private boolean alwaysShowGap;
    /**
     * Top padding in pixels for the root layout, which stays 0 unless the three-argument
     * constructor sets it.
     */
    private int topPadding;

    private LiveBinder.LiveClickListener clickListener;
    private LiveBinder.LiveLongClickListener longClickListener;


    public LiveBinder(Context context, boolean alwaysShowGap) {
        this.context = context;
        this.alwaysShowGap = alwaysShowGap;
        refreshDate();
    }

    /**
     * Chains to the two-argument constructor first, so the date is already refreshed when
     * topPadding is set.
     */
    public LiveBinder(FragmentActivity context, boolean alwaysShowGap, int topPadding) {
        this(context, alwaysShowGap);
        this.topPadding = topPadding;
    }


    @Override
    public int getLayoutId() {
        return R.layout.news_item_list_lives;
    }

    public void refreshDate() {
        currentDay = new Date().getDate();
    }

    @Override
    public void handleData(Object rawItem, final NewsItem news, int int_position) {

        CommonRcvAdapter.RcvAdapterItem adapterItem = (CommonRcvAdapter.RcvAdapterItem) rawItem;

        View view_gap = adapterItem.getView(R.id.view_gap);
        if (alwaysShowGap) {
            view_gap.setVisibility(View.VISIBLE);
        } else {
            // For example, positions 0 and 1 hide the gap, and positions from 2 onward show it.
            if (int_position <= 1) {
                view_gap.setVisibility(View.GONE);
            } else {
                view_gap.setVisibility(View.VISIBLE);
            }
        }

        // Set on every bind, which also resets the left, right and bottom padding to 0.
        adapterItem.getView(R.id.cl_base).setPadding(0, topPadding, 0, 0);

        int day = news.getDay();
        StringBuilder sb = new StringBuilder();
        // The date header appears only when the item's day differs from the stored day. Only the
        // day numbers are compared, not the month or year.
        if (currentDay != day) {
            adapterItem.setVisibility(R.id.tv_live_date, View.VISIBLE);
            sb.append(news.getDateText());
            adapterItem.setText(R.id.tv_live_date, sb.toString());
        } else {
            adapterItem.setVisibility(R.id.tv_live_date, View.GONE);
        }

        adapterItem.setText(R.id.text_create_time, news.getShowTime());
        // Live rows show the title and hide the data block, the reverse of what CalendarBinder
        // does.
        adapterItem.setVisibility(R.id.tv_live_title, View.VISIBLE);
        adapterItem.setVisibility(R.id.rlyt_data, View.GONE);


        adapterItem.setText(R.id.tv_live_title, news.getContent());
        TextView textView = (TextView) adapterItem.getView(R.id.tv_live_title);
        // Both matched colour strings give a bold title and colour the title and time with the red
        // quote colour. Anything else gives normal weight, the skin's main text colour and a dim
        // time. Size and weight are set in every branch, so a reused view never keeps the previous
        // row's style.
        if (news.getColor().equals("红色")) {
            // getDimension already returns pixels, so the unit passed is COMPLEX_UNIT_PX to avoid
            // scaling the value twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.public_main_middle_text));
            textView.setTypeface(null, Typeface.BOLD);
            adapterItem.setTextColor(R.id.tv_live_title, ContextCompat.getColor(context, R.color.quote_red_color));
            adapterItem.setTextColor(R.id.text_create_time, ContextCompat.getColor(context, R.color.quote_red_color));
        } else if (news.getColor().equals("蓝色")) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.public_main_middle_text));
            textView.setTypeface(null, Typeface.BOLD);
            adapterItem.setTextColor(R.id.tv_live_title, ContextCompat.getColor(context, R.color.quote_red_color));
            adapterItem.setTextColor(R.id.text_create_time, ContextCompat.getColor(context, R.color.quote_red_color));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.public_main_middle_text));
            textView.setTypeface(null, Typeface.NORMAL);
            adapterItem.setTextColor(R.id.tv_live_title, SkinManager.getInstance().getColor(R.color.sk_main_text));
            adapterItem.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.sk_dim_text_color));
        }
        // Listeners go on the root layout on every bind so the closures capture the current item.
        // A false return from the long press lets the click follow.
        adapterItem.getView(R.id.cl_base).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(news);
                }
                return false;
            }
        });
        adapterItem.getView(R.id.cl_base).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(news);
                }
            }
        });

    }


    /**
     * Replaces any earlier click listener; passing null turns click callbacks off.
     */
    public void setOnItemClickListener(LiveBinder.LiveClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void bindView(View view) {

    }

    @Override
    public void recycle() {

    }


    /**
     * CalendarBinder also uses this type for its row clicks.
     */
    public interface LiveClickListener {
        void onItemClick(NewsItem item);
    }


    public interface LiveLongClickListener {
        void onItemLongClick(NewsItem item);
    }


}
