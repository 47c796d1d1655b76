/*
 * Reply whose data is the list of message-list entries.
 */
package com.veltarel.message.model;

import java.util.ArrayList;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class NewMessageListModule extends BaseRespModel {
    public ArrayList<NewMessageListBean> data;
}
