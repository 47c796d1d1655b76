/*
 * Shows a price alert for a quote. bindContent reads name, prices, thresholds, compare mode,
 * direction, offset, remark and time from the host activity's intent extras. It marks the alert as
 * delayed when it is over 20 minutes old and writes a rule line plus price lines whose format
 * depends on remind_type and compareType. It then picks a rise or fall ringtone, vibrates and may
 * auto-close. A delayed alert forces sound and vibration regardless of settings. clickListener
 * either opens an activity resolved through Router and finishes, or calls dismissAndNavigate.
 */
package com.cymelix.stock.push.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.feng.skin.manager.loader.SkinManager;

import com.cymelix.stock.R;

import org.ellalix.router.Router;
import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.arouter.ARouterHelper;
import org.veltarel.finance.arouter.setting.SettingIProvider;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.util.IntentLauncher;

public class QuoteRemindDialogFragment extends BaseRemindDialogFragment {
    @BindView(R.id.remind_pop_type)
    TextView typeName;
    @BindView(R.id.remind_pop_buy)
    TextView buyPrice;
    @BindView(R.id.dl_btn_bottom_ok)
    Button rightbtn;
    @BindView(R.id.dl_btn_bottom_cancel)
    Button leftbtn;
    @BindView(R.id.lly_remind_delay)
    LinearLayout ivRemindDelay;
    @BindView(R.id.remind_pop_point)
    TextView pointPrice;
    @BindView(R.id.remind_pop_sell)
    TextView sellPrice;
    @BindView(R.id.remind_time)
    TextView tvPushtime;
    @BindView(R.id.tv_r)
    TextView tvremark;
    private SettingIProvider settingProvider;
    private int sellOrBuy;
    private int downColor;
    private int upColor;

    private String launchTag = "";
    /**
     * These start empty, but bindContent overwrites them from the bundle, where Bundle.getString
     * gives null for a missing key.
     */
    String quoteId = "";
    String quoteName = "";
    String buyValue = "";
    String sellValue = "";
    String marketValue = "";
    String pointValue = "";
    private String remindType;
    private String remindText;
    String nowPrice = "";
    String changePercent = "";
    /**
     * Selects both the rule text and the ringtone. For "quote_stock_remind" it has many values;
     * otherwise only 0, 2 and 3 are told apart.
     */
    private int compareType = 0;
    private String timestamp = "";
    /**
     * True when the push timestamp is more than 1,200,000 ms old; this shows the delay row and
     * overrides the ring and vibrate settings.
     */
    private boolean isDelayed = false;
    private String floatOffset = "";
    private String remark = "";
    /**
     * Defaults to repeating; the provider's repeat setting replaces it only when a provider
     * exists.
     */
    private boolean vibrateEnabled = true;

    @Override
    public void bindContent() {
        this.settingProvider = getSettingProvider();
        rightbtn.setText("查看详情");
        leftbtn.setText("我知道了");
        rightbtn.setTextColor(ContextCompat.getColor(getContext(), R.color.stock_main_text_color));
        leftbtn.setOnClickListener(clickListener);
        rightbtn.setOnClickListener(clickListener);

        // The buttons get their listener before the extras are read, so a click during binding
        // still works with the defaults.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            launchTag = bundle.getString("launchTag");
            quoteName = bundle.getString("name");
            remindType = bundle.getString("remind_type");
            buyValue = bundle.getString("buy");
            sellValue = bundle.getString("sell");
            pointValue = bundle.getString("point");
            marketValue = bundle.getString("mar");
            quoteId = bundle.getString("id");
            timestamp = bundle.getString("timestamp");
            compareType = bundle.getInt("compare");
            sellOrBuy = bundle.getInt("sellOrBuy");
            floatOffset = bundle.getString("floatOffset");
            remark = bundle.getString("remark");
            nowPrice = bundle.getString("nowPrice");
            changePercent = bundle.getString("mp");
        }
        // The remark view keeps its layout text when the remark is null or empty.
        if (!TextUtils.isEmpty(remark))
            tvremark.setText("" + remark);
        typeName.setText(quoteName);


        // timestamp must be epoch milliseconds as a decimal string; if it is missing or not
        // numeric, parseLong throws and binding stops. For example, a push 30 minutes old gives
        // 1,800,000 ms, which is over 1,200,000, so the alert counts as delayed.
        Long currentTimestamp = Long.parseLong(timestamp);
        Long delayInMillis = System.currentTimeMillis() - currentTimestamp;
        if (delayInMillis > 1200000L) {
            isDelayed = true;
        } else {
            isDelayed = false;
        }

