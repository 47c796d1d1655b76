/*
 * Serves as the shared base of the login fragments. It binds the login button, the account input
 * and the password input, and checks the button only while both inputs hold text. It creates a
 * SignLoginPresenter and handles the SignView callbacks. Every callback closes the host's loading
 * dialog, failures show a toast, and a successful login hands the host's stored userName, password
 * and reqCode to SignInHelper.handleLogin before finishing the activity. Subclasses supply the
 * layout through getLayoutId2 and can react to typing by overriding onTextChanged.
 */
package com.veltarel.sign

import android.os.Bundle
import android.text.Editable
import android.widget.EditText
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils
import com.veltarel.sign.captcha.CaptchaDialog
import com.veltarel.sign.presenter.SignLoginPresenter
import com.veltarel.sign.view.SignView
import com.veltarel.stockresource.CommonCheckButton
import com.veltarel.stockresource.CommonRightIconEditView
import org.ellalix.msa.OaidHelper
import org.ellalix.toast.ToastUtils
import org.veltarel.baseModule.mvp.BaseFragment
import org.veltarel.baseModule.mvp.BaseView
import org.veltarel.baseModule.mvp.Presenter
import org.veltarel.baseModule.netmodel.BaseResp1014
import org.veltarel.finance.bean.UserBean

abstract class SignFragment :BaseFragment<Presenter<*, *>>(),SignView{

    protected lateinit var loginButton:CommonCheckButton     //登录按钮
    protected lateinit var accountInput: CommonRightIconEditView  //用户名输入框
    protected lateinit var passwordInput: EditText  //密码输入框
    /**
     * Filled in onCreate from OaidHelper and StatusBarUtils. SignInPasswordFragment sends both
     * with loginByPassword.
     */
    protected lateinit var imei:String
    protected lateinit var device:String
    protected lateinit var signActivity: SignActivity
    //是否已勾选同意协议
    private var agreed = false

    //监听输入变化
    private val inputWatcher = object :CommonRightIconEditView.InputListener{
        // Both inputs share this one object, so a change in either field runs the subclass hook
        // first and then checks both fields again.
        override fun afterTextChanged(s: Editable?) {
            onTextChanged(s)
            if (!accountInput.isEmpty() && passwordInput.text.isNotEmpty()){
                loginButton.check()
            } else {
                loginButton.uncheck()
            }
        }
    }

    protected fun isAgreed(): Boolean {
        return agreed
    }

    fun setAgreed(agreed: Boolean) {
        this.agreed = agreed
    }

    open fun onTextChanged(s: Editable?){
        //输入事件的处理，子类可在此处中监听输入的变化
    }

    override fun createPresenter(): Presenter<*, *> {
        return createLoginPresenter()
    }

    //创建presenter
    open fun createLoginPresenter(): SignLoginPresenter {
        // Passes the application context rather than the activity. The value is null if the
        // fragment has no context yet.
        return SignLoginPresenter(context?.applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast throws under any other activity. hideLoading and showLoading test with `is`
        // instead.
        signActivity = activity as SignActivity
        // Both values are read in onCreate, so they are already set by the time any click handler
        // runs.
        imei = OaidHelper.getInstance().oaid
        device = StatusBarUtils.getDevice()
    }

    override fun onDialogRequired(resp: BaseResp1014?) {
        hideLoading()
    }

    override fun onLoginSuccess(bean: UserBean?) {
        hideLoading()
        // A null bean only hides the loading dialog, and the activity stays open.
        bean?.let {
            SignInHelper.handleLogin(
                context,
                bean,
                signActivity.userName,
                signActivity.password,
                signActivity.reqCode,
                1)
            activity?.finish()
        }
    }

    override fun onRequestFailed(code: Int, msg: String?) {
        hideLoading()
        ToastUtils.show(context, msg)
    }

    override fun onCaptchaRequired(){
        hideLoading()
        val captchaDialog =
            CaptchaDialog(context, accountInput.inputText,0)
        captchaDialog.show()
        // On success the captcha path reuses onVerifyCodeSent with an empty id and the marker
        // message "asdf". SignInCodeFragment checks for that marker and skips its toast.
        captchaDialog.setOnSuccessListener {
            //发送验证码的流程
            onVerifyCodeSent("", "asdf")
        }
    }

    override fun onVerifyCodeSent(responseId: String?, msg: String?) {
        hideLoading()
    }

    override fun onVerifyCodeFailed(code: Int, msg: String?) {
        hideLoading()
        ToastUtils.show(context, msg)
    }

    private fun hideLoading(){
        // The type check makes this do nothing when the fragment is detached or has another host,
        // because activity is then null or not a SignActivity.
        if (activity is SignActivity){
            (activity as SignActivity).closeLoading()
        }
    }

    fun showLoading(msg: String){
        if (activity is SignActivity){
            (activity as SignActivity).showLoading(msg)
        }
    }

    /**
     * 返回布局文件
     */
    abstract fun getLayoutId2(): Int

    override fun getLayoutId(): Int {
        return getLayoutId2()
    }

    override fun getPresenterView(): BaseView {
        return this
    }

    override fun initViews() {
        // All three views are assigned before the listeners are attached, because inputWatcher
        // reads all three.
        loginButton =  rootView.findViewById(R.id.cc_btn_login)
        accountInput = rootView.findViewById(R.id.et_login_account)
        passwordInput = rootView.findViewById(R.id.et_login_password)

        //添加输入监听
        accountInput.setInputListener(inputWatcher)
        // The same watcher serves as the password field's TextWatcher.
        passwordInput.addTextChangedListener(inputWatcher)
    }
}
