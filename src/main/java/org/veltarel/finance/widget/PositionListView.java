/*
 * Builds a two-sided table of buy and sell positions as plain child views of a LinearLayout, using
 * adapter-style view holders. setData clears the children, records both lists and their sizes, and
 * adds max(buyCount, sellCount) + 1 rows; each row is inflated for its type, attached, then filled
 * by bindRow. Item rows show one buy and one sell entry with the top three highlighted, and
 * tapping a cell calls openDetail. The last row is a footer of totals whose columns depend on the
 * compact flag.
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
import org.veltarel.finance.quotes.module.PositionList;
import org.veltarel.finance.util.ActivityLauncher;

public class PositionListView extends LinearLayout {
    /**
     * Every row except the last is an item row; the last one is the footer.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_FOOTER = 1;

    private List<PositionItem> buyItems;
    private List<PositionItem> sellItems;

    /**
     * Sizes captured in setData; bindRow compares a row's position with them to decide which sides
     * of that row hold an entry.
     */
    private int buyCount = 0;
    private int sellCount = 0;
    /**
     * rowCount includes the footer; rowIndex is the position of the next row addRow will create.
     */
    private int rowCount = 0;
    private int rowIndex = 0;

    /**
     * Read when the footer is bound and again at tap time in openDetail.
     */
    private boolean isCompact;

    /**
     * The same context passed to super; openDetail builds its intent with it.
     */
    private Context context;

    /**
     * Only stored here and copied into the intent by openDetail, so they may be set after setData
     * as long as it happens before a tap.
     */
    private String quoteName;
    private String quoteCode;

    private PositionList buyList;
    private PositionList sellList;

    public PositionListView(Context context) {
        super(context);
        this.context = context;
    }

    public PositionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PositionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setQuoteInfo(String quoteName,String quoteCode){
        this.quoteName = quoteName;
        this.quoteCode = quoteCode;
    }

    /**
     * Rebuilds the whole table on every call; a null list or a null positionList counts as zero
     * entries. Example: 3 buys and 5 sells give rowCount 6, with rows 0-2 filled on both sides,
     * rows 3-4 on the sell side only, and row 5 as the footer; two null lists give just the
     * footer.
     */
    public void setData(PositionList buyList, PositionList sellList,
                        boolean isCompact) {
        // Old rows must go first, because rows are only ever appended and never reused.
        removeAllViews();
        this.isCompact = isCompact;
        this.buyList = buyList;
        this.sellList = sellList;
        // rowIndex restarts at 0 before any addRow call, because addRow both reads and advances
        // it.
        rowIndex = 0;
        buyItems = null;
        sellItems = null;
        buyCount = 0;
        sellCount = 0;

        if (buyList != null) {
            buyItems = buyList.positionList;
        }
        if (sellList != null) {
            sellItems = sellList.positionList;
        }

        if (buyItems != null) {
            buyCount = buyItems.size();
        }

        if (sellItems != null) {
            sellCount = sellItems.size();
        }
        // rowCount has to be set before the loop, since getItemType and bindRow use it to find the
        // footer.
        rowCount = Math.max(buyCount, sellCount) + 1;

        for (int i = 0; i < rowCount; i++) {
            addRow();
        }
    }

    /**
     * The type is taken from rowIndex before it is advanced, and the view is attached before it is
     * bound.
     */
    private void addRow() {
        BaseViewHolder holder = createViewHolder(getItemType(rowIndex));
        addView(holder.itemView);
        bindRow(holder, rowIndex);
        rowIndex++;
    }

    /**
     * position equals rowIndex. The footer index equals the larger count, so neither side branch
     * runs for it: the ItemViewHolder casts only see item rows, and the FooterViewHolder casts
     * only see the footer.
     */
    private void bindRow(BaseViewHolder holder, int position) {

        // The buy side is filled only while position is below buyCount; beyond it, the freshly
        // inflated cells keep whatever the layout shows.
        if (buyCount > position) {
            //该行买入持仓填充固定内容
            ((ItemViewHolder) holder).buyFloatText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            ((ItemViewHolder) holder).buyFloatText.setTypeface(Typeface.DEFAULT);

            if (buyItems == null || buyItems.size() == 0) {
                return;
            }
            final PositionItem item = buyItems.get(position);

            // A null entry leaves the buy cells empty, with only the default color and typeface
            // applied.
            if (item != null) {
                // The red check runs before the green one, so an item flagged both ways ends up
                // bold green.
                if (item.isTopMaxThree) {
                    ((ItemViewHolder) holder).buyFloatText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ((ItemViewHolder) holder).buyFloatText.setTextColor(ContextCompat.getColor(getContext(),R.color.public_red_color));
                }
                if (item.isTopMinThree) {
                    ((ItemViewHolder) holder).buyFloatText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ((ItemViewHolder) holder).buyFloatText.setTextColor(ContextCompat.getColor(getContext(),R.color.public_green_color));
                }
                ((ItemViewHolder) holder).buyNameText.setText(item.futuresName);
                ((ItemViewHolder) holder).buyPositionText.setText(item.number);
                ((ItemViewHolder) holder).buyFloatText.setText(item.incReduction);
                ((ItemViewHolder) holder).buyNameText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own row's item, so a tap opens that row's
                        // future; 0 is the buy side unless compact mode replaces it in openDetail.
                        openDetail(item.futuresName, 0);
                    }
                });
                ((ItemViewHolder) holder).buyPositionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(item.futuresName, 0);
                    }
                });
                ((ItemViewHolder) holder).buyFloatText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(item.futuresName, 0);
                    }
                });
            }
        }
        // The sell side follows the same steps independently of the buy side and passes 1 to
        // openDetail.
        if (sellCount > position) {
            //该行卖出持仓填充固定内容
            ((ItemViewHolder) holder).sellFloatText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            ((ItemViewHolder) holder).sellFloatText.setTypeface(Typeface.DEFAULT);
            if (sellItems == null || sellItems.size() == 0) {
                return;
            }
            final PositionItem item = sellItems.get(position);
            if (item != null) {
                if (item.isTopMaxThree) {
                    ((ItemViewHolder) holder).sellFloatText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ((ItemViewHolder) holder).sellFloatText.setTextColor(ContextCompat.getColor(getContext(),R.color.public_red_color));
                }
                if (item.isTopMinThree) {
                    ((ItemViewHolder) holder).sellFloatText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    ((ItemViewHolder) holder).sellFloatText.setTextColor(ContextCompat.getColor(getContext(),R.color.public_green_color));
                }
                ((ItemViewHolder) holder).sellNameText.setText(item.futuresName);
                ((ItemViewHolder) holder).sellPositionText.setText(item.number);
                ((ItemViewHolder) holder).sellFloatText.setText(item.incReduction);
                ((ItemViewHolder) holder).sellNameText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(item.futuresName, 1);
                    }
                });
                ((ItemViewHolder) holder).sellPositionText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(item.futuresName, 1);
                    }
                });
                ((ItemViewHolder) holder).sellFloatText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail(item.futuresName, 1);
                    }
                });
            }
        }
        // The footer shows the totals carried by each list object rather than sums of its items; a
        // null list leaves its column as inflated.
        if (position == rowCount - 1) {
            if (buyList != null) {
                ((FooterViewHolder) holder).todayBuyPosition.setText(buyList.toDaySum);
                ((FooterViewHolder) holder).todayBuyFloat.setText(buyList.incReductionSum);
                ((FooterViewHolder) holder).yesterdayBuyPosition.setText(buyList.yesterdaySum);
                ((FooterViewHolder) holder).totalBuyValue.setText(buyList.inReductionTotal);

            }
            if (sellList != null) {

                ((FooterViewHolder) holder).todaySellPosition.setText(sellList.toDaySum);
                ((FooterViewHolder) holder).todaySellFloat.setText(sellList.incReductionSum);
                ((FooterViewHolder) holder).yesterdaySellPosition.setText(sellList.yesterdaySum);
                ((FooterViewHolder) holder).totalSellValue.setText(sellList.inReductionTotal);

            }
            // Both branches set the same nine views, so the footer's state depends only on the
            // current flag.
            if (isCompact) {//紧凑型
                ((FooterViewHolder) holder).tipsText.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).yesterdayBuyTotal.setVisibility(View.GONE);
                ((FooterViewHolder) holder).yesterdaySellTotal.setVisibility(View.GONE);
                ((FooterViewHolder) holder).yesterdayBuyPosition.setVisibility(View.GONE);
                ((FooterViewHolder) holder).yesterdaySellPosition.setVisibility(View.GONE);
                ((FooterViewHolder) holder).totalBuyValue.setVisibility(View.GONE);
                ((FooterViewHolder) holder).totalSellValue.setVisibility(View.GONE);
                ((FooterViewHolder) holder).totalSellName.setVisibility(View.GONE);
                ((FooterViewHolder) holder).totalBuyName.setVisibility(View.GONE);
            } else {
                ((FooterViewHolder) holder).tipsText.setVisibility(View.GONE);
                ((FooterViewHolder) holder).yesterdayBuyTotal.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).yesterdaySellTotal.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).yesterdayBuyPosition.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).yesterdaySellPosition.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).totalBuyValue.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).totalSellValue.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).totalSellName.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).totalBuyName.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the last index, rowCount - 1, is the footer.
     */
    private int getItemType(int position) {
        return (rowCount - 1) == position ? TYPE_FOOTER : TYPE_ITEM;
    }

    /**
     * Inflates with this view as the parent but without attaching, so the LinearLayout's layout
     * params apply while addRow does the attaching.
     */
    private BaseViewHolder createViewHolder(int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_buy_and_sell, this, false);
            return new ItemViewHolder(view);
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_footer_buy_and_sell, this, false);
        return new FooterViewHolder(view);
    }

    /**
     * Keeps a row's root view for addRow to attach.
     */
    public static abstract class BaseViewHolder {
        protected View itemView;
        public BaseViewHolder(View view) {
            this.itemView = view;
        }
    }

    /**
     * Looks up the six cells of an item row once, when the row is created.
     */
    public static class ItemViewHolder extends BaseViewHolder {
        public TextView buyNameText;
        public TextView buyPositionText;
        public TextView buyFloatText;
        public TextView sellFloatText;
        public TextView sellPositionText;
        public TextView sellNameText;

        public ItemViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            buyNameText = (TextView) view.findViewById(R.id.tv_buy_future_name);
            buyPositionText = (TextView) view.findViewById(R.id.tv_buy_position);
            buyFloatText = (TextView) view.findViewById(R.id.tv_buy_float);
            sellFloatText = (TextView) view.findViewById(R.id.tv_sell_float);
            sellPositionText = (TextView) view.findViewById(R.id.tv_sell_position);
            sellNameText = (TextView) view.findViewById(R.id.tv_sell_future_name);
        }

    }

    /**
     * These fields are private, but bindRow can still reach them because the nested class belongs
     * to this outer class.
     */
    public static class FooterViewHolder extends BaseViewHolder {
        //买方今开
        private TextView todayBuyPosition;
        private TextView todayBuyFloat;

        //卖方今开
        private TextView todaySellFloat;
        private TextView todaySellPosition;

        //昨日持仓
        private TextView yesterdayBuyPosition;
        private TextView yesterdaySellPosition;

        //增减合计
        private TextView totalBuyValue;
        private TextView totalSellValue;

        private TextView totalSellName;
        private TextView totalBuyName;
        private TextView yesterdayBuyTotal;
        private TextView yesterdaySellTotal;

        private TextView tipsText;
        public FooterViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            todayBuyPosition = (TextView) view.findViewById(R.id.tv_today_buy_position);
            todayBuyFloat = (TextView) view.findViewById(R.id.tv_today_buy_float);

            todaySellPosition = (TextView) view.findViewById(R.id.tv_total_today_sell_position);
            todaySellFloat = (TextView) view.findViewById(R.id.tv_total_today_sell_float);

            yesterdayBuyTotal = (TextView) view.findViewById(R.id.tv_yesterday_buy_total);
            yesterdaySellTotal = (TextView) view.findViewById(R.id.tv_yesterday_sell_total);

            yesterdayBuyPosition = (TextView) view.findViewById(R.id.tv_yesterday_buy_position);
            yesterdaySellPosition = (TextView) view.findViewById(R.id.tv_yesterday_sell_position);

            totalBuyName = (TextView) view.findViewById(R.id.tv_total_buy_increase_decrease_name);
            totalSellName = (TextView) view.findViewById(R.id.tv_total_sell_increase_decrease_name);

            totalBuyValue = (TextView) view.findViewById(R.id.tv_total_buy_increase_decrease_value);
            totalSellValue = (TextView) view.findViewById(R.id.tv_total_sell_increase_decrease_value);
            tipsText = (TextView) view.findViewById(R.id.tv_sub_tips);
        }

    }

    /**
     * Opens the detail screen through EmptyActivity, which hosts the fragment registered at the
     * router path. The extras carry the future name, the quote name and code, and the side index
     * passed in by the caller, which compact mode overrides.
     */
    private void openDetail(String futureName, int index) {
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("futureName", futureName);
        intent.putExtra("quoteName",quoteName);
        intent.putExtra("quoteCode",quoteCode);
        if (isCompact) {
            index = 2;
        }
        intent.putExtra("index", index); //index = 0 意味着从买入单进去，1意味着从卖出单进去,紧凑型时为2
        // navigation() is used only to get the target fragment's class name, which
        // ActivityLauncher receives together with the intent.
        String fragmentName = ARouter.getInstance().build("/data/FutureEntryPositionFragment").navigation().getClass().getName();
        ActivityLauncher.startFragment(getContext(), fragmentName, intent);
    }
}
