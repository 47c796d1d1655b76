/*
 * Shows a five-level order book as ten TradePriceView rows, with five sells above five buys.
 * initViews binds the rows and builds a map from each price's desc string to its row index.
 * setData then clears every row and routes each CurFloatPrice to its row, and setLastClose
 * recolors rows from the list last given to setData. A tap on a row passes the CurFloatPrice in
 * that row's tag to the registered PriceClickListener.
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
 * 交易五档盘口布局
 *
 */
public class TradePriceLayout extends LinearLayout {
    /**
     * Array order sets the indices used by indexMap: sell5 is 0, sell1 is 4, buy1 is 5 and buy5 is
     * 9.
     */
    @BindViews({
            R.id.tradePriceView_sell5, R.id.tradePriceView_sell4,
			 R.id.tradePriceView_sell3, R.id.tradePriceView_sell2,
			 R.id.tradePriceView_sell1, R.id.tradePriceView_buy1,
			 R.id.tradePriceView_buy2, R.id.tradePriceView_buy3,
			 R.id.tradePriceView_buy4, R.id.tradePriceView_buy5
    })
    TradePriceView[] tradePriceViews;

    @BindView(R.id.iv_trans_line)
    ImageView iv_trans_line;

    private HashMap<String, Integer> indexMap;
    /**
     * Holds the last list accepted by setData, which setLastClose reuses.
     */
    ArrayList<CurFloatPrice> priceList;


    private PriceClickListener clickListener;

    public TradePriceLayout(Context context) {
        super(context);
    }

    public TradePriceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradePriceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before the other methods. Until it does, tradePriceViews and indexMap are null and
     * setData returns at once. The level views must already be children of this layout.
     */
    public void initViews() {
        ButterKnife.bind(this);
        indexMap = new HashMap<>();
        // Keys are the desc strings of incoming prices, as in TradePriceTenLayout.
        indexMap.put("卖5", 0);
        indexMap.put("卖4", 1);
        indexMap.put("卖3", 2);
        indexMap.put("卖2", 3);
        indexMap.put("卖1", 4);
        indexMap.put("买1", 5);
        indexMap.put("买2", 6);
        indexMap.put("买3", 7);
        indexMap.put("买4", 8);
        indexMap.put("买5", 9);
        // Each row binds its own child views once the array has been filled.
        for (TradePriceView view : tradePriceViews) {
            view.bindViews();
        }
    }

    @OnClick({R.id.tradePriceView_sell5, R.id.tradePriceView_sell4,
            R.id.tradePriceView_sell3, R.id.tradePriceView_sell2,
            R.id.tradePriceView_sell1, R.id.tradePriceView_buy1,
            R.id.tradePriceView_buy2, R.id.tradePriceView_buy3,
            R.id.tradePriceView_buy4, R.id.tradePriceView_buy5})
    public void onClick(View v) {
        // Only a row whose tag holds a CurFloatPrice reaches the listener; a null tag or a tag of
        // another type does nothing.
        if (clickListener != null && v.getTag() != null && v.getTag() instanceof CurFloatPrice) {
            clickListener.onPriceClick((CurFloatPrice) v.getTag());
        }
    }

    /**
     * 设置数据源
     */
    public void setData(ArrayList<CurFloatPrice> dataList, boolean hideExtra) {
        // A null list, or a call made before initViews, leaves the rows and priceList as they
        // were.
        if (indexMap == null || dataList == null) {
            return;
        }
        this.priceList = dataList;
        // Every row is reset first so levels missing from the new list don't keep old values; a
        // list holding only 卖1 and 买1 leaves the other eight rows reset.
        clearViews();
        for (CurFloatPrice data : dataList) {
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
        // A desc outside the ten keys, such as 卖6, is skipped; before initViews indexMap is null
        // and this throws.
        if (indexMap.containsKey(data.desc)) {
            tradePriceViews[indexMap.get(data.desc)].setViewData(data);
        }
    }

    public void setLastClose(double lastClose) {
        if (priceList == null) {
            return;
        }

        for (CurFloatPrice price : priceList) {
            if (indexMap.containsKey(price.desc)) {
                tradePriceViews[indexMap.get(price.desc)].updatePriceColor(price, lastClose);
            }
        }
    }

    public void setLayoutColor(boolean isSelected) {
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
