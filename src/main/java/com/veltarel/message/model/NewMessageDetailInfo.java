/*
 * Reply whose data holds one page of message details.
 */
package com.veltarel.message.model;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class NewMessageDetailInfo extends BaseRespModel {

    public NewMessageDetailModule data;
}
