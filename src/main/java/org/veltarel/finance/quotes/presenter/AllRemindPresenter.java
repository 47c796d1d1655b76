/*
 * Loads the signed-in user's full remind list and passes it to a DataView. Without an attached
 * view nothing happens, and without a token the view gets null data and no request is sent. A
 * response with status 1000 delivers its data, any other status shows a fixed retry message, and a
 * failed call shows the failure message.
 */
package org.veltarel.finance.quotes.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.veltarel.baseModule.mvp.BasePresenter;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.baseModule.netmodel.BaseModel;
import org.veltarel.finance.common.DataView;
import org.veltarel.finance.quotes.api.QuoteRequests;
import org.veltarel.finance.quotes.api.ResponseCallback;
import org.veltarel.finance.quotes.module.AllRemindItemModelInfo;
import com.veltarel.account.UserPrefs;

/**
 * 文件描述：全部提醒Presenter
 **/
public class AllRemindPresenter extends BasePresenter<DataView<List<AllRemindItemModelInfo>>, BaseModel> {

    public AllRemindPresenter(Context context) {
        super(context);
    }

    public void loadAllRemind() {
        if (getPresenterView() == null) {
            return;
        }
        // The token read from UserPrefs is passed to the request, and an empty string is treated
        // the same as a missing token.
        final String token = UserPrefs.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            getPresenterView().showData(null);
            return;
        }
        addRequest(QuoteRequests.getStockRemind(token, "", new ResponseCallback<BaseListResponse<AllRemindItemModelInfo>>() {
            @Override
            public void onSuccess(BaseListResponse<AllRemindItemModelInfo> response) {
                // Only status 1000 counts as success, and its data is passed on even if it is
                // null.
                if (response.status == 1000) {
                    getPresenterView().showData(response.data);
                } else {
                    getPresenterView().showMessage("网络错误，请重试");
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                getPresenterView().showMessage(message);
            }

            @Override
            public void onAsyncSuccess(BaseListResponse<AllRemindItemModelInfo> response) {

            }
        }));
    }
}
