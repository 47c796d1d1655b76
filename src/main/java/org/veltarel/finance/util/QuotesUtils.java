/*
 * Holds small checks on quote data: whether an id is in the subscribed set held by QuoteConstants,
 * whether a quote is a futures quote, whether its id is in a list kept in Preferences, and how a
 * zero price is shown.
 */
package org.veltarel.finance.util;

import android.content.Context;
import android.text.TextUtils;

import com.kingbi.corechart.utils.QuoteConstants;

import java.util.ArrayList;

import org.ellalix.toast.NumberUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.data.Preferences;

public class QuotesUtils {
    public static String redirectCode = "302";
    public static boolean isSubscribed;

    public static boolean isSubscribed(String id) {
        if (!TextUtils.isEmpty(id)&&QuoteConstants.subscribedIds != null&&QuoteConstants.subscribedIds.size() > 0){
            // Ids are held as integers, so the string id is parsed before the lookup; a null or
            // empty set gives false.
            return QuoteConstants.subscribedIds.contains(NumberUtils.parseIntClean(id));
        }
        return false;
    }

    /**
     * 是否期货交易行情
     */
    public static boolean isFuture(QuotesBean bean){
        if(bean == null){
            return  false;
        }
        return TextUtils.equals(bean.exchangeCode,"Future");
    }

    public static boolean isFavorite(String id, Context context){
        if (TextUtils.isEmpty(id) || context == null) {
            return false;
        }
        return Preferences.getInstance(context.getApplicationContext()).getNotIgnoreZeroQuotes().contains(NumberUtils.parseIntClean(id));
    }

    public static ArrayList<QuotesBean> asQuoteList(ArrayList<QuotesBean> list) {
        return list;
    }
    public static String getDisplayPrice(QuotesBean quotesBean, Context context) {
        // A zero price shows "--" unless the id is in that Preferences list, in which case the
        // zero price string from the bean is shown.
        boolean newBid = (quotesBean.getDoubleNowPrice() == 0
                && !isFavorite(quotesBean.id, context));
        return newBid ? "--" : quotesBean.getNowPrice();
    }

    public static boolean isUnquoted(QuotesBean quotesBean) {
        return (!isSubscribed(quotesBean.id) && quotesBean.getDoubleNowPrice() == 0);
    }
}
