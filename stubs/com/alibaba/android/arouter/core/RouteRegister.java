/*
 * Stand-in for ARouter's build-time route registration (the arouter-register plugin, which injects these
 * calls into LogisticsCenter.loadRouterMap). ARouter.init finds route tables by scanning the APK's dex files,
 * and the host JVM has none, so the start calls registerAll() after ARouter.init. It loads each module's
 * hand-written route tables (com.alibaba.android.arouter.routes.ARouter$$Root$$<module> and
 * ARouter$$Providers$$<module>) into ARouter's Warehouse, exactly as the plugin's injected code would.
 */
package com.alibaba.android.arouter.core;

import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

public final class RouteRegister {

    /** Modules whose route tables exist; each part adds its own name. */
    static final String[] MODULES = {"arouterapi", "loading", "app", "stock", "quotes", "news", "finance", "remind", "finance_mine"};

    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";

    private RouteRegister() {
    }

    public static synchronized void registerAll() {
        for (String module : MODULES) {
            IRouteRoot root = create(ROUTES + "Root$$" + module);
            if (root != null) {
                root.loadInto(Warehouse.groupsIndex);
            }
            IProviderGroup providers = create(ROUTES + "Providers$$" + module);
            if (providers != null) {
                providers.loadInto(Warehouse.providersIndex);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(String className) {
        try {
            return (T) Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
