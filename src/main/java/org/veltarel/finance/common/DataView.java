/*
 * View contract that receives either a message string or loaded data.
 */
package org.veltarel.finance.common;

import org.veltarel.baseModule.mvp.BaseView;

public interface DataView<T> extends BaseView {

    void showMessage(String message);
    void showData(T data);
}
