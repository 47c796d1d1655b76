package org.veltarel.finance.active.message.view;

import org.veltarel.baseModule.mvp.BaseView;

public interface ExchangeMsgView<T> extends BaseView {
    void setData(T data);

    void loading();

    void setError();
}
