/*
 * Settings screen that shows and clears the cache size and opens rating, about,
 * account-cancellation, feedback and web pages. Cache sizing and clearing run on
 * BackgroundExecutor. Their results come back through CacheHandler, which updates tvCache and the
 * loading dialog on the thread that created it. Message 0 carries the size text, and message 1
 * signals that clearing has finished. The account-cancellation row is shown only while UserPrefs
 * holds a non-empty token when the screen is created.
 */
package com.veltarel.setting

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.bumptech.glide.Glide
import com.veltarel.account.UserPrefs
import com.veltarel.setting.databinding.ActivitySettingBinding
import java.io.File
import java.lang.ref.WeakReference
import org.ellalix.toast.executor.BackgroundExecutor
import org.ellalix.toast.ToastUtils
import org.ellalix.widget.DialogBuilder
import org.veltarel.redpoint.RedPointManager
import org.veltarel.baseModule.activity.AbstractActivity
import org.veltarel.finance.arouter.h5.H5IProvider
import org.veltarel.finance.common.ServerUrls
import org.veltarel.finance.common.data.UserData
import org.veltarel.finance.util.CommonUtils

/**
 * 设置界面
 */
class SettingActivity : AbstractActivity() {
    private lateinit var binding: ActivitySettingBinding
    /**
     * Right-hand text of the clear-cache row; onClearCacheClick reads its label to decide whether
     * clearing is needed.
     */
    private lateinit var tvCache: TextView
    /**
     * Loading dialog built on the first clear request and reused afterwards; CacheHandler
     * dismisses it when clearing ends.
     */
    private var cacheDialog: AlertDialog? = null
    /**
     * Both background tasks post through this field, so it must be assigned before either one
     * runs; onCreate sets it just before starting loadCacheSize.
     */
    private lateinit var handler: CacheHandler
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting)
        setContentView(binding.root)
        tvCache = binding.fmSettingClear.findViewById(R.id.public_fm_tv_right)
        // Login is judged only by a non-empty token, and logout repeats the same test.
        val isLogin =
            !TextUtils.isEmpty(UserPrefs.instance.getToken())
        if (!isLogin) {
            binding.fmSettingCancellation.visibility = View.GONE
        } else {
            binding.fmSettingCancellation.visibility = View.VISIBLE
        }
        handler = CacheHandler(this)
        // Sizing walks the file tree, so it runs off the main thread and reports back through
        // handler.
        BackgroundExecutor.getInstance().execute(Runnable { loadCacheSize() })
        bindListeners()
    }

    /**
     * 读取缓存数据
     */
    private fun loadCacheSize() {
        // Measures Glide's disk cache, the folder that clearCache empties. Nothing is posted when
        // it has none, so the label keeps its layout text.
        val myCacheDir = Glide.getPhotoCacheDir(applicationContext)
        if (myCacheDir != null) {
            // The video cache folder is added to the total. For example, 1.5 MB of images plus
            // 0.25 MB of video gives 1.75, which is passed to CommonUtils.formatDecimal with 2
            // before " MB" is appended.
            val videoCacheDir =
                File(applicationContext.cacheDir.path + "/video_cache/")
            val folderSize = getSize(myCacheDir) + getSize(videoCacheDir)
            val strSize = CommonUtils.formatDecimal(folderSize, 2) + " MB"
            val msg = handler.obtainMessage()
            msg.what = 0
            msg.obj = strSize
            handler.sendMessage(msg)
        }
    }

    private fun bindListeners() {
        binding.titleBar.setLeftFontTextViewClick { v: View? -> closeActivity(v) }
        binding.fmSettingPraise.setOnClickListener { v: View? -> rateApp(v) }
        binding.fmSettingUs.setOnClickListener { v: View? -> openAbout(v) }
        binding.fmSettingCancellation.setOnClickListener { v: View? -> logout(v) }
        binding.fmSettingClear.setOnClickListener { v: View? -> onClearCacheClick(v) }
        // The divider and the H5 row start hidden, but btnH5 still gets its click listener.
        binding.vLine5.visibility = View.GONE
        binding.llH5.visibility = View.GONE
        binding.btnH5.setOnClickListener { v: View? -> openSupportPage(v) }
        binding.fmSettingFeed.setOnClickListener { v: View? -> openFeedback(v) }
    }

    private fun closeActivity(view: View?) {
        finish()
    }

    private fun rateApp(view: View?) {
        rateApp()
    }

    private fun openAbout(view: View?) {
        startActivity(Intent(this, SettingAboutActivity::class.java))
    }

    private fun logout(view: View?) {
        // The row's visibility is only set in onCreate, so the token is checked again in case the
        // user logged out while this screen stayed open.
        if (TextUtils.isEmpty(UserPrefs.instance.getToken())) {
            ToastUtils.show(this, "没有登录，无法注销")
            return
        }
        // The web page screen class comes from the ARouter H5IProvider; when no provider is found,
        // the tap does nothing.
        val provider = ARouter.getInstance().navigation(H5IProvider::class.java)
        if (provider != null) {
            val c = provider.createView() as Class<*>
            val intent = Intent(this, c)
            intent.putExtra("title", "注销账户")
            intent.putExtra("url", ServerUrls.ACCOUNT_CANCEL_URL)
            startActivity(intent)
        }
    }

    private fun onClearCacheClick(view: View?) {
        // Compares against the exact text CacheHandler sets after clearing. Any other label,
        // including the layout's initial text, starts a clear.
        if (tvCache.text == "0.00 MB") {
            ToastUtils.show(this, "缓存无需清理")
        } else {
            // The dialog is built once and shown again on later taps if it was dismissed; a tap
            // while it is showing just starts another clear.
            if (cacheDialog == null) {
                cacheDialog = DialogBuilder.with(this).showLoadingDialog("正在请除缓存")
            } else if (!cacheDialog!!.isShowing) {
                cacheDialog!!.show()
            }
            BackgroundExecutor.getInstance().execute(Runnable { clearCache() })
        }
    }

    private fun clearCache() {
        Glide.get(this).clearDiskCache()
        // Only the contents of video_cache are deleted, not the folder itself. listFiles returns
        // null when the folder is missing, and ?. then skips the loop.
        File(applicationContext.cacheDir.path + "/video_cache/").listFiles()?.forEach { it.deleteRecursively() }
        // Message 1 tells CacheHandler to close the dialog, reset the label to "0.00 MB" and show
        // a toast.
        val msg = handler.obtainMessage()
        msg.what = 1
        handler.sendMessage(msg)
    }

    private fun openSupportPage(view: View?) {
        val provider = ARouter.getInstance().navigation(H5IProvider::class.java)
        if (provider != null) {
            val c = provider.createView() as Class<*>
            val intent = Intent(this, c)
            intent.putExtra("url", "https://act.finance-portal.example//futures/support-pressure/index.html")
            startActivity(intent)
        }
    }

    private fun openFeedback(view: View?) {
        // The feedback screen's look and title bar height are set before it is opened.
        FeedbackAPI.setBackIcon(R.drawable.ic_arrow_left_back_24dp)
        FeedbackAPI.setTranslucent(false)
        //修改标题栏高度，dp转px
        FeedbackAPI.setTitleBarHeight(ToastUtils.dpToPx(applicationContext, 44f))
        //给阿里云提供用户UID
        if (!TextUtils.isEmpty(
                UserData.getInstance(
                    applicationContext.applicationContext
                ).uid
            )
        ) {
            // The uid is passed as the nickname only when it is non-empty.
            FeedbackAPI.setUserNick(UserData.getInstance(applicationContext).uid)
        }
        FeedbackAPI.openFeedbackActivity()

        //消除红点
        RedPointManager.getInstance().update("feed_back_point")
    }

    /**
     * Handler() without a looper argument binds to the creating thread's looper, and onCreate
     * builds it on the main thread, so handleMessage touches views there. The activity is held
     * weakly, so a message that arrives after the activity is collected is dropped.
     */
    class CacheHandler(activity: SettingActivity) :
        Handler() {
        private val activityRef: WeakReference<SettingActivity> =
            WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val theActivity = activityRef.get() ?: return
            if (msg.what == 0) {
                // A null or empty size string leaves the label unchanged.
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    theActivity.tvCache.text = msg.obj.toString()
                }
            } else if (msg.what == 1) {
                theActivity.cacheDialog?.dismiss()
                theActivity.tvCache.text = "0.00 MB"
                ToastUtils.show(theActivity, "缓存已清除")
            }
        }
    }

    /**
     * Returns a size in megabytes (bytes / 1024 / 1024), summing folders recursively. A missing
     * path, or a folder that is empty or whose listFiles returns null, counts as 0. Example: a
     * 3,145,728-byte file gives 3145728 / 1024 / 1024 = 3.0.
     */
    fun getSize(file: File): Double {
        var size: Double = 0.0
        if (file.exists()) {
            if (file.isFile) {
                size = file.length().toDouble() / 1024 / 1024
            } else {
                val files: Array<File>? = file.listFiles()
                if (files == null || files.isEmpty()) {
                    return 0.0
                }
                for (f in files) {
                    size += getSize(f)
                }
            }
        }
        return size
    }

    private fun rateApp() {
        // Tries a market: URI first. If no app handles it, it falls back to the Play Store web
        // page, and it does nothing if that can't be opened either.
        val uri = Uri.parse("market://details?id=" + this.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        if (goToMarket.resolveActivity(
                packageManager
            ) != null
        ) {
            startActivity(goToMarket)
        } else {
            val link =
                "https://play.google.com/store/apps/details?id=" + this.packageName
            val rate = Intent(Intent.ACTION_VIEW)
            rate.data = Uri.parse(link)
            if (rate.resolveActivity(packageManager) != null) {
                startActivity(rate)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the binding's views when the screen is destroyed.
        binding.unbind()
    }
}
