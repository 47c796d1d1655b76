/*
 * Runs the phone sign-in-or-register screen: the send-code button asks the presenter for a
 * verification code, and the login button submits the phone number and typed code through
 * loginByCode. Both clicks first pass the phone checks in hideLoading. The base callbacks
 * onVerifyCodeSent and onVerifyCodeFailed start or reset a countdown on shortTimerUtil, which is
 * created in initViews. The countdown's ticks lock and relabel the send-code button until they
 * reach zero.
 */
package com.veltarel.sign

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.feng.skin.manager.loader.SkinManager
import com.veltarel.sign.presenter.SignLoginPresenter
import com.veltarel.sign.toast.PrivacyTipToast
import org.ellalix.toast.AppContext
import org.ellalix.toast.PhoneUtils
import org.ellalix.toast.ShortTimerUtil
import org.ellalix.toast.ToastUtils

class SignInRegisterFragment : SignFragment() {


    /**
     * Seconds shown on the send-code button; startCountdown passes it to the timer, each tick
     * overwrites it, and resetCountdown puts it back to 60.
     */
    private var countdown = 60
    private lateinit var btnSendCode: TextView
    private lateinit var shortTimerUtil: ShortTimerUtil

    override fun getLayoutId2(): Int {
        return R.layout.fragment_sign_in_register
    }

    override fun initViews() {
        super.initViews()
        shortTimerUtil = ShortTimerUtil { leftTime -> onTimerTick(leftTime) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnSendCode = view.findViewById(R.id.tv_send_code)
        loginButton.setOnClickListener { p0 -> onRegisterClick(p0) }
        btnSendCode.setOnClickListener { p0 -> onSendCodeClick(p0) }
    }

    override fun onVerifyCodeFailed(requestCode: Int, message: String?) {
        super.onVerifyCodeFailed(requestCode, message)
        resetCountdown()
    }

    /**
     * Starts the countdown, then shows the server message, or a default success toast when the
     * message is null or empty.
     */
    override fun onVerifyCodeSent(phone: String?, message: String?) {
        super.onVerifyCodeSent(phone, message)
        startCountdown()
        // 消息为 "asdf" 时不提示
        if (!TextUtils.equals("asdf", message)) {
            if (TextUtils.isEmpty(message)) {
                ToastUtils.show(AppContext.getApplication(), "短信验证码发送成功！")
            } else {
                ToastUtils.show(AppContext.getApplication(), message)
            }
        }
    }

    /**
     * Tints the send-code button dim while the phone field is empty and orange once it has text;
     * context is null when detached, so the tint is skipped then.
     */
    override fun onTextChanged(s: Editable?) {
        super.onTextChanged(s)
        if (accountInput.isEmpty()) {
            context?.let {
                btnSendCode.setTextColor(ContextCompat.getColor(it, R.color.sk_dim_text_color))
            }
        } else {
            context?.let {
                btnSendCode.setTextColor(ContextCompat.getColor(it, R.color.stock_orange_color))
            }
        }
    }

    /**
     * Consent is checked first, then the phone, then that both fields are filled; only after all
     * pass is the code login sent and loading shown, so a rejected click leaves no spinner.
     */
    private fun onRegisterClick(view: View) {
        if(!isAgreed()){
            context?.let {
                PrivacyTipToast.showPrivacyTip(it)
            }
            return
        }
        if (!hideLoading()) {
            return
        }
        if (passwordInput.text.toString().isEmpty() || accountInput.inputText.isNullOrEmpty()) {
            return
        }
        (presenter as SignLoginPresenter).loginByCode(accountInput.inputText, passwordInput.text.toString())
        showLoading("正在注册")
    }

    private fun onSendCodeClick(view: View) {
        if (!hideLoading()) {
            return
        }
        (presenter as SignLoginPresenter).sendVerifyCode(accountInput.inputText)
        showLoading("")
    }

    /**
     * Returns true only when the phone field is non-empty and passes PhoneUtils.isValidPhone;
     * otherwise it toasts the reason and marks the field invalid.
     */
    private fun hideLoading(): Boolean {
        if (accountInput.isEmpty()) {
            ToastUtils.show(context, "手机号不能为空")
            accountInput.setInputValid(false)
            return false
        }
        if (!PhoneUtils.isValidPhone(accountInput.inputText)) {
            ToastUtils.show(
                context,
                "手机号格式不正确")
            accountInput.setInputValid(false)
            return false
        }
        return true
    }

    private fun onTimerTick(leftTime: Int) {
        // activity is tested before requireActivity, which would throw on null; ticks arriving
        // after the fragment leaves are dropped, so no detached view is touched.
        if (isDetached || activity == null || requireActivity().isFinishing) {
            return
        }
        countdown = leftTime
        if (countdown.equals(0)) {
            resetCountdown()
        } else {
            btnSendCode.isClickable = false
            btnSendCode.text = "已发送($countdown)"
        }
    }

    private fun startCountdown() {
        shortTimerUtil.start(countdown)
        btnSendCode.setTextColor(SkinManager.getInstance().getColor(R.color.sk_dim_text_color))
    }

    private fun resetCountdown() {
        stopTimer()
        btnSendCode.text = "重新发送"
        countdown = 60
        btnSendCode.isClickable = true
        btnSendCode.setTextColor(resources.getColor(R.color.public_blue_text_color))
    }

    private fun stopTimer() {
        shortTimerUtil.cancel()
    }


    companion object {
        /**
         * A getter, so every access builds a new fragment rather than returning a shared one.
         */
        val instance: SignInRegisterFragment
            get() = SignInRegisterFragment()
    }
}
