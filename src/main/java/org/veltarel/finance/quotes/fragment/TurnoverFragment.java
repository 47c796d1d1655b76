/*
 * Shows a buy and sell position list in a TurnoverPositionListView, with the list and its two
 * labels supplied from outside through setPositionList and setLabels. Both setters store the value
 * and apply it at once only when the view is bound; otherwise initViews applies the stored values.
 * Loading sorts the position items in a BackgroundExecutor task, then posts a BuyAndSellRefresher
 * that pushes the stored list into the view. The refresher holds the fragment weakly, and
 * onDestroyView removes it from the executor, so it does nothing once the fragment or its view is
 * gone.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;

import butterknife.BindView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.ellalix.toast.executor.BackgroundExecutor;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.avatar.PositionSorter;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.module.PositionItem;
import org.veltarel.finance.quotes.module.TurnoverPositionList;
import org.veltarel.finance.widget.TurnoverPositionListView;

public class TurnoverFragment extends BaseFragment {
    private BuyAndSellRefresher refresher;

    @BindView(R2.id.ll_turnover)
    TurnoverPositionListView llTurnover;

    private String buyLabel;
    private String sellLabel;
    private TurnoverPositionList positionList;

    public static TurnoverFragment newInstance() {
        TurnoverFragment fragment = new TurnoverFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * With the view bound, the list is shown right away and then set again by the refresher once
     * the background sort has run.
     */
    public void setPositionList(TurnoverPositionList positionList) {
        this.positionList = positionList;

        if (llTurnover != null) {
            loadPositionData();

            llTurnover.setBuyAndSellData(positionList);
        }
    }

    /**
     * Stored so that initViews can apply labels set before the view existed.
     */
    public void setLabels(String buyLabel, String sellLabel) {
        this.buyLabel = buyLabel;
        this.sellLabel = sellLabel;
        if (llTurnover != null) {
            llTurnover.setQuoteInfo(buyLabel, sellLabel);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_turnover;
    }

    @Override
    protected void initViews() {
        // Applies whatever list and labels were stored before the views were bound; a null list
        // skips the sort, but the refresher is still posted.
        loadPositionData();

        llTurnover.setQuoteInfo(buyLabel, sellLabel);
    }

    /**
     * 加载持仓数据
     */
    private void loadPositionData() {
        // The sort runs off the calling thread; the view is updated only through the refresher
        // posted afterwards.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sortPositionList(positionList);

                // Created on the background thread and reused, so remove in onDestroyView
                // can cancel it.
                if (refresher == null) {
                    refresher = new BuyAndSellRefresher(TurnoverFragment.this);
                }

                // Posting the same instance each time means one remove call in onDestroyView can
                // cancel it.
                BackgroundExecutor.getInstance().post(refresher);
            }
        });
    }

    private void sortPositionList(TurnoverPositionList positionInfo) {
        // A null holder, a null list or an empty list skips sorting entirely.
        if (positionInfo == null || positionInfo.turnoverList == null || positionInfo.turnoverList.size() == 0) {
            return;
        }

        List<PositionItem> itemList = positionInfo.turnoverList;

        int len = itemList.size();
        PositionItem[] itemArray = new PositionItem[len];

        itemList.toArray(itemArray);

        // The range is inclusive at both ends, so five items are sorted over indexes 0 to 4.
        PositionSorter.quickSort(itemArray, 0, len - 1);
        PositionSorter.markTopThree(itemArray);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (refresher != null) {
            BackgroundExecutor.getInstance().remove(refresher);
            refresher = null;
        }
    }

    private static class BuyAndSellRefresher implements Runnable {
        /**
         * Held weakly so that a queued refresher does not keep a destroyed fragment in memory.
         */
        private final WeakReference<TurnoverFragment> owner;

        private BuyAndSellRefresher(TurnoverFragment owner) {
            WeakReference<TurnoverFragment> ref = new WeakReference<>(owner);
            this.owner = ref;
        }

        @Override
        public void run() {
            TurnoverFragment fragment = owner.get();
            // The view field is nulled when the views are unbound, so a late run skips the update.
            if (fragment == null || fragment.llTurnover == null) {
                return;    // fragment已被destroy
            }

            fragment.llTurnover.setBuyAndSellData(fragment.positionList);
        }
    }


    @Override
    protected BaseView getPresenterView() {
        // This fragment supplies no presenter and no view for one.
        return null;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

}
