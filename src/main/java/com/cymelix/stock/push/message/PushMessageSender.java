/*
 * Keeps each tag or alias operation pending under its sequence number until JPush reports the
 * result, so a failed operation can be resent. send records the message and calls the JPush API
 * for its type. handleResult, reached through the three public handlers, removes the entry and
 * logs the result; on error 6002 or 6014 it schedules the same message under the same sequence on
 * the main looper a minute later. The pending map is touched only inside synchronized methods of
 * the shared instance.
 */
package com.cymelix.stock.push.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import org.ellalix.log.LogUtil;

/**
 * 极光推送 tag / alias 的发送。PushTagManager 把每次操作包成 PushMessage 交给 send，
 * type: 1 添加 tag，2 设置 tag 或 alias，3 删除 alias，4 清空 tag。
 * 结果由 PushMessageReceiver 按 sequence 交回；超时(6002)与服务器繁忙(6014)时一分钟后重发。
 */
public class PushMessageSender {

    public static int sequence = 1;

    private static PushMessageSender instance;

    /**
     * Maps a sequence number to its message between send and the result. Sequences have to be
     * unique among pending messages, or a later put replaces the earlier entry.
     */
    private final SparseArray<PushMessage> pendingMessages = new SparseArray<>();
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    public static class PushMessage {
        public int type;
        public Set<String> tags;
        public String alias;
        public boolean useAlias;
    }

    public static synchronized PushMessageSender getInstance() {
        if (instance == null) {
            instance = new PushMessageSender();
        }
        return instance;
    }

    /**
     * Alias messages support only types 2 and 3, and tag messages only types 1, 2 and 4. Any other
     * combination is removed again and logged, so it never stays pending; for example, useAlias
     * true with type 4 falls through to the removal.
     */
    public synchronized void send(Context context, int sequence, PushMessage pushMessage) {
        if (pushMessage == null) {
            return;
        }
        pendingMessages.put(sequence, pushMessage);
        if (pushMessage.useAlias) {
            switch (pushMessage.type) {
                case 2:
                    JPushInterface.setAlias(context, sequence, pushMessage.alias);
                    return;
                case 3:
                    JPushInterface.deleteAlias(context, sequence);
                    return;
            }
        } else {
            switch (pushMessage.type) {
                case 1:
                    JPushInterface.addTags(context, sequence, pushMessage.tags);
                    return;
                case 2:
                    JPushInterface.setTags(context, sequence, pushMessage.tags);
                    return;
                case 4:
                    JPushInterface.cleanTags(context, sequence);
                    return;
            }
        }
        pendingMessages.remove(sequence);
        LogUtil.warn("JPush", "unsupported push message type: " + pushMessage.type);
    }

    public void handleTagOperatorResult(Context context, JPushMessage jPushMessage) {
        handleResult(context, jPushMessage);
    }

    public void handleCheckTagResult(Context context, JPushMessage jPushMessage) {
        handleResult(context, jPushMessage);
    }

    public void handleAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        handleResult(context, jPushMessage);
    }

    private synchronized void handleResult(Context context, JPushMessage jPushMessage) {
        final int seq = jPushMessage.getSequence();
        final PushMessage pushMessage = pendingMessages.get(seq);
        // The entry is removed on error as well, and a retry puts it back when send runs. An
        // unknown sequence gives null, which is only logged.
        pendingMessages.remove(seq);
        int errorCode = jPushMessage.getErrorCode();
        if (errorCode == 0) {
            LogUtil.debug("JPush", "sequence " + seq + " ok, alias: " + jPushMessage.getAlias() + ", tags: " + jPushMessage.getTags());
            return;
        }
        LogUtil.warn("JPush", "sequence " + seq + " failed, errorCode: " + errorCode);
        if (pushMessage != null && (errorCode == 6002 || errorCode == 6014)) {
            final Context appContext = context.getApplicationContext();
            // The runnable keeps the application context rather than the caller's, because it
            // lives for a minute. A retry that fails again with 6002 or 6014 schedules another
            // one.
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    send(appContext, seq, pushMessage);
                }
            }, 60 * 1000);
        }
    }
}
