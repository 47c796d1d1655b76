/*
 * Type list contract: show a list of TypeBean, an error message, or an empty state.
 */
package org.veltarel.finance.quotes.list.view;

import java.util.List;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.list.module.TypeBean;

public interface TypeView extends BaseView {
    void showTypeList(List<TypeBean> list);
    void showTypeError(String msg);
    void showTypeEmpty();
}
