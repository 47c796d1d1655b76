/*
 * View callbacks that deliver a loaded user, or an error code with its message.
 */
package org.veltarel.finance.view;

import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.bean.UserBean;

public interface UserInfoView  extends BaseView{
    void showUserInfo(UserBean user);
    void showErrorCode(int errorCode, String msg);

}
