/*
 * Receives JPush results for tag changes, tag checks and alias changes. Each result is logged and
 * handed to the PushMessageSender singleton, and then the base receiver runs.
 */
package com.cymelix.stock.push.message;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import org.ellalix.log.LogUtil;

/**
 * @desction : 极光推送-消息处理
 */

public class PushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.debug("JIGUANG--onTagOperatorResult");
        // 修改标签
        PushMessageSender.getInstance().handleTagOperatorResult(context, jPushMessage);
        // In all three callbacks the sender handles the result before the superclass does.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.debug("JIGUANG--onCheckTagOperatorResult");
        // 查询标签
        PushMessageSender.getInstance().handleCheckTagResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);

    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.debug("JIGUANG--onAliasOperatorResult");
        // 修改别名
        PushMessageSender.getInstance().handleAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }
}
