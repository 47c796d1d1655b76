/*
 * Display contract for quote parent categories: show a ParentTypeBean or only a type name, each
 * with a selected position.
 */
package org.veltarel.finance.quotes.list.view;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.list.module.ParentTypeBean;

/**
 * 行情 ： 父目录
 */
public interface ParentTypeView extends BaseView {
    void showParentTypes(ParentTypeBean parentTypes, int selectPosition);
    void showTypeName(String typeName,int selectPosition);
}
