/*
 * Full-screen list of buy and sell ratio rows, loaded when the views are set up and reloaded from
 * the network failure layout's retry click. Views are found by hand in findViews. That must run
 * before initListeners and loadData, because both use the adapter and error layout it assigns.
 * Results come back through the BuySellRatioView callbacks: data shows every row with its trade
 * date, while empty data or an error hides them and sets a status on the NetworkFailureLayout.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.act.MainFutureLHBActivity;
import org.veltarel.finance.quotes.adapter.BuyAndSellRatioAdapter;
import org.veltarel.finance.quotes.module.BuyAndSellRatioData;
import org.veltarel.finance.quotes.module.BuyAndSellRatioModel;
import org.veltarel.finance.quotes.presenter.BuyAndSellRatioPresenter;
import org.veltarel.finance.quotes.views.BuySellRatioView;

public class BuyAndSellRatioFragment extends BaseFragment implements BuySellRatioView {

    private BuyAndSellRatioAdapter adapter;
    private NetworkFailureLayout errorLayout;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private TextView showTimeView;

    @Override
    protected BaseView getPresenterView() {
        // Returns this fragment through createRatioView, so a subclass that overrides that method
        // changes which view gets the presenter's callbacks.
        return createRatioView();
    }

    @Override
    public Presenter createPresenter() {
        return createFlowPresenter();
    }

    public static BuyAndSellRatioFragment newInstance() {
        return new BuyAndSellRatioFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_and_sell_ratio;
    }

    public BuyAndSellRatioPresenter createFlowPresenter() {
        // getContext() is dereferenced, so the fragment must be attached when the presenter is
        // created.
        return new BuyAndSellRatioPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Order matters: initListeners and loadData dereference errorLayout, adapter and the
        // presenter views that findViews assigns.
        findViews();
        initListeners();
        loadData();
    }

    private void findViews() {
        errorLayout = (NetworkFailureLayout) findViewById(R.id.net_fail_layout);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingView);
        showTimeView = (TextView) findViewById(R.id.tv_ratio_show_time);
        // The adapter is created before the RecyclerView is configured, so it can be attached
        // immediately below.
        adapter = new BuyAndSellRatioAdapter(getContext());
        recyclerView = (RecyclerView) findViewById(R.id.rv_buy_and_sell_ratio);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        errorLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int i) {
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BuyAndSellRatioAdapter.BuyAndSellRatioClickListener() {
            @Override
            public void onItemClick(BuyAndSellRatioModel model, int position) {
                MainFutureLHBActivity.start(getActivity(), model.qid, model.baseName, model.showCode);
            }
        });
    }

    /**
     * The cast assumes the presenter is the BuyAndSellRatioPresenter from createFlowPresenter.
     */
    private void loadData() {
        ((BuyAndSellRatioPresenter) presenter).loadBuySellRatio();
    }

    public void showTradeDate(String tradeDate) {
        // The label prefix is fixed; a null tradeDate is appended as the text "null" by string
        // concatenation.
        showTimeView.setText("数据展示日期：" + tradeDate);
    }

    @Override
    public void hideBuySellRatio() {
        // Only the loading layout and the error layout's status change here; the list and date
        // keep their current visibility.
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setStatus(2);
    }

    @Override
    public void onBuySellRatioLoaded(BuyAndSellRatioData positionRatioData) {
        // Loading is hidden in both branches; what replaces it depends on whether any rows came
        // back.
        loadingLayout.setVisibility(View.GONE);
        if (positionRatioData.positionRatioList != null && positionRatioData.positionRatioList.size() > 0) {
            // All rows go to the adapter, with no cap on their number.
            adapter.setModels(positionRatioData.positionRatioList);
            recyclerView.setVisibility(View.VISIBLE);
            showTimeView.setVisibility(View.VISIBLE);
            errorLayout.setStatus(3);
            showTradeDate(positionRatioData.tradeDate);
        } else {
            // A null or empty list hides the rows and the date. It sets the error layout to a
            // different status value from the one used for load errors.
            recyclerView.setVisibility(View.GONE);
            showTimeView.setVisibility(View.GONE);
            errorLayout.setStatus(1);
        }
    }

    @Override
    public void onBuySellRatioError(String str) {
        // The message string is ignored; every failure produces the same view state.
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setStatus(0);
        recyclerView.setVisibility(View.GONE);
        showTimeView.setVisibility(View.GONE);
    }

    protected BuySellRatioView createRatioView() {
        return this;
    }
}
