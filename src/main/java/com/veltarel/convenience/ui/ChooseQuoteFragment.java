/*
 * Lets the user pick a product for an indicator reminder and returns the choice to the caller.
 * start opens the fragment in an EmptyActivity for a result, passing index and qid extras.
 * initViews reads index back, wires up the title bar and list, and asks the presenter to load the
 * choices, which arrive in showQuotes. Tapping a row records its qid in selectedQid and asks the
 * presenter to check it. The presenter's hideLoading callback is treated as success and returns
 * that qid with RESULT_OK, while messages and errors are shown as toasts.
 */
package com.veltarel.convenience.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.convenience.R;
import com.veltarel.convenience.contract.ChooseQuoteView;
import com.veltarel.convenience.model.ChooseQuoteModel;
import com.veltarel.convenience.presenter.ChooseQuotePresenter;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.ActivityLauncher;

/**
 * 指标提醒切换品种：列出该指标可选的品种，选中并校验通过后把 "qid" 带回
 */
public class ChooseQuoteFragment extends BaseFragment implements ChooseQuoteView {

    private final List<ChooseQuoteModel> quotes = new ArrayList<>();
    private String index = "";
    private String selectedQid;

    /**
     * The reply comes back under requestCode, carrying the qid extra set in hideLoading.
     */
    public static void start(Context ctx, String index, String qid, int requestCode) {
        Intent intent = new Intent(ctx, EmptyActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("qid", qid);
        ActivityLauncher.startFragmentAnimated(ctx, ChooseQuoteFragment.class.getName(), intent, true, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.remind_fragment_choose_quote;
    }

    @Override
    public ChooseQuotePresenter createPresenter() {
        // The presenter gets the application context, not the activity.
        return new ChooseQuotePresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {
        // index comes from the host activity's intent, where start put it, and is passed again on
        // each qid check.
        index = getActivity().getIntent().getStringExtra("index");
        TextView title = (TextView) findViewById(R.id.public_tb_tv_title);
        title.setText("选择品种");
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        ((ChooseQuotePresenter) presenter).loadChooseQuotes(index);
    }

    /**
     * The adapter is built when the fragment is constructed, so it exists before initViews
     * attaches it. It reads the quotes list directly.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The root of simple_list_item_1 is a single TextView, which is why onBindViewHolder
            // casts itemView to TextView.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ChooseQuoteModel quote = quotes.get(position);
            ((TextView) holder.itemView).setText(quote.baseName);
            // The listener is replaced on every bind because holders are reused. This keeps the
            // captured quote matched to the row now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The qid is stored before the check so hideLoading can return it. If several
                    // rows are tapped before a reply arrives, the last tapped qid is the one
                    // returned.
                    selectedQid = quote.qid;
                    ((ChooseQuotePresenter) presenter).checkUserQid(quote.qid, index);
                }
            });
        }

        @Override
        public int getItemCount() {
            return quotes.size();
        }
    };

    @Override
    public void showQuotes(List<ChooseQuoteModel> list) {
        // Replaces the rows rather than appending; a null list leaves the list empty.
        quotes.clear();
        if (list != null) {
            quotes.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 品种校验通过
     */
    @Override
    public void hideLoading() {
        // Result contract: RESULT_OK plus a qid extra, after which the host activity closes.
        Intent data = new Intent();
        data.putExtra("qid", selectedQid);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void showMessage(String errMsg) {
        ToastUtils.show(getContext(), errMsg);
    }

    @Override
    public void showError(String errMsg) {
        ToastUtils.show(getContext(), errMsg);
    }
}
