/*
 * Shows a ten-level order book as twenty TradePriceView rows, from sell10 at the top down to
 * sell1, then buy1 down to buy10. It follows the same flow as the five-level layout. initViews
 * binds the rows and builds the desc-to-index map, setData resets all rows and routes each
 * CurFloatPrice by its desc, and setLastClose recolors from the stored list. Row taps pass the
 * tag's CurFloatPrice to the listener. setType switches between showing only the middle ten rows
 * and showing all twenty.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import org.veltarel.finance.quotes.R;
import org.veltarel.finance.trade.modules.TradeTransactionModel.CurFloatPrice;

/**
 * 交易十档盘口布局
 *
 */
public class TradePriceTenLayout extends LinearLayout {
    /**
     * Array order fixes indexMap's indices: sell10 is 0, sell1 is 9, buy1 is 10 and buy10 is 19.
     */
    @BindViews({
            R.id.tradePriceView_sell10, R.id.tradePriceView_sell9,
            R.id.tradePriceView_sell8, R.id.tradePriceView_sell7,
            R.id.tradePriceView_sell6, R.id.tradePriceView_sell5,
            R.id.tradePriceView_sell4, R.id.tradePriceView_sell3,
            R.id.tradePriceView_sell2, R.id.tradePriceView_sell1,
            R.id.tradePriceView_buy1, R.id.tradePriceView_buy2,
            R.id.tradePriceView_buy3, R.id.tradePriceView_buy4,
            R.id.tradePriceView_buy5, R.id.tradePriceView_buy6,
            R.id.tradePriceView_buy7, R.id.tradePriceView_buy8,
            R.id.tradePriceView_buy9, R.id.tradePriceView_buy10
    })
    TradePriceView[] tradePriceViews;

    @BindView(R.id.iv_trans_line)
    ImageView iv_trans_line;

    private HashMap<String, Integer> indexMap;
    ArrayList<CurFloatPrice> priceList;
    /**
     * Holds the last value given to setType; only setType reads it.
     */
    private String type;


    private PriceClickListener clickListener;

    public TradePriceTenLayout(Context context) {
        super(context);
    }

    public TradePriceTenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradePriceTenLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before the other methods; until then tradePriceViews and indexMap are null and
     * setData returns at once.
     */
    public void initViews() {
        ButterKnife.bind(this);
        indexMap = new HashMap<>();
        indexMap.put("卖10", 0);
        indexMap.put("卖9", 1);
        indexMap.put("卖8", 2);
        indexMap.put("卖7", 3);
        indexMap.put("卖6", 4);
        indexMap.put("卖5", 5);
        indexMap.put("卖4", 6);
        indexMap.put("卖3", 7);
        indexMap.put("卖2", 8);
        indexMap.put("卖1", 9);
        indexMap.put("买1", 10);
        indexMap.put("买2", 11);
        indexMap.put("买3", 12);
        indexMap.put("买4", 13);
        indexMap.put("买5", 14);
        indexMap.put("买6", 15);
        indexMap.put("买7", 16);
        indexMap.put("买8", 17);
        indexMap.put("买9", 18);
        indexMap.put("买10", 19);
        for (TradePriceView view : tradePriceViews) {
            view.bindViews();
        }
    }

    @OnClick({R.id.tradePriceView_sell10, R.id.tradePriceView_sell9,
            R.id.tradePriceView_sell8, R.id.tradePriceView_sell7,
            R.id.tradePriceView_sell6, R.id.tradePriceView_sell5,
            R.id.tradePriceView_sell4, R.id.tradePriceView_sell3,
            R.id.tradePriceView_sell2, R.id.tradePriceView_sell1,
            R.id.tradePriceView_buy1, R.id.tradePriceView_buy2,
            R.id.tradePriceView_buy3, R.id.tradePriceView_buy4,
            R.id.tradePriceView_buy5, R.id.tradePriceView_buy6,
            R.id.tradePriceView_buy7, R.id.tradePriceView_buy8,
            R.id.tradePriceView_buy9, R.id.tradePriceView_buy10})
    public void onClick(View v) {
        // Rows whose tag isn't a CurFloatPrice ignore taps.
        if (clickListener != null && v.getTag() != null && v.getTag() instanceof CurFloatPrice) {
            clickListener.onPriceClick((CurFloatPrice) v.getTag());
        }
    }

    /**
     * "5" 只显示中间五档，"10" 显示全部十档
     */
    public void setType(String type) {
        this.type = type;
        // For "5", indices 0 to 4 (sell10 to sell6) and 15 to 19 (buy6 to buy10) go GONE, leaving
        // sell5 to buy5; the middle rows are not set VISIBLE, so they keep their current
        // visibility. A null type throws here, and a value other than "5" or "10" is stored but
        // changes no row.
        if (type.equals("5")) {
            for (int i = 0; i < tradePriceViews.length; i++) {
                tradePriceViews[i].resetName();
                if (i < 5) {
                    tradePriceViews[i].setVisibility(GONE);
                }
                if (i >= 15) {
                    tradePriceViews[i].setVisibility(GONE);
                }
            }
        }else if(this.type.equals("10")){
            // Makes every row visible again, which undoes an earlier "5".
            for (int i = 0; i < tradePriceViews.length; i++) {
                tradePriceViews[i].setVisibility(VISIBLE);
                tradePriceViews[i].resetName();
            }
        }
    }

    /**
     * 设置数据源
     */
    public void setData(ArrayList<CurFloatPrice> dataList, boolean hideExtra) {
        if (indexMap == null || dataList == null) {
            return;
        }
        this.priceList = dataList;
        // All twenty rows are reset first, including hidden ones.
        clearViews();
        for (CurFloatPrice data : dataList) {
            // Rows hidden by type "5" still receive data; a 卖8 price fills index 2 while that row
            // stays GONE.
            setOneViewData(data);
        }
    }

    public void setViewDataSet(ArrayList<CurFloatPrice> dataList) {
        setData(dataList, false);
    }

    public void clearViews() {
        if (tradePriceViews != null) {
            for (TradePriceView view : tradePriceViews) {
                view.resetPriceViews();
            }
        }
    }

    public void setOneViewData(CurFloatPrice data) {
        // A desc outside the twenty keys is skipped; before initViews this throws because indexMap
        // is null.
        if (indexMap.containsKey(data.desc)) {
            tradePriceViews[indexMap.get(data.desc)].setViewData(data);
        }
    }

    public void setLastClose(double lastClose) {
        if (priceList == null) {
            return;
        }

        // Matches by desc against the list from the last setData, so prices that arrived later
        // through setOneViewData alone are not recolored.
        for (CurFloatPrice price : priceList) {
            if (indexMap.containsKey(price.desc)) {
                tradePriceViews[indexMap.get(price.desc)].updatePriceColor(price, lastClose);
            }
        }
    }

    public void setLayoutColor(boolean isSelected) {
        // Throws before initViews, because tradePriceViews is still null.
        for (TradePriceView view : tradePriceViews) {
            view.setLayoutColor(isSelected);
        }
    }

    public void setPriceClickListener(PriceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTransLine(int line_in) {
        iv_trans_line.setBackgroundColor(line_in);
    }

    /**
     * 点击监听器
     */
    public interface PriceClickListener {
        void onPriceClick(CurFloatPrice priceView);
    }
}
