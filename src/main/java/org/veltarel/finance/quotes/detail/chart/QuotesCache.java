/*
 * Lazily creates one static map of QuotesBean by string key and returns that same instance on
 * every later call.
 */
package org.veltarel.finance.quotes.detail.chart;

import java.util.HashMap;

import org.veltarel.finance.bean.QuotesBean;

public class QuotesCache {

    private static HashMap<String, QuotesBean> cache;

    public static HashMap<String, QuotesBean> getCache(){
        if (cache == null) {
            cache = new HashMap<>();
        }
        return cache;
    }
}
