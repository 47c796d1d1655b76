/*
 * Base for the actions of one web menu item. The public fields carry the item's data, each
 * subclass implements jump to act on it, and getIns picks the subclass from a type string.
 */
package org.veltarel.finance.modules;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * webview消息体结构
 */
public abstract class WebMoreModel implements Parcelable {
    /**
     * Fields default to empty strings rather than null.
     */
    public String type = "";
    public String icon = "";
    public String text = "";
    public String url = "";
    public String content = "";
    public String image = "";
    public String title = "";
    public String iconBtn = "";
    public String iconBtnNight = "";
    public String androidPath = "";//跳转地址
    public String newsId = "";
    public boolean isLogin;//是否需要登录
    public String callBackType = "";

    public abstract void jump(Context context);

    /**
     * An unknown or null type returns null, so callers must check the result. 'view' and 'webview'
     * share one class, and mark reaches only the share action.
     */
    public static WebMoreModel getIns(String type, String mark) {
        if (TextUtils.equals("share", type)) {
            return new ShareWebMoreModel(mark);
        } else if (TextUtils.equals("view", type)) {
            return new NJumpWebMoreModel();
        } else if (TextUtils.equals("webview", type)) {
            return new NJumpWebMoreModel();
        } else if (TextUtils.equals("browser", type)) {
            return new BrowserWebMoreModel();
        } else if (TextUtils.equals("copy", type)) {
            return new CopyWebMoreModel();
        } else if (TextUtils.equals("favorite", type)) {
            return new FavoriteWebMoreModel();
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
