package org.veltarel.finance.active.message.presenter;

import android.content.Context;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.active.message.module.ExchangeMsgModule;
import org.veltarel.finance.active.message.request.ExchangeMsgCallback;
import org.veltarel.finance.active.message.request.ExchangeMsgRequest;
import org.veltarel.finance.active.message.view.ExchangeMsgView;

public class ExchangeMsgPresenter extends BasePresenter<ExchangeMsgView, BaseModel> {

    public ExchangeMsgPresenter(Context mContext) {
        super(mContext);
    }

    public void loadDetails(String accToken, String page) {
        if (getPresenterView() == null) {
            return;
        }
        getPresenterView().loading();
        addRequest(ExchangeMsgRequest.requestDetails(accToken, page, new ExchangeMsgCallback<BaseObjectResponse<ExchangeMsgModule>>() {
            @Override
            public void onSuccess(BaseObjectResponse<ExchangeMsgModule> obj) {
                if (getPresenterView() != null) {
                    if (obj != null && obj.getData() != null) {
                        getPresenterView().setData(obj.getData());
                    } else {
                        getPresenterView().setError();
                    }
                }
            }

            @Override
            public void onError(int status, String error) {
                if (getPresenterView() != null) {
                    getPresenterView().setError();
                }
            }
        }));
    }

}
