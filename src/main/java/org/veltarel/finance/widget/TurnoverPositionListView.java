/*
 * Builds a table of ranked rows plus one totals row as plain child views, with no recycling.
 * setBuyAndSellData clears the children, then adds one row per turnoverList entry and finally a
 * footer. viewTypeOf picks each row's layout by position, createViewHolder inflates it and bindRow
 * fills it. Clicking a row opens a detail fragment with that row's name and the code and name from
 * setQuoteInfo, which are read at click time.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.PositionItem;
import org.veltarel.finance.quotes.module.TurnoverPositionList;
import org.veltarel.finance.util.ActivityLauncher;

/**
 *
 * 成交持仓的自定义表格
 */
public class TurnoverPositionListView extends LinearLayout {

    public TurnoverPositionListView(Context context) {
        super(context);
    }

    public TurnoverPositionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TurnoverPositionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Resets all row state before rebuilding. totalCount is always itemCount + 1, so a footer row
     * exists even for null data. For example, three items give positions 0 to 2 as items and
     * position 3 as the footer.
     */
    public void setBuyAndSellData(TurnoverPositionList buyAndSellData) {
        this.removeAllViews();
        positionList = buyAndSellData;
        // Must restart at 0, because addRow assigns positions in call order.
        nextPosition = 0;
        this.items = null;
        itemCount = 0;
        if (null != buyAndSellData)
            this.items = buyAndSellData.turnoverList;
        if (this.items != null) {
            itemCount = items.size();
        }

        totalCount = itemCount + 1;
        for (int i = 0; i < totalCount; i++) {
            addRow();
        }
    }

    private TurnoverPositionList positionList;  //成交持仓
    /**
     * Position that the next addRow call will build and bind.
     */
    private int nextPosition;
    private List<PositionItem> items;  //成交持仓的标把持仓列表
    private String quoteCode;
    private String quoteName;

    public void setQuoteInfo(String code, String name) {
        this.quoteName = name;
        this.quoteCode = code;
    }

    private final int itemViewType = 0;
    private final int footerViewType = 1;

    /**
     * Inflates, attaches and then binds the row, advancing nextPosition by one.
     */
    private void addRow() {
        ViewHolder holder = createViewHolder(viewTypeOf(nextPosition));
        addView(holder.itemView);
        bindRow(holder, nextPosition);
        nextPosition++;
    }

    //打开期货详情界面
    private void openFutureDetail(String futureName) {

        Intent i = new Intent(getContext(), EmptyActivity.class);
        i.putExtra("futureName", futureName);
        i.putExtra("quoteName", quoteName);
        i.putExtra("quoteCode", quoteCode);
        i.putExtra("index", 3);
        // The object the route resolves to is used only for its class name, which ActivityLauncher
        // starts inside EmptyActivity with the extras above.
        String target = ARouter.getInstance().build("/data/FutureEntryPositionFragment").navigation().getClass().getName();
        ActivityLauncher.startFragment(getContext(), target, i);

    }

    //绑定表格滚动的数据
    private void bindRow(final ViewHolder holder, int position) {

        // Item rows are bound only for positions below itemCount. The footer position fails this
        // test and is handled below.
        if (itemCount > position && items != null && items.size() > 0)//绑定数据
        {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            final PositionItem item = items.get(position);
            // A null entry leaves the row with its inflated layout values and no click handler.
            if (null == item) return;
            // Styling starts at normal weight and the main text color, and a top-three flag
            // overrides it. If both flags are set, the green style applied later wins.
            itemViewHolder.changeView.setTypeface(Typeface.DEFAULT);
            itemViewHolder.changeView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));

            if (item.isTopMaxThree) {  //最大三个
                itemViewHolder.changeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemViewHolder.changeView.setTextColor(ContextCompat.getColor(getContext(), R.color.public_red_color));
            }

            if (item.isTopMinThree) {  //最小三个
                itemViewHolder.changeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                itemViewHolder.changeView.setTextColor(ContextCompat.getColor(getContext(), R.color.public_green_color));
            }

            // Rank is one-based, so position 0 shows 1.
            itemViewHolder.rankView.setText(String.valueOf(position + 1));
            itemViewHolder.nameView.setText(item.futuresName);
            itemViewHolder.positionView.setText(item.number);
            itemViewHolder.changeView.setText(item.incReduction);
            itemViewHolder.getItemView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFutureDetail(item.futuresName);
                }
            });
        }

        //绑定尾部底部数据
        if ((position == totalCount - 1) && null != positionList) {
            // Reached only for the last position when data was given. With null data the footer
            // keeps its layout's defaults.
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.todayPositionView.setText(positionList.toDaySum);
            footerViewHolder.todayFloatView.setText(positionList.incReductionSum);
            footerViewHolder.yesterdayPositionView.setText(positionList.yesterdaySum);
            footerViewHolder.totalChangeView.setText(positionList.inReductionTotal);
        }
    }

    /**
     * The last position is the footer, and every other position is an item row.
     */
    private int viewTypeOf(int position) {
        if (totalCount - 1 != position) {
            return itemViewType;
        } else {
            return footerViewType;
        }
    }

    private int itemCount = 0;
    private int totalCount = 0;

    //根据类型生成各自的ViewHolder
    private ViewHolder createViewHolder(int viewType) {

        if (viewType == itemViewType) {
            // Inflated with this as the parent but not attached, so the row gets its XML layout
            // params, and addRow adds it afterwards.
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_turnover, this, false);
            return new ItemViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_footer_turnover, this, false);
            return new FooterViewHolder(rootView);
        }
    }


    //holder抽象类，提供一些基础实现
    public static abstract class ViewHolder {
        protected View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getItemView() {
            return itemView;
        }

    }

    //对item的持有
    public static class ItemViewHolder extends ViewHolder {

        private TextView rankView;
        private TextView nameView;
        private TextView changeView;
        private TextView positionView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            rankView = (TextView) view.findViewById(R.id.tv_turnover_ranking);
            nameView = (TextView) view.findViewById(R.id.tv_turnover_name);
            changeView = (TextView) view.findViewById(R.id.tv_turnover_increase_decrease);
            positionView = (TextView) view.findViewById(R.id.tv_turnover_buy_position);
        }
    }

    /**
     * Holds the four total fields shown in the last row.
     */
    public static class FooterViewHolder extends ViewHolder {

        private TextView todayPositionView;
        private TextView todayFloatView;
        private TextView yesterdayPositionView;
        private TextView totalChangeView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            todayPositionView = (TextView) view.findViewById(R.id.tv_today_turnover_today_position);
            todayFloatView = (TextView) view.findViewById(R.id.tv_today_turnover_buy_float);
            yesterdayPositionView = (TextView) view.findViewById(R.id.tv_yesterday_turnover_position);
            totalChangeView = (TextView) view.findViewById(R.id.tv_total_turnover_increase_decrease_value);
        }
    }

}
