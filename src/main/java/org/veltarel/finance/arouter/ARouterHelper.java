/*
 * Wraps ARouter setup and provider lookup. init must run with the Application before any lookup;
 * after that, providers are fetched by interface class or by route path.
 */
package org.veltarel.finance.arouter;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import org.ellalix.arouter.BaseIProvider;
import org.ellalix.log.LogUtil;

public class ARouterHelper {

    public static void init(Application application) {
        ARouter.init(application);
        LogUtil.warn("AppDev:---->ARouter初始化");
    }

    public static <T extends BaseIProvider> T getProviderByClass(Class<T> clazz) {
        return ARouter.getInstance().navigation(clazz);
    }

    public static <T extends BaseIProvider> T getProviderByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            // The cast is unchecked, so a provider of the wrong type fails at the caller's
            // assignment rather than here. A null or empty path returns null above.
            return (T) ARouter.getInstance().build(path).navigation();
        }
    }
}