        if (isDelayed) {
            ivRemindDelay.setVisibility(View.VISIBLE);
        } else {
            ivRemindDelay.setVisibility(View.GONE);
        }

        boolean isColorEnabled = SettingData.getInstance(getContext()).isColorEnabled();
        // With the colour setting on, rising prices are red and falling green; otherwise the two
        // colours swap.
        if (isColorEnabled) {
            upColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            downColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        } else {
            downColor = SkinManager.getInstance().getColor(R.color.public_red_color);
            upColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        }
        int color = SkinManager.getInstance().getColor(R.color.sk_main_text);
        if ("quote_stock_remind".equals(remindType)) {
            // Modes 0, 6 and 8 say the price rose to pointValue, and 1, 7 and 9 say it fell to it.
            // Modes 4, 10 and 12 give a daily rise above pointValue percent. Any other value gives
            // a daily fall.
            switch (compareType) {
                case 0:
                case 6:
                case 8:
                    pointPrice.setText("提醒：价格涨到" + pointValue);
                    break;
                case 1:
                case 7:
                case 9:
                    pointPrice.setText("提醒：价格跌到" + pointValue);
                    break;
                case 4:
                case 10:
                case 12:
                    pointPrice.setText("提醒：日涨幅超过" + pointValue + "%");
                    break;
                default:
                    pointPrice.setText("提醒：日跌幅超过" + pointValue + "%");
                    break;
            }
            buyPrice.setText("最新价：" + nowPrice);
            // With changePercent "1.5", the text is "(+1.5%)" and both price views use upColor.
            // With "-0.8", the text is "(-0.8%)" in downColor. With a zero value, the main text
            // colour is used and no sign is added.
            if (SafeNumber.parseDoubleSafe(changePercent) > 0) {
                sellPrice.setTextColor(upColor);
                sellPrice.setText("(+" + changePercent + "%)");
                buyPrice.setTextColor(upColor);
            } else if (SafeNumber.parseDoubleSafe(changePercent) == 0) {
                sellPrice.setTextColor(color);
                sellPrice.setText("(" + changePercent + "%)");
                buyPrice.setTextColor(color);
            } else {
                sellPrice.setTextColor(downColor);
                sellPrice.setText("(" + changePercent + "%)");
                buyPrice.setTextColor(downColor);
            }
        } else {
            //type 2 和 3的时候，提示值进行浮动，提示价格：XXX-AA
            //sellOrBuy 0买入提醒 1 卖出提醒
            if (compareType == 2 || compareType == 3) {
                //如果为卖出提醒
                if (sellOrBuy == 1) {
                    // In floating modes 2 and 3 the sell price is compared for sell alerts
                    // (sellOrBuy 1) and the buy price otherwise, against pointValue plus or minus
                    // floatOffset. With point 10 and offset 0.5, a price of 10.6 shows "≥10+0.5"
                    // and 9.4 shows "≤10-0.5". A price of 10.2 matches neither, so the rule view
                    // keeps its layout text.
                    if (SafeNumber.parseDoubleSafe(sellValue) >= (SafeNumber.parseDoubleSafe(pointValue) + SafeNumber.parseDoubleSafe(floatOffset))) {
                        pointPrice.setText("提醒：≥" + pointValue + "+" + floatOffset);
                    } else if (SafeNumber.parseDoubleSafe(sellValue) <= (SafeNumber.parseDoubleSafe(pointValue) - SafeNumber.parseDoubleSafe(floatOffset))) {
                        pointPrice.setText("提醒：≤" + pointValue + "-" + floatOffset);
                    }
                } else {
                    if (SafeNumber.parseDoubleSafe(buyValue) >= (SafeNumber.parseDoubleSafe(pointValue) + SafeNumber.parseDoubleSafe(floatOffset))) {
                        pointPrice.setText("提醒：≥" + pointValue + "+" + floatOffset);
                    } else if (SafeNumber.parseDoubleSafe(buyValue) <= (SafeNumber.parseDoubleSafe(pointValue) - SafeNumber.parseDoubleSafe(floatOffset))) {
                        pointPrice.setText("提醒：≤" + pointValue + "-" + floatOffset);
                    }
                }
            } else {
                if (compareType == 0) {
                    // Outside the floating modes, only compareType 0 shows "≥"; every other value
                    // shows "≤".
                    pointPrice.setText("提醒：≥" + pointValue);
                } else {
                    pointPrice.setText("提醒：≤" + pointValue);
                }
            }
            buyPrice.setText("买: " + buyValue);
            sellPrice.setText("卖: " + sellValue);
            // In this branch the colours are fixed by side, buy in upColor and sell in downColor,
            // regardless of price movement.
            buyPrice.setTextColor(upColor);
            sellPrice.setTextColor(downColor);
        }

