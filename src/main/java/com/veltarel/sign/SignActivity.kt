/*
 * Hosts the sign-in screen, where a password fragment, a code fragment and a register fragment
 * share the container fl_sign_content and only one is visible at a time. Showing is done by hiding
 * and showing fragments, not by replacing them. The fragments call back through their
 * switch-listener interfaces to change which one is visible. The agreement checkbox pushes its
 * state into all three fragments. userName, password and reqCode come from the intent extras, and
 * the fragments read them back when a login succeeds.
 */
package com.veltarel.sign

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.veltarel.sign.toast.SignH5Navigator
import org.ellalix.img.ImageLoader
import org.veltarel.baseModule.activity.AbstractActivity

class SignActivity : AbstractActivity(), SignInCodeFragment.SignInCodeSwitchListener,SignInPasswordFragment.SignInPasswordSwitchListener{

    private lateinit var tvCloseSign:TextView
    private lateinit var tvUseRisk:TextView
    private lateinit var tvPrivateRisk:TextView
    private lateinit var ivTop:ImageView
    private lateinit var cbAgree: CheckBox
    private lateinit var tvFlag:TextView
    /**
     * Saves the tip text from the layout, because the register view overwrites tvFlag and the two
     * login views must put the original text back.
     */
    private var loginFlagText: CharSequence = ""

    /**
     * Stays 0 unless the intent carries "reqCode". SignFragment.onLoginSuccess passes it on to
     * SignInHelper.handleLogin.
     */
    var reqCode = 0
    //密码登陆的fragment
    private val passwordFragment = SignInPasswordFragment.newInstance()
    //验证码登陆的fragment
    private val codeFragment = SignInCodeFragment.newInstance()
    //注册fragment
    private val registerFragment = SignInRegisterFragment.instance
    //当前显示的fragment
    private var currentFragment: Fragment = passwordFragment

    /**
     * These stay empty strings when the extras are missing. SignFragment.onLoginSuccess reads them
     * and passes them to SignInHelper.handleLogin.
     */
    var userName = ""
    var password = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasStatusBar(false)
        setContentView(R.layout.activity_sign)
        tvCloseSign = findViewById(R.id.tv_close_sign)
        tvUseRisk = findViewById(R.id.tv_use_risk)
        tvPrivateRisk = findViewById(R.id.tv_private_risk)
        ivTop = findViewById(R.id.view_circle_flag)
        cbAgree = findViewById(R.id.checkbox)
        tvFlag =findViewById(R.id.tv_sign_tip_flag)
        // This must be read here, before any switch, or the saved text could be the register text.
        loginFlagText = tvFlag.text

        commitInitialFragment()
        readIntentExtras()

        ImageLoader.load(this,ContextCompat.getDrawable(this,R.drawable.app_logo),ivTop,ImageLoader.options().transform( CircleCrop()))

        tvCloseSign.setOnClickListener {
            finish()
        }

        tvUseRisk.setOnClickListener {
            SignH5Navigator.openUserAgreement(this)
        }

        tvPrivateRisk.setOnClickListener {
            SignH5Navigator.openPrivacyPolicy(this)
        }

        // Each fragment only stores the flag, so fragments not yet added still get the current
        // value and check it when their login button is tapped.
        cbAgree.setOnCheckedChangeListener { _, isChecked ->
            codeFragment.setAgreed(isChecked)
            passwordFragment.setAgreed(isChecked)
            registerFragment.setAgreed(isChecked)
        }
    }

    fun closeLoading(){
        closeLoadingDialog()
    }

    fun showLoading(tip:String){
        showLoadingDialog(tip)
    }

    override fun switchSignCodeFragment() {
        switchToCodeFragment()
    }

    override fun switchRegisterFragment() {
        switchToRegisterFragment()
    }

    override fun switchSignPasswordFragment() {
        switchToPasswordFragment()
    }

    private fun switchToCodeFragment(){
        currentFragment = codeFragment
        tvFlag.text = loginFlagText
        showSelectedFragment()
    }

    private fun switchToPasswordFragment(){
        currentFragment = passwordFragment
        tvFlag.text = loginFlagText
        showSelectedFragment()
    }

    private fun switchToRegisterFragment(){
        currentFragment = registerFragment
        // Only the register view replaces the tip text. switchToCodeFragment and
        // switchToPasswordFragment restore loginFlagText.
        tvFlag.text = "注册，股票盒子"
        showSelectedFragment()
    }


    private fun commitInitialFragment(){
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fl_sign_content,currentFragment)
        transaction.show(currentFragment)
        // commitAllowingStateLoss does not throw if this runs after the activity state has been
        // saved, but the transaction may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    private fun readIntentExtras(){
        intent?.apply {
            // Each field is overwritten only when its key is present, so a missing key keeps the
            // default.
            if (hasExtra("userName")){
                userName  =  getStringExtra("userName")!!
            }

            if (hasExtra("password")){
                password  =  getStringExtra("password")!!
            }

            if (hasExtra("reqCode")){
                // The -1 fallback applies only when the key exists but holds no int.
                reqCode =  getIntExtra("reqCode",-1)
            }
        }
    }

    private fun showSelectedFragment(){
        val transaction = supportFragmentManager.beginTransaction()
        // The fragment list is taken before currentFragment is added, so a newly added fragment is
        // not in it. Adding makes it visible anyway. For example, on the first switch to code
        // login the list is [password], the code fragment is added, and the password fragment is
        // hidden.
        val allFragments = supportFragmentManager.fragments
        if (!currentFragment.isAdded){
            transaction.add(R.id.fl_sign_content,currentFragment)
        }
        for (fragment in allFragments){
            if (currentFragment == fragment){
                transaction.show(currentFragment)
            } else {
                transaction.hide(fragment)
            }
        }
        transaction.commitAllowingStateLoss()
    }
}
