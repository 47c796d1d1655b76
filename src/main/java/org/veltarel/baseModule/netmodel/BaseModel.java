/*
 * Empty Parcelable base: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * leaving every field to subclasses.
 */
package org.veltarel.baseModule.netmodel;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * desc : 数据模型基类,子类先写/读基类部分再写/读自己的字段(基类没有字段)
 */
public class BaseModel implements Parcelable {

    public BaseModel() {
    }

    protected BaseModel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
