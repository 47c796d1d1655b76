/*
 * Shows main-contract rise and fall statistics: counts of rising, falling, limit-up, limit-down
 * and flat contracts, a ratio bar, and a three-column grid of up to five industry cells plus a
 * trailing "more" cell. On resume it requests data through FutureMainRankPresenter, which answers
 * with onRankLoaded or onRankError. While the fragment is resumed, each successful load and each
 * failed silent load schedules message 100 on RefreshHandler, which five seconds later calls
 * refreshData(true) for a silent reload. The isLoading flag allows one request at a time, and the
 * loading, error and content views are switched so exactly one of them is visible.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
import org.ellalix.widget.LandscapeRatioView;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.arouter.quotes.QuotesIProvider;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.views.FutureMainQuoteRankView;
import org.veltarel.finance.quotes.presenter.FutureMainRankPresenter;
import org.veltarel.finance.quotes.module.FutureMainQuoteRankBean;
import org.veltarel.finance.quotes.module.FutureMainQuoteRankModule;
import org.veltarel.finance.quotes.module.MainRiseAndFallModel;

import cn.feng.skin.manager.loader.SkinManager;

/**
 * 主力合约涨跌统计与行业涨跌列表
 */
public class MainRiseAndFallFragment extends BaseFragment implements FutureMainQuoteRankView {


