/*
 * Shows an account-opening guide page in a BaseWebView, with a failure layout for load errors and
 * a button that opens online customer service. initViews binds the views and sizes the top spacer
 * to the status bar height. The web settings and the first load wait for a task posted to the web
 * view. GuideWebViewClient reads the web view and the failure layout through the internal getters
 * each time a page finishes. For that reason the lateinit fields must be set before any load
 * starts.
 */
package org.veltarel.finance.module_trade

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import cn.feng.skin.manager.loader.SkinManager
import com.alibaba.android.arouter.launcher.ARouter
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils
import com.tencent.smtt.sdk.WebSettings
import org.ellalix.widget.LoadingLayout
import org.ellalix.widget.NestedNetworkFailureLayout
import org.veltarel.baseModule.mvp.BaseFragment
import org.veltarel.baseModule.mvp.BasePresenter
import org.veltarel.baseModule.mvp.BaseView
import org.veltarel.baseModule.mvp.Presenter
import org.veltarel.baseModule.netmodel.BaseModel
import org.veltarel.finance.arouter.h5.H5IProvider
import org.veltarel.finance.common.BaseWebView
import org.veltarel.finance.common.ServerUrls

class TradeOpenAccountGuideFragment : BaseFragment<BasePresenter<BaseView, BaseModel>>(), BaseView {

    private lateinit var failureLayout: NestedNetworkFailureLayout
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var vTop: View
    private lateinit var webView: BaseWebView

    /**
     * Used by GuideWebViewClient. Calling this getter or getFailureLayout before setupViews
     * throws, because the lateinit fields are still unset.
     */
    internal fun getWebView(): BaseWebView {
        return webView
    }

    internal fun getFailureLayout(): NestedNetworkFailureLayout {
        return failureLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.trade_fragment_open_account_guide
    }

    override fun getPresenterView(): BaseView {
        return self
    }

    override fun createPresenter(): BasePresenter<BaseView, BaseModel> {
        return BasePresenter<BaseView, BaseModel>(requireContext().applicationContext)
    }
    /**
     * setupViews must run first because adjustTopHeight reads vTop.
     */
    override fun initViews() {
        setupViews()
        adjustTopHeight()
    }

    private val self: TradeOpenAccountGuideFragment
        get() = this

    /**
     * Sets vTop's height to the status bar height, so the content starts below the status bar.
     */
    private fun adjustTopHeight() {
        val height = StatusBarUtils.getStatusBarHeight(context)
        val params = vTop.layoutParams

        params.height = height
        vTop.layoutParams = params
    }

    private fun setupViews() {
        // Each view is stored in a lateinit field so the getters and later callbacks can reach it.
        val failureLayout = findViewById<NestedNetworkFailureLayout>(R.id.failureLayout)
        this.failureLayout = failureLayout
        val loadingLayout = findViewById<LoadingLayout>(R.id.loading_layout)
        this.loadingLayout = loadingLayout
        val vTop = findViewById<View>(R.id.v_top)
        this.vTop = vTop
        val webView = findViewById<BaseWebView>(R.id.baseWeb)
        this.webView = webView
        val tvKf = findViewById<TextView>(R.id.tv_kf)
        tvKf.setOnClickListener { view ->
            openOnlineService()
        }
        // The settings are applied in a task posted to the web view's UI thread, and loadUrl is
        // posted back to the UI thread.
        webView.post(Runnable {
            val settings = webView.settings

            // JavaScript and automatic window opening are on, and every form of zoom is off.
            settings.javaScriptEnabled = true
            settings.lightTouchEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.setDatabaseEnabled(true)
            settings.setBuiltInZoomControls(false)
            settings.setSupportZoom(false)
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            webView.setBackgroundColor(
                    SkinManager.getInstance().getColor(R.color.sk_card_color))
            // The client is installed before loadUrl, so even the first load updates the failure
            // layout when it finishes.
            webView.setMyWebViewClient(GuideWebViewClient(self))
            // A retry clears the error flag before reloading, so GuideWebViewClient can show
            // success if the reload works.
            failureLayout.setErrorClick { view ->
                webView.hasError = false
                webView.reload()
            }

            // If the fragment is already detached when the task runs, the page is never loaded.
            val activity = activity ?: return@Runnable
            activity.runOnUiThread { webView.loadUrl(ServerUrls.openAccountUrl) }

        })
    }

    private fun openOnlineService() {
        // Customer service opens only when ARouter supplies an H5IProvider. Its createView result
        // is used as the activity class to start, with url and title extras.
        val provider = ARouter.getInstance().navigation(H5IProvider::class.java)
        if (provider != null) {
            val activity: Context? = activity

            val intent =
                Intent(activity, provider.createView() as Class<*>)
            intent.putExtra("url", "https://activity.example/s/goQQ/index.html")
            intent.putExtra("title", resources.getString(R.string.tr_online_consulation))
            // context is null once the fragment is detached, and then nothing is started.
            context?.startActivity(intent)
        }
    }
}
