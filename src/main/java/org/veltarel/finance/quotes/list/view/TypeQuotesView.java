/*
 * Category quotes screen contract: show a TypeQuotesModelInfo with a selected position, or toggle
 * the empty and error views.
 */
package org.veltarel.finance.quotes.list.view;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.list.module.TypeQuotesModelInfo;

/**
 * 分类行情界面
 */
public interface TypeQuotesView extends BaseView {
    void showTypeQuotes(TypeQuotesModelInfo model, int selectPosition);
    void showEmptyView();
    void showErrorView();
    void hideEmptyView();
}
