/*
 * Callbacks the category presenter drives: showLoading first, then one of showTypes, showEmpty or
 * showError.
 */
package com.veltarel.news.future.view;

import com.veltarel.news.future.module.NewsFutureType;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;

public interface NewsFutureTypeView extends BaseView {

    void showLoading();

    void showTypes(List<NewsFutureType> typeList);

    void showError();

    void showEmpty();
}
