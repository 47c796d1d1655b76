/*
 * Hosts a single QuotesPKFragment: the activity inflates an empty container layout, turns off
 * swipe-back and places the fragment into fl_parent, so the screen's behaviour lives in the
 * fragment.
 */
package org.veltarel.finance.quotes.detail.activity;

import android.os.Bundle;

import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.fragment.QuotesPKFragment;

/**
 * 实时行情PK界面
 */
public class QuotesPKActivity extends AbstractActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_activity_empty);
        setSwipeBackEnable(false);

        QuotesPKFragment quotesPKFragment = new QuotesPKFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_parent, quotesPKFragment).commit();
    }
}
