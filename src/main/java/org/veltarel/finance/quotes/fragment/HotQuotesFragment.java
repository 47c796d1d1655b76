/*
 * Shows a ranked list of hot futures quotes under three tabs and polls for fresh data every five
 * seconds while the fragment is resumed. Selecting a tab sets rankType and calls loadQuotes, which
 * cancels any pending poll, shows loading for manual loads and asks the presenter. The presenter
 * answers through onHotQuotesLoaded or onHotQuoteError, which refill the shared quotes list and
 * choose one of four screen states. After a successful load while resumed, message 100 is queued,
 * and HotQuotesHandler turns it into an automatic load, so polling runs as a chain of single
 * delayed messages. The adapter reads the fragment's list, colours and rankPosition directly.
 */
package org.veltarel.finance.quotes.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ellalix.analytics.AnalyticsHelper;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.GKDTabLayout;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.detail.activity.QuotesTradeActivity;
import org.veltarel.finance.quotes.module.HotQuoteBean;
import org.veltarel.finance.quotes.presenter.HotQuotePresenter;
import org.veltarel.finance.quotes.views.HotQuoteView;
import org.veltarel.finance.util.QuotesUtils;

/**
 * 热门行情界面 fragment
 */
public class HotQuotesFragment extends BaseFragment implements HotQuoteView {
    /**
     * 5 × 1000 = 5000 ms between the end of one load and the next automatic one.
     */
    private final long refreshInterval = 5l * 1000l; //刷新间隔

    @BindView(R2.id.layout_loading)
    LoadingLayout loadingLayout;

    @BindView(R2.id.layout_error)
    ConstraintLayout layout_error;

    @BindView(R2.id.cl_content)
    ConstraintLayout contentLayout;

    @BindView(R2.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R2.id.gkd_tab)
    GKDTabLayout tabLayout;

    @BindView(R2.id.tv_no_data)
    TextView tvNoDat;

    private HotQuoteAdapter adapter;

    /**
     * The adapter holds this same list instance, so results must be copied into it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<HotQuoteBean> quotes = new ArrayList<>();

    private HotQuotesHandler handler; //数据刷新handler

    /**
     * Sent to the presenter; "u" matches tab 0, the initial selection.
     */
    private String rankType = "u";

    /**
     * Gates scheduling: a poll is queued only while this is true. A message queued before pause
     * still fires once, but its result queues no further poll.
     */
    private boolean resumed; //页面是否resume

    /**
     * Set by refreshColors from the colour setting and read by the adapter on every bind.
     */
    private int riseColor;
    private int fallColor;

    /**
     * Reported 1-based in both analytics events.
     */
    private int rankPosition = 0;


    @Override
    public HotQuotePresenter createPresenter() {
        return new HotQuotePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_quotes;
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }


