/*
 * Reports how an activity was launched to the analytics agent, based on the "launchTag" intent
 * extra. A tag starting with "s_w_" adds a widget event. A tag starting with "s_p_" adds a push
 * event plus one of two variants chosen by GloableData.romType. Any non-empty tag is also sent as
 * its own event, with extra events for users above VIP level 2 and for subscribed users. With no
 * tag, "s_ns" fires only when the loading provider reports that it is showing.
 */
package com.cymelix.stock.push.stats;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.analytics.MobclickAgent;

import org.ellalix.log.LogUtil;
import org.veltarel.finance.arouter.loading.ILoadingProvider;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.common.data.CommonCache;
import org.veltarel.finance.common.data.UserData;

/**
 * Desc:友盟统计
 */

public class LaunchTracker {

    public static void trackLaunch(Activity activity) {
        if (activity == null) {
            return;
        }
        // The loading provider is optional. When none is registered, isShowing stays false and an
        // untagged launch records nothing.
        ILoadingProvider iLoadingProvider =
                ARouter.getInstance().navigation(ILoadingProvider.class);
        boolean isShowing = false;
        if (iLoadingProvider != null) {
            isShowing = iLoadingProvider.isShowing(activity);
        }

        String targetVal = activity.getIntent().getStringExtra("launchTag");
        String className = activity.getClass().getName();

        if (!TextUtils.isEmpty(targetVal)) {
            LogUtil.debug("Umeng MobclickAgent---launch--" + className + "->" + targetVal);
            boolean bWidget = targetVal.startsWith("s_w_");
            if (bWidget) {
                LogUtil.debug("Umeng MobclickAgent---launch--" + className + "->" + "s_widget");
                MobclickAgent.onEvent(activity.getApplicationContext(), "s_widget");
            } else if (targetVal.startsWith("s_p_")) { // 推送是打开时间
                LogUtil.debug("Umeng MobclickAgent---launch--" + className + "->" + "s_push");
                MobclickAgent.onEvent(activity.getApplicationContext(), "s_push");
                if (GloableData.romType == 1) {
                    MobclickAgent.onEvent(activity.getApplicationContext(), "s_push_mi");
                } else {
                    MobclickAgent.onEvent(activity.getApplicationContext(), "s_push_jg");
                }
            }

            // Sent for every non-empty tag, on top of any widget or push event above, so a tag
            // such as "s_p_x" yields at least three events.
            MobclickAgent.onEvent(activity.getApplicationContext(), targetVal);

            // The check is strictly greater than 2: a vip_level of 3 sends the event, and a level
            // of 2 does not.
            if (UserData.getInstance(activity.getApplicationContext()).getUser().vip_level > 2) {
                MobclickAgent.onEvent(activity.getApplicationContext(), "vip2_start_app");
            }
            if (CommonCache.isSubTuser()) {
                MobclickAgent.onEvent(activity.getApplicationContext(), "subscibed_start_app");
            }

        } else {
            if (isShowing) {
                LogUtil.debug("Umeng MobclickAgent---launch--" + className + " normal->" + targetVal);
                MobclickAgent.onEvent(activity.getApplicationContext(), "s_ns");
            }
        }
    }
}
