/*
 * Tracks foreground and background by counting started activities in lifecycle callbacks that the
 * caller must register with the Application. The first start calls onForeground, asks an
 * ADIProvider routed through ARouter whether it is available, and clears lastBackgroundTime; the
 * stop that brings the count back to 0 calls onBackground and stamps the time.
 */
package org.veltarel.finance.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import org.veltarel.finance.arouter.ad.ADIProvider;

public class ForegroundTracker {

    private ForegroundListener listener;
    /**
     * Static, so shared across trackers: -1 after a return to the foreground, otherwise the
     * currentTimeMillis of the last move to the background.
     */
    public static long lastBackgroundTime = -1;

    public ForegroundTracker(ForegroundListener listener) {
        this.listener = listener;
    }

    //统计已启动的Activity数量，判断应用进入前台或后台
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private int startCount = 0;
        private boolean adShown = false;

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override public void onActivityStarted(Activity activity) {
            startCount++;
            if (startCount == 1) {
                // With a null listener this branch does nothing, so lastBackgroundTime is not
                // reset to -1, while onActivityStopped still stamps it.
                if (listener != null) {
                    listener.onForeground(activity);

                    ADIProvider provider = ARouter.getInstance().navigation
                            (ADIProvider.class);
                    if(provider!=null){
                        adShown = provider.isAvailable(activity);
                    }
                    lastBackgroundTime = -1;
                }
            }

        }

        @Override public void onActivityResumed(Activity activity) {

        }

        @Override public void onActivityPaused(Activity activity) {

        }

        @Override public void onActivityStopped(Activity activity) {
            startCount--;
            if (startCount == 0) {
                if (listener != null) {
                    listener.onBackground();
                }
                lastBackgroundTime = System.currentTimeMillis();
            }
        }

        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override public void onActivityDestroyed(Activity activity) {

        }
    };

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground();
    }
}
