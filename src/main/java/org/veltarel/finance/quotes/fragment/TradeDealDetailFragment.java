/*
 * Hosts two detail pages for one instrument, a split-price page and a ratio page, swapped into one
 * container by a tab bar through child fragment transactions. setQuote must be called before
 * onCreateView, because both pages are created there and given the quote and its code. tabIndex
 * lives on the instance, so a recreated view reselects the last tab.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;

public class TradeDealDetailFragment extends Fragment {

    GKDTabLayout tabLayout;
    FrameLayout pagerContainer;
    View lineView;

    //行情品种
    private String quoteCode = "";
    private QuotesBean quote;

    private TradeSplitPriceFragment splitPriceFragment;

    private TradeRatioFragment ratioFragment;

    private int tabIndex = 0;

    private Fragment currentFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_deal_detail, container, false);
        pagerContainer = view.findViewById(R.id.view_pager_detail);
        tabLayout = view.findViewById(R.id.gkd_detail);
        lineView = view.findViewById(R.id.view_line);
        // Fresh page instances are made each time the view is created, so they pick up the quote
        // set at that moment.
        splitPriceFragment = new TradeSplitPriceFragment();
        ratioFragment = TradeRatioFragment.newInstance(0);

        //先初始化实例
        splitPriceFragment.setQuoteId(quoteCode);
        splitPriceFragment.setQuotesBean(quote);

        ratioFragment.updateQuote(quote);

        // The split-price page is shown directly; if selectTab below fires the listener for tab 0,
        // switchFragment skips it because that page is already current.
        switchFragment(splitPriceFragment, splitPriceFragment.getClass().getName());
        tabLayout.setOnTabSelectedListener(new GKDTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    switchFragment(splitPriceFragment, splitPriceFragment.getClass().getName());
                } else {
                    switchFragment(ratioFragment, ratioFragment.getClass().getName());
                }
                // Recorded so that a later onCreateView reselects this tab.
                tabIndex = position;
            }
        });
        tabLayout.selectTab(tabIndex);
        return view;
    }

    private void switchFragment(Fragment fragment, String name) {
        // Skipping the current page avoids replacing a fragment with itself. The replace removes
        // the previous page from the container, and commitAllowingStateLoss lets a tab switch go
        // through even after state has been saved.
        if (currentFragment != fragment) {
            if (fragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.view_pager_detail, fragment, name);
                transaction.commitAllowingStateLoss();
                currentFragment = fragment;
            }
        }
    }

    /**
     * Sets the instrument. Call it before the view is created, where both pages take its code
     * and quote.
     */
    public void setQuote(QuotesBean quote) {
        this.quote = quote;
        // Reads quote.id directly, so a null quote throws NullPointerException.
        this.quoteCode = quote.id;
    }

    /**
     * 显示隐藏底部分割线
     */
    public void setLineVisible(boolean visible) {
        if (lineView != null) {
            if (visible) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

}