        // Reuses the parsed timestamp, shown as month/day hour:minute.
        tvPushtime.setText("时间:" + CommonUtils.formatTimeMillis(currentTimestamp, "MM/dd HH:mm"));

        //若延迟
        if (isDelayed || settingProvider == null || settingProvider.isRingEnabled()) {
            try {
                // Repeats the comparisons from the text section, so the ringtone matches the
                // direction shown. When no floating band matched, remindText stays null and
                // nothing plays.
                if (compareType == 2 || compareType == 3) {
                    //如果为卖出提醒
                    if (sellOrBuy == 1) {
                        if (SafeNumber.parseDoubleSafe(sellValue) >= (SafeNumber.parseDoubleSafe(pointValue) + SafeNumber.parseDoubleSafe(floatOffset))) {
                            // Without a provider the URI is empty, so sound plays only if a
                            // provider exists, even when a delay forced this block.
                            remindText = (settingProvider != null) ? (String) settingProvider.getRiseRingUri() : "";
                        } else if (SafeNumber.parseDoubleSafe(sellValue) <= (SafeNumber.parseDoubleSafe(pointValue) - SafeNumber.parseDoubleSafe(floatOffset))) {
                            remindText = (settingProvider != null) ? (String) settingProvider.getFallRingUri() : "";
                        }
                    } else {
                        if (SafeNumber.parseDoubleSafe(buyValue) >= (SafeNumber.parseDoubleSafe(pointValue) + SafeNumber.parseDoubleSafe(floatOffset))) {
                            remindText = (settingProvider != null) ? (String) settingProvider.getRiseRingUri() : "";
                        } else if (SafeNumber.parseDoubleSafe(buyValue) <= (SafeNumber.parseDoubleSafe(pointValue) - SafeNumber.parseDoubleSafe(floatOffset))) {
                            remindText = (settingProvider != null) ? (String) settingProvider.getFallRingUri() : "";
                        }
                    }
                } else {
                    if (compareType == 0) {
                        remindText = (settingProvider != null) ? (String) settingProvider.getRiseRingUri() : "";
                    } else {
                        remindText = (settingProvider != null) ? (String) settingProvider.getFallRingUri() : "";
                    }
                }
                // An empty or null URI skips the sound. Any exception from parsing or playing is
                // caught, so vibration and auto-close still run.
                if (!TextUtils.isEmpty(remindText)) {
                    RingtoneManager.getRingtone(getContext(), Uri.parse(remindText)).play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isDelayed || settingProvider == null || settingProvider.isVibrateEnabled()) {
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern means wait 800 ms, buzz 400 ms, wait 800 ms, buzz 400 ms. Repeat index 2
            // loops the last pair until a cancel() call; -1 plays it once.
            long[] pattern = {800, 400, 800, 400};
            if (settingProvider != null) {
                vibrateEnabled = settingProvider.isVibrateRepeat();
            }
            vibrator.vibrate(pattern, vibrateEnabled ? 2 : -1);

        }

        // Auto-close is off when no provider exists. When on, the dialog closes after 3000 ms,
        // unless the activity is already gone or finishing.
        if (getSettingProvider() != null && getSettingProvider().isAutoClose()) {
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
        return (SettingIProvider) ARouterHelper.getProviderByPath("/setting/SettingIProvider");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind_pop;
    }

    /**
     * 点击按钮的响应事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dl_btn_bottom_ok:
                    // quoteId is null only when the bundle had no "id"; the click then does
                    // nothing.
                    if (quoteId != null) {

                        Intent intent = new Intent(getContext(), (Class) Router.getInstance().getActivityClass(369098773));
                        if (!TextUtils.isEmpty(launchTag)) {
                            intent.putExtra("launchTag", launchTag);
                        }
                        intent.putExtra("id", quoteId);
                        intent.putExtra("quote_name", quoteName);
                        intent.putExtra("view", "QuoteRemindDialogFragment");
                        intent.putExtra("isFinishToMainActivity", false);
                        IntentLauncher.launch(getContext(), intent);
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                        // This path finishes directly without asking RemindDialogManager for a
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
}
