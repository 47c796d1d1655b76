/*
 * Maps indicator names to numeric ids and back, and checks the user's paid indicator orders.
 * findPayOrder turns an order type into an order code and returns the first matching order from
 * the user data. isOrderValid then tests that order's end time against the clock. The id arrays,
 * getIndicatorId and getIndicatorName share one numbering: main-chart ids run from 100 upward plus
 * -1, and sub-chart ids are below 100.
 */
package org.veltarel.finance.quotes.indicator;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.modules.GetQuotesDetailModule;

public class IndicatorUtils {

    /**
     * These are ids 100 to 106 plus -1, which getIndicatorName shows as "不显示".
     */
    public static final Integer[] MAIN_INDICATOR_IDS = {100, 101, 102, 103, 104, 105, 106, -1};
    /**
     * Id 8 is skipped; no name maps to it, and getIndicatorName(8) returns "异常".
     */
    public static final Integer[] SUB_INDICATOR_IDS = {0, 1, 2, 3, 4, 5, 6, 7, 9, 10, 11, 12};

    /*判断购买的产品是否有效*/
    public static boolean isOrderValid(PayOrdersBean payOrder) {
        // endTime is compared with System.currentTimeMillis, so it is read as epoch milliseconds.
        // The order still counts as valid at the exact end millisecond.
        return payOrder != null && System.currentTimeMillis() <= SafeNumber.parseLongSafe(payOrder.endTime);
    }

    public static boolean isOrderValid(Context context, int type) {
        PayOrdersBean payOrdersBean = findPayOrder(context.getApplicationContext(), type);
        if (payOrdersBean == null) {
            return false;
        }
        return isOrderValid(payOrdersBean);
    }

    /**
     * 查找当前指标的订单
     */
    public static PayOrdersBean findPayOrder(Context context, int type) {
        List<PayOrdersBean> payOrders = UserData.getInstance(context).getUser().payOrders;
        if (payOrders == null || payOrders.size() == 0) {
            return null;
        }

        // Types 0 to 3 each pick a code. Any other type keeps the empty code, which matches only
        // an order whose code is also the empty string, since TextUtils.equals treats null and ""
        // as different.
        String code = "";
        switch (type) {
            case 0:
                code = "cgzb2";
                break;
            case 1:
                code = "bdzb";
                break;
            case 2:
                code = "ytzb";
                break;
            case 3:
                code = "tlzb";
                break;
        }

        PayOrdersBean result;
        // The first matching order in list order is returned, and null entries are skipped.
        for (int i = 0; i < payOrders.size(); i++) {
            result = payOrders.get(i);
            if (result != null && TextUtils.equals(code, result.code)) {
                return result;
            }
        }
        return null;
    }

    /**
     * 订单来源类型是否为1
     */
    public static boolean isSourceTypeOne(PayOrdersBean payOrder){
        return payOrder != null && payOrder.sourceType == 1;
    }

    /**
     * 查找code为cgzb的行情指标，未找到时返回最后一项
     */
    public static GetQuotesDetailModule.QuoteIndexList findCgzbQuoteIndex(List<GetQuotesDetailModule.QuoteIndexList> quoteIndexArray) {
        if (quoteIndexArray == null || quoteIndexArray.size() == 0) {
            return null;
        }

        GetQuotesDetailModule.QuoteIndexList quoteIndexList = null;
        for (int i = 0; i < quoteIndexArray.size(); i++) {
            quoteIndexList = quoteIndexArray.get(i);
            if (quoteIndexList != null && TextUtils.equals("cgzb", quoteIndexList.code)) {
                return quoteIndexList;
            }
        }

        // When no entry has code "cgzb", the last element is returned, and it may itself be null;
        // for example, codes [x, y] return the y entry. Matching is exact, so "cgzb2" does not
        // count.
        return quoteIndexList;
    }

    //指标名称转ID
    public static int getIndicatorId(String name) {
        // A null name throws NullPointerException from the string switch, and an unknown name
        // returns -1, which getIndicatorName shows as "不显示". PSY is 11 and DMA is 9, so the cases
        // are not in id order.
        switch (name) {
            case "VOL":
                return 0;
            case "MACD":
                return 1;
            case "KDJ":
                return 2;
            case "RSI":
                return 3;
            case "WR":
                return 4;
            case "VR":
                return 5;
            case "CCI":
                return 6;
            case "BIAS":
                return 7;
            case "PSY":
                return 11;
            case "DMA":
                return 9;
            case "TRIX":
                return 10;
            case "MTM":
                return 12;
            case "支撑压力":
                return 100;
            case "MA":
                return 101;
            case "BOLL":
                return 102;
            case "MABOLL":
                return 103;
            case "ENV":
                return 104;
            case "SAR":
                return 105;
            case "BBI":
                return 106;

        }
        return -1;
    }

    //指标ID转名称
    public static String getIndicatorName(int id) {
        // This inverts getIndicatorId for every listed name, so
        // getIndicatorName(getIndicatorId("KDJ")) returns "KDJ". An unlisted id such as 8 returns
        // "异常".
        switch (id) {
            case 0:
                return "VOL";
            case 1:
                return "MACD";
            case 2:
                return "KDJ";
            case 3:
                return "RSI";
            case 4:
                return "WR";
            case 5:
                return "VR";
            case 6:
                return "CCI";
            case 7:
                return "BIAS";
            case 11:
                return "PSY";
            case 9:
                return "DMA";
            case 10:
                return "TRIX";
            case 12:
                return "MTM";
            case 100:
                return "支撑压力";
            case 101:
                return "MA";
            case 102:
                return "BOLL";
            case 103:
                return "MABOLL";
            case 104:
                return "ENV";
            case 105:
                return "SAR";
            case 106:
                return "BBI";

            case -1:
                return "不显示";

        }
        return "异常";
    }
}
