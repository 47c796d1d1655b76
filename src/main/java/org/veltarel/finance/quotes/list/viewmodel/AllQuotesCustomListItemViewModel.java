/*
 * Backs one single-column quote row through @Bindable getters for remark, name, subtitle, price
 * text, change text and colour codes. Price text goes through SettingData with its stored
 * show-price type, while change text and colours follow the sign of quote.getMarginDouble().
 * getMarginColor also splits by the change percent, parsed with the "%" removed, at the ±0.5 and
 * ±1.0 bounds. The constructor builds the price map and an empty QuotesBean, runs initObservables,
 * then assigns colour codes 1 to 7. Getters read fields at call time, so a caller that replaces
 * quote must notify through BaseObservable.
 */
package org.veltarel.finance.quotes.list.viewmodel;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import java.util.HashMap;
import java.util.Map;

import org.ellalix.log.LogUtil;
import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;

/**
 * AllQuotesCustomView「一列」ViewModel
 */
public class AllQuotesCustomListItemViewModel extends BaseObservable {

    /**
     * 备注
     */
    public String remark = "";
    /**
     * 品种信息
     */
    public QuotesBean quote;
    /**
     * 报价map
     */
    public Map<String, Double> priceMap;
    /**
     * 副标题
     */
    public String subtitle = "";
    public ObservableInt firstTrendColor;
    public ObservableInt secondTrendColor;
    public ObservableInt thirdTrendColor;
    public ObservableInt firstBgColor;
    public ObservableInt secondBgColor;
    public ObservableInt thirdBgColor;
    public ObservableInt firstPriceColor;
    public int fadeOutAnim;
    /**
     * Starts true; as an ObservableBoolean, set() updates bound views without a separate notify.
     */
    public ObservableBoolean visible = new ObservableBoolean(true);
    /**
     * 价格是否可见
     */
    private boolean isPriceVisible = true;
    /**
     * 涨跌是否可见
     */
    private boolean isMarginVisible = true;

    private Context context;
    private SharedPrefsCache displaySetting;

    public AllQuotesCustomListItemViewModel() {
        this.priceMap = new HashMap<>();
        this.quote = new QuotesBean();
        this.initObservables();
        //字体颜色背景颜色值
        this.colorRise = 1;
        this.colorFall = 2;
        this.colorFlat = 3;
        this.colorStrongRise = 4;
        this.colorStrongFall = 5;
        this.colorLightRise = 6;
        this.colorLightFall = 7;
    }

    /**
     * 初始化各类ObservableField
     */
    public void initObservables() {
        firstTrendColor = new ObservableInt(0);
        secondTrendColor = new ObservableInt(0);
        thirdTrendColor = new ObservableInt(0);
        firstBgColor = new ObservableInt(0);
        secondBgColor = new ObservableInt(0);
        thirdBgColor = new ObservableInt(0);
        firstPriceColor = new ObservableInt(0);
        // Holds the resource id of R.anim.alpha_fadeout.
        fadeOutAnim = R.anim.alpha_fadeout;

        displaySetting = SharedPrefsCache.getInstance(context);
        // Read once here; a later change to the show-margin setting is not seen by this instance.
        isMarginVisible = displaySetting.isShowMargin();
    }

    /**
     * 字体颜色，背景颜色
     */
    public int colorRise;
    public int colorFall;
    public int colorFlat;
    public int colorStrongRise;
    public int colorStrongFall;
    public int colorLightRise;
    public int colorLightFall;

    @Bindable
    public String getRemark() {
        // 展示备注
        return remark;
    }

    @Bindable
    public String getQuoteName() {
        // Reads quote.name at call time, so it follows whichever QuotesBean is currently assigned.
        return quote.name;
    }

    @Bindable
    public String getPriceText() {
        // Logs buy and sell at debug level each time the binding reads the price.
        LogUtil.debug("getTv_price=========" + "buy=" + quote.getBuy() + "---" + "sell=" + quote.getSell());
        // The buy or sell choice comes from the shared SettingData show-price type, not from a
        // per-row flag.
        return SettingData.getPriceString(quote, SettingData.getInstance(context).getShowPriceType());
    }

    @Bindable
    public int getPriceColor() {
        // Example: a margin of 0.8 gives colorRise (1), -0.8 gives colorFall (2) and 0.0 gives
        // colorFlat (3).
        if (quote.getMarginDouble() > 0.0) {
            return colorRise;
        } else if (quote.getMarginDouble() < 0.0) {
            return colorFall;
        }
        return colorFlat;
    }

    @Bindable
    public String getMarginText() {
        if (quote.getMarginDouble() > 0.0) {
            // Example: marginString "1.20" with a positive margin yields "+1.20 (+p%)", where p is
            // the percent stripped of "%" and passed through formatTwoDecimals; zero yields the
            // fixed "0.00 (0.00%)".
            return "+" + quote.marginString + " (+" + SafeNumber.formatTwoDecimals(quote.getMarginPercent().replace("%", "")) + "%)";
        } else if (quote.getMarginDouble() < 0.0) {
            return quote.marginString + " (" + SafeNumber.formatTwoDecimals(quote.getMarginPercent().replace("%", "")) + "%)";
        } else {
            return "0.00 (0.00%)";
        }
    }

    @Bindable
    public int getMarginColor() {
        // Stays 0 if none of the branches below assigns a code.
        int color = 0;
        // The "%" is removed so parseDoubleSafe can read the number for the band comparisons.
        String marPercent = quote.getMarginPercent().replace("%", "");
        if (quote.getMarginDouble() > 0.0) {
            try {
                if (SafeNumber.parseDoubleSafe(marPercent) < 0.5) {
                    color = colorStrongFall;
                } else if (SafeNumber.parseDoubleSafe(marPercent) >= 0.5 && SafeNumber.parseDoubleSafe(marPercent) < 1.0) {
                    color = colorStrongRise;

                } else if (SafeNumber.parseDoubleSafe(marPercent) >= 1.0) {
                    color = colorRise;
                }
            } catch (Exception e) {

            }
        } else if (quote.getMarginDouble() < 0.0) {
            if (SafeNumber.parseDoubleSafe(marPercent) > -0.5) {
                color = colorLightFall;
            } else if (SafeNumber.parseDoubleSafe(marPercent) <= -0.5 && SafeNumber.parseDoubleSafe(marPercent) > -1.0) {
                color = colorLightRise;
            } else if (SafeNumber.parseDoubleSafe(marPercent) <= -1.0) {
                color = colorFall;
            }

        } else {
            color = colorFlat;
        }
        return color;
    }

    @Bindable
    public String getSubtitle() {
        // A plain field read; after subtitle changes, a notify is needed before the view updates.
        return subtitle;
    }

}
