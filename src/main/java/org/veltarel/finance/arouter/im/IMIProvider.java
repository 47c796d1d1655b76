/*
 * Contract for the chat service that IMHelper.openHelpDesk drives through initChat. It also
 * reports an unread count, logs out, opens a chat with a message, and replaces the Callback.
 */
package org.veltarel.finance.arouter.im;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

import org.ellalix.arouter.BaseIProvider;

/***
 * 环信模块,方便和其他模块进行对接
 */
public interface IMIProvider extends BaseIProvider {
    void initChat(Context context, Callback callback);

    int getUnreadCount();
    /**
     * 注销会话
     */
    void logout();
    /**
     * 直接打开会话
     */
    void openChat(Context context,String message);

    void setCallback(Callback callback);
}
