/*
 * Shows a trading-rules list of name/value rows ending in one tips row, fetched through
 * TradeRulesPresenter for the current code each time the fragment resumes. The presenter answers
 * through showTradeRules or showTradeRulesError, and the fragment switches between four states: a
 * loading overlay, the rule list, an empty notice without a retry button, and a network-failure
 * notice whose button reloads. The adapter chooses a row type by itemType, 0 for a rule and
 * anything else for the tips row, and reuses one delegate object per type.
 */
package org.veltarel.finance.quotes.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.views.QuoteActionView;
import org.veltarel.finance.quotes.views.TradeRulesView;
import org.veltarel.finance.quotes.presenter.TradeRulesPresenter;
import org.veltarel.finance.quotes.module.TradeRulesModule;

/**
 * 交易规则
 */
public class TradeRulesFragment extends BaseFragment implements QuoteActionView, TradeRulesView {

    @BindView(R.id.lv_content)
    PullToRefreshRecycleView lv_content;
    @BindView(R.id.iv_network_failure)
    ImageView ttv_network_failure;
    @BindView(R.id.btn_network_failure)
    Button btn_network_failure;
    @BindView(R.id.tv_network_failure)
    TextView tv_network_failure;
    @BindView(R.id.lly_network_failure)
    LinearLayout lly_network_failure;
    @BindView(R.id.loadingView)
    LoadingLayout loadingView;

    private CommonRcvAdapter adapter;

    /**
     * Shared list handed to the adapter; showTradeRules refills it in place and appends the tips
     * row last.
     */
    private ArrayList<TradeRulesModule.QuoteRuleItem> items = new ArrayList<>();

    private String code = "";
    private Context context;

    @Override
    public TradeRulesPresenter createPresenter() {
        return new TradeRulesPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_rules;
    }

    @Override
    protected void initViews() {
        adapter = createAdapter();
        // Application context, used by TipsItem to reach assets and string resources.
        context = getActivity().getApplicationContext();
        lv_content.setLoadMore(false);
        lv_content.setRefresh(false);
        lv_content.setAutoLoadMore(false);
        lv_content.setAdapter(adapter);
        adapter.setData(items);
        // The failure notice background takes the skin manager's current card color.
        lly_network_failure.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));

    }

    private void loadRules() {
        // The loading overlay is shown before the request, and a later result or error hides it
        // again.
        showLoading();
        if (presenter != null) {
            ((TradeRulesPresenter) presenter).loadTradeRules(code);
        }
    }

    @Override
    public void showTradeRules(TradeRulesModule result) {
        // A null list view means the views are not bound, so the result is dropped.
        if (lv_content == null) {
            return;
        }
        // Example: three rules give four rows, the three rules and then the added tips row with
        // itemType 1; a null result or an empty rule list shows the empty notice instead.
        if (result != null && result.quoteRuleItems != null && result.quoteRuleItems.size() > 0) {
            lly_network_failure.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            items.clear();
            items.addAll(result.quoteRuleItems);
            TradeRulesModule.QuoteRuleItem item = new TradeRulesModule.QuoteRuleItem();
            item.itemType = 1;
            items.add(item);
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        } else {
            showEmpty();
        }
    }

    @Override
    public void showTradeRulesError() {
        if (lv_content == null) {
            return;
        }
        // Rows are cleared so the failure notice is not shown over old rules.
        items.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText(getResources().getString(R.string.public_network_fail));
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_wifi);
        // Unlike showEmpty, this state shows the retry button, which leads back to loadRules.
        btn_network_failure.setVisibility(View.VISIBLE);
    }

    @Override
    @OnClick({R.id.btn_network_failure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_network_failure:
                loadRules();
                break;
        }
    }

    @Override
    public void onResume() {
        // Rules are fetched again on every resume, not only the first one.
        super.onResume();
        loadIfActive();
    }

    /**
     * 加载数据
     */
    private void loadIfActive() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        loadRules();
    }

    /**
     * 展示暂无数据状态
     */
    public void showEmpty() {
        items.clear();
        adapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText("暂无数据");
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_empty);
        // The empty state hides the retry button, so only a later resume reloads.
        btn_network_failure.setVisibility(View.GONE);
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    public void onActionSuccess() {
        if (lv_content != null) {
            // Returns the list to its first row.
            lv_content.scrollToPosition(0);
        }
    }

    public void showLoading() {
        if (lv_content == null) {
            return;
        }
        lly_network_failure.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActionError(String msg) {

    }

    @Override
    public void onActionFailed() {

    }


    /**
     * One cached delegate per row type, created on first use in createItem and reused for every
     * row of that type; handleData replaces its holder on each bind.
     */
    private TipsItem tipsItem;

    private RuleItem ruleItem;

    private CommonRcvAdapter<TradeRulesModule.QuoteRuleItem> createAdapter() {
        // Starts with no data; initViews supplies the items list through setData.
        return new CommonRcvAdapter<TradeRulesModule.QuoteRuleItem>(null) {
            @Override
            public Object getDataType(TradeRulesModule.QuoteRuleItem item) {
                return item.itemType;
            }

            @Override
            public AdapterItem createItem(Object type) {
                int itemType = (int) type;
                if (itemType == 0) {
                    if (ruleItem == null) {
                        ruleItem = new RuleItem();
                    }
                    return ruleItem;
                } else {
                    if (tipsItem == null) {
                        tipsItem = new TipsItem();
                    }
                    return tipsItem;
                }
            }
        };
    }

    private class RuleItem implements AdapterItem<TradeRulesModule.QuoteRuleItem> {
        private CommonRcvAdapter.RcvAdapterItem holder;

        @Override
        public int getLayoutId() {
            return R.layout.item_trade_rules;
        }

        @Override
        public void handleData(Object viewHolder, TradeRulesModule.QuoteRuleItem module, int pos) {
            holder = (CommonRcvAdapter.RcvAdapterItem) viewHolder;
            // The divider above a row is hidden for the first rule only.
            if (pos == 0) {
                holder.setVisibility(R.id.view_line, View.GONE);
            } else {
                holder.setVisibility(R.id.view_line, View.VISIBLE);
            }
            holder.setText(R.id.tv_name, module.ruleName);
            holder.setText(R.id.tv_value, module.ruleValue);
        }

        @Override
        public void bindView(View view) {

        }

        @Override
        public void setViews() {

        }
    }

    private class TipsItem implements AdapterItem<TradeRulesModule.QuoteRuleItem> {
        private CommonRcvAdapter.RcvAdapterItem holder;

        @Override
        public int getLayoutId() {
            return R.layout.item_trade_rules_tips;
        }

        @Override
        public void handleData(Object viewHolder, TradeRulesModule.QuoteRuleItem module, int pos) {
            holder = (CommonRcvAdapter.RcvAdapterItem) viewHolder;
            // The typeface is loaded from the bundled font asset and the icon text from a string
            // resource, both through the application context.
            Typeface typefaceDeal = Typeface.createFromAsset(context.getAssets(), "gkoudai_deal.ttf");
            TextView tv_ico = (TextView) holder.getView(R.id.tv_ico);
            tv_ico.setTypeface(typefaceDeal);
            tv_ico.setText(context.getResources().getString(R.string.icon_deal_tips));
        }

        @Override
        public void bindView(View view) {

        }

        @Override
        public void setViews() {

        }
    }
}
