/*
 * Response wrapper carrying a UserBean in data; its Parcel constructor only delegates to
 * BaseRespModel.
 */
package org.veltarel.finance.bean;

import android.os.Parcel;

import org.veltarel.baseModule.mvp.BaseRespModel;

/**
 * 用户信息实体类
 */

public class UserModelInfo extends BaseRespModel {
    public UserBean data;

    public UserModelInfo() {
    }

    public UserModelInfo(Parcel in) {
        super(in);
    }
}
