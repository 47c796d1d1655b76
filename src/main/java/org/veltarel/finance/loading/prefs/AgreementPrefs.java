package org.veltarel.finance.loading.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.ellalix.toast.AppContext;

/**
 * Description:
 * 应用协议偏好设置管理类，用于存储和获取用户是否同意应用协议的状态。
 * AgreementPrefs 使用 SharedPreferences 来存储协议状态。
 * get agree status of the users.
 * 协议只需保存一次，每次启动应用时，检查用户是否已同意协议。
 * The agreement only needs to be saved once, and the app checks whether the user has agreed to the agreement every time it is launched.
 */
public class AgreementPrefs {

    // 使用单例模式确保全局只有一个实例
    public static AgreementPrefs instance = new AgreementPrefs();

    // SharedPreferences 和 SharedPreferences.Editor 用于存储和读取数据
    private final SharedPreferences prefs =
            AppContext.getContext().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    private final SharedPreferences.Editor editor = prefs.edit();

    // 私有构造函数，防止外部实例化
    private AgreementPrefs() {
    }

    // 保存用户同意应用协议的状态
    public void saveAgreeStatus() {
        editor.putBoolean("agree_status", true);  // 存储协议已同意的状态
        editor.apply();  // 应用存储操作
    }

    // 检查用户是否已同意应用协议
    public boolean isAgreed() {
        return prefs.getBoolean("agree_status", false);  // 获取协议状态，默认返回 false
    }
}
