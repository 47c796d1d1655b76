/*
 * Backs one grid row of three quotes, first, second and third, through @Bindable getters that data
 * binding reads for name, price, change text, change percent and several colour codes. Every
 * change-related getter branches on the sign of the quote's getMarginDouble(): above zero, below
 * zero or exactly zero. The colour getters return one of the int codes colorUp, colorDown,
 * colorFlat or colorDefault. The getters read fields at call time, so after a caller replaces a
 * quote or flips showBuyPrice it must notify through BaseObservable before bound views refresh.
 * The constructor fills every quote slot and every ObservableInt field, so no getter sees a null
 * quote.
 */
package org.veltarel.finance.quotes.list.viewmodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableInt;

import java.util.HashMap;
import java.util.Map;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.bean.QuotesBean;

/**
 * AllQuotesCustomView「三列」ViewModel
 */

public class AllQuotesCustomGridItemViewModel extends BaseObservable {

    /**
     * 左侧品种信息
     */
    public QuotesBean firstQuote;
    /**
     * 中间品种信息
     */
    public QuotesBean secondQuote;
    /**
     * 右侧品种信息
     */
    public QuotesBean thirdQuote;
    /**
     * 报价map
     */
    public Map<String, Double> priceMap = new HashMap<>();

    /**
     * 是否展示买价
     */
    public boolean showBuyPrice;

    public double firstValue = 0;
    public double secondValue = 0;
    public double thirdValue = 0;

    /**
     * 左侧品种的上涨下跌趋势标识
     */
    public ObservableInt firstTrendColor;
    /**
     * 中间品种的上涨下跌趋势标识
     */
    public ObservableInt secondTrendColor;
    /**
     * 右侧品种的上涨下跌趋势标识
     */
    public ObservableInt thirdTrendColor;
    /**
     * 左侧品种的上涨下跌背景趋势标识
     */
    public ObservableInt firstBgColor;
    /**
     * 中间品种的上涨下跌背景趋势标识
     */
    public ObservableInt secondBgColor;
    /**
     * 右侧品种的上涨下跌背景趋势标识
     */
    public ObservableInt thirdBgColor;

    //价格
    public ObservableInt firstPriceColor;
    public ObservableInt secondPriceColor;
    public ObservableInt thirdPriceColor;

    public ObservableInt firstTextColor;
    public ObservableInt secondTextColor;
    public ObservableInt thirdTextColor;

    /**
     * 初始化ObservableField
     */
    public void initObservables() {
        // All twelve ObservableInt fields start at 0; calling this again replaces the objects, so
        // anything still holding the old instances stops seeing changes.
        firstTrendColor = new ObservableInt(0);
        secondTrendColor = new ObservableInt(0);
        thirdTrendColor = new ObservableInt(0);
        firstBgColor = new ObservableInt(0);
        secondBgColor = new ObservableInt(0);
        thirdBgColor = new ObservableInt(0);
        firstPriceColor = new ObservableInt(0);
        secondPriceColor = new ObservableInt(0);
        thirdPriceColor = new ObservableInt(0);
        firstTextColor = new ObservableInt(0);
        secondTextColor = new ObservableInt(0);
        thirdTextColor = new ObservableInt(0);

        // Each slot starts with an empty QuotesBean so the getters can run before real quotes are
        // assigned; what they return then depends on QuotesBean's defaults.
        firstQuote = new QuotesBean();
        secondQuote = new QuotesBean();
        thirdQuote = new QuotesBean();
    }

    /**
     * 字体颜色，背景颜色
     */
    public int colorUp;//正
    public int colorDown;//负
    public int colorFlat;//平
    public int colorDefault;//默认

    public AllQuotesCustomGridItemViewModel() {
        // initObservables runs first, then the four codes get the distinct values 1 to 4 that the
        // colour getters return.
        this.initObservables();
        colorUp = 1;
        colorDown = 2;
        colorFlat = 3;
        colorDefault = 4;
    }

    @Bindable
    public String getFirstName() {
        // Reads the field at call time; after firstQuote is reassigned, notifyChange() or
        // notifyPropertyChanged is needed before the bound text updates.
        return firstQuote.name;
    }

    @Bindable
    public String getSecondName() {
        return secondQuote.name;
    }

    @Bindable
    public String getThirdName() {
        return thirdQuote.name;
    }

    @Bindable
    public String getFirstPrice() {
        // showBuyPrice is a plain field, so changing it alone does not refresh bound prices; true
        // returns getBuy() and false returns getSell().
        if (showBuyPrice) {
            return firstQuote.getBuy();
        }
        return firstQuote.getSell();
    }

    @Bindable
    public String getSecondPrice() {
        // Same buy or sell choice as getFirstPrice, for the middle slot.
        if (showBuyPrice) {
            return secondQuote.getBuy();
        }
        return secondQuote.getSell();
    }

    @Bindable
    public String getThirdPrice() {
        if (showBuyPrice) {
            return thirdQuote.getBuy();
        }
        return thirdQuote.getSell();
    }

