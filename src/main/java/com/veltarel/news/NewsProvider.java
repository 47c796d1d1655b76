/*
 * Implements NewIProvider for the news module. openNews passes an id to a StockNewsFragment as its
 * type id and ignores any other fragment. init does nothing.
 */
package com.veltarel.news;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.veltarel.news.stock.StockNewsFragment;

import org.veltarel.finance.arouter.news.NewIProvider;

public class NewsProvider implements NewIProvider {
    @Override
    public void openNews(Fragment fragment, String id) {
        if (fragment instanceof StockNewsFragment) {
            ((StockNewsFragment) fragment).setTypeId(id);
        }
    }

    @Override
    public void init(Context context) {

    }

}
