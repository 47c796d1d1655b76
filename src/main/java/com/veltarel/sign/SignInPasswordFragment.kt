/*
 * Runs account and password login. Register and code-login taps ask the host, captured in
 * onAttach, to switch fragments, and forgot-password opens a reset page through SignH5Navigator.
 * Login needs agreement and text in both fields, then sends the imei and device values from
 * SignFragment along with the credentials.
 */
package com.veltarel.sign

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veltarel.sign.listener.SignSwitchListener
import com.veltarel.sign.presenter.SignLoginPresenter
import com.veltarel.sign.toast.PrivacyTipToast
import com.veltarel.sign.toast.SignH5Navigator
import com.veltarel.stockresource.CommonCheckButton

class SignInPasswordFragment :SignFragment() {

    private var listener: SignInPasswordSwitchListener ? = null

    override fun getLayoutId2(): Int {
        return R.layout.fragment_sign_in_password
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

       // Without a matching host, listener stays null and the switch taps do nothing.
       if (context is SignInPasswordSwitchListener){
           listener = context
       }
    }

    companion object SignInPasswordCompanion{
        fun newInstance(): SignInPasswordFragment{
            return SignInPasswordFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //获取到控件
        val tvSwitchCodeLogin = view.findViewById<TextView>(R.id.tv_switch_code_login)//快速登录
        val tvForgetPassword = view.findViewById<TextView>(R.id.tv_forget_pass) //忘记密码
        val ccbRegister = view.findViewById<CommonCheckButton>(R.id.cc_btn_register) //注册按钮


        //注册的事件处理
        ccbRegister.setOnClickListener {
            listener?.switchRegisterFragment()
        }

        //忘记密码事件处理
        tvForgetPassword?.setOnClickListener {
            SignH5Navigator.openResetPassword(context)
        }

        //切换到快速登录的代码处理
        tvSwitchCodeLogin?.setOnClickListener {
            listener?.switchSignCodeFragment()
        }

        loginButton.setOnClickListener {
            if (!isAgreed()){
                context?.let { it1 -> PrivacyTipToast.showPrivacyTip(it1) }
                return@setOnClickListener
            }

            // Unlike code login, this path does no format check and returns without any message
            // when a field is empty.
            if (accountInput.inputText.isNullOrEmpty() || passwordInput.text.isNullOrEmpty()){
                return@setOnClickListener
            }

            (presenter as SignLoginPresenter).loginByPassword(accountInput.inputText,passwordInput.text.toString(),imei,device)
            // The loading dialog is shown after the request is sent, and the SignFragment
            // callbacks close it.
            showLoading("正在登录")
        }
    }

    interface SignInPasswordSwitchListener : SignSwitchListener {
        //切换到验证码登陆
        fun switchSignCodeFragment()
    }
}
