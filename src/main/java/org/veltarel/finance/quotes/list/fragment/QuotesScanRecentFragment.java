/*
 * Lists the quotes whose ids QuotePrefs.getLastedIds holds, loaded through a
 * QuoteListByCodesPresenter, and lets a tapped row be removed after a confirm dialog. requestData
 * runs on every onResume. When no ids are stored or the result is empty, it calls refresh, which
 * sets status 1 and hides topLayout; onGetSortQuoteList shows topLayout again. onItemSelected
 * records selectedPosition and shows the dialog built once in initViews, and the dialog's confirm
 * handler reads that position. Removing a row unsubscribes, drops the row, subscribes the
 * remaining range again and deletes the id from QuotePrefs.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import org.ellalix.widget.DialogBuilder;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.adapter.BaseQuoteListAdapter;
import org.veltarel.finance.quotes.adapter.QuoteListAdapter;
import org.veltarel.finance.quotes.cache.QuotePrefs;
import org.veltarel.finance.quotes.list.presenter.QuoteListByCodesPresenter;

public class QuotesScanRecentFragment extends BaseQuoteListFragment{


    @Override
    public Presenter createPresenter() {
        // The presenter field is cast to QuoteListByCodesPresenter throughout this class, so this
        // must keep returning that type.
        return createCodesPresenter();
    }


    public QuoteListByCodesPresenter createCodesPresenter() {
        // Uses the application context so the presenter does not hold the hosting activity.
        return new QuoteListByCodesPresenter(getContext().getApplicationContext());
    }

    private AlertDialog confirmDialog;/*删除确认dialog*/
    /**
     * -1 means no row is chosen; onItemSelected sets it and the confirm handler uses it to index
     * recentAdapter's data.
     */
    private int selectedPosition=-1;/*当前选中的品种*/

    private QuoteListAdapter recentAdapter;

    @Override
    protected BaseQuoteListAdapter createAdapter() {
        return recentAdapter;
    }

    @Override
    protected void initViews() {
        // createAdapter returns this field, so it is assigned before super.initViews() runs.
        recentAdapter= new QuoteListAdapter(getContext(), null);
        super.initViews();
        confirmDialog= DialogBuilder.with(getContext())
                .showDialog("提示", "确认删除", "确定", "取消", new DialogBuilder.DialogClickListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        List<QuotesBean> list =recentAdapter.getData();
                        String id=list.get( selectedPosition).getId();
                        // A row with an empty id is left in place and the dialog stays open.
                        if(TextUtils.isEmpty(id)){
                            return;
                        }
                        ((QuoteListByCodesPresenter) presenter).unsubscribeTcp();
                        list.remove(selectedPosition);
                        if(list.size()==1){
                            list.clear();
                            refresh();
                        }
                        if(list.size()!=0){
                            ((QuoteListByCodesPresenter) presenter).subscribeVisibleQuotes(list,0,list.size()-1);
                        }
                        // Dropping the id from QuotePrefs keeps the next requestData from loading
                        // this quote again.
                        QuotePrefs.removeLastedId(id);
                        recentAdapter.notifyDataSetChanged();
                        dialog.dismiss();

                    }
                }, null);
        // Dismissed right after it is built; onItemSelected shows it again when a row is chosen.
        confirmDialog.dismiss();
    }


    @Override
    protected void requestData() {
        // A null or empty id list goes straight to the empty state without calling the presenter.
        if(QuotePrefs.getLastedIds()==null||QuotePrefs.getLastedIds().size()==0){
            refresh();
            return;
        }
         ((QuoteListByCodesPresenter) presenter).loadQuotesByCodes(QuotePrefs.getLastedIds());

    }

    @Override
    public void onGetSortQuoteList(List list) {
        super.onGetSortQuoteList(list);
        // Undoes refresh's hiding of topLayout once a list arrives.
        topLayout.setVisibility(View.VISIBLE);
    }

    private void refresh(){
        showStatus(1);
        topLayout.setVisibility(View.GONE);
    }

    @Override
    public BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void onItemSelected(View v) {
        // Adapter position 0 becomes -1 and is ignored; every other position is shifted down by
        // one to index recentAdapter's data.
        this.selectedPosition = pullRefreshView.getChildLayoutPosition(v) - 1;
        if (selectedPosition != -1) {
            // Same empty-id check as the confirm handler, so the dialog never opens for such a
            // row.
            if(TextUtils.isEmpty(recentAdapter.getData().get(selectedPosition).getId())){
                return;
            }
            confirmDialog.show();
        }
    }

    @Override
    public void onGetTypeQuoteListSuccess(List list) {
        // An empty result goes to the empty state instead of the base class handler.
        if(list.size()==0){/*如果因为其他原因没有得到品种的时候,刷新*/
            refresh();
            return;
        }
        super.onGetTypeQuoteListSuccess(list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that ids added or removed in QuotePrefs elsewhere show up.
        requestData();
    }

    @Override
    protected List<QuotesBean> getQuotes() {
        // Quotes are read from the presenter, not from the adapter's list.
        return ((QuoteListByCodesPresenter) presenter).getQuotes();
    }
}
