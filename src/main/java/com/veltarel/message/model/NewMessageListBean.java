/*
 * One message-list entry: its type, name, icon, timestamp, a count and the latest message.
 */
package com.veltarel.message.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class NewMessageListBean extends BaseModel {

    public String type = "";
    public String timestamp;
    public String name;
    public String icon;

    public int count;
    public NewMessageDetailBean latest_msg;

}