    @Bindable
    public int getFirstMarginColor() {
        // Example: a margin of -0.42 fails the first test and passes the second, giving colorDown
        // (2); exactly 0.0 gives colorFlat (3).
        if (firstQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (firstQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorFlat;
    }

    @Bindable
    public int getSecondMarginColor() {
        if (secondQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (secondQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorFlat;

    }

    @Bindable
    public int getSecondMarginBgColor() {
        // The Bg variant returns the same codes as getSecondMarginColor, including colorFlat for
        // zero.
        if (secondQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (secondQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorFlat;
    }

    @Bindable
    public int getThirdMarginColor() {
        if (thirdQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (thirdQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorFlat;
    }

    @Bindable
    public int getThirdMarginBgColor() {
        if (thirdQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (thirdQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorFlat;
    }

    @Bindable
    public String getFirstMarginText() {
        // A positive margin gets "+" before marginString, so "1.50" shows as "+1.50"; a negative
        // one shows marginString unchanged; zero shows the fixed "0.00" whatever marginString
        // holds.
        if (firstQuote.getMarginDouble() > 0.0) {
            return "+" + firstQuote.marginString;
        } else if (firstQuote.getMarginDouble() < 0.0) {
            return firstQuote.marginString;
        }
        return "0.00";

    }

    @Bindable
    public String getSecondMarginText() {
        if (secondQuote.getMarginDouble() > 0.0) {
            return "+" + secondQuote.marginString;
        } else if (secondQuote.getMarginDouble() < 0.0) {
            return secondQuote.marginString;
        }
        return "0.00";
    }

    @Bindable
    public String getThirdMarginText() {
        if (thirdQuote.getMarginDouble() > 0.0) {
            return "+" + thirdQuote.marginString;
        } else if (thirdQuote.getMarginDouble() < 0.0) {
            return thirdQuote.marginString;
        }
        return "0.00";
    }

    @Bindable
    public int getFirstMarginDimColor() {
        // The Dim variant returns the same codes as getFirstMarginColor; only the Dim Bg getters
        // differ at zero.
        if (firstQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (firstQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorFlat;
    }

    @Bindable
    public int getSecondMarginDimColor() {
        if (secondQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (secondQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorFlat;
    }

    @Bindable
    public int getThirdMarginDimColor() {
        if (thirdQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (thirdQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorFlat;
    }

    @Bindable
    public int getFirstMarginDimBgColor() {
        // Unlike the other colour getters, zero falls through to colorDefault (4) instead of
        // colorFlat (3).
        if (firstQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (firstQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorDefault;
    }

    @Bindable
    public int getSecondMarginDimBgColor() {
        if (secondQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (secondQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorDefault;
    }

    @Bindable
    public int getThirdMarginDimBgColor() {
        if (thirdQuote.getMarginDouble() > 0.0) {
            return colorUp;
        } else if (thirdQuote.getMarginDouble() < 0.0) {
            return colorDown;
        }
        return colorDefault;
    }

    @Bindable
    public String getFirstMarginPercent() {
        // The "%" is stripped before SafeNumber.round with two places and added back afterwards;
        // in this positive branch an exception from round reaches the caller.
        if (firstQuote.getMarginDouble() > 0.0) {
            return "+" + SafeNumber.round(firstQuote.mp.replace("%", ""), 2) + "%";
        } else if (firstQuote.getMarginDouble() < 0.0) {
            String marPercent = firstQuote.mp.replace("%", "");
            // In the negative branch a failing round is caught and the stripped, unrounded text is
            // kept, so "-1.234%" comes back as "-1.234%".
            try {
                marPercent = SafeNumber.round(firstQuote.mp.replace("%", ""), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return marPercent + "%";
        } else {
            // A zero margin ignores mp and returns "0.00%".
            return "0.00%";
        }
    }


    @Bindable
    public String getSecondMarginPercent() {
        // Same steps as getFirstMarginPercent, applied to secondQuote.
        if (secondQuote.getMarginDouble() > 0.0) {
            return "+" + SafeNumber.round(secondQuote.mp.replace("%", ""), 2) + "%";
        } else if (secondQuote.getMarginDouble() < 0.0) {
            String marPercent = secondQuote.mp.replace("%", "");
            try {
                marPercent = SafeNumber.round(secondQuote.mp.replace("%", ""), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return marPercent + "%";
        } else {
            return "0.00%";
        }
    }

    @Bindable
    public String getThirdMarginPercent() {
        // Same steps as getFirstMarginPercent, applied to thirdQuote.
        if (thirdQuote.getMarginDouble() > 0.0) {
            return "+" + SafeNumber.round(thirdQuote.mp.replace("%", ""), 2) + "%";
        } else if (thirdQuote.getMarginDouble() < 0.0) {
            String marPercent = thirdQuote.mp.replace("%", "");
            try {
                marPercent = SafeNumber.round(thirdQuote.mp.replace("%", ""), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return marPercent + "%";
        } else {
            return "0.00%";
        }
    }

}
