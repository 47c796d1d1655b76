/*
 * Stores user settings in preferences inherited from BasePrefs: each getter reads one key and
 * returns a fixed default when it is unset, and each setter writes one key and then calls commit
 * or apply. getInstance keeps one shared instance built from the first context passed. The price
 * helpers map the stored price type to the buy, sell or latest price of a quote. The quote sort
 * type is a string that cycleQuoteSortType steps through five states and setSortIcons turns into
 * two icons; calendar alert tags are stored as JSON under a key per user.
 */
package org.veltarel.finance.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gkoudai.middleware.R;

import java.util.HashSet;

import org.ellalix.cache.BasePrefs;
import org.ellalix.toast.GsonHolder;
import org.ellalix.log.LogUtil;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.trade.modules.CalAlertModuleInfo;

/**
 * 用于存储个人设置
 */
public class SettingData extends BasePrefs {

    /**
     * Created on the first getInstance call and reused afterwards; later calls ignore their
     * context argument.
     */
    private static SettingData instance;

    public static SettingData getInstance(Context context) {
        if (instance == null) {
            instance = new SettingData(context);
        }
        return instance;
    }

    /**
     * Public, so code calling it directly gets a separate instance instead of the shared one.
     */
    public SettingData(Context context) {
        super(context);
    }

    // 是否常亮 true 常亮 false 不常亮
    public boolean isLightAlwaysOn() {
        return prefs.getBoolean("light_always", true);
    }

    // 是否开启了涨跌变色功能 true 变色 false 不变色
    public boolean isColorEnabled() {
        return prefs.getBoolean("color", true);
    }

    public void setLastLabel(String label) {
        editor.putString("last_label", label);
        editor.commit();
    }

    public String getLastLabel() {
        return prefs.getString("last_label", "4小时");
    }

    public int getKType() {
        // Defaults to 101, the same default as getKLeftIndex.
        return prefs.getInt("ktype", 101);
    }

    public void setKType(int ktype) {
        editor.putInt("ktype", ktype);
        editor.apply();
    }

    public int getKIndex() {
        return prefs.getInt("kindex", 1);
    }

    public void setKIndex(int kindex) {
        editor.putInt("kindex", kindex);
        editor.apply();
    }

    public int getKLeftIndex() {
        return prefs.getInt("kleftindex", 101);
    }

    public void setKIndicator(int klineIndicator) {
        editor.putInt("kIndicator", klineIndicator);
        editor.apply();
    }

    public int getKIndicator() {
        // Returns -1 when no indicator has been saved.
        return prefs.getInt("kIndicator", -1);
    }

    public void setKLeftIndex(int kleftindex) {
        editor.putInt("kleftindex", kleftindex);
        editor.apply();
    }

    public boolean isOnlyWifiRefresh() {
        return prefs.getBoolean("only_wifi_refresh", false);
    }

    public int getShowPriceType() {
        // Price type codes: 2 selects the buy price, 3 the sell price, and 1 or any other value
        // the latest price, as getPriceDouble and getPriceString apply them.
        return prefs.getInt("SHOW_PRICE_TYPE", 1);
    }

    // 获取一个报价的展示价格
    public static String getPriceString(QuotesBean p, int type) {
        // A null quote yields the text 0.0 instead of throwing.
        if (p == null) {
            return "0.0";
        }

        LogUtil.debug("getPrice-String:", "type:\t" + type, "buy:\t" + p.getBuy(),
                "sell:\t" + p.getSell(), "nowPrice:\t" + p.getNowPrice());

        // For example type 2 returns getBuy, type 3 getSell, and type 1 or an unknown value such
        // as 5 falls through to getNowPrice.
        if (type == 2) {
            return p.getBuy();
        } else if (type == 3) {
            return p.getSell();
        }

        return p.getNowPrice();
    }

    // Double
    public static double getPriceDouble(QuotesBean p, int type) {
        // A null quote yields 0, the numeric match of getPriceString's fallback.
        if (p == null) {
            return 0;
        }

        LogUtil.debug("getPrice-Double:", "type:\t" + type, "buy:\t" + p.getBuy(),
                "sell:\t" + p.getSell(), "nowPrice:\t" + p.getNowPrice());

        if (type == 2) {
            return p.getDoubleBuy();
        } else if (type == 3) {
            return p.getDoubleSell();
        }

        return p.getDoubleNowPrice();
    }

    /**
     * 调用这个方法来设置最新价，买入价，卖出价的文字
     */
    public void setPriceTypeLabel(TextView tv) {
        if (tv == null) {
            return;
        }

        // Only types 1, 2 and 3 set a label; any other stored value leaves the view's text
        // unchanged. The preference is read again for each comparison.
        if (getShowPriceType() == 1) {
            tv.setText("最新价");
        } else if (getShowPriceType() == 2) {
            tv.setText("买入价");
        } else if (getShowPriceType() == 3) {
            tv.setText("卖出价");
        }
    }

    /**
     * 设置自选行情排列规则
     */
    public void setQuoteSortType(String type) {
        editor.putString("quoteSortType", type);
        editor.apply();
    }

    public String getQuoteSortType() {
        // Defaults to normal; the recognized values are the five strings matched in setSortIcons
        // and cycleQuoteSortType.
        return prefs.getString("quoteSortType", "normal");
    }

