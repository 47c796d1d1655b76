/*
 * Fetches the current user's info through UserInfoApi.getUserInfo using a token, a sign and an app
 * id, and hands the returned call to addRequest. A response with status 1000 passes its data to
 * showUserInfo. A null response, any other status and a failure all report code 7000, and only a
 * failure carries a message.
 */
package org.veltarel.finance.account;

import android.content.Context;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.api.ResponseCallback;
import org.veltarel.finance.api.UserInfoApi;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.view.UserInfoView;

public class UserInfoPresenter extends BasePresenter<UserInfoView, BaseModel> {

    public UserInfoPresenter(Context context) {
        super(context);
    }

    public void requestUserInfo(String accessToken, String sign, String appId){
        // The anonymous ResponseCallback receives either onSuccess with the parsed
        // BaseObjectResponse or onFailure with a code and message.
        addRequest(UserInfoApi.getUserInfo(accessToken, sign, appId, new ResponseCallback<BaseObjectResponse<UserBean>>() {
            @Override
            public void onSuccess(BaseObjectResponse<UserBean> response) {
                // The view may have detached before the reply arrives, and then the result is
                // dropped.
                if(getPresenterView() == null){
                    return;
                }
                if(response!=null){
                    if(response.status == 1000) {
                        getPresenterView().showUserInfo(response.getData());
                    }else {
                        // A rejected status reports the same code as a network failure, but with
                        // no message text.
                        getPresenterView().showErrorCode(7000, "");
                    }
                }else{
                    getPresenterView().showErrorCode(7000, "");
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                if(getPresenterView() == null){
                    return;
                }
                // The incoming code is not passed on; only errorMsg reaches the view, always
                // paired with 7000.
                getPresenterView().showErrorCode(7000, errorMsg);
            }
        }));
    }
}
