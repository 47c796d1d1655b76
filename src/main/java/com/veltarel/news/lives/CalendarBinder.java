/*
 * Binds one NewsItem into an economic-calendar row of a pull-to-refresh RecyclerView adapter.
 * handleData writes the time, country image, content and the previous, forecast and published
 * values, then builds a five-star importance display from the level string and an effect tag from
 * the effect number. Star colouring goes through setStarColors and setStarVisibility, which
 * resolve colours and set visibility on the five star views. Click and long-click listeners are
 * read from the fields when a tap happens, not when the row is bound, so they can be set before or
 * after binding.
 */
package com.veltarel.news.lives;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsItem;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

import cn.feng.skin.manager.loader.SkinManager;


public class CalendarBinder implements AdapterItem<NewsItem> {
    /**
     * Used for Glide loading and for resolving colour and drawable resources on every bind.
     */
    private Context context;
    /**
     * Gets the bound item when the data block is tapped; while it is null, taps do nothing.
     */
    private LiveBinder.LiveClickListener clickListener;
    /**
     * Called with the bound item on a long press of the data block, but only when it is not null.
     */
    private CalendarBinder.CalendarLongClickListener longClickListener;

    public CalendarBinder(Context context) {
        this.context = context;
    }


    @Override
    public int getLayoutId() {
        return R.layout.news_item_list_lives_calendar;
    }

