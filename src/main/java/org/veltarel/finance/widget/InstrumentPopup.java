/*
 * Builds a popup with four tag rows: recently viewed instruments, exchanges, contract categories
 * and that category's instruments. show marks the current instrument, then loads exchanges
 * asynchronously. It selects the exchange and category that contain the current quote id, and
 * falls back to the first exchange or category when none does. Checking an exchange fills
 * categories, checking a category fills instruments, and checking an instrument in either the
 * recent row or the bottom row records it as recent, notifies the listener and dismisses the
 * popup.
 */
package org.veltarel.finance.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

import org.ellalix.widget.TagGroup;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.avatar.RecentInstrumentStore;
import org.veltarel.finance.quotes.adapter.ContractCategoryTagAdapter;
import org.veltarel.finance.quotes.adapter.InstrumentTagAdapter;
import org.veltarel.finance.quotes.adapter.MainFutureExchangeTagAdapter;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.module.ContractCategoryItem;
import org.veltarel.finance.quotes.module.InstumentItem;
import org.veltarel.finance.quotes.module.MainFutureExchangeData;
import org.veltarel.finance.quotes.module.MainFutureExchangeItem;

/**
 * 龙虎榜品种选择：最近查看的品种（RecentInstrumentStore），以及交易所 → 品种 → 合约
 * （QuoteRequests.getExchangeInstruments），当前品种所在的交易所和品种先选中；选中合约后回调并关闭
 */
public class InstrumentPopup {

    public interface InstrumentSelectListener {
        void onSelect(InstumentItem item);
    }

    /**
     * Created once in the constructor and reused by every show call.
     */
    private final PopupWindow popupWindow;
    /**
     * Row for recently viewed instruments. It shares the selection listener with
     * instrumentAdapter.
     */
    private final InstrumentTagAdapter adapter;
    private final MainFutureExchangeTagAdapter exchangeAdapter;
    private final ContractCategoryTagAdapter categoryAdapter;
    private final InstrumentTagAdapter instrumentAdapter;
    private InstrumentSelectListener listener;
    /**
     * Quote id of the instrument being viewed. It decides which tags start checked in every row
     * and is set anew on each show.
     */
    private String quoteId;

