/*
 * Forwards three calls to the ILoadingProvider that ARouter resolves, looking the provider up
 * again on every call instead of caching it. When no provider is found, getIntent and
 * getTargetClass return null and open does nothing, so callers must cope with a null Intent or
 * Class.
 */
package org.veltarel.finance.arouter.loading;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

public class LoadingHelper {

    /**
     * Public and also returned by getInstance; the class holds no fields of its own, so the
     * instance only groups the calls.
     */
    public static final LoadingHelper instance = new LoadingHelper();

    public static LoadingHelper getInstance() {
        return instance;
    }

    public Intent getIntent() {
        ILoadingProvider iLoadingProvider = ARouter.getInstance().navigation(ILoadingProvider.class);
        if (iLoadingProvider != null) {
             return iLoadingProvider.getIntent();
        }
        return null;
    }

    public Class getTargetClass() {
        ILoadingProvider iLoadingProvider = ARouter.getInstance().navigation(ILoadingProvider.class);
        if (iLoadingProvider != null) {
            return iLoadingProvider.getTargetClass();
        }
        return null;
    }

    public void open(Context context,Intent intent) {
        ILoadingProvider iLoadingProvider = ARouter.getInstance().navigation(ILoadingProvider.class);
        if (iLoadingProvider != null) {
             iLoadingProvider.openWithIntent(context,intent);
        }
    }
}
