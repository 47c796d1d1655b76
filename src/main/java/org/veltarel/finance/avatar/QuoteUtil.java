/*
 * Converts chart period labels to numeric period codes, which periodToMillis turns into bar
 * lengths and indexOfPeriod maps back to a label position. Trade checks look an id up through
 * loadVarietyModule in one of two JSON goods maps stored in QuotePreference, and fall back to
 * fixed id lists. The remaining helpers align session time windows, test prices, count decimals
 * and scale drawing sizes with lower bounds.
 */
package org.veltarel.finance.avatar;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.ellalix.toast.GsonHolder;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.trade.QuotePreference;
import org.veltarel.finance.quotes.module.PFTradeVarietyModule;
import org.veltarel.finance.trade.modules.TimeModule;
import org.veltarel.finance.util.QuotesUtils;

public class QuoteUtil {

    /**
     * Aligns every module in the list to one shared session window. Each start becomes the
     * earliest start offset seen and each end the latest end offset, both kept on the module's own
     * day. Null or single-item lists are left unchanged. A parse failure is printed and stops the
     * pass, and because starttime and endtime are written only in the second loop, they stay
     * untouched in that case.
     */
    public static void normalizeTimeModules(List<TimeModule> modules) {
        if (modules == null || modules.size() <= 1) {
            return;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            long minOffset = Long.MAX_VALUE;
            long maxOffset = 0L;

            // 步骤1：计算每个交易日时间模块的时间偏移量
            for (TimeModule module : modules) {
                Date date = new Date(module.starttime);
                // Formatting and reparsing with yyyyMMdd drops the time of day, giving midnight of
                // the start day in the default time zone.
                module.dayTime = sdf.parse(sdf.format(date)).getTime();

                // 计算开始时间在所属交易日中的偏移
                module.startOffsetTime = module.starttime - module.dayTime;
                // The divisor is two days, not one, so an end that runs past midnight keeps its
                // offset. For example, a 21:00 to 02:30 session gives offsetEndDay 0 and
                // endOffsetTime 29.5 hours.
                module.offsetStartDay = (int) (module.startOffsetTime / (24 * 60 * 60 * 1000 * 2L));
                module.startOffsetTime = module.startOffsetTime - (long) module.offsetStartDay * (24 * 60 * 60 * 1000 * 2L);

                // 计算结束时间在所属交易日中的偏移
                module.endOffsetTime = module.endtime - module.dayTime;
                module.offsetEndDay = (int) (module.endOffsetTime / (24 * 60 * 60 * 1000 * 2L));
                module.endOffsetTime = module.endOffsetTime - (long) module.offsetEndDay * (24 * 60 * 60 * 1000 * 2L);

                // 记录最小开始偏移和最大结束偏移
                if (module.startOffsetTime < minOffset) {
                    minOffset = module.startOffsetTime;
                }
                if (module.endOffsetTime > maxOffset) {
                    maxOffset = module.endOffsetTime;
                }
            }

            // 步骤2：统一所有交易日的开始和结束时间
            for (TimeModule module : modules) {
                // Example: one day at 09:00 to 15:00 and another at 09:30 to 15:30 give minOffset
                // 9 h and maxOffset 15.5 h. Both then become 09:00 to 15:30 on their own dates.
                module.starttime = module.dayTime + (long) module.offsetStartDay * (24 * 60 * 60 * 1000 * 2L) + minOffset;
                module.endtime = module.dayTime + (long) module.offsetEndDay * (24 * 60 * 60 * 1000 * 2L) + maxOffset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a period label to a numeric period code, such as 5分钟 to 2 or 日线 to 6. Unknown labels
     * and null fall back to 101, the same code as 分时.
     */
    public static int parsePeriod(String period) {
        int periodType;
        if ("分时".equals(period)) {
            periodType = 101;
        } else if ("五日".equals(period)) {
            periodType = 105;
        } else if ("两日".equals(period)) {
            periodType = 102;
        } else if ("三日".equals(period)) {
            periodType = 103;
        } else if ("2小时".equals(period)) {
            periodType = 12;
        } else if ("4小时".equals(period)) {
            periodType = 9;
        } else if ("日线".equals(period)) {
            periodType = 6;
        } else if ("1分钟".equals(period)) {
            periodType = 1;
        } else if ("3分钟".equals(period)) {
            periodType = 10;
        } else if ("5分钟".equals(period)) {
            periodType = 2;
        } else if ("8分钟".equals(period)) {
            periodType = 11;
        } else if ("10分钟".equals(period)) {
            periodType = 13;
        } else if ("15分钟".equals(period)) {
            periodType = 3;
        } else if ("30分钟".equals(period)) {
            periodType = 4;
        } else if ("1小时".equals(period)) {
            periodType = 5;
        } else if ("3小时".equals(period)) {
            periodType = 14;
        }else if ("周线".equals(period)) {
            periodType = 7;
        } else if ("月线".equals(period)) {
            periodType = 8;
        } else {
            // 默认返回分时
            periodType = 101;
        }

        return periodType;
    }

    public static boolean isFuture(QuotesBean quotes) {
        if (quotes == null) {
            return false;
        }

        return TextUtils.equals(quotes.exchangeCode, "Future");
    }

    /**
     * Converts the strings 1 to 10, 13 and 14 to ints. 11, 12 and anything else return 101, and a
     * null argument throws NullPointerException, as switch on a String does.
     */
    public static int parseNumericCode(String s) {
        switch (s) {
            case "1":
                return 1;

            case "2":
                return 2;

            case "3":
                return 3;

            case "4":
                return 4;

            case "5":
                return 5;

            case "6":
                return 6;

            case "7":
                return 7;

            case "8":
                return 8;

            case "9":
                return 9;

            case "10":
                return 10;

            case "13":
                return 13;

            case "14":
                return 14;
            default:
                return 101;
        }
    }

    /**
     * Returns the index of the first label whose parsePeriod code equals period, or 0 when none
     * does. Because unrecognised labels parse to 101, period 101 also matches the first such
     * label. Example: {分时, 日线} with period 6 gives 1.
     */
    public static int indexOfPeriod(int period, String[] periodLabels) {
        int index = 0;
        for (int i = 0; i < periodLabels.length; i++) {
            if (period == parsePeriod(periodLabels[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * True when the id is a key in the platform goods map. Otherwise true only for the fixed ids
     * 144, 5, 6, 20001 and 20002.
     */
    public static boolean isTradeable(String quoteId, Context context) {
        PFTradeVarietyModule varietyModule = loadVarietyModule(true, context, quoteId);
        if (varietyModule != null) {
            return true;
        }

        if (TextUtils.equals(quoteId, "144") || TextUtils.equals(quoteId, "5")|| TextUtils.equals(quoteId, "6")
                || TextUtils.equals(quoteId, "20001") || TextUtils.equals(quoteId, "20002")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * quoteBean must be non-null, since its id is read before any test. The four tests run in
     * order and stop at the first true.
     */
    public static boolean isTradeBean(Context context, QuotesBean quoteBean) {
        return isTradeable(quoteBean.id, context) || isDerivativeQuote(quoteBean.id, context)
                || isDerivativeQuoteAlt(quoteBean.id, context) || isFuture(quoteBean);
    }

    /**
     * Any entry in the second goods map counts, whatever its type. Otherwise the result is true
     * for the fixed ids 294, 295, 20001 and 20002, or for a commodity quote.
     */
    public static boolean isDerivativeQuote(String id, Context context) {
        PFTradeVarietyModule varietyModule = loadVarietyModule(false, context, id);
        if (varietyModule != null) {
            return true;
        }

        return TextUtils.equals(id, "294") || TextUtils.equals(id, "295") || TextUtils.equals(id, "20001") || TextUtils.equals(id, "20002")
                || isCommodityQuote(id, context);
    }

    /**
     * Runs the same checks, in the same order, as isDerivativeQuote.
     */
    public static boolean isDerivativeQuoteAlt(String id, Context context) {
        PFTradeVarietyModule varietyModule = loadVarietyModule(false, context, id);
        if (varietyModule != null) {
            return true;
        }

        return TextUtils.equals(id, "294") || TextUtils.equals(id, "295") || TextUtils.equals(id, "20001") || TextUtils.equals(id, "20002")
                || isCommodityQuote(id, context);
    }

    /**
     * An entry in either goods map decides the result by type == 1, with the second map checked
     * first. The fixed ids 7, 8, 10, 296, 297, 298 and 303 are consulted only when neither map has
     * the id.
     */
    public static boolean isCommodityQuote(String id, Context context) {
        PFTradeVarietyModule varietyModule = loadVarietyModule(false, context, id);
        if (varietyModule != null) {
            return varietyModule.type == 1;
        }
        
        varietyModule = loadVarietyModule(true, context, id);
        if (varietyModule != null) {
            return varietyModule.type == 1;
        }

        return TextUtils.equals(id, "7") || TextUtils.equals(id, "8") || TextUtils.equals(id, "10")
                || TextUtils.equals(id, "296") || TextUtils.equals(id, "297") || TextUtils.equals(id, "298")
                || TextUtils.equals(id, "303");
    }

    /**
     * Reads the JSON map string from QuotePreference, taking the platform map when
     * isPlatformAccount is true, and parses it with Gson on every call. An empty or missing
     * string, a null map or an absent key all give null, and malformed JSON makes Gson throw.
     */
    public static PFTradeVarietyModule loadVarietyModule(boolean isPlatformAccount, Context context, String id) {
        String mapData = isPlatformAccount
                ? QuotePreference.getInstance(context).getPfGoodsMapData()
                : QuotePreference.getInstance(context).getIcbcGoodsMapData();

        PFTradeVarietyModule varietyModule = null;
        if (!TextUtils.isEmpty(mapData)) {
            HashMap<String, PFTradeVarietyModule> pfGoodsMap = GsonHolder.getGson()
                    .fromJson(mapData, new TypeToken<HashMap<String, PFTradeVarietyModule>>() {
                    }.getType());
            if (pfGoodsMap != null) {
                varietyModule = pfGoodsMap.get(id);
            }
        }
        return varietyModule;
    }

    /**
     * Subscribed quotes are never reported invalid. Otherwise any non-positive current, low, open
     * or top price marks the quote invalid.
     */
    public static boolean isPriceInvalid(String quoteId, QuotesBean quoteBean) {
        if (QuotesUtils.isSubscribed(quoteId)) {
            return false;
        }
        return quoteBean.getDoubleNowPrice() <= 0.0D || quoteBean.getDoubleLow() <= 0.0D || quoteBean.getDoubleOpen() <= 0.0D || quoteBean.getDoubleTop() <= 0.0D;
    }

    public static int getDecimalPlaces(final String priceStr) {
        return countDecimals(priceStr, true);
    }

    /**
     * Counts the characters after the first dot: 12.345 gives 3, 12 gives 0, and 12. gives 0, or 2
     * when minOne is true. A null string throws.
     */
    public static int countDecimals(final String priceStr, final boolean minOne) {
        if (!priceStr.contains(".")) {
            return 0;
        }
        int intDigits = priceStr.length() - priceStr.indexOf(".") - 1;
        if (minOne && intDigits == 0) {
            intDigits = 2;
        }
        return intDigits;
    }

    /**
     * Scales linearly at 5 per 127 units, so 254 gives 10. Any result below 1 is replaced by 2, so
     * 20 gives 2 instead of about 0.79.
     */
    public static float computeStrokeWidth(float scale) {
        float res = scale / 127f * 5;
        if (res < 1) {
            res = 2;
        }
        return res;
    }

    /**
     * Returns the bar length in milliseconds for a period code from parsePeriod. 105 maps to five
     * days, while 101, 102, 103 and unknown codes fall to one day.
     */
    public static long periodToMillis(final int period) {
        long intv;
        switch (period) {
            case 1:
                intv = 60_000;
                break;
            case 2:
                intv = 300_000;
                break;
            case 3:
                intv = 15 * 60_000;
                break;
            case 4:
                intv = 30 * 60_000;
                break;
            case 5:
                intv = 3600_000;
                break;
            case 6:
                intv = 24 * 3600_000;
                break;
            case 7:
                intv = 7 * 24 * 3600_000;
                break;
            case 8:
                // 30L forces long arithmetic, because 30 days is 2,592,000,000 ms, past the int
                // maximum. The other products stay within int range.
                intv = 30L * 24 * 3600_000;
                break;
            case 9:
                intv = 4 * 3600_000;
                break;
            case 10:
                intv = 3 * 60_000;
                break;
            case 11:
                intv = 8 * 60_000;
                break;
            case 12:
                intv = 2 * 3600_000;
                break;
            case 13:
                intv = 10 * 60_000;
                break;
            case 14:
                intv = 3 * 3600_000;
                break;
            case 105:
                intv = 5 * 24 * 3600_000;
                break;
            default:
                intv = 24 * 3600_000;
                break;
        }
        return intv;
    }

    /**
     * Divides by 255 and floors the result at 1. Any alpha up to 255 gives 1, and only larger
     * inputs raise it, as 510 gives 2.
     */
    public static float computeAlphaScale(float alpha) {
        float res = alpha / 255f;
        if (res < 1) {
            res = 1;
        }
        return res;
    }

    /**
     * Applies the same floor of 1 to textSize divided by 57, so 114 gives 2.
     */
    public static float computeScaleFactor(float textSize) {
        float res = textSize / 57;
        if (res < 1) {
            res = 1;
        }
        return res;
    }
}