    @Override
    public void handleData(final Object rawItem, final NewsItem news, int int_position) {
        // A null item returns before anything is written, so the reused row keeps whatever the
        // previous bind left in it.
        if (news == null) {
            return;
        }
        // The adapter passes its view holder as a plain Object, and it must be a RcvAdapterItem or
        // this cast throws ClassCastException.
        CommonRcvAdapter.RcvAdapterItem item = (CommonRcvAdapter.RcvAdapterItem) rawItem;

        item.setText(R.id.text_create_time, news.getShowTime());

        // Glide loads news.image asynchronously into the country image view, and a new request on
        // the same view replaces the earlier one when the row is reused.
        Glide.with(context)
                .load(news.image)
                .into((ImageView) item.getView(R.id.imageView_country));
        // The row has both a title view and a data block, and calendar rows show only the data
        // block.
        item.setVisibility(R.id.tv_live_title, View.GONE);
        item.setVisibility(R.id.rlyt_data, View.VISIBLE);

        item.setText(R.id.tv_context, news.getContent());
        // Each value gets a fixed label prefix, and a null value is appended as the text "null" by
        // string concatenation.
        item.setText(R.id.tv_lastvalue, "前值:" + news.getLastValue());
        item.setText(R.id.tv_forecast, "预测值:" + news.getForecast());
        item.setText(R.id.tv_result, "公布值:" + news.getResult());
        // Stars are shown only for the exact strings "1" to "5". TextUtils.equals accepts a null
        // level, which hides them, as does any other value such as "0" or "6".
        if (TextUtils.equals("5", news.getLevel()) ||
                TextUtils.equals("4", news.getLevel()) ||
                TextUtils.equals("3", news.getLevel()) ||
                TextUtils.equals("2", news.getLevel()) ||
                TextUtils.equals("1", news.getLevel())) {
            setStarVisibility(item, View.VISIBLE);
        } else {
            setStarVisibility(item, View.GONE);
        }
        // The emptiness check also covers null, which a String switch would reject with a
        // NullPointerException.
        if (!TextUtils.isEmpty(news.getLevel())) {
            switch (news.getLevel()) {
                // Level n colours the first n stars with the highlight colour and the rest grey;
                // for example, "3" gives highlight, highlight, highlight, grey, grey.
                case "1": {
                    setStarColors(item, R.color.news_calendar_star_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color);
                    break;
                }
                case "2": {
                    setStarColors(item, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color);
                    break;
                }
                case "3": {
                    setStarColors(item, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color);
                    break;
                }
                case "4": {
                    setStarColors(item, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_grey_color);
                    break;
                }
                case "5": {
                    setStarColors(item, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color, R.color.news_calendar_star_color);
                    break;
                }
                // Only non-empty levels outside "1" to "5" reach this case, and their stars are
                // already hidden above. Greying them still resets colours left on the reused view.
                default: {
                    setStarColors(item, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color);
                    break;
                }
            }
        } else {
            setStarColors(item, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color, R.color.news_calendar_star_grey_color);
        }
        // Effects 2 and -2 get a solid tag with white text, 1 and -1 a hollow tag in the red or
        // green quote colour, and 0 a light tag. Every case turns the create time blue. Any other
        // value matches no case, so the tag and time colour are left unchanged in this call.
        switch (news.getEffect()) {
            case 2:
                item.setBackgroundRes(R.id.tv_effect, R.drawable.gkd_tag_effect_more_solid_red_shape);
                item.setTextColor(R.id.tv_effect, context.getResources().getColor(R.color.public_white_color));
                item.setText(R.id.tv_effect, "利多金银");
                item.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
                break;
            case 1:
                item.setBackgroundRes(R.id.tv_effect, R.drawable.gkd_tag_effect_more_hollow_red_shape);
                item.setTextColor(R.id.tv_effect, context.getResources().getColor(R.color.quote_red_color));
                item.setText(R.id.tv_effect, "利多金银");
                item.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
                break;
            case -1:
                item.setBackgroundRes(R.id.tv_effect, R.drawable.gkd_tag_effect_empty_hollow_green_shape);
                item.setTextColor(R.id.tv_effect, context.getResources().getColor(R.color.quote_green_color));
                item.setText(R.id.tv_effect, "利空金银");
                item.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
                break;
            case -2:
                item.setBackgroundRes(R.id.tv_effect, R.drawable.gkd_tag_effect_empty_solid_green_shape);
                item.setTextColor(R.id.tv_effect, context.getResources().getColor(R.color.public_white_color));
                item.setText(R.id.tv_effect, "利空金银");
                item.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
                break;
            case 0:
                item.setBackgroundRes(R.id.tv_effect, R.drawable.gkd_tag_effect_light_shape);
                // This colour comes from the skin manager rather than the context, so it follows
                // the active skin.
                item.setTextColor(R.id.tv_effect, SkinManager.getInstance().getColor(R.color.sk_light_text_color));
                item.setText(R.id.tv_effect, "影响较小");
                item.setTextColor(R.id.text_create_time, context.getResources().getColor(R.color.public_blue_color));
                break;
        }
        // Listeners are set again on every bind because views are reused and each closure captures
        // this call's news item.
        item.getView(R.id.rlyt_data).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(news);
                }
                // Returning false leaves the long press unconsumed, so Android still runs the
                // click listener when the finger lifts.
                return false;
            }
        });
        item.getView(R.id.rlyt_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(news);
                }
            }
        });
    }

    /**
     * Takes colour resource ids, not colour values, for the five stars in order, and resolves each
     * one through the stored context.
     */
    private void setStarColors(CommonRcvAdapter.RcvAdapterItem baseViewHolder, int one, int two, int three, int four, int five) {
        baseViewHolder.setTextColor(R.id.tv_star1, ContextCompat.getColor(context, one));
        baseViewHolder.setTextColor(R.id.tv_star2, ContextCompat.getColor(context, two));
        baseViewHolder.setTextColor(R.id.tv_star3, ContextCompat.getColor(context, three));
        baseViewHolder.setTextColor(R.id.tv_star4, ContextCompat.getColor(context, four));
        baseViewHolder.setTextColor(R.id.tv_star5, ContextCompat.getColor(context, five));
    }

    /**
     * Applies the same visibility to all five star views.
     */
    private void setStarVisibility(CommonRcvAdapter.RcvAdapterItem holder, int visibility) {
        holder.setVisibility(R.id.tv_star1, visibility);
        holder.setVisibility(R.id.tv_star2, visibility);
        holder.setVisibility(R.id.tv_star3, visibility);
        holder.setVisibility(R.id.tv_star4, visibility);
        holder.setVisibility(R.id.tv_star5, visibility);
    }

    /**
     * Replaces any earlier click listener; passing null turns click callbacks off.
     */
    public void setOnItemClickListener(LiveBinder.LiveClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Both lifecycle hooks are empty, so all view work happens in handleData.
     */
    @Override
    public void bindView(View view) {

    }

    @Override
    public void recycle() {

    }

    /**
     * Callback type for a long press on a calendar row's data block.
     */
    public interface CalendarLongClickListener {
        void onItemLongClick(NewsItem item);
    }

}
