/*
 * Stand-in for the JPush SDK's JPushMessageReceiver: the app's subclass is declared in the manifest for
 * JPushInterface.ACTION_RECEIVE_MESSAGE, and the results that the JPushInterface stand-in broadcasts are handed
 * to its callbacks.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other action, including the message and notification actions in JPushInterface, is
        // dropped here, and this stub never calls onCheckTagOperatorResult.
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        int sequence = intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0);
        int errorCode = intent.getIntExtra(JPushInterface.EXTRA_ERROR_CODE, 0);
        if (JPushInterface.OPERATION_ALIAS.equals(intent.getStringExtra(JPushInterface.EXTRA_OPERATION))) {
            onAliasOperatorResult(context, new JPushMessage(sequence, errorCode,
                    intent.getStringExtra(JPushInterface.EXTRA_ALIAS), null));
        } else {
            ArrayList<String> tags = intent.getStringArrayListExtra(JPushInterface.EXTRA_TAGS);
            onTagOperatorResult(context, new JPushMessage(sequence, errorCode, null,
                    tags == null ? null : new HashSet<>(tags)));
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
