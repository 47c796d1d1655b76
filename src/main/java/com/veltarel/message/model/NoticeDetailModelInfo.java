/*
 * Reply whose data is a single NewsBean.
 */
package com.veltarel.message.model;

import org.veltarel.baseModule.mvp.BaseRespModel;

public class NoticeDetailModelInfo extends BaseRespModel {
    public NewsBean data;
}
