/*
 * Reports login state from the token UserPrefs holds and opens the sign screen through its ARouter
 * path.
 */
@file:JvmName("LoginRouter")

package com.veltarel.account

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter

/**
 * A missing token reads as an empty string, so it counts as logged out.
 */
val isLoggedIn: Boolean
    get() = !TextUtils.isEmpty(UserPrefs.instance.getToken())

fun openSignActivity(act: Context, name: String, requestCode: Int) {
    ARouter.getInstance()
        .build("/login/SignActivity")
        .navigation(act)
}

fun openSignActivityCompat(act: Context, name: String, requestCode: Int) {
  ARouter.getInstance()
      .build("/login/SignActivity")
      .navigation(act)
}
