/*
 * Page-state callbacks for a trade screen: showing and hiding progress, and showing empty, error,
 * content or network-error states.
 */
package org.veltarel.finance.view;

import org.veltarel.baseModule.mvp.BaseView;

public interface TradeBaseView extends BaseView {
    void showProgress();

    void hideProgress();

    void showEmpty();

    void showError();

    void showContent();

    void showNetworkError();
}
