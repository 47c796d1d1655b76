/*
 * View callbacks for picking a quote: a loaded list of ChooseQuoteModel, a plain message, an error
 * message, and the end of loading.
 */
package com.veltarel.convenience.contract;

import com.veltarel.convenience.model.ChooseQuoteModel;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;

public interface ChooseQuoteView extends BaseView {
    void hideLoading();
    void showMessage(String errMsg);
    void showQuotes(List<ChooseQuoteModel> list);
    void showError(String errMsg);
}
