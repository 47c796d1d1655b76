/*
 * Binds one news-flash row in a timeline list. handleData takes the adapter's view holder and a
 * NewsItem, then sets the timeline connector, an optional date header, the time and text, and bold
 * red or normal styling chosen from the item's color string. It also wires click and long-click to
 * listeners held on the binder. currentDay is fixed when the binder is built and changes only when
 * refreshDay is called, so every row bound in between compares against the same day.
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

public class NewsFlashItemBinder implements AdapterItem<NewsItem> {
    private Context context;
    /**
     * Day of the month (1 to 31) taken when the binder is created; rows whose item day differs
     * from it show a date header.
     */
    private int currentDay = new Date().getDate();

    /**
     * Call before rebinding when the date may have changed; otherwise rows keep being compared
     * with the day the binder was created.
     */
    public void refreshDay() {
        currentDay = new Date().getDate();
    }

    private LiveBinder.LiveClickListener clickListener;
    private LiveBinder.LiveLongClickListener longClickListener;

    public NewsFlashItemBinder(FragmentActivity activity) {
        this.context = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_item_flash;
    }

    @Override
    public void handleData(Object viewHolder, final NewsItem item, int position) {

        // The adapter passes its own holder type; any other holder makes this cast throw
        // ClassCastException.
        CommonRcvAdapter.RcvAdapterItem rcvItem = (CommonRcvAdapter.RcvAdapterItem) viewHolder;
        View dot = rcvItem.getView(R.id.v_circle);
        View vTop = rcvItem.getView(R.id.v_top);
        View vCircleTop = rcvItem.getView(R.id.v_circle_top);
        // Recycled rows keep their old visibility, so both branches set both connector views. Only
        // adapter position 1 shows the top segment; every other row shows the circle-top one.
        if (position == 1) {
            vTop.setVisibility(View.VISIBLE);
            vCircleTop.setVisibility(View.GONE);
        } else {
            vTop.setVisibility(View.GONE);
            vCircleTop.setVisibility(View.VISIBLE);
        }
//////////////////// 日期///////////////////
        int itemDay = item.getDay();
        StringBuilder day = new StringBuilder();
        // Only the day of the month is compared: with currentDay 14, an item whose day is 13 gets
        // the header with its date text, while an item from the 14th does not.
        if (currentDay != itemDay) {
            rcvItem.setVisibility(R.id.tv_live_date, View.VISIBLE);
            day.append(item.getDateText());
            rcvItem.setText(R.id.tv_live_date, day.toString());
        } else {
            rcvItem.setVisibility(R.id.tv_live_date, View.GONE);
        }

        rcvItem.setText(R.id.text_create_time, item.getShowTime());
        rcvItem.setVisibility(R.id.tv_live_title, View.VISIBLE);
        rcvItem.setVisibility(R.id.rlyt_data, View.GONE);
        rcvItem.setText(R.id.tv_live_title, item.getContent());

        TextView textTitleView = (TextView) rcvItem.getView(R.id.tv_live_title);
        // The first two branches make the title bold and red. The last uses normal weight, the
        // skin manager's main text color and an orange time. Every branch sets size, weight, both
        // colors and the dot, so a recycled row never keeps the previous item's look.
        if (item.getColor().equals("")) {
            textTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.public_main_middle_text));
            textTitleView.setTypeface(null, Typeface.BOLD);
            rcvItem.setTextColor(R.id.tv_live_title, ContextCompat.getColor(context, R.color.quote_red_color));
            rcvItem.setTextColor(R.id.text_create_time, ContextCompat.getColor(context, R.color.quote_red_color));
            dot.setBackground(ContextCompat.getDrawable(context, R.drawable.news_flash_circle_red_bg));
        } else if (item.getColor().equals("")) {
            textTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.public_main_middle_text));
            textTitleView.setTypeface(null, Typeface.BOLD);
            rcvItem.setTextColor(R.id.tv_live_title, ContextCompat.getColor(context, R.color.quote_red_color));
            rcvItem.setTextColor(R.id.text_create_time, ContextCompat.getColor(context, R.color.quote_red_color));
            dot.setBackground(ContextCompat.getDrawable(context, R.drawable.news_flash_circle_red_bg));
        } else {
            textTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.public_main_middle_text));
            textTitleView.setTypeface(null, Typeface.NORMAL);
            rcvItem.setTextColor(R.id.tv_live_title, cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            rcvItem.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.stock_orange_color));
            dot.setBackground(ContextCompat.getDrawable(context, R.drawable.news_flash_circle_dim_bg));
        }

        // Listeners are recreated on every bind so they capture the item now shown in this
        // recycled view. The listener fields are read at click time, so a listener set after
        // binding still takes effect.
        rcvItem.getView(R.id.cl_base).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(item);
                }
                // Returning false leaves the long press unconsumed, so the regular click can still
                // be delivered when the finger lifts.
                return false;
            }
        });

        rcvItem.getView(R.id.cl_base).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    public void setClickListener(LiveBinder.LiveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void recycle() {

    }

}
