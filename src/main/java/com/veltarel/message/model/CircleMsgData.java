/*
 * Holds the id and message id of a circle-message read status; both start as empty strings, not
 * null.
 */
package com.veltarel.message.model;

import org.veltarel.baseModule.netmodel.BaseModel;

public class CircleMsgData extends BaseModel {
    public String id = "";
    public String messageId = "";
}
