/*
 * Shows an indicator-signal alert. bindContent reads quote, cycle, time, signal and indicator text
 * and indexId from the host activity's intent extras, then fills the bound views and colours the
 * signal text by keyword. It then plays a ringtone, vibrates and may schedule an auto-close. Both
 * buttons share clickListener: the right one opens an activity resolved through Router and
 * finishes, and the left one calls dismissAndNavigate. settingProvider is looked up through
 * ARouter on each bind; when it is null, sound is skipped but vibration still runs with repeat.
 */
package com.cymelix.stock.push.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.cymelix.stock.R;

import org.ellalix.router.Router;
import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.arouter.setting.SettingIProvider;
import org.veltarel.finance.util.IntentLauncher;

public class IndicatorRemindDialogFragment extends BaseRemindDialogFragment {
    @BindView(R.id.dl_btn_bottom_cancel)
    Button leftbtn;
    @BindView(R.id.dl_btn_bottom_ok)
    Button rightbtn;
    @BindView(R.id.remind_pop_type)
    TextView typeName;
    @BindView(R.id.tv_single_desc)
    TextView tv_singleDesc;
    @BindView(R.id.tv_indicator_desc)
    TextView tv_indicatorDesc;
    @BindView(R.id.remind_time)
    TextView tvPushtime;
    private SettingIProvider settingProvider;
    /**
     * These start empty, but bindContent overwrites them from the bundle, and Bundle.getString
     * gives null for an absent key.
     */
    private String quoteId = "";
    private String quoteName = "";
    private String timestamp = "";
    private String singleDesc = "";
    private String indicatorDesc;
    private int cycle;
    private int indexId;
    private String remindValue;

    String launchTag = "";

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dl_btn_bottom_ok:
                    // quoteId is null only when the bundle lacked "qid"; the click then does
                    // nothing and the dialog stays open.
                    if (quoteId != null) {
                        Intent intent = new Intent(getContext(), (Class) Router.getInstance().getActivityClass(369098773));
                        if (!TextUtils.isEmpty(launchTag)) {
                            intent.putExtra("launchTag", launchTag);
                        }
                        intent.putExtra("id", quoteId);
                        intent.putExtra("quote_name", quoteName);
                        intent.putExtra("view", "IndicatorRemindDialogFragment");
                        // cycle is sent as a string even though it was read as an int; it is 0
                        // when "cycleId" was absent.
                        intent.putExtra("cycle", String.valueOf(cycle));
                        intent.putExtra("isFinishToMainActivity", false);
                        IntentLauncher.launch(getContext(), intent);
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                        // This path finishes directly and does not ask RemindDialogManager for a
                        // further intent, unlike the left button.
                        getActivity().finish();

                    }
                    break;
                case R.id.dl_btn_bottom_cancel:
                    dismissAndNavigate();
                    break;
            }
        }
    };

    @Override
    public void bindContent() {
        this.settingProvider = getSettingProvider();
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing "cycleId" or "indexId", so indexId then falls
            // into the default ringtone case.
            launchTag = bundle.getString("launchTag");
            quoteId = bundle.getString("qid");
            quoteName = bundle.getString("qName");
            cycle = bundle.getInt("cycleId");
            timestamp = bundle.getString("timestamp");
            singleDesc = bundle.getString("singleDesc");
            indicatorDesc = bundle.getString("indicatorDesc");
            indexId = bundle.getInt("indexId");
        }
        typeName.setText(quoteName);
        tv_singleDesc.setText(singleDesc);
        // The first match wins. Text containing "平仓" is blue even if it also contains "卖". A match
        // on "空", "卖" or the two exact phrases gives green. Anything else, including null or empty
        // text, gives red.
        if (!TextUtils.isEmpty(singleDesc) && singleDesc.contains("平仓")) {
            tv_singleDesc.setTextColor(SkinManager.getInstance().getColor(R.color.public_blue_color));
        } else if (!TextUtils.isEmpty(singleDesc) && singleDesc.contains("空") ||
                TextUtils.equals(singleDesc, "压力信号") ||
                TextUtils.equals(singleDesc, "空平") ||
                !TextUtils.isEmpty(singleDesc) && singleDesc.contains("卖")) {
            tv_singleDesc.setTextColor(SkinManager.getInstance().getColor(R.color.public_green_color));
        } else {
            tv_singleDesc.setTextColor(SkinManager.getInstance().getColor(R.color.public_red_color));
        }
        if (indexId == 4) {
            tv_indicatorDesc.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // substring(4) drops the first four characters, the length of the marker, so "指标 :MACD"
        // becomes "MACD". The marker is cut cleanly only when it starts the string.
        if (indicatorDesc != null && indicatorDesc.contains("指标 :")) {
            indicatorDesc = indicatorDesc.substring(4);
        }
        tv_indicatorDesc.setText(indicatorDesc);
        rightbtn.setText("查看详情");
        leftbtn.setText("我知道了");
        tvPushtime.setText(timestamp);
        leftbtn.setOnClickListener(clickListener);
        rightbtn.setOnClickListener(clickListener);

        // Sound plays only when a provider exists and ringing is on. For indexId 4 and the default
        // case the URI comes from SettingData; for 5 and 6 it comes from the provider.
        if (settingProvider != null && settingProvider.isRingEnabled()) {
            try {
                switch (indexId) {
                    case 4:
                        remindValue = settingData.getBdRemindMusicUri();
                        break;
                    case 5:
                        remindValue = settingProvider.getIndexFiveRingUri();
                        break;
                    case 6:
                        remindValue = settingProvider.getIndexSixRingUri();
                        break;
                    default:
                        remindValue = settingData.getCgRemindMusicUri();
                        break;
                }
                // An empty URI skips the sound. Any exception from parsing or playing is caught,
                // so the vibration and auto-close steps still run.
                if (!TextUtils.isEmpty(remindValue)) {
                    RingtoneManager.getRingtone(getContext(), Uri.parse(remindValue)).play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing provider still vibrates. Storing the service in the base field lets the later
        // cancel() calls stop it.
        if (settingProvider == null || settingProvider.isVibrateEnabled()) {
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern means wait 800 ms, buzz 400 ms, wait 800 ms, buzz 400 ms. Repeat index 2
            // loops the last wait-buzz pair until cancel(); -1 plays it once.
            long[] pattern = {800, 400, 800, 400};
            boolean vibrateEnabled = true;
            // 获取是否重复震动的设置
            if (settingProvider != null) {
                vibrateEnabled = settingProvider.isVibrateRepeat();
            }
            vibrator.vibrate(pattern, vibrateEnabled ? 2 : -1);
        }


        boolean isAutoClose = false;
        // 获取用户自动关闭开关设置
        if (settingProvider != null) {
            isAutoClose = settingProvider.isAutoClose();
        }
        if (isAutoClose) {
            // After 3000 ms the dialog closes as if the left button were pressed, unless the
            // activity is already gone or finishing, for example after a click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        dismissAndNavigate();
                    }
                }
            }, 3000);
        }

    }

    private SettingIProvider getSettingProvider() {
        // Looked up by path on each call; the result may be null, and each use in bindContent
        // checks for that.
        return (SettingIProvider) ARouterHelper.getProviderByPath("/setting/SettingIProvider");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_indicator_remind_pop;
    }
}
