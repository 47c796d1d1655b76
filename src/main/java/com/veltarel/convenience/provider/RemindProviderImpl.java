/*
 * Routes remind requests to this module's screens: setting a remind opens the quote remind home,
 * showing one opens the indicator remind home, and cancelling opens an edit screen chosen by
 * isStock.
 */
package com.veltarel.convenience.provider;

import android.content.Context;

import com.veltarel.convenience.ui.QuoteRemindHomeFragment;
import com.veltarel.convenience.ui.indicator_remind.IndicatorRemindHomeFragment;
import com.veltarel.convenience.ui.quote_remind.QuoteRemindAddFragment;
import com.veltarel.convenience.ui.stock.StockRemindAddEditFragment;

import org.veltarel.finance.arouter.remind.RemindIProvider;

public class RemindProviderImpl implements RemindIProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void setRemind(Context context, String qid, boolean isStock) {
        QuoteRemindHomeFragment.start(context, qid, isStock);
    }

    @Override
    public void showRemind(Context context, String qid) {
        IndicatorRemindHomeFragment.start(context, qid);
    }

    @Override
    public void cancelRemind(Context context, String qid, boolean isStock) {
        // Stocks go to the stock add/edit screen and other quotes to the quote remind add screen,
        // each keyed by the same qid.
        if (isStock) {
            StockRemindAddEditFragment.launchById(context, qid);
        } else {
            QuoteRemindAddFragment.launchWithId(context, qid);
        }
    }
}
