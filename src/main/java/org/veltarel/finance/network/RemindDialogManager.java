/*
 * Queues reminder intents by key so one is shown at a time. intents holds the latest intent for
 * each key, stack holds the keys with the newest on top, and currentKey is the key shown now or
 * empty. pushRemindIntent stores and usually launches an intent; nextRemindIntent drops the top
 * key and returns the intent for the key beneath it.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.Stack;

import org.ellalix.log.LogUtil;
import org.veltarel.finance.util.IntentLauncher;

public class RemindDialogManager {

    public static RemindDialogManager instance;

    private ArrayMap<String, Intent> intents;

    private Stack<String> stack;

    private String currentKey;

    public RemindDialogManager() {
        intents = new ArrayMap<>();
        stack = new Stack<>();
        currentKey = "";
    }

    public static RemindDialogManager getInstance() {
        if (instance == null) {
            instance = new RemindDialogManager();
        }
        return instance;
    }

    /**
     * A key already showing is ignored and its stored intent is kept. With needShow false while
     * the shown key is on top, the new key goes just below it and nothing launches: stack [X] with
     * X current, pushing Y gives [Y, X]. Otherwise the key is pushed and launched, and only
     * needShow true makes it current.
     */
    public void pushRemindIntent(Context context, String key, Intent intent, boolean needShow) {
        LogUtil.debug("RemindDialogManager : pushRemindIntent ", key);
        // 当前正在显示
        if (TextUtils.equals(key, currentKey)) {
            return;
        }

        stack.remove(key);
        intents.remove(key);
        intents.put(key, intent);

        if (!needShow) {
            if (!stack.isEmpty()) {
                if (TextUtils.equals(stack.peek(), currentKey)) {
                    stack.remove(currentKey);
                    stack.push(key);
                    stack.push(currentKey);
                    return;
                }
            }
        } else {
            currentKey = key;
        }

        stack.push(key);
        IntentLauncher.launch(context, intent);
    }

    public Intent nextRemindIntent() {
        if (stack.isEmpty()) {
            return null;
        }
        // The reminder being popped is no longer shown, so the same key can show again later.
        if (TextUtils.equals(stack.peek(), currentKey)) {
            currentKey = "";
        }
        intents.remove(stack.pop());
        if (intents.size() > 0) {
            LogUtil.debug("RemindDialogManager : nextRemindIntent ", stack.peek());
            return intents.get(stack.peek());
        }
        return null;
    }
}
