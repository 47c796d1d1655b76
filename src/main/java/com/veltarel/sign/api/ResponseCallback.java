package com.veltarel.sign.api;

/**
 * 登录接口回调：状态被 SignApi 接受时调 onSuccess，其余状态与网络错误调 onFailure。
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFailure(int code, String msg);
}
