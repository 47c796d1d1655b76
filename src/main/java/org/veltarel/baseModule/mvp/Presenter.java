/*
 * The contract BaseFragment uses to attach a presenter to its view and detach it.
 */
package org.veltarel.baseModule.mvp;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * mvp中的presenter层
 */
public interface Presenter<V extends BaseView, B extends BaseModel> {

    void attachView(V view);

    void detachView();
}
