/*
 * Shows a horizontal list of distribution items with their update time, loaded by
 * DistributePresenter, and a status view that also offers a retry. Each resume starts a load
 * through requestData, and each pause stops the presenter's timer. The presenter answers through
 * showDistribute or showDistributeError, which switch the list's visibility and the status value.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.ellalix.log.LogUtil;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.TradeDistributeAdapter;
import org.veltarel.finance.quotes.module.TDDistributeData;
import org.veltarel.finance.quotes.presenter.DistributePresenter;
import org.veltarel.finance.quotes.views.TDDistributeView;
import org.veltarel.finance.widget.TitleErrorTextView;

public class TradeDistributeFragment extends BaseFragment implements TDDistributeView {

    private TextView timeText;
    private RecyclerView recyclerView;
    /**
     * Status values used here: 2 before each request, 1 after data, 4 on an empty result, 3 on
     * error.
     */
    private TitleErrorTextView statusView;

    private TradeDistributeAdapter adapter;

    @Override
    protected BaseView getPresenterView() {
        return distributeView();
    }

    @Override
    public Presenter createPresenter() {
        return newDistributePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_distribute;
    }

    public DistributePresenter newDistributePresenter() {
        // Takes the application context, so the presenter holds no reference to the activity.
        return new DistributePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        initDistributeViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("TradeDistributeFragment", "==onResume==");
        // Data is requested again on every resume, so returning to the screen refreshes it.
        requestData();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info("TradeDistributeFragment", "==onPause==");
        ((DistributePresenter) presenter).stopTimer();
    }

    private void initDistributeViews() {
        timeText = (TextView) findViewById(R.id.tv_td_distribute_time);
        recyclerView = (RecyclerView) findViewById(R.id.rv_trade_distribute_list);
        // Horizontal, non-reversed layout: items scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TradeDistributeAdapter(getContext());
        recyclerView.setAdapter(adapter);

        statusView = (TitleErrorTextView) findViewById(R.id.tv_status_view);
        statusView.setOnErrorClick(new TitleErrorTextView.ErrorClickListener() {
            @Override
            public void onErrorClick() {
                // Retry takes the same path as a resume, setting the status before loading.
                requestData();
            }
        });
    }

    private void requestData() {
        // Status 2 stays in place until showDistribute or showDistributeError replaces it.
        statusView.setStatus(2);
        ((DistributePresenter) presenter).loadDistribution();
    }

    @Override
    public void showDistribute(TDDistributeData distributeData) {
        // distributeData itself must be non-null. A null or empty array both give status 4 and
        // hide the list, leaving the time text and the adapter's items as they were.
        if (distributeData.array == null || distributeData.array.size() == 0) {
            statusView.setStatus(4);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            timeText.setText("更新时间:" + distributeData.date);
            statusView.setStatus(1);
            // The adapter is null until initViews runs; the time and status are still updated.
            if (adapter != null) {
                adapter.setItems(distributeData.array);
            }
        }
    }

    @Override
    public void showDistributeError(String errorMsg) {
        // Hides the list and leaves the time text and adapter contents unchanged; errorMsg is not
        // shown here.
        statusView.setStatus(3);
        recyclerView.setVisibility(View.GONE);
    }

    protected TDDistributeView distributeView() {
        return this;
    }

}
