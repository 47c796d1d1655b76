/*
 * Shows a quote or indicator reminder as a full-screen dialog that can appear over the lock
 * screen. Both onCreate and onNewIntent pass the current intent to dispatchIntent. dispatchIntent
 * picks a fragment by the "remind_type" extra and swaps it into fl_parent. QUOTE_REMIND and
 * QUOTE_STOCK_REMIND get QuoteRemindDialogFragment. Any other value, a missing extra included,
 * gets IndicatorRemindDialogFragment.
 */
package com.cymelix.stock.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cymelix.stock.R;
import com.cymelix.stock.push.fragment.IndicatorRemindDialogFragment;
import com.cymelix.stock.push.fragment.QuoteRemindDialogFragment;

import org.ellalix.log.LogUtil;
import org.veltarel.baseModule.activity.AbstractActivity;

/**
 * 行情和指标提醒。
 */
public class RemindDialogActivity extends AbstractActivity {

    // 行情提醒
    public static final String QUOTE_REMIND = "quote_remind";
    // 自选股提醒类型
    public static final String QUOTE_STOCK_REMIND = "quote_stock_remind";
    // 指标提醒类型
    public static final String INDICATOR_REMIND = "indicator_remind";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openFullScreenModel();
        // FLAG_SHOW_WHEN_LOCKED lets the reminder show without the user unlocking the device
        // first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_remind_dialog);
        setSwipeBackEnable(false);
        dispatchIntent(getIntent());
    }

    private void dispatchIntent(Intent intent) {
        // TextUtils.equals returns false when comparing null with a non-null constant, so an
        // intent with no "remind_type" falls through to the indicator branch.
        if (TextUtils.equals(intent.getStringExtra("remind_type"), QUOTE_REMIND)
                || TextUtils.equals(intent.getStringExtra("remind_type"), QUOTE_STOCK_REMIND)) {
            //行情提醒
            replaceFragment(new QuoteRemindDialogFragment());
        } else {
            replaceFragment(new IndicatorRemindDialogFragment());
        }
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_parent, fragment);
        // Each dispatch replaces whatever fragment fl_parent held and adds nothing to the back
        // stack, so only the latest reminder is shown.
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.warn("RemindDialog : onNewIntent");
        // A reminder that arrives while this activity is reused replaces the dialog in place. The
        // fragments read getIntent(), so the new intent is set first.
        setIntent(intent);
        dispatchIntent(intent);
    }
}
