/*
 * Contract for the quotes service. It opens search with a title, and opens quotes by code, by code
 * and name, or with an Intent. It returns the search and quotes Intents, sets a code, and lists
 * QuotesCustomFeModule entries.
 */
package org.veltarel.finance.arouter.quotes;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.ellalix.arouter.BaseIProvider;
import org.veltarel.finance.common.QuotesCustomFeModule;

/***
 * 行情模块,方便和其他模块进行对接
 */
public interface QuotesIProvider extends BaseIProvider {

    void  openSearch(Context context, String title);

    Intent  getSearchIntent(Context context);

    void openQuotesWithName(Context context,String code,String name);

    void openQuotesByCode(Context context,String code);

    void openQuotes(Context context,Intent intent);

    Intent getQuotesIntent(Context context);

    void setCode(String code);

    List<QuotesCustomFeModule> getCustomModules();
}
