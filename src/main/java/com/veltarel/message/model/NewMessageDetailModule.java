/*
 * One page of messages; next_page starts at 0.
 */
package com.veltarel.message.model;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

public class NewMessageDetailModule extends BaseModel {
    public ArrayList<NewMessageDetailBean> msgs;
    public int next_page = 0;
}
