/*
 * Shows the quotes of one user-defined group named by the "fe_name" argument: CustomFeStore
 * supplies the ids, QuoteListByTypePresenter loads them and QuotesFeListAdapter draws them.
 * Selecting a row opens a confirm dialog that removes the quote from the list and the store, then
 * re-subscribes the remaining rows. An empty group shows the failure layout with an add button
 * that opens QuoteSearchVarietyFragment, passing the group name as "custom_fe".
 */
package org.veltarel.finance.quotes.list.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.util.List;

import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.BaseQuoteListAdapter;
import org.veltarel.finance.quotes.adapter.QuotesFeListAdapter;
import org.veltarel.finance.quotes.list.custom.CustomFeStore;
import org.veltarel.finance.quotes.list.presenter.QuoteListByTypePresenter;
import org.veltarel.finance.quotes.list.view.QuotesRemindView;
import org.veltarel.finance.util.ActivityLauncher;

public class QuotesFeListFragment extends BaseQuoteListFragment implements QuotesRemindView {

    private Button addButton;
    private AlertDialog deleteDialog;
    private String feName = "";
    private QuotesFeListAdapter feAdapter;
    private CustomFeStore feStore = new CustomFeStore();
    private PullToRefreshRecycleView recyclerView;

    /**
     * Index into the adapter's data rather than the list's child position; -1 means nothing is
     * selected.
     */
    private int selectedPosition = -1;//正在被删除的position


    @Override
    public Presenter createPresenter() {
        return createQuotePresenter();
    }

    public QuoteListByTypePresenter createQuotePresenter() {
        return new QuoteListByTypePresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // feAdapter is built before super.initViews() so that createAdapter() does not return null
        // if the base class asks for it there.
        feName = getArguments().getString("fe_name");
        feAdapter = new QuotesFeListAdapter(getContext(), null, feName);
        super.initViews();


        // Built once and dismissed at once, then reused by each show() from onItemSelected.
        deleteDialog = DialogBuilder.with(getContext()).showDialog("提示", "确认删除", "确定", "取消", new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                List data = feAdapter.getData();

                // A row without an id ends here without closing the dialog.
                String delId = ((QuotesBean) data.get(selectedPosition)).getId();
                if (TextUtils.isEmpty(delId)) {
                    return;
                }

                ((QuoteListByTypePresenter) presenter).unsubscribeTcp();
                // Subscriptions were dropped just above; the row and its stored id are removed
                // next.
                data.remove(selectedPosition);
                feStore.removeCustomFeId(feName, delId);

                // For example, deleting from three rows leaves two, and rows 0 to 1 are
                // re-subscribed; deleting from two leaves one, which is cleared and the empty
                // state shown.
                if (data.size() == 1) {//仅剩一项时按空列表处理
                    data.clear();
                    refresh();
                }

                if (data.size() != 0) {
                    ((QuoteListByTypePresenter) presenter).subscribeVisibleQuotes(data, 0, data.size() - 1);
                }

                feAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        }, null);
        deleteDialog.dismiss();

        recyclerView = (PullToRefreshRecycleView) rootView.findViewById(R.id.prv_quotes);

        // The add button lives in the failure layout, so it is only seen while the group shows the
        // empty state.
        addButton = (Button) failureLayout.findViewById(R.id.btn_empty_add);
        addButton.setText("添加品种");
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EmptyActivity.class);
                intent.putExtra("custom_fe", feName);
                // QuoteSearchVarietyFragment reads "custom_fe" into its customFe field.
                ActivityLauncher.startFragment(getContext(), QuoteSearchVarietyFragment.class.getName(), intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The store is reloaded on every resume before the ids are read, so additions made from
        // the search screen are included.
        feStore.loadCustomFeList();
        requestData();
    }


    @Override
    protected void requestData() {
        String ids = feStore.getCustomFeIds(feName);


        // An empty string or the literal "[]" both mean no ids, so the empty state is shown
        // without a request.
        if (TextUtils.isEmpty(ids) || TextUtils.equals("[]", ids)) {
            refresh();
            return;
        }

        showLoading();
        ((QuoteListByTypePresenter) presenter).loadQuotesByType(ids);

    }


    @Override
    protected BaseQuoteListAdapter createAdapter() {
        return feAdapter;
    }

    @Override
    protected void onItemSelected(View view) {
        // Child positions run one ahead of the data index, so position 0 gives -1 and is ignored.
        selectedPosition = recyclerView.getChildLayoutPosition(view) - 1;
        if (selectedPosition == -1) return;

        // Rows without an id open no dialog.
        if (TextUtils.isEmpty(feAdapter.getData().get(selectedPosition).getId())) {
            return;
        }
        deleteDialog.show();
    }

    @Override
    protected List<QuotesBean> getQuotes() {
        return ((QuoteListByTypePresenter) presenter).getQuotes();
    }


    @Override
    public void onGetSortQuoteList(List data) {
        super.onGetSortQuoteList(data);

        // Any loaded list brings back the header area and list that refresh() hid.
        topLayout.setVisibility(View.VISIBLE);
        pullRefreshView.setVisibility(View.VISIBLE);
    }


    /**
     * Used as the empty state: hides the loading view, header area and list, and puts the failure
     * layout in status 4.
     */
    @Override
    public void refresh() {
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setStatus(4);

        topLayout.setVisibility(View.GONE);
        pullRefreshView.setVisibility(View.GONE);
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }
}
