/*
 * Shows buy and sell position lists in a PositionListView, sorting them on a background executor
 * before drawing. Data and quote text can arrive through setData and setDate before or after the
 * view is bound, so both are kept in fields. initViews, and later each RefreshTask run, draws from
 * those fields. refreshData runs sortLists through BackgroundExecutor.execute and then posts the
 * shared RefreshTask, which pushes the stored lists and text into the view if it still exists.
 * onDestroyView removes any posted task and drops it, so the next refresh builds a new one.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;

import butterknife.BindView;

import java.lang.ref.WeakReference;

import org.ellalix.toast.executor.BackgroundExecutor;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.avatar.PositionSorter;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.module.PositionItem;
import org.veltarel.finance.quotes.module.PositionList;
import org.veltarel.finance.widget.PositionListView;

public class BuyAndSellFragment extends BaseFragment {
    @BindView(4524)
    PositionListView llBuyAndSell;

    /**
     * Read from the "net_key" argument in onCreate. It stays false when the fragment has no
     * arguments or the key is absent, and it is passed to the list view on every draw.
     */
    private boolean isNet;

    private PositionList buyList;
    private PositionList sellList;

    private String dateText;
    private String summaryText;

    /**
     * Built on the first background refresh and reused after that; onDestroyView clears it.
     */
    private RefreshTask refreshTask;

    public static BuyAndSellFragment newInstance(boolean isNet) {
        BuyAndSellFragment buyAndSellFragment = new BuyAndSellFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("net_key", isNet);
        buyAndSellFragment.setArguments(bundle);
        return buyAndSellFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isNet = getArguments().getBoolean("net_key", false);
        }
    }

    // 设置数据
    public void setData(PositionList buyList, PositionList sellList) {
        this.buyList = buyList;
        this.sellList = sellList;
        // Before the view is bound, only the fields are set and initViews draws them later. Once
        // bound, the lists are drawn at once and then drawn again by RefreshTask after the
        // background sort.
        if (this.llBuyAndSell != null) {
            refreshData();
            this.llBuyAndSell.setData(buyList, sellList, this.isNet);
        }
    }

    public void setDate(final String dateText, final String summaryText) {
        this.dateText = dateText;
        this.summaryText = summaryText;
        // While the view is unbound only the fields are kept; RefreshTask also reapplies this text
        // each time it runs.
        if (this.llBuyAndSell != null) {
            this.llBuyAndSell.setQuoteInfo(dateText, summaryText);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_and_sell;
    }

    @Override
    protected void initViews() {
        // Draws whatever setData and setDate stored before the view existed; fields not yet set
        // are passed on as null.
        this.refreshData();
    }

    private static class RefreshTask implements Runnable {
        private final BuyAndSellFragment fragment;

        private RefreshTask(BuyAndSellFragment fragment) {
            WeakReference<BuyAndSellFragment> reference = new WeakReference<>(fragment);
            this.fragment = reference.get();
        }

        @Override
        public void run() {
            // Bindings clear the view field to null, so a task that runs after that skips drawing.
            if (fragment != null && fragment.llBuyAndSell != null) {
                fragment.llBuyAndSell.setData(fragment.buyList, fragment.sellList, fragment.isNet);
                fragment.llBuyAndSell.setQuoteInfo(fragment.dateText, fragment.summaryText);
            }
        }
    }

    private void refreshData() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Both lists are sorted inside the task given to execute, so the post below is
                // reached only after both have been processed.
                sortLists(buyList, sellList);
                if (refreshTask == null) {
                    refreshTask = new RefreshTask(BuyAndSellFragment.this);
                }
                BackgroundExecutor.getInstance().post(refreshTask);
            }
        });
    }

    private void sortLists(PositionList bl, PositionList sl) {
        // A null wrapper, a null inner list or an empty list is skipped. For 5 items the array
        // holds those 5 and is sorted over the inclusive index range 0 to 4. Only the array copy
        // is reordered, but it holds the same PositionItem objects as the list, so changes
        // markTopThree makes to them show through the list.
        if (bl != null && bl.positionList != null && bl.positionList.size() > 0) {
            int blSize = bl.positionList.size();
            final PositionItem[] brr = new PositionItem[blSize];
            bl.positionList.toArray(brr);

            PositionSorter.quickSort(brr, 0, blSize - 1);

            PositionSorter.markTopThree(brr);
        }
        // Same steps for the sell list, whether or not the buy list was present.
        if (sl != null && sl.positionList != null && sl.positionList.size() > 0) {
            int slSize = sl.positionList.size();
            final PositionItem[] srr = new PositionItem[slSize];
            sl.positionList.toArray(srr);

            PositionSorter.quickSort(srr, 0, slSize - 1);

            PositionSorter.markTopThree(srr);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the posted task keeps it from drawing into a view being torn down; nulling it
        // makes the next refreshData create a new one.
        if (this.refreshTask != null) {
            BackgroundExecutor.getInstance().remove(refreshTask);
            this.refreshTask = null;
        }
    }

    @Override
    protected BaseView getPresenterView() {
        // This fragment uses no presenter, so both presenter hooks return null.
        return null;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }
}
