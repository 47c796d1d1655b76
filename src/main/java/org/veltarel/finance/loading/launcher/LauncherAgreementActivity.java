/*
 * Hosts the first-launch consent screen: it turns analytics off, blocks swipe-back and shows an
 * AgreementDialog. That dialog either turns analytics back on and moves on when the user agrees,
 * or finishes this activity when they decline.
 */
package org.veltarel.finance.loading.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.ellalix.analytics.AnalyticsHelper;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.loading.R;
import org.veltarel.finance.loading.widget.AgreementDialog;

public class LauncherAgreementActivity extends AbstractActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, LauncherAgreementActivity.class));
    }

    @Override
    public boolean isStatisticsPageStatus() {
        // Returns false for the base activity's page-statistics flag on this screen.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_activity_launcher_agreement);
        //侧滑关闭功能禁用
        setSwipeBackEnable(false);
        // Analytics is switched off before the dialog appears, and it stays off until the dialog's
        // agree button turns it on again.
        initAnalytics();
        showAgreementDialog();
    }

    /**
     * 显示用户协议弹窗
     */
    private void showAgreementDialog() {
        //用户协议风险提示弹窗
        new AgreementDialog(this);
    }

    private void initAnalytics() {
        AnalyticsHelper.setEnabled(getApplicationContext(), false);
    }
}
