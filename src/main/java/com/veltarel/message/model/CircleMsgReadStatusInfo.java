/*
 * Reply to a circle-message read-status request, with its payload in data.
 */
package com.veltarel.message.model;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class CircleMsgReadStatusInfo extends BaseRespModel {
    public CircleMsgData data;
}
