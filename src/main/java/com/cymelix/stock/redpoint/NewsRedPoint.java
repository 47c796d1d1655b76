/*
 * Red point for the news tab under the key "news_tab_red_point". Its count comes from
 * getChildrenCount over the single child key. It keeps no values and no count of its own, so both
 * save methods do nothing and getValues returns null.
 */
package com.cymelix.stock.redpoint;

import android.content.Context;

import org.veltarel.redpoint.BaseRedPoint;

/**
 * 资讯tab上的红点
 */
public class NewsRedPoint extends BaseRedPoint {

    public NewsRedPoint(Context context) {
        super(context);
    }

    @Override
    public String[] getChildKeys() {
        return new String[]{"future_stock_news"};
    }

    @Override
    public String getValues() {
        return null;
    }

    @Override
    public int getCount() {
        // Delegates to the base class's children count, so only the child key's state decides
        // whether the point shows.
        return getChildrenCount();
    }

    @Override
    public String getKey() {
        return "news_tab_red_point";
    }

    @Override
    public void saveCount(int newValue) {

    }

    @Override
    public void saveValues(String newValues) {

    }
}
