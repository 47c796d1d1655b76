/*
 * Screen of three rows, each opening a fixed agreement web page in the screen class supplied by
 * ARouter's H5IProvider. Each row passes the page address in the "url" extra and a heading in the
 * "title" extra. If no provider is found, tapping a row does nothing. The title bar's left button
 * closes the screen.
 */
package com.veltarel.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.veltarel.setting.databinding.ActivityExemptionBinding
import org.veltarel.baseModule.activity.AbstractActivity
import org.veltarel.finance.arouter.h5.H5IProvider

/**
 * 免责声明
 */
class SettingExemptionActivity : AbstractActivity() {
    private lateinit var binding: ActivityExemptionBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_exemption)
        setContentView(binding.root)
        binding.titleBar.setLeftFontTextViewClick { v: View? -> closeActivity(v) }
        // Binding names don't match their pages: fmSettingPraise opens the disclaimer, fmSettingUs
        // the user agreement and fmSettingCancellation the privacy policy.
        binding.fmSettingPraise.setOnClickListener { v: View? -> openDisclaimer(v) }
        binding.fmSettingUs.setOnClickListener { v: View? -> openUserAgreement(v) }
        binding.fmSettingCancellation.setOnClickListener { v: View? -> openPrivacyPolicy(v) }
    }

    private fun closeActivity(view: View?) {
        finish()
    }

    /**
     * 免责声明
     */
    private fun openDisclaimer(view: View?) {
        val provider = ARouter.getInstance().navigation(H5IProvider::class.java)
        if (provider != null) {
            // createView's result is cast to Class<*> and used as the Intent target, so a result
            // that isn't a Class makes this cast throw.
            val c = provider.createView() as Class<*>
            val intent = Intent(this, c)
            intent.putExtra("title", "免责声明")
            // Extras are keyed by name, so putting title before url here and after it in the other
            // two methods makes no difference.
            intent.putExtra("url", "https://ag.finance-portal.example/agreement/fa4aa77eb1e98e632af21c6e235997b8d1a77905/index.html")
            startActivity(intent)
        }
    }

    /**
     * 用户协议
     */
    private fun openUserAgreement(view: View?) {
        val provider = ARouter.getInstance().navigation(H5IProvider::class.java)
        if (provider != null) {
            val c = provider.createView() as Class<*>
            val intent = Intent(this, c)
            intent.putExtra("url", "https://ag.finance-portal.example/agreement/c90da18ef5ec55a4aceb67761a5daad65a58a372/index.html")
            intent.putExtra("title", "用户使用协议")
            startActivity(intent)
        }
    }

    /**
     * 隐私政策
     */
    private fun openPrivacyPolicy(view: View?) {
        val provider = ARouter.getInstance().navigation(H5IProvider::class.java)
        if (provider != null) {
            val c = provider.createView() as Class<*>
            val intent = Intent(this, c)
            intent.putExtra("url", "https://ag.finance-portal.example/agreement/35fa993b72db6c785331d7889b044209b4c14382/index.html")
            intent.putExtra("title", "用户隐私权限")
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding's views when the screen is destroyed.
        binding.unbind()
    }
}
