/*
 * Inflates a layout into this ConstraintLayout and attaches a list whose adapter reads this view's
 * dataList of TradePriceBean rows. The adapter's delegate picks a row layout from each bean's
 * kind. The failure and loading layouts are looked up here so callers can show or hide them.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.adapter.base.ItemViewDelegate;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.TradeDealPriceAdapter;
import org.veltarel.finance.quotes.detail.module.TradePriceBean;

/**
 * 成交记录
 */
public class TradeDealPriceView extends ConstraintLayout {

    private Context context;
    /**
     * This list instance is the one handed to the adapter in initView.
     */
    private List<TradePriceBean> dataList = new ArrayList<>();
    private TradeDealPriceAdapter adapter;
    ListView listView;
    public NetworkFailureLayout failureLayout;
    LinearLayout loadingLayout;

    public TradeDealPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With this view as root, the layout is attached as its children and inflate returns this
        // view, so the lookups below search its tree.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_trade_deal_price, this);

        listView = (ListView) view.findViewById(R.id.price_listView);
        failureLayout = (NetworkFailureLayout) view.findViewById(R.id.price_netFailLayout);
        loadingLayout = (LinearLayout) view.findViewById(R.id.price_loading);

        adapter = new TradeDealPriceAdapter(getContext(), dataList, new ItemViewDelegate<TradePriceBean>() {
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getLayoutId(int pos, TradePriceBean bean) {
                // Kind 0 gets the price row layout; any other kind, such as 1 or -1, gets the
                // empty-record layout.
                if (bean.kind == 0) {
                    return R.layout.item_trade_deal_price;
                } else {
                    return R.layout.item_deal_price_record_empty;
                }
            }

            @Override
            public int getItemViewType(int pos, TradePriceBean bean) {
                return 0;
            }
        });

        listView.setNestedScrollingEnabled(false);
        listView.setAdapter(adapter);
    }

}
