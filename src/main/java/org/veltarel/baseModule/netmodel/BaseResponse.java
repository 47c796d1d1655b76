/*
 * Common fields of a network response: status code, description and an optional dialog.
 * BaseListResponse adds a typed data list on top of these.
 */
package org.veltarel.baseModule.netmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc : 网络请求基类
 */
public class BaseResponse implements Parcelable {

    public int status;
    public String desc = "";
    public BaseResp1014 dialog;

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