    /**
     * 排序ICON
     *
     * @param ivPrice
     * @param ivMargin
     */
    public void setSortIcons(ImageView ivPrice, ImageView ivMargin) {
        // Neither view may be null. A stored string outside the five cases matches nothing and
        // leaves both icons as they were.
        String type = getQuoteSortType();
        switch (type) {
            case "price_up":
                ivPrice.setBackgroundResource(R.drawable.price_ic_up);
                ivMargin.setBackgroundResource(R.drawable.price_ic_default);
                break;
            case "price_down":
                ivPrice.setBackgroundResource(R.drawable.price_ic_down);
                ivMargin.setBackgroundResource(R.drawable.price_ic_default);
                break;
            case "margin_up":
                ivPrice.setBackgroundResource(R.drawable.price_ic_default);
                ivMargin.setBackgroundResource(R.drawable.price_ic_up);
                break;
            case "margin_down":
                ivPrice.setBackgroundResource(R.drawable.price_ic_default);
                ivMargin.setBackgroundResource(R.drawable.price_ic_down);
                break;
            case "normal":
                ivPrice.setBackgroundResource(R.drawable.price_ic_default);
                ivMargin.setBackgroundResource(R.drawable.price_ic_default);
                break;
        }
    }

    // 根据全局参数获取用户需要查看的价格类型
    public double getCurrentPrice(QuotesBean quoteBean) {
        // Combines the stored price type with getPriceDouble, so a null quote gives 0.
        return getPriceDouble(quoteBean, getShowPriceType());
    }

    /**
     * 切换排列规则
     *
     * @param type 0 切换价格排序，其他切换 margin 排序
     */
    public void cycleQuoteSortType(int type) {
        // Price taps cycle normal to price_down to price_up and back to normal; from either margin
        // state a price tap starts at price_down. An unrecognized stored value is left unchanged.
        if (type == 0) {
            String nowType = getQuoteSortType();
            switch (nowType) {
                case "price_up":
                    setQuoteSortType("normal");
                    break;
                case "price_down":
                    setQuoteSortType("price_up");
                    break;
                case "margin_up":
                case "margin_down":
                    setQuoteSortType("price_down");
                    break;
                case "normal":
                    setQuoteSortType("price_down");
                    break;
            }
        } else {
            // Margin taps cycle normal to margin_down to margin_up and back to normal; from either
            // price state they start at margin_down.
            String nowType = getQuoteSortType();

            switch (nowType) {
                case "price_up":
                    setQuoteSortType("margin_down");
                    break;
                case "price_down":
                    setQuoteSortType("margin_down");
                    break;
                case "margin_up":
                    setQuoteSortType("normal");
                    break;
                case "margin_down":
                    setQuoteSortType("margin_up");
                    break;
                case "normal":
                    setQuoteSortType("margin_down");
                    break;
            }

        }
    }

    /**
     * 设置 日历提醒选择的tag
     */
    public void setCalAlertTags(HashSet<String> calAlertTags, String userId) {
        // Wraps the set in CalAlertModuleInfo and stores it as JSON under a key ending with the
        // user id; a null id is concatenated as the text null.
        CalAlertModuleInfo calAlertModuleInfo = new CalAlertModuleInfo();
        calAlertModuleInfo.tags = calAlertTags;
        editor.putString("cal_alert_" + userId, GsonHolder.getGson().toJson(calAlertModuleInfo));
        editor.commit();
    }

    /**
     * 获取 日历提醒选中的tags
     */
    public HashSet<String> getCalAlertTags(String userId) {
        String calAlertStr = prefs.getString("cal_alert_" + userId, "");
        // A missing or empty entry returns a new empty set, not null.
        if (TextUtils.isEmpty(calAlertStr)) {
            return new HashSet<String>();
        }
        // Otherwise the stored JSON is parsed back into CalAlertModuleInfo and its tags field is
        // returned.
        return GsonHolder.getGson().fromJson(calAlertStr, CalAlertModuleInfo.class).tags;
    }

    public void setNotifiActivity(boolean open) {
        editor.putBoolean("notifi_activity", open);
        editor.commit();
    }

    public boolean isNotifiActivity() {
        // Defaults to true when never set.
        return prefs.getBoolean("notifi_activity", true);
    }

    /**
     * 获取显示到浮动窗体上的货品id
     */
    public String getFloatWindowQuoteId() {
        // Defaults to the string 6 when no id has been saved.
        return prefs.getString("float_window_quote_id", "6");
    }


    /**
     * 是否开启风险提示功能
     *
     * @param isOpen
     */
    public void setRiskReminderOpen(boolean isOpen) {
        editor.putBoolean("is_open_risk_reminder", isOpen);
        editor.commit();
    }

    /**
     * 工行风险提示功能
     *
     * @param isOpen
     */
    public void setIcbcRiskReminderOpen(boolean isOpen) {
        editor.putBoolean("icbc_is_open_risk_reminder", isOpen);
        editor.commit();
    }


    /**
     * 是否跟随系统
     * default:false
     */
    public boolean isSkinFlowSystem() {
        return prefs.getBoolean("is_skin_flow_system", false);
    }

    /**
     * 提醒声音
     */
    public String getCgRemindMusicUri() {
        return prefs.getString("cg_remind_music_uri", "");
    }

    /**
     * 提醒声音
     */
    public String getBdRemindMusicUri() {
        return prefs.getString("bd_remind_music_uri", "");
    }
}
