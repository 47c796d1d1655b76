/*
 * One message as shown in message rows. Most string fields start as empty strings, but msgType and
 * exchangeName start as null, and ExchangeMessageRenderer passes exchangeName straight to a text
 * view. The int fields, readStatus and authenticate included, start at 0.
 */
package com.veltarel.message.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class NewMessageDetailBean extends BaseModel {
    public int id;
    public String type = "";
    public String noticeType = "";
    public String msgType;
    public String messageId = "";
    public String title_type = "";
    public String title = "";
    public String content = "";
    public String timestamp = "";
    public String action = "";
    public String url = "";
    public String icon = "";
    public String nickname = "";
    public String avatar = "";
    public String message_content = "";
    public String message_images = "";
    public String exchangeName;
    public int authenticate = 0;
    public int readStatus = 0;
}
