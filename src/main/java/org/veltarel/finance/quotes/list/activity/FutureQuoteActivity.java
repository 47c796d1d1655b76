package org.veltarel.finance.quotes.list.activity;

import android.os.Bundle;

import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.fragment.FutureQuoteFragment;

/**
 * @Description 期货行情Activity
 */
public class FutureQuoteActivity extends AbstractActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_quote);

        // After recreation the FragmentManager restores the fragment itself. A commit after state
        // has been saved is allowed, and that change can be lost.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, new FutureQuoteFragment())
                    .commitAllowingStateLoss();
        }
    }
}
