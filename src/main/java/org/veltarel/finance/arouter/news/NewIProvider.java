/*
 * News service contract with one method that opens news inside a given fragment.
 */
package org.veltarel.finance.arouter.news;

import androidx.fragment.app.Fragment;

import org.ellalix.arouter.BaseIProvider;

/***
 * 新闻模块
 */
public interface NewIProvider extends BaseIProvider {


    void openNews(Fragment fragment,String context);
}
