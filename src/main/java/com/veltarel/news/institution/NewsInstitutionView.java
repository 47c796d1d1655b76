/*
 * View callbacks through which InstitutionPresenter delivers a loaded page or a failure message.
 */
package com.veltarel.news.institution;

import com.veltarel.news.model.NewsInstitutionBean;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;

public interface NewsInstitutionView extends BaseView{

    void onLoadSuccess(List<NewsInstitutionBean> list);

    void onLoadFailed(String msg);
}
