/*
 * Hosts a two-tab analysis page. Tab 0 shows a QuotesAnalyseFragment built for the current symbol,
 * and any other tab shows a second page that comes from the Router or, failing that, an
 * EmptyFragment. onCreateView builds both child fragments, passes the second one to the Router,
 * shows the analysis page, and then wires the tab listener. After that, each selection swaps the
 * matching fragment into fl_content through showFragment. selectedTab is a field, so when the view
 * is rebuilt the last chosen tab is selected again.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashSet;
import java.util.Set;

import org.ellalix.router.Router;
import org.ellalix.widget.GKDTabLayout;
import org.veltarel.finance.common.EmptyFragment;
import org.veltarel.finance.quotes.R;

/**
 * 行情－分析首页fragment
 */
public class QuotesAnalyseHomeFragment extends Fragment {

    private final Set<String> tags = new HashSet<>();
    private String symbol = ""; // 品种代码
    private String emptyTag = "";
    private String analyseTag = "";

    QuotesAnalyseFragment analyseFragment;
    Fragment emptyFragment;
    GKDTabLayout tabLayout;

    Fragment shownFragment;

    private int selectedTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_quote_analyse_home, container, false);
        tabLayout = root.findViewById(R.id.gkd_tab);

        // A new analysis fragment is created on every onCreateView, so it takes whatever value
        // symbol holds at that moment.
        analyseFragment = new QuotesAnalyseFragment();
        analyseFragment.setStockCode(symbol);
        // 路由未提供时使用空页面
        emptyFragment = (Fragment) Router.getInstance().getActivityClass(838860808);
        if (emptyFragment == null) {
            emptyFragment = new EmptyFragment();
        }
        // The fromQuote flag goes into the arguments of whichever fragment was chosen above,
        // whether routed or fallback.
        Bundle emptyArgs = new Bundle();
        emptyArgs.putBoolean("fromQuote", true);
        emptyFragment.setArguments(emptyArgs);
        Router.getInstance().invoke(838860809, emptyFragment, analyseTag);
        Router.getInstance().invoke(838860810, emptyFragment, emptyTag);

        // 显示碎片
        showFragment(analyseFragment, analyseFragment.getClass().getName());

        tabLayout.setOnTabSelectedListener(new GKDTabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                if (position == 0) {
                    showFragment(analyseFragment, analyseFragment.getClass().getName());
                } else {
                    showFragment(emptyFragment, emptyFragment.getClass().getName());
                }
                // Recorded after the swap so that a rebuilt view reselects this tab.
                selectedTab = position;
            }
        });
        // Reselects the remembered tab. If the tab layout reports this to the listener while
        // selectedTab is 0, showFragment sees the fragment already shown and skips a second
        // transaction.
        tabLayout.selectTab(selectedTab);
        return root;
    }

    private void showFragment(Fragment fragment, String tag) {
        // Skips the transaction when the requested fragment is null or is already the one shown,
        // so repeated selections of one tab cost nothing.
        if (shownFragment != fragment && fragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_content, fragment, tag);
            // Allowing state loss lets the swap go through even after the host has saved its
            // state, at the price that this change may not survive a restore.
            transaction.commitAllowingStateLoss();
            shownFragment = fragment;
        }
    }
}
