/*
 * Routes one message that saves the user's binding data; queries always return null.
 */
package org.veltarel.finance.router;

import android.content.Context;

import org.ellalix.router.RouterService;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.bean.UserBindingBean;
import org.veltarel.finance.common.data.UserData;

/**
 * 功能：我的模块路由中转站
 */
public class MineRouter implements RouterService {

    @Override
    public void handleMessage(int message, Object... args) {
        switch (message) {
            // 更新用户绑定信息
            case 922746888:
                // With exactly three arguments, args[1] is still cast to UserBean, so a wrong type
                // there throws, though only the context and the binding bean reach
                // saveUserBinding, together with the bean's authLoginType.
                if (args.length == 3) {
                    Context context = (Context) args[0];
                    UserBean userBean = (UserBean) args[1];
                    UserBindingBean userBindingBean = (UserBindingBean) args[2];

                    UserData.getInstance(context).saveUserBinding(userBindingBean, userBindingBean.authLoginType);
                }
                break;
        }
    }

    @Override
    public Object handleResponseMessage(int message, Object... args) {

        return null;
    }
}