    public InstrumentPopup(Activity activity, int height) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // 15dp converted to pixels for padding on all sides.
        int padding = (int) (15 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xFFFFFFFF);
        adapter = new InstrumentTagAdapter(activity);
        exchangeAdapter = new MainFutureExchangeTagAdapter(activity);
        categoryAdapter = new ContractCategoryTagAdapter(activity);
        instrumentAdapter = new InstrumentTagAdapter(activity);
        // Adds one TagGroup per adapter, so rows appear top to bottom in this array order.
        for (TagGroup.Adapter tags : new TagGroup.Adapter[]{adapter, exchangeAdapter, categoryAdapter, instrumentAdapter}) {
            TagGroup tagGroup = new TagGroup(activity);
            tagGroup.setAdapter(tags);
            content.addView(tagGroup);
        }
        // Focusable is true, so the popup takes input and back-key presses while shown.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // The half-transparent black background dims what is behind it, and a background is also
        // what lets outside touches dismiss a PopupWindow.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOutsideTouchable(true);
        // Checking an exchange cascades down. It refills categories and, through showCategories,
        // the instrument row.
        exchangeAdapter.setListener(new MainFutureExchangeTagAdapter.OnTagCheckedListener() {
            @Override
            public void onTagChecked(MainFutureExchangeItem item, int position) {
                showCategories(item.contractCategoryList);
            }
        });
        categoryAdapter.setListener(new ContractCategoryTagAdapter.OnTagCheckedListener() {
            @Override
            public void onTagChecked(ContractCategoryItem item, int position) {
                showInstruments(item.instrumentList);
            }
        });
        // One listener serves both instrument rows, so picking from recents or from the bottom row
        // behaves the same.
        InstrumentTagAdapter.OnTagCheckedListener select = new InstrumentTagAdapter.OnTagCheckedListener() {
            @Override
            public void onTagChecked(InstumentItem item, int position) {
                // The pick is recorded in the recent list before the callback, so the next show
                // lists it.
                RecentInstrumentStore.getInstance().add(item);
                if (listener != null) {
                    listener.onSelect(item);
                }
                dismiss();
            }
        };
        adapter.setListener(select);
        instrumentAdapter.setListener(select);
    }

    public void setOnSelectListener(InstrumentSelectListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, String quoteId, int offsetY) {
        this.quoteId = quoteId;
        for (InstumentItem item : RecentInstrumentStore.getInstance().getList()) {
            // The recent list is re-marked on every show, so only the current instrument is
            // checked.
            item.isCheck = TextUtils.equals(item.qid, quoteId);
        }
        // The recent row is filled synchronously, before the network reply arrives.
        adapter.addItems(RecentInstrumentStore.getInstance().getList());
        QuoteRequests.getExchangeInstruments(new ResponseCallback<BaseObjectResponse<MainFutureExchangeData>>() {
            @Override
            public void onAsyncSuccess(BaseObjectResponse<MainFutureExchangeData> data) {
            }

            @Override
            public void onSuccess(BaseObjectResponse<MainFutureExchangeData> response) {
                // An empty or missing exchange list leaves the lower rows as they were.
                if (response.data != null && response.data.exchangeList != null && !response.data.exchangeList.isEmpty()) {
                    // Starts with the first exchange as default. The loop replaces it with each
                    // exchange whose categories contain the current quote id, so the last match
                    // wins.
                    MainFutureExchangeItem checked = response.data.exchangeList.get(0);
                    for (MainFutureExchangeItem exchange : response.data.exchangeList) {
                        if (holds(exchange.contractCategoryList) != null) {
                            checked = exchange;
                        }
                    }
                    // Only the chosen exchange is set checked here, and the others keep whatever
                    // isCheck they came with.
                    checked.isCheck = true;
                    exchangeAdapter.clear();
                    exchangeAdapter.addItems(response.data.exchangeList);
                    showCategories(checked.contractCategoryList);
                }
            }

            @Override
            public void onFailure(int status, String desc) {
            }
        });
        // Shows immediately at the top with the given vertical offset. The lower rows fill in when
        // onSuccess runs later.
        popupWindow.showAtLocation(anchor, Gravity.TOP, 0, offsetY);
    }

    /** The category holding the current instrument, or null. */
    private ContractCategoryItem holds(List<ContractCategoryItem> categories) {
        // Searches every category's instruments by qid against the current quote id.
        for (ContractCategoryItem category : categories) {
            for (InstumentItem item : category.instrumentList) {
                if (TextUtils.equals(item.qid, quoteId)) {
                    return category;
                }
            }
        }
        return null;
    }

    /** Lists an exchange's categories, the current instrument's (or the first) checked, and its contracts. */
    private void showCategories(List<ContractCategoryItem> categories) {
        // Uses the category that holds the current instrument, or the first category when none
        // does.
        ContractCategoryItem checked = holds(categories);
        checked = checked != null ? checked : categories.get(0);
        for (ContractCategoryItem category : categories) {
            // Exactly one category ends up checked, compared by reference.
            category.isCheck = category == checked;
        }
        categoryAdapter.clear();
        categoryAdapter.addItems(categories);
        // Cascades to the instrument row for the checked category.
        showInstruments(checked.instrumentList);
    }

    private void showInstruments(List<InstumentItem> instruments) {
        instrumentAdapter.clear();
        for (InstumentItem item : instruments) {
            // Marks only the current instrument as checked in this category's list.
            item.isCheck = TextUtils.equals(item.qid, quoteId);
        }
        instrumentAdapter.addItems(instruments);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
