/*
 * Shows one page of quotes as a three-column grid and keeps it live through QuotesPresenter.
 * newInstance stores the beans in the arguments, onCreate reads them back and collects their ids,
 * and initViews binds the beans to TDQuoteAdapter. The ids are subscribed in onResume and
 * unsubscribed in onPause, and the presenter pushes updates through showQuote and showQuotes into
 * the adapter. A tapped quote is handed to Router with the hosting activity.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.TDQuoteAdapter;
import org.veltarel.finance.quotes.presenter.QuotesPresenter;
import org.veltarel.finance.quotes.views.QuotesView;

public class TDQuoteCardFragment extends BaseFragment implements QuotesView {

    /**
     * Built in onCreate in the same order as quotes; it stays null when the fragment has no
     * arguments, and is then passed as null to subscribeQuotes.
     */
    private List<String> quoteIds;
    private List<QuotesBean> quotes;
    private TDQuoteAdapter adapter;

    @Override
    protected BaseView getPresenterView() {
        return quoteView();
    }

    @Override
    public Presenter createPresenter() {
        return newQuotePresenter();
    }

    public static TDQuoteCardFragment newInstance(List<QuotesBean> quotes) {
        TDQuoteCardFragment fragment = new TDQuoteCardFragment();
        Bundle arguments = new Bundle();
        // The cast requires the caller's list to be an ArrayList, otherwise it throws
        // ClassCastException; the key must match the one read in onCreate.
        arguments.putParcelableArrayList("quote_data_key", (ArrayList<? extends Parcelable>) quotes);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Created whenever arguments exist, so a missing list leaves it empty rather than
            // null.
            quoteIds = new ArrayList<>();
            quotes = arguments.getParcelableArrayList("quote_data_key");
            if (quotes != null) {
                for (QuotesBean quote : quotes) {
                    quoteIds.add(quote.id);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_td_quote_card;
    }

    public QuotesPresenter newQuotePresenter() {
        // Takes the application context, so the presenter holds no reference to the hosting
        // activity.
        return new QuotesPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_card_quote);

        // Three columns: six quotes fill two rows, two quotes fill part of one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off so the grid does not feed scroll events to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new TDQuoteAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // Binds the argument beans first, so names show before any live quote arrives.
        adapter.setQuotes(quotes);
        adapter.setOnQuoteClickListener(new TDQuoteAdapter.OnQuoteClickListener() {
            @Override
            public void onQuoteClick(QuotesBean bean) {
                // Null beans are ignored; otherwise the id and the bean both go to the router
                // along with the activity.
                if (bean != null) {
                    Router.getInstance().invoke(369098784, TDQuoteCardFragment.this.getActivity(), bean.id, bean);
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.info("TestQuote", "==onStart==");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast relies on createPresenter having returned a QuotesPresenter; under the home
        // pager this runs only for the visible page.
        LogUtil.info("TestQuote", "==onResume==");
        ((QuotesPresenter) presenter).subscribeQuotes(quoteIds);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((QuotesPresenter) presenter).unsubscribeQuotes();
        LogUtil.info("TestQuote", "==onPause==");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.info("TestQuote", "==onStop==");
    }

    @Override
    public void showQuote(QuotesBean bean) {

        // The adapter is null until initViews runs, so updates arriving earlier are dropped.
        if (adapter != null && bean != null) {
            adapter.updateQuote(bean);
            LogUtil.info("TestQuote", "==onResponseSingleQuoteSuccess==" + bean.name);
        }
    }

    @Override
    public void showQuotes(List<QuotesBean> quotesBeans) {
        // Null or empty results are ignored, so existing cells are never cleared by an empty
        // response.
        if (adapter != null && quotesBeans != null && quotesBeans.size() > 0) {
            adapter.setQuotes(quotesBeans);
            LogUtil.info("TestQuote", "==onResponseSingleQuoteSuccess==" + quotesBeans.size());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        LogUtil.info("TestQuote", "==onDestroyView==");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.info("TestQuote", "==onDestroy==");
    }

    protected QuotesView quoteView() {
        return this;
    }
}
