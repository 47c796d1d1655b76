/*
 * Shows the user's positions as a quote list, reusing BaseQuoteListFragment with a
 * FutureQuotesPresenter. requestData shows the loading state and asks the presenter to navigate
 * with this fragment as its FutureListener. Row data comes from the presenter's quotes list, and
 * the top bar stays hidden until showContent.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.view.View;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.arouter.future.FutureListener;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.adapter.BaseQuoteListAdapter;
import org.veltarel.finance.quotes.adapter.QuoteListAdapter;
import org.veltarel.finance.quotes.list.presenter.FutureQuotesPresenter;

/**
 * 我的持仓行情界面
 */
public class QuotePositionListFragment extends BaseQuoteListFragment implements FutureListener {

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createFuturePresenter();
    }

    public FutureQuotesPresenter createFuturePresenter() {
        return new FutureQuotesPresenter(getContext().getApplicationContext());
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Hidden right after the base views are set up; showContent makes it visible again.
        topLayout.setVisibility(View.GONE);
    }

    @Override
    protected void requestData() {
        showLoading();
        ((FutureQuotesPresenter) presenter).navigateToFuture(getActivity(), this);
    }

    @Override
    protected BaseQuoteListAdapter createAdapter() {
        // Starts with null data; the rows come later from getQuotes.
        return new QuoteListAdapter(getContext(), null);
    }

    @Override
    protected List<QuotesBean> getQuotes() {
        return ((FutureQuotesPresenter) presenter).getQuotesList();
    }

    @Override
    public void showLoading() {
        // A null topLayout means the views are not bound yet, so there is nothing to show.
        if (topLayout == null) {
            return;
        }
        failureLayout.setStatus(2);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContent() {
        if (topLayout == null) {
            return;
        }
        super.showContent();
        topLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onItemSelected(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while the fragment is visible and already holds rows.
        if (!isVisible()) {
            return;
        }
        if (hasData()) {
            requestData();
        }
    }
}
