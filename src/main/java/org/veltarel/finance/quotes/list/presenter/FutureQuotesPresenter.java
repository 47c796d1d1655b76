/*
 * Backs a futures quote list with the TCP subscription and sorting inherited from
 * QuotesListPresenter. It adds one step that hands an activity and a listener to a futures
 * provider looked up through ARouter.
 */
package org.veltarel.finance.quotes.list.presenter;

import android.content.Context;

import androidx.activity.ComponentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import org.veltarel.finance.arouter.future.FutureListener;
import org.veltarel.finance.arouter.future.IFutureIProvider;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.list.view.QuotesListView;

/**
 * 期货行情Presenter
 */
public class FutureQuotesPresenter extends QuotesListPresenter<QuotesListView>{

    //期货行情列表
    private List<QuotesBean> quotesList;

    public FutureQuotesPresenter(Context mContext) {
        super(mContext);
    }


    public void navigateToFuture(ComponentActivity activity , FutureListener listener){

        // ARouter resolves the registered IFutureIProvider implementation by interface. When none
        // is registered it yields null, and the bind is skipped silently.
        IFutureIProvider provider = ARouter.getInstance().navigation(IFutureIProvider.class);
        if (provider != null) {
            provider.bindListener(activity , listener);
        }
    }

    public List<QuotesBean> getQuotesList() {
        return quotesList;
    }
}
