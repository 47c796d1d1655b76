/*
 * Display callbacks for variety search: results with a total count, an empty state, hiding
 * results, recent search words and errors.
 */
package org.veltarel.finance.quotes.list.view;

import java.util.ArrayList;
import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.list.module.ClusterSearchMetalBean;

public interface ClusterSearchView extends BaseView {
    void showSearchResults(List<ClusterSearchMetalBean> clusterMetalResultBeans, int total);
    void showSearchEmpty();
    void hideSearchResults();
    void showRecentSearches(ArrayList<String> words);
    void showError(Throwable e);
}
