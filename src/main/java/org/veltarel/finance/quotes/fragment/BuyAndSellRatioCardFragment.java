/*
 * Card showing up to five buy and sell ratio rows from BuyAndSellRatioPresenter, reloaded each
 * time the fragment resumes. The presenter reports back through the BuySellRatioView callbacks
 * implemented here. Each callback makes exactly one of the loading layout, the error layout and
 * the list visible. The error layout reloads when tapped, a row tap opens MainFutureLHBActivity
 * for that row, and the more icon opens MainBuyAndSellRatioActivity.
 */
package org.veltarel.finance.quotes.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import org.ellalix.analytics.AnalyticsHelper;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.act.MainBuyAndSellRatioActivity;
import org.veltarel.finance.quotes.act.MainFutureLHBActivity;
import org.veltarel.finance.quotes.adapter.BuyAndSellRatioAdapter;
import org.veltarel.finance.quotes.module.BuyAndSellRatioData;
import org.veltarel.finance.quotes.module.BuyAndSellRatioModel;
import org.veltarel.finance.quotes.presenter.BuyAndSellRatioPresenter;
import org.veltarel.finance.quotes.views.BuySellRatioView;

public class BuyAndSellRatioCardFragment extends BaseFragment implements BuySellRatioView {

    @BindView(R2.id.rv_buy_and_sell_ratio)
    RecyclerView mRecyclerView;
    @BindView(R2.id.layout_loading)
    LoadingLayout loadingLayout;
    @BindView(R2.id.layout_error)
    ConstraintLayout layout_error;
    @BindView(R2.id.tv_refreshTime)
    TextView tvRefreshTime;

    private BuyAndSellRatioAdapter adapter;

    @Override
    public Presenter createPresenter() {
        return createFlowPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_and_sell_ratio_card;
    }

    public BuyAndSellRatioPresenter createFlowPresenter() {
        // getActivity() is dereferenced, so the fragment must be attached to an activity. The
        // presenter gets the application context rather than the activity.
        return new BuyAndSellRatioPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        adapter = new BuyAndSellRatioAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setFocusable(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BuyAndSellRatioAdapter.BuyAndSellRatioClickListener() {
            @Override
            public void onItemClick(BuyAndSellRatioModel model, int position) {
                // The row's qid, baseName and showCode are what the detail screen receives.
                MainFutureLHBActivity.start(getActivity(), model.qid, model.baseName, model.showCode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the reload happens here rather than once in initViews, the card refreshes every
        // time it returns to the foreground.
        loadData();
    }

    /**
     * The cast assumes the presenter in use is the one built by createFlowPresenter.
     */
    private void loadData() {
        ((BuyAndSellRatioPresenter) presenter).loadBuySellRatio();
    }

    @Override
    public void hideBuySellRatio() {
        // Shows the loading layout alone and hides both the error layout and the list.
        loadingLayout.setVisibility(View.VISIBLE);
        layout_error.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showEmpty() {
        loadingLayout.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onBuySellRatioLoaded(BuyAndSellRatioData positionRatioData) {
        // A null or empty list counts as no data and shows the error layout. In that case the
        // refresh time text keeps its previous value.
        if (positionRatioData.positionRatioList != null && positionRatioData.positionRatioList.size() > 0) {
            tvRefreshTime.setText("更新时间:"+positionRatioData.tradeDate);
            // Caps the card at five rows. A list of 8 shows entries 0 to 4 through a subList view
            // of the original list; a list of 3 is shown whole.
            if(positionRatioData.positionRatioList.size()>5){
                adapter.setModels(positionRatioData.positionRatioList.subList(0,5));
            }else{
                adapter.setModels(positionRatioData.positionRatioList);
            }
            showContent();
        } else {
            showEmpty();
        }
    }

    @Override
    public void onBuySellRatioError(String str) {
        // The message string is not shown. The same error layout as for empty data appears, and
        // tapping it retries.
        showEmpty();
    }

    @Override
    @OnClick({R2.id.layout_error, R2.id.iv_more})
    public void onClick(View v) {
        // ButterKnife needs constant R2 ids in annotations inside library modules, while this
        // runtime comparison uses the R ids of the same views.
        int id = v.getId();
        if (id == R.id.layout_error) {
            loadData();
        } else if (id == R.id.iv_more) {
            MainBuyAndSellRatioActivity.start(getActivity());
            // The analytics event is logged after the activity is started, with no extra
            // properties.
            AnalyticsHelper.trackEvent("mainfutures_mainforces_hold_more", null);
        }
    }

    @Override
    protected BaseView getPresenterView() {
        // The fragment itself receives the presenter's callbacks.
        return this;
    }
}