    @BindView(R.id.rv_quotes)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_loading)
    LoadingLayout loadingLayout;
    @BindView(R.id.layout_error)
    ConstraintLayout layout_error;
    @BindView(R.id.cl_content)
    ConstraintLayout contentLayout;
    @BindView(R.id.v_percent)
    LandscapeRatioView percentView;
    @BindView(R.id.tv_rise_num)
    TextView tv_riseNum;
    @BindView(R.id.tv_fall_num)
    TextView tv_fallNum;
    @BindView(R.id.tv_rise_stop_num)
    TextView tv_riseStopNum;
    @BindView(R.id.tv_fall_stop_num)
    TextView tv_fallStop;
    @BindView(R.id.tv_flat_num)
    TextView tv_flatNum;

    /**
     * Backing list shared with the adapter by reference; onRankLoaded clears and refills it in
     * place and then notifies the adapter, so it must not be reassigned after initViews.
     */
    private List<MainRiseAndFallModel> models;
    private MainQuotesAdapter adapter;
    /**
     * Mirrors the resume state; checked before rescheduling because a load started while visible
     * can finish after onPause has already removed pending messages.
     */
    private boolean isResumed;
    /**
     * True from the request until onRankLoaded or onRankError, so a timer tick or error-view tap
     * during a load sends no second request.
     */
    private boolean isLoading;
    /**
     * Delay in milliseconds between a finished load and the next silent refresh.
     */
    private final long REFRESH_INTERVAL = 5000;
    private RefreshHandler refreshHandler;

    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_rise_and_fall;
    }


    /**
     * Builds the presenter on the application context rather than the activity; getActivity() must
     * be non-null when this runs.
     */
    public FutureMainRankPresenter newPresenter() {
        return new FutureMainRankPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Created here so that onPause and refreshData can remove its pending messages; initViews
        // must run before onResume.
        refreshHandler = new RefreshHandler(this);
        // Three columns, so five industry cells plus the more cell fill two rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);
        models = new ArrayList<>();
        // The adapter receives the same list object as models, so filling models is what changes
        // the rows.
        adapter = new MainQuotesAdapter(models);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Colors are read again on every resume, so a change to the rise and fall color setting
        // shows after returning to this screen.
        updateColors();
        showLoading();
        // A visible reload on every return, which also restarts the refresh cycle that onPause
        // stopped.
        refreshData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        // Drops a pending silent refresh so nothing reloads while the fragment is not in front.
        refreshHandler.removeMessages(100);
    }

    private void refreshData(boolean silent) {
        // Removing any pending tick first keeps at most one scheduled refresh, whether this call
        // comes from the timer, resume or the error view.
        refreshHandler.removeMessages(100);
        if (!silent) {
            showLoading();
        }
        // When a request is already running, a non-silent call still shows the loading view but
        // sends nothing; the running request's callback later replaces that view.
        if (isLoading) {
            return;
        }
        isLoading = true;
        ((FutureMainRankPresenter) presenter).loadFutureRank(silent);
    }

    private int riseColor;
    private int fallColor;

    @Override
    public void onRankLoaded(boolean silent, FutureMainQuoteRankModule model) {
        isLoading = false;
        FutureMainQuoteRankBean rank = model.rank;
        tv_riseNum.setText(String.valueOf(rank.up));
        tv_fallNum.setText(String.valueOf(rank.donw));
        tv_riseStopNum.setText(String.valueOf(rank.limitUp));
        tv_fallStop.setText(String.valueOf(rank.limitDown));
        tv_flatNum.setText(String.valueOf(rank.sideways));
        // Only up, donw and sideways form the total; limit-up and limit-down are shown but not
        // counted. Example: up 6, donw 3, sideways 1 give total 10, riseP 0.6, fallP 0.3 and flatP
        // 0.1. With total 0 both shares are 0 and flatP becomes 1, so the bar is all flat instead
        // of dividing by zero.
        int total = rank.up + rank.donw + rank.sideways;
        float riseP = total == 0 ? 0f : (rank.up / ((float) total));
        float fallP = total == 0 ? 0f : (rank.donw / ((float) total));
        float flatP = (1 - riseP - fallP);

        percentView.setRatio(riseP, flatP, fallP);
        models.clear();
        if (model.list != null) {
            // Keeps only the first five entries; eight industries, for example, become indices 0
            // to 4. A null list leaves only the more cell.
            if (model.list.size() > 5) {
                models.addAll(model.list.subList(0, 5));
            } else {
                models.addAll(model.list);
            }
        }
        // A placeholder with itemType 1 is always appended last; getItemViewType returns 1 for it,
        // so onCreateViewHolder gives it the more layout.
        MainRiseAndFallModel more = new MainRiseAndFallModel();
        more.itemType = 1;
        models.add(more);
        adapter.notifyDataSetChanged();

        // A silent refresh leaves content or error as it is, but replaces the loading view.
        if (!silent || loadingLayout.getVisibility() == View.VISIBLE) {
            showContent();
        }
        // Schedules the next tick only while resumed; after onPause the cycle stays stopped until
        // onResume starts it again.
        if (isResumed) {
            refreshHandler.sendEmptyMessageDelayed(100, REFRESH_INTERVAL);
        }
    }

    @Override
    public void onRankError(boolean silent, String msg) {
        isLoading = false;
        // A failed silent refresh keeps what is on screen and retries after the interval. A failed
        // visible load, or a silent one after pause, shows the error view, and tapping that view
        // calls refreshData(false).
        if (silent && isResumed) {
            refreshHandler.sendEmptyMessageDelayed(100, REFRESH_INTERVAL);
        } else {
            showError();
        }
    }


    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        layout_error.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.layout_error)
    @Override
    public void onClick(View v) {
        // Only the error layout is bound to this method, so a tap there starts a visible reload.
        if (v.getId() == R.id.layout_error) {
            refreshData(false);
        }
    }


    private void updateColors() {
        // With the color setting enabled, rises are red and falls green; otherwise the two are
        // swapped. The adapter reads riseColor and fallColor at bind time.
        if (SettingData.getInstance(AppContext.getContext()).isColorEnabled()) {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
        } else {
            riseColor = SkinManager.getInstance().getColor(R.color.quote_green_color);
            fallColor = SkinManager.getInstance().getColor(R.color.quote_red_color);
        }
    }

    /**
     * Draws industry cells and the trailing more cell from the list it is given, which is the
     * fragment's models list.
     */
    public class MainQuotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<MainRiseAndFallModel> items;

        public MainQuotesAdapter(List<MainRiseAndFallModel> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            // View type 0 gets the industry layout. Any other itemType, including the appended 1,
            // gets the more layout, whose click opens the quotes screen with "65" and an empty
            // type id.
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_rise_and_fall_quotes, parent, false);
                return new QuoteViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_rise_and_fall_more, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouterHelper.getProviderByClass(QuotesIProvider.class).openQuotesWithName(getActivity(), "65", "");
                        AnalyticsHelper.trackEvent("mainfutures_mainforces_risefall", new HashMap<String, String>() {
                            {
                                // click_id is the list size at click time; five industries plus
                                // the more cell, for example, give "6".
                                put("click_id", String.valueOf(models.size()));
                            }
                        });
                    }
                });
                return new MoreViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Reads from models, which is the same list object the adapter holds as items.
            final MainRiseAndFallModel item = models.get(position);
            if (holder instanceof QuoteViewHolder) {
                QuoteViewHolder quoteViewHolder = (QuoteViewHolder) holder;

                quoteViewHolder.industryName.setText(item.name);
                // A positive mp gets a plus sign and the rise color, so "1.25" shows "+1.25%". A
                // negative value keeps its own minus, such as "-0.80%", in the fall color. Zero
                // shows "0.00%" in the sub-text color.
                if (SafeNumber.parseDoubleSafe(item.mp) > 0d) {
                    quoteViewHolder.industryMp.setText(String.format("+%s%%", item.mp));
                    quoteViewHolder.industryMp.setTextColor(riseColor);
                } else if (SafeNumber.parseDoubleSafe(item.mp) < 0d) {
                    quoteViewHolder.industryMp.setText(String.format("%s%%", item.mp));
                    quoteViewHolder.industryMp.setTextColor(fallColor);
                } else {
                    quoteViewHolder.industryMp.setText("0.00%");
                    quoteViewHolder.industryMp.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                }
                // Only the first sub-item is shown as the variety; a null or empty subList shows
                // "--" for both name and change.
                if (item.subList != null && item.subList.size() > 0) {
                    MainRiseAndFallModel subItem = item.subList.get(0);
                    quoteViewHolder.varietyName.setText(subItem.name);
                    if (SafeNumber.parseDoubleSafe(subItem.mp) > 0d) {
                        quoteViewHolder.varietyMp.setText(String.format("+%s%%", subItem.mp));
                        quoteViewHolder.varietyMp.setTextColor(riseColor);
                    } else if (SafeNumber.parseDoubleSafe(subItem.mp) < 0d) {
                        quoteViewHolder.varietyMp.setText(String.format("%s%%", subItem.mp));
                        quoteViewHolder.varietyMp.setTextColor(fallColor);
                    } else {
                        quoteViewHolder.varietyMp.setText("0.00%");
                        quoteViewHolder.varietyMp.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                    }
                } else {
                    quoteViewHolder.varietyName.setText("--");
                    quoteViewHolder.varietyMp.setText("--");
                    quoteViewHolder.varietyMp.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_sub_text));
                }
                // Tapping an industry opens the quotes screen with "65" and that industry's
                // typeId; click_id is the 1-based position, so the first cell reports "1".
                quoteViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ARouterHelper.getProviderByClass(QuotesIProvider.class).openQuotesWithName(getActivity(), "65", item.typeId);
                        AnalyticsHelper.trackEvent("mainfutures_mainforces_risefall", new HashMap<String, String>() {
                            {
                                put("click_id", String.valueOf(position + 1));
                            }
                        });
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The row's own itemType chooses the layout in onCreateViewHolder.
            return items.get(position).itemType;
        }

        class QuoteViewHolder extends RecyclerView.ViewHolder {
            TextView industryName, industryMp, varietyName, varietyMp;

            public QuoteViewHolder(View v) {
                super(v);
                industryName = v.findViewById(R.id.tv_industry_name);
                industryMp = v.findViewById(R.id.tv_industry_mp);
                varietyName = v.findViewById(R.id.tv_variety_name);
                varietyMp = v.findViewById(R.id.tv_variety_mp);
            }
        }

        /**
         * Holds the more cell; onBindViewHolder binds nothing to it because its click listener is
         * set once at creation.
         */
        class MoreViewHolder extends RecyclerView.ViewHolder {
            public MoreViewHolder(View v) {
                super(v);
            }
        }

    }


    /**
     * Holds the fragment only weakly, so a pending delayed message does not keep a discarded
     * fragment alive. Ticks are ignored once the fragment is collected or its activity is gone or
     * finishing.
     */
    static class RefreshHandler extends Handler {
        WeakReference<MainRiseAndFallFragment> fragmentRef;

        RefreshHandler(MainRiseAndFallFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainRiseAndFallFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 100:
                    // Message 100 is the only code sent; it triggers a silent refresh that keeps
                    // the current view.
                    fragment.refreshData(true);
                    break;
            }
        }
    }
}