    @Override
    protected void initViews() {
        handler = new HotQuotesHandler(this);
        adapter = new HotQuoteAdapter(quotes);
        // Positions map as 0 → "u", 1 → "d", and any other → "v". For example, tab 2 sets "v",
        // reloads with loading shown and logs rank_type "3".
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                rankPosition = position;
                if (position == 0) {
                    rankType = "u";
                } else if (position == 1) {
                    rankType = "d";
                } else {
                    rankType = "v";
                }
                loadQuotes(false);

                AnalyticsHelper.trackEvent("mainfutures_hot_rank", new HashMap<String, String>(){
                    {
                        put("rank_type", String.valueOf(position + 1));
                    }
                });
            }
        });
        // Turns off focus and nested scrolling for the list; fixed size means item changes do not
        // resize the view itself.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true; //onResume时更新状态
        // Colours are refreshed before the reload, so rows rebound from this load use the current
        // setting.
        refreshColors();
        loadQuotes(false);
    }


    @Override
    public void onPause() {
        super.onPause();
        resumed = false; //在onPause时更新状态
    }

    /**
     * @param isAuto 是否是轮询调用
     */
    private void loadQuotes(boolean isAuto) {
        // Removing message 100 first keeps at most one poll pending, whichever path started this
        // load; a tab switch during the wait cancels the old poll, and the new result schedules
        // its own.
        handler.removeMessages(100);
        // Automatic loads skip the loading state so the visible list is not hidden every five
        // seconds.
        if (!isAuto) {
            showLoading();
        }
        ((HotQuotePresenter) presenter).loadHotQuotes(rankType, isAuto);
    }

    @Override
    public void onHotQuotesLoaded(boolean isAuto, final List<HotQuoteBean> quotes) {
        // A null or empty result shows the empty state and returns before scheduling, so polling
        // stops, even when this was an automatic refresh.
        if (quotes == null || quotes.size() == 0) {
            showEmpty();
            return;
        }
        this.quotes.clear();
        this.quotes.addAll(quotes);
        adapter.notifyDataSetChanged();
        // After an automatic load the content is already visible, so only the data changes.
        if (!isAuto) {
            showContent();
        }
        // The next poll is queued only after a result arrives, so slow responses stretch the
        // interval instead of overlapping.
        if (resumed) {
            handler.sendEmptyMessageDelayed(100, refreshInterval);
        }
    }

    @Override
    public void onHotQuoteError(boolean isAuto, String errorMsg) {

        // An automatic refresh that fails while resumed keeps the current screen and tries again
        // after refreshInterval. Any other failure shows the error layout and queues nothing.
        if (isAuto && resumed) {
            handler.sendEmptyMessageDelayed(100, refreshInterval);
            return;
        }
        showError();
    }


    /**
     * Each show method leaves exactly one of loading, error, content and the no-data text visible.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        layout_error.setVisibility(View.GONE);
        // Content that is shown becomes INVISIBLE rather than GONE, which keeps its layout space
        // while loading; content that is already GONE stays GONE.
        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
        tvNoDat.setVisibility(View.GONE);
    }


    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        tvNoDat.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }


    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
        tvNoDat.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    private void showEmpty() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        tvNoDat.setVisibility(View.VISIBLE);
    }


    @Override
    @OnClick({R2.id.layout_error})
    public void onClick(View v) {
        if (v.getId() == R.id.layout_error) {
            loadQuotes(false);
        }
    }

    /**
     * Holds the fragment weakly and drops the message if the fragment is gone, detached from its
     * activity, or the activity is finishing.
     */
    static class HotQuotesHandler extends Handler {

        WeakReference<HotQuotesFragment> fragmentRef;

        HotQuotesHandler(HotQuotesFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HotQuotesFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }

            // Only message 100 does anything; it starts an automatic load.
            switch (msg.what) {
                case 100:
                    fragment.loadQuotes(true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * When the setting is enabled, rises use quote_red_color and falls quote_green_color;
     * otherwise the two are swapped. Colours come from the skin manager, so they follow the
     * current skin.
     */
    private void refreshColors() {
        SettingData settingData = SettingData.getInstance(org.ellalix.toast.AppContext.getContext());
        if (settingData.isColorEnabled()) {
            riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            riseColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_green_color);
            fallColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.quote_red_color);
        }
    }

    /**
     * An inner class, so binding reads the fragment's riseColor, fallColor and rankPosition at
     * bind or click time.
     */
    public class HotQuoteAdapter extends RecyclerView.Adapter<HotQuoteAdapter.HotQuoteViewHolder> {

        private List<HotQuoteBean> quotes;

        public HotQuoteAdapter(List<HotQuoteBean> quotes) {
            this.quotes = quotes;
        }

        @Override
        public HotQuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_hot_quotes, parent, false);
            return new HotQuoteViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HotQuoteViewHolder viewHolder, int position) {
            // The first row has no divider above it; every later row shows one.
            final HotQuoteBean quote = quotes.get(position);
            if (position == 0) {
                viewHolder.dividerView.setVisibility(View.GONE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }

            viewHolder.nameView.setText(quote.name);
            viewHolder.codeView.setText(quote.code);
            // The price text shows when the numeric price is positive or the quote is a favourite;
            // otherwise it shows "--".
            if (quote.getDoubleNowPrice() > 0 || QuotesUtils.isFavorite(quote.id, AppContext.getContext()))
                viewHolder.priceView.setText(quote.nowPrice);
            else
                viewHolder.priceView.setText("--");

            // The sign of the margin picks the colour and prefix. For a positive margin with
            // percent "2.5%", the "%" is stripped, the number goes through formatTwoDecimals, and
            // "+" and "%" are added back. Negative values are printed without an added sign.
            if (quote.getMarginDouble() > 0) {
                viewHolder.marginView.setTextColor(riseColor);
                viewHolder.marginPercentView.setTextColor(riseColor);
                viewHolder.priceView.setTextColor(riseColor);
                viewHolder.marginView.setText(String.format("+%s", quote.getMarginString()));
                viewHolder.marginPercentView.setText(String.format("+%s%%", SafeNumber.formatTwoDecimals(quote.getMarginPercent().replace("%", ""))));
            } else if (quote.getMarginDouble() < 0) {
                viewHolder.marginView.setTextColor(fallColor);
                viewHolder.marginPercentView.setTextColor(fallColor);
                viewHolder.priceView.setTextColor(fallColor);
                viewHolder.marginView.setText(quote.getMarginString());
                viewHolder.marginPercentView.setText(String.format("%s%%", SafeNumber.formatTwoDecimals(quote.getMarginPercent().replace("%", ""))));
            } else {
                // A zero margin shows the fixed texts "0.00" and "0.00%" in the skin's sub-text
                // colour, whatever the bean's strings hold.
                viewHolder.marginView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                viewHolder.marginPercentView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                viewHolder.priceView.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                viewHolder.marginView.setText("0.00");
                viewHolder.marginPercentView.setText("0.00%");
            }

            // Set again on every bind so it captures this row's quote; the click opens
            // QuotesTradeActivity with the quote id as "id" and logs the tab that is current at
            // click time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), QuotesTradeActivity.class);
                    intent.putExtra("id", quote.id);
                    startActivity(intent);
                    AnalyticsHelper.trackEvent("mainfutures_hot_prod", new HashMap<String, String>(){
                        {
                            put("rank_type", String.valueOf(rankPosition + 1));
                            put("prod_name", quote.name);
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            return quotes.size();
        }


        /**
         * Looks up the row's views once per created item view, so binding only sets text and
         * colour.
         */
        class HotQuoteViewHolder extends RecyclerView.ViewHolder {
            //商品名称
            TextView nameView;
            //商品代码
            TextView codeView;
            //涨跌额
            TextView marginView;
            //涨跌幅
            TextView marginPercentView;
            //最新价
            TextView priceView;
            //分割线
            View dividerView;

            public HotQuoteViewHolder(View itemView) {
                super(itemView);
                this.nameView = itemView.findViewById(R.id.tv_kind_name);
                this.codeView = itemView.findViewById(R.id.tv_kind);
                this.marginView = itemView.findViewById(R.id.tv_margin);
                this.marginPercentView = itemView.findViewById(R.id.tv_margin_percent);
                this.priceView = itemView.findViewById(R.id.tv_new_price);
                this.dividerView = itemView.findViewById(R.id.view_line);
            }
        }
    }

}
