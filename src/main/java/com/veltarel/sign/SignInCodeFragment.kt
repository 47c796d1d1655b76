/*
 * Runs phone and SMS-code login: the account field holds the phone number and the password field
 * holds the code. The send button validates the phone, asks the presenter for a code and shows
 * loading. When onVerifyCodeSent fires, a ShortTimerUtil countdown starts, relabelling the button
 * and keeping it unclickable until the count reaches 0 or sending fails. Login checks agreement,
 * then the phone number, then that both fields hold text, before it calls loginByCode. The host is
 * captured in onAttach as the switch listener.
 */
package com.veltarel.sign

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.veltarel.sign.listener.SignSwitchListener
import com.veltarel.sign.presenter.SignLoginPresenter
import com.veltarel.sign.toast.PrivacyTipToast
import com.veltarel.stockresource.CommonCheckButton
import org.ellalix.toast.AppContext
import org.ellalix.toast.PhoneUtils
import org.ellalix.toast.ShortTimerUtil
import org.ellalix.toast.ToastUtils

class SignInCodeFragment : SignFragment() {

    /**
     * Stays null when the host does not implement the interface, so the switch taps then do
     * nothing.
     */
    private var listener: SignInCodeSwitchListener? =  null
    private lateinit var timer: ShortTimerUtil

    /**
     * Holds both the starting value for timer.start and the latest tick value. resetCountdown puts
     * it back to 60.
     */
    private var countdown =  60
    private lateinit var sendCodeButton: TextView

    companion object SignInCodeCompanion {
        fun newInstance(): SignInCodeFragment{
            return SignInCodeFragment()
        }
    }

    interface SignInCodeSwitchListener : SignSwitchListener {
        //切换密码登陆fragment，切换到密码登陆
        fun switchSignPasswordFragment()
    }

    override fun getLayoutId2(): Int {
        return R.layout.fragment_sign_in_code
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is SignInCodeSwitchListener){
            listener = context
        }
    }

    override fun initViews() {
        super.initViews()
        timer = ShortTimerUtil{
            // Skips ticks that arrive after the fragment is detached or while the activity is
            // finishing, so views are not touched then.
            if (isDetached || activity == null || requireActivity().isFinishing){
                return@ShortTimerUtil
            }

            countdown = it

            // For example, a tick of 5 shows 已发送(5) and keeps the button unclickable, while a tick
            // of 0 restores the resend state.
            if (countdown == 0){
                resetCountdown()
            } else {
                sendCodeButton.isClickable = false
                sendCodeButton.text = "已发送($countdown)"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvSwitchPasswordLogin = view.findViewById<TextView>(R.id.tv_switch_password_login)
        val ccbRegister = view.findViewById<CommonCheckButton>(R.id.cc_btn_register) //注册按钮
        sendCodeButton = view.findViewById(R.id.tv_send_code)

        //注册的事件处理
        ccbRegister.setOnClickListener {
            listener?.switchRegisterFragment()
        }

        //切换到密码登陆的事件处理
        tvSwitchPasswordLogin.setOnClickListener {
            listener?.switchSignPasswordFragment()
        }

        //登录按钮事件处理
        loginButton.setOnClickListener {
            // The checks run in order: agreement first, then the phone number, which shows its own
            // toasts. An empty code just returns with no message.
            if (!isAgreed()){
                context?.let { it1 -> PrivacyTipToast.showPrivacyTip(it1) }
                return@setOnClickListener
            }

            if (!validatePhone()){
                return@setOnClickListener
            }

            //验证码或手机号为空时不处理
            if (passwordInput.text.isEmpty() || accountInput.inputText.isNullOrEmpty()){
                return@setOnClickListener
            }

            (presenter as SignLoginPresenter).loginByCode(accountInput.inputText,passwordInput.text.toString())
            // The presenter's callbacks in SignFragment close this dialog again.
            showLoading("正在登录")
        }

        //发送验证码的事件处理
        sendCodeButton.setOnClickListener {
            if (!validatePhone()){
                return@setOnClickListener
            }

            (presenter as SignLoginPresenter).sendVerifyCode(accountInput.inputText)
            showLoading("")
        }
    }

    override fun onVerifyCodeFailed(code: Int, msg: String?) {
        super.onVerifyCodeFailed(code, msg)

        // A failed send restores the button right away instead of leaving it locked.
        resetCountdown()
    }

    override fun onVerifyCodeSent(responseId: String?, msg: String?) {
        super.onVerifyCodeSent(responseId, msg)
        //发送验证码的业务
        startCountdown()
        // The captcha marker suppresses the toast. An empty message shows the default success
        // text, and any other message is shown as it is.
        if (!TextUtils.equals("asdf", msg) ) {
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.show(AppContext.getContext(), "短信验证码发送成功！")
            } else {
                ToastUtils.show(AppContext.getContext(), msg)
            }
        }
    }

    override fun onTextChanged(s: Editable?) {
        super.onTextChanged(s)
        // Only the colour follows the account field, while clickability is left to the countdown.
        if (accountInput.isEmpty()){
            context?.let {
                sendCodeButton.setTextColor(ContextCompat.
                getColor(it,
                    R.color.sk_dim_text_color))
            }
        } else {
            context?.let { sendCodeButton.setTextColor(ContextCompat.getColor(it,R.color.stock_orange_color)) }
        }
    }


    //校验手机号
   private fun validatePhone():Boolean{
        if (accountInput.isEmpty()){
            ToastUtils.show(context,"手机号不能为空")
            // Marks the input invalid, so the user sees which field failed.
            accountInput.setInputValid(false)
            return false
        }

        if (!PhoneUtils.isValidPhone(accountInput.inputText)){
            ToastUtils.show(context,"手机号格式不正确")
            accountInput.setInputValid(false)
            return false
        }

        return true
    }

    private fun startCountdown(){
        // After a reset this is 60. If it is called mid-countdown, it restarts from the last tick
        // value.
        timer.start(countdown)
        sendCodeButton.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_dim_text_color))
    }

    private fun resetCountdown(){
        stopCountdown()
        sendCodeButton.text = "重新发送"
        // Without this, the next countdown would start from the value that was left when the last
        // one stopped.
        countdown = 60
        sendCodeButton.isClickable = true
        sendCodeButton.setTextColor(resources.getColor(R.color.public_blue_text_color))
    }

    private fun stopCountdown(){
        timer.cancel()
    }
}
