/*
 * Shows a short, centered toast built from a custom layout, used when sign-up is attempted without
 * privacy consent.
 */
package com.veltarel.sign.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.veltarel.sign.R

/**
 * 未同意隐私协议toast
 */
class PrivacyTipToast {

    companion object {

        fun showPrivacyTip(appContext: Context) {
            val toast = Toast(appContext)
            // Inflated with a null parent because a toast view has no container to attach to.
            val view = LayoutInflater.from(appContext).inflate(R.layout.login_layout_toast_privacy_tip, null)
            toast.view = view
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.duration = Toast.LENGTH_SHORT
            toast.show()
        }
    }
}
