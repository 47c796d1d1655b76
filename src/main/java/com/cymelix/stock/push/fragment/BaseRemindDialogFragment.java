/*
 * Shared base for the full-screen alert fragments. initViews registers with EventBus, hides the
 * common title, loads SettingData and then calls the subclass's bindContent, so settingData is
 * ready before a subclass reads it. Subclasses start the vibrator field. The vibrator is cancelled
 * in dismissAndNavigate, on HomeScreenEvent types 1 and 2, and in onDestroyView.
 * dismissAndNavigate either opens the next intent from RemindDialogManager or finishes the host
 * activity.
 */
package com.cymelix.stock.push.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;

import com.veltarel.common.event.HomeScreenEvent;
import com.cymelix.stock.R;

import de.greenrobot.event.EventBus;

import org.ellalix.log.LogUtil;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.network.RemindDialogManager;

public abstract class BaseRemindDialogFragment extends BaseFragment {
    public final String tag = "RemindDialog";
    /**
     * Filled in initViews just before bindContent; subclasses may read it only from bindContent
     * onward.
     */
    public SettingData settingData = null;
    /**
     * Subclasses set this in bindContent only when they vibrate; otherwise it stays null, hence
     * the null check before each cancel().
     */
    public Vibrator vibrator;

    public BaseRemindDialogFragment() {
    }

    @Override
    public Presenter createPresenter() {
        // Uses the application context rather than the activity context.
        return new BasePresenter<>(this.getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // Registration comes before bindContent, so a HomeScreenEvent posted while binding can
        // already cancel vibration.
        EventBus.getDefault().register(this);
        LogUtil.debug(this.tag, "init");
        this.rootView.findViewById(R.id.public_dl_tv_title).setVisibility(View.GONE);
        this.settingData = SettingData.getInstance(this.getActivity().getApplicationContext());
        this.bindContent();
    }

    public abstract void bindContent();

    @Override
    protected BaseView getPresenterView() {
        return null;
    }

    public void dismissAndNavigate() {
        // A repeating pattern runs until cancel(), so leaving the dialog must stop it here.
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }

        Intent remindIntent = RemindDialogManager.getInstance().nextRemindIntent();
        // A null result means there is nothing further to show, so the host activity closes.
        // Otherwise the next intent starts and this activity is left open.
        if (remindIntent == null) {
            this.getActivity().finish();
        } else {
            this.startActivity(remindIntent);
        }

    }

    public void onEvent(HomeScreenEvent event) {
        // Only event types 1 and 2 stop the vibration; other types are ignored.
        if (event.type == 1 || event.type == 2) {
            if (this.vibrator != null) {
                this.vibrator.cancel();
            }

        }
    }

    @Override
    public void onResume() {
        this.acquireWakeLock();
        LogUtil.debug(this.tag, "onResume");
        super.onResume();
    }

    private void acquireWakeLock() {
        PowerManager lPowerManager = (PowerManager)this.getActivity().getSystemService("power");
        // When the screen is off, the lock is acquired and released at once. When the screen is
        // on, the lock is created but never acquired.
        @SuppressLint("WakelockTimeout") PowerManager.WakeLock lWakeLock = lPowerManager.newWakeLock(268435482, "Remind:wakeLockTag");
        if (!lPowerManager.isScreenOn()) {
            lWakeLock.acquire();
            lWakeLock.release();
        }

    }

    @Override
    public void onRetry() {
        this.dismissAndNavigate();
    }

    @Override
    public void onDestroy() {
        // The check avoids unregistering an instance that never reached initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        LogUtil.debug(this.tag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }

        LogUtil.debug(this.tag, "onDestroyView");
        super.onDestroyView();
    }
}
