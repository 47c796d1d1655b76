/*
 * Extends the com.tencent.smtt WebView with app setup, link routing, back navigation that skips
 * briefly shown pages, pinch font scaling, file upload and a JavaScript bridge. Each constructor
 * stores the application context and runs initWebView. That method configures settings, extends
 * the user agent, registers a JsOperation under the name js_operation, and installs this class's
 * own view and chrome clients, which forward to optional outside clients. Page start times fill
 * pageDurations, which canGoBack and goBack read. File choosers started by the chrome client get
 * their results only when the host Activity forwards onActivityResult to handleActivityResult.
 */
package org.veltarel.finance.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;

import com.download.AppUtils;
import com.download.DownloadStatus;
import com.download.DownloadTask;
import com.download.Downloader;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import de.greenrobot.event.EventBus;
import org.ellalix.analytics.AnalyticsHelper;
import org.veltarel.finance.arouter.ARouterHelper;
import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.router.event.LogoutEvent;
import org.ellalix.sdkwechat.WechatHelper;
import org.ellalix.share.ShareHelper;
import org.ellalix.share.ShareUmengView;
import org.ellalix.toast.CustomerServiceHelper;
import org.ellalix.toast.GsonHolder;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.WebViewDataPreference;
import org.veltarel.finance.arouter.ad.ADIProvider;
import org.veltarel.finance.arouter.h5.H5IProvider;
import org.veltarel.finance.arouter.im.IMIProvider;
import org.veltarel.finance.arouter.live.LiveIProvider;
import org.veltarel.finance.arouter.login.LoginHelper;
import org.veltarel.finance.avatar.PermissionHelper;
import org.veltarel.finance.avatar.QqContactDialog;
import org.veltarel.finance.modules.WebMoreModel;
import org.veltarel.finance.modules.WebMoreModelInfo;
import org.veltarel.permission.Action;
import org.veltarel.permission.PermissionManager;
import org.veltarel.permission.runtime.Permission;

public class BaseWebView extends WebView {

    /**
     * Output Uri for a camera capture started from the image chooser; handleActivityResult falls
     * back to it when the result carries no data string, then clears it.
     */
    public Uri imageUri;
    /**
     * Set true when the user picks an item in the image chooser dialog; the dialog's dismiss
     * listener cancels the pending upload only while this is false.
     */
    public boolean chooserHandled;
    /**
     * When true, the overridden loadUrl passes every URL through appendLoginParams before loading
     * it.
     */
    private boolean needAddParams;
    /**
     * Bridge object exposed to pages as js_operation; setJsOperation replaces it.
     */
    JsOperation jsOperation;

    public BaseWebView(Context context) {
        super(context);
        // appContext must be set before initWebView, which reads it for the version name, the
        // router lookup and later toasts.
        appContext = context.getApplicationContext();
        initWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        initWebView();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context.getApplicationContext();
        initWebView();
    }

    public void setMyWebViewClient(WebViewClient client) {
        myWebViewClient = client;
    }

    public void setMyWebChromeClient(WebChromeClient client) {
        myWebChromeClient = client;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Passed to WebMoreModel.getIns when KD_JSBridge builds title buttons; if never set, null is
     * passed.
     */
    public String mark;

    public void setNeedAddParams(boolean needAddParams) {
        this.needAddParams = needAddParams;
    }

    private void initWebView() {
        LogUtil.warn("goShare init--->" + Thread.currentThread());

        // activity stays null when the view is built with a non-Activity context; most bridge
        // methods then return early.
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }

        int currentapiVersion = Build.VERSION.SDK_INT;

        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= 21) {
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= 5) {
            getSettings().setDatabaseEnabled(true);
            // The database and the app cache live in private app directories named database and
            // cache, which getDir creates if absent.
            String databasePath = getContext().getApplicationContext()
                    .getDir("database", Context.MODE_PRIVATE).getPath();
            getSettings().setDatabasePath(databasePath);

        }
        if (Build.VERSION.SDK_INT >= 7) {
            getSettings().setAppCacheEnabled(true);
            String appCachePath = getContext().getApplicationContext()
                    .getDir("cache",
                            Context.MODE_PRIVATE).getPath();
            getSettings().setAppCachePath(appCachePath);
            getSettings().setDomStorageEnabled(true);
        }

        if (currentapiVersion >= 8) {
            getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // The user agent gains a suffix such as "; stock_<versionName>; increase=<count>; theme=1"
        // when an external skin is active, or theme=0 otherwise, so pages can read app state from
        // the header.
        String ua = getSettings().getUserAgentString();
        int themeMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin() ? 1 : 0;
        int noticeCount = (Integer) Router.getInstance().getActivityClass(50331654, appContext);
        String inCreaseParams = ua + "; stock_" + ToastUtils.getVersionName(appContext) +
                "; increase=" + noticeCount + "; theme=" + themeMode;
        getSettings().setUserAgentString(inCreaseParams);

        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
        getSettings().setLightTouchEnabled(true);
        setScrollBarStyle(0);

        // The first bridge object gets whatever activity was found above, possibly null, and has
        // no TitleListener.
        jsOperation = new JsOperation(activity, this);
        addJavascriptInterface(jsOperation, "js_operation");

        // The defaults go through super so this class's handlers stay installed; callers add their
        // hooks with setMyWebViewClient and setMyWebChromeClient, which these defaults call.
        super.setWebViewClient(defaultWebViewClient);
        super.setWebChromeClient(defaultWebChromeClient);

    }

    public void setJsOperation(JsOperation jsOperation) {
        // Gives the replacement this view's activity when there is one, then registers it under
        // the same js_operation name as the default.
        if (activity != null) {
            jsOperation.activity = activity;
        }

        this.jsOperation = jsOperation;
        addJavascriptInterface(jsOperation, "js_operation");
    }

    WebViewClient defaultWebViewClient = new WebViewClient() {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // On the first start pageStartTime is 0 and currentUrl is empty, so nothing is
            // recorded. Each later start stores how long the previous URL stayed, keyed by URL, so
            // a revisited URL keeps only its latest value. Example: A starts at t=0 and B at
            // t=4000, so pageDurations[A] becomes 4000.
            if (pageStartTime == 0) {
                pageStartTime = System.currentTimeMillis();
            }

            if (!TextUtils.isEmpty(currentUrl)) {
                pageDurations.put(currentUrl, System.currentTimeMillis() - pageStartTime);
            }

            pageStartTime = System.currentTimeMillis();
            currentUrl = url;
            // The outside client is called after the timing update, so its work is not counted in
            // the previous page's duration.
            if (myWebViewClient != null) {
                myWebViewClient.onPageStarted(view, url, favicon);
            }

            LogUtil.info("onPageStarted:" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The outside client gets first say; if it returns true nothing else runs. Every
            // branch ends in return true, so the engine never follows a link by itself; this
            // method loads or dispatches each one.
            if (myWebViewClient != null && myWebViewClient.shouldOverrideUrlLoading(view, url)) {
                return true;
            } else if (url.startsWith("https://wx.tenpay.com")) {
                //添加跳转微信支付代码
                Map<String, String> extraHeaders = new HashMap<>();
                // Links to this payment host are reloaded with a fixed Referer header rather than
                // followed plainly.
                extraHeaders.put("Referer", "http://www.exampleapp.example");
                loadUrl(url, extraHeaders);
                return true;

            } else if (url.contains(".apk")) {
                showDownloadDialog(randomId(), url);
                return true;
            } else if ((url.startsWith("http") || url.startsWith("https")) && isOwnHost(url, view.getUrl())) {
                BaseWebView.super.loadUrl(url);
            } else if (url.startsWith("tel:")) {// 电话
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    LogUtil.info("跳转失败 当前action：" + url);
                }
            } else if (url.startsWith("mailto:")) {// 邮件
                try {
                    Intent intent =  new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    LogUtil.info("跳转失败 当前action：" + url);
                }
            } else { //如果都不匹配，让系统去处理
                try {
                    Intent intent =  new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception e){
                    LogUtil.info("跳转失败 当前action：" + url);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (myWebViewClient != null) myWebViewClient.onPageFinished(view, url);
            // Nothing in this class clears hasError, so after one error later finished pages stay
            // hidden until a caller resets the public field.
            if (!hasError) {
                setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (myWebViewClient != null)
                myWebViewClient.onReceivedError(view, errorCode, description, failingUrl);

            // The view is hidden on error; the outside client is told first so it can show its own
            // state.
            setVisibility(View.GONE);
            hasError = true;
        }
    };

    private Activity activity;
    public boolean hasError;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * In milliseconds; a history entry counts as a real page only if it stayed longer than this.
     */
    private final int timeoutThreshold = 1000;
    /**
     * URL to time on screen before the next page start; written only by onPageStarted, read by
     * canGoBack and goBack.
     */
    private HashMap<String, Long> pageDurations = new HashMap<String, Long>();
    private long pageStartTime = 0;
    private String currentUrl = "";

    @Override
    public void loadUrl(String url) {
        if (needAddParams) {
            LogUtil.info("lib.webview load url: " + url);
            // A "javascript:" URL has no host, so appendLoginParams leaves it unchanged even when
            // needAddParams is set.
            url = appendLoginParams(url);
        }
        super.loadUrl(url);
    }

    // Entries shown no longer than the threshold (such as redirects) are skipped when going back
    @Override
    public boolean canGoBack() {
        boolean ret = super.canGoBack();
        if (ret) {
            WebBackForwardList webList = this.copyBackForwardList();
            int index = webList.getCurrentIndex();
            long start = 0;
            int i;
            // Example: history A(5000 ms), B(300 ms), current C at index 2. At i=1, B's 300 is not
            // above 1000, so the scan goes on; at i=0, A's 5000 breaks the loop. With i=0 the
            // result is true. A URL missing from pageDurations counts as 0 and is skipped, and if
            // every entry is skipped, i ends at -1 and the result is false.
            for (i = index - 1; i >= 0; i--) {
                String url = webList.getItemAtIndex(i).getUrl();
                start = pageDurations.containsKey(url) ? pageDurations.get(url) : 0;
                if (start > timeoutThreshold)
                    break;
            }
            ret = i >= 0;
        }
        return ret;
    }

    @Override
    public void goBack() {
        WebBackForwardList webList = this.copyBackForwardList();
        int index = webList.getCurrentIndex();

        long start = 0;
        int i;
        // Same scan as canGoBack, so both agree on which page is "back".
        for (i = index - 1; i >= 0; i--) {
            String url = webList.getItemAtIndex(i).getUrl();
            start = pageDurations.containsKey(url) ? pageDurations.get(url) : 0;
            if (start > timeoutThreshold) {
                break;
            }
        }
        // Steps straight to the found entry; with entries A, B, C and current index 2 where A
        // qualifies, goBackOrForward(0 - 2) jumps two back. If nothing qualifies this does nothing
        // and does not fall back to super.goBack.
        if (i >= 0) {
            goBackOrForward(i - index);
        }
    }

    final String errorPageUrl = "file:///android_asset/error_blank.html";
    //控制是否可以改变字体大小，默认不能
    private boolean supportChangeFontSize;

    public void setSupportChangeFontSize(boolean supportChangeFontSize) {
        this.supportChangeFontSize = supportChangeFontSize;
    }

    //获取字体大小
    private int curFontSize;

    public int getCurFontSize() {
        return curFontSize;
    }

    /**
     * @param fontSize 设置字体大小
     */
    public void setCurFontSize(int fontSize) {
        // Applies the size at once but leaves baseFontSize alone; a later pinch scales from
        // baseFontSize, which picks up this size only if no pinch-enabled touch has seeded it yet.
        this.curFontSize = fontSize;
        if (getSettings() != null) {
            getSettings().setDefaultFontSize(curFontSize);
        }
    }
//=================================缩放=========================================
    /**
     * 当前有几个手指在屏幕上
     */
    private int pointerCount = 0;
    /**
     * 两个手指间距离
     */
    float pinchDistance;
    /**
     * 基准比例，当前字体和这个比例相关，用户通过捏合改变这个比例
     */
    float baseFontSize = 0;
    /**
     * 最小提示只弹一次
     */
    private boolean minFontWarned;
    private boolean maxFontWarned;

    private String randomId() {
        return UUID.randomUUID().toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!supportChangeFontSize) {
            return super.onTouchEvent(event);
        }
        // baseFontSize is seeded lazily from the engine's default font size on the first touch
        // while pinch scaling is on.
        if (baseFontSize == 0) {
            baseFontSize = getSettings().getDefaultFontSize();
        }
        float pinchDistNow;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // DOWN resets the count to one, so a count left wrong by a missed UP is corrected
                // on the next gesture.
                pointerCount = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored until a second finger is down. A change of 1 pixel or less
                // does nothing; otherwise the font scales by new/old distance and the new distance
                // becomes the reference, so steps compound. Example: base 16, fingers going from
                // 200 to 250 apart gives factor 1.25, base 20, size 20.
                if (pointerCount < 2) break;
                pinchDistNow = pointerDistance(event);
                if (pinchDistNow > pinchDistance + 1) {
                    scaleFont(pinchDistNow / pinchDistance);
                    pinchDistance = pinchDistNow;
                }
                if (pinchDistNow < pinchDistance - 1) {
                    scaleFont(pinchDistNow / pinchDistance);
                    pinchDistance = pinchDistNow;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The starting distance is taken when the second finger lands; a third finger
                // resets it using pointers 0 and 1 only.
                pinchDistance = pointerDistance(event);
                pointerCount++;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pointerCount--;
                break;
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                break;
        }
        // The event always reaches super, so scrolling and taps keep working during a pinch.
        return super.onTouchEvent(event);
    }

    private void scaleFont(float factor) {
        // baseFontSize keeps the unclamped product while the shown size is clamped to 10..30.
        // Example: base 28 × 1.25 = 35 shows 30 with one toast; a 0.9 step gives 31.5, still 30
        // and no toast; only once the size falls back inside 10..30 are both warning flags reset.
        baseFontSize = baseFontSize * factor;
        curFontSize = (int) (baseFontSize);
        if (curFontSize > 30) {
            if (!maxFontWarned) {
                ToastUtils.show(appContext, "字体已是最大");
                maxFontWarned = true;
            }
            curFontSize = 30;
        } else if (curFontSize < 10) {
            if (!minFontWarned) {
                ToastUtils.show(appContext, "字体已是最小");
                minFontWarned = true;
            }
            curFontSize = 10;
        } else {
            minFontWarned = false;
            maxFontWarned = false;
        }
        getSettings().setDefaultFontSize(curFontSize);
    }

    private float pointerDistance(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1; for (0,0) and (30,40) it is 50. Only called
        // while at least two pointers are counted.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private WebViewClient myWebViewClient = null;
    private WebChromeClient myWebChromeClient = null;

    /** The app's own web domains: those of its servers and pages in ServerUrls and ServerHosts. */
    private static final String[] OWN_DOMAINS = {"finhub.example", "finweb.example"};

    /**
     * Whether url is on one of the app's own domains or on the host of the page shown (pageUrl, may be null).
     * Only such links load in place, under the JS bridge; only the app's own domains get the login params.
     */
    static boolean isOwnHost(String url, String pageUrl) {
        // A URL with no host, such as tel: or a relative path, is never own. Examples:
        // m.finhub.example matches the ".finhub.example" suffix; xfinhub.example does not, because
        // the suffix needs the leading dot; an unlisted host matches only if it equals pageUrl's
        // host, case ignored.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        if (pageUrl != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
            return true;
        }
        for (String domain : OWN_DOMAINS) {
            if (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param url
     * @return 添加accessToken的链接; a link off the app's own domains comes back as given
     */
    private String appendLoginParams(String url) {
        String id;
        String name;
        id = LoginHelper.getUserId(appContext);
        name = LoginHelper.getUserName(appContext);

        // Params are added only for a logged-in user, a non-empty URL and one of OWN_DOMAINS;
        // pageUrl is null here, so the host of the current page does not count.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(url) && isOwnHost(url, null)) {
            if (url.toLowerCase().contains("http://") || url.toLowerCase().contains("https://")) {
                StringBuilder sb = new StringBuilder();
                sb.append(url);
                // The separator depends on the URL. Example with name u7 and id 42: ".../a?x=1"
                // becomes ".../a?x=1&uid=u7&sessionid=42&accessToken=42"; ".../a?x=1&" gets no
                // extra "&"; ".../a" gets "?" first. The user name goes into uid and the user id
                // into both sessionid and accessToken.
                if (url.contains("?")) {
                    if (url.lastIndexOf("&") == (url.length() - 1)) {
                        sb.append("uid")// uid
                                .append("=")
                                .append(name)
                                .append("&")
                                .append("sessionid")
                                .append("=")
                                .append(id)
                                .append("&")
                                .append("accessToken")
                                .append("=")
                                .append(id);
                    } else {
                        sb.append("&")
                                .append("uid")// uid
                                .append("=")
                                .append(name)
                                .append("&")
                                .append("sessionid")
                                .append("=")
                                .append(id)
                                .append("&")
                                .append("accessToken")
                                .append("=")
                                .append(id);
                    }
                } else {
                    sb.append("?")
                            .append("uid")// uid
                            .append("=")
                            .append(name)
                            .append("&")
                            .append("sessionid")
                            .append("=")
                            .append(id)
                            .append("&")
                            .append("accessToken")
                            .append("=")
                            .append(id);
                }
                url = sb.toString();
            }
        }
        return url;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 1234 answers openFileChooser and 5174 answers onShowFileChooser; any other code goes to
        // the share library. Each callback is cleared after one answer, so a stale result cannot
        // reach a later upload.
        if (requestCode == 1234) {
            if (activity == null) {
                return;
            }
            if (uploadMessage == null)
                return;
            // A cancelled or empty result still sends null, so the page's upload request is
            // released rather than left waiting.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == 5174) {
            if (filePathCallback == null) return;
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                // A picked file arrives as the data string; a camera capture writes to imageUri
                // and may return no data, hence the fallback.
                String dataString = data == null ? null : data.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else if (imageUri != null) {
                    results = new Uri[]{imageUri};
                }
            }
            // results stays null on cancel or when neither source has a Uri; the callback is
            // answered in every case.
            filePathCallback.onReceiveValue(results);
            imageUri = null;
            filePathCallback = null;
        } else {
            // Uses activity, which is null when the view was built with a non-Activity context.
            com.umeng.socialize.UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    WebChromeClient defaultWebChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // With an outside chrome client set, it alone handles alerts and the default dialog is
            // skipped.
            if (myWebChromeClient != null) {
                return myWebChromeClient.onJsAlert(view, url, message, result);
            }
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Title and progress run the default handling first, then notify the outside client.
            super.onReceivedTitle(view, title);
            if (myWebChromeClient != null) {
                myWebChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (myWebChromeClient != null) {
                myWebChromeClient.onProgressChanged(view, newProgress);
            }
        }

        // Stores the single-Uri callback and opens a generic file picker for any type; the answer
        // arrives through handleActivityResult with code 1234.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            if (activity == null) return;
            uploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1234);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Only one upload callback is held, so an earlier unanswered one is released with null
            // first.
            if (BaseWebView.this.filePathCallback != null) {
                BaseWebView.this.filePathCallback.onReceiveValue(null);
                BaseWebView.this.filePathCallback = null;
            }
            BaseWebView.this.filePathCallback = filePathCallback;
            // Reset before the dialog opens; clicks set it true, permission denials set it back to
            // false before dismissing so the dismiss listener cancels the upload.
            chooserHandled = false;

            String[] items = {"相机拍摄", "本地相册"};
            DialogBuilder.with(activity).showListDialog("选择图片", items, true, new DialogBuilder.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id, final AlertDialog dialog) {
                    // Set before the dialog closes so the dismiss from a granted path does not
                    // cancel the callback that the started Activity will answer.
                    chooserHandled = true;
                    if (position == 0) {
                        PermissionManager
                                .with(activity)
                                .runtime()
                                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        dialog.dismiss();
                                        // The capture goes to a new UUID-named JPEG under the
                                        // public Pictures directory, in folders created if
                                        // missing.
                                        String SDCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                                        String ddir = SDCard + File.separator + "exampleapp" + File.separator + "save_image";
                                        File destDir = new File(ddir);
                                        if (!destDir.exists()) {
                                            //noinspection ResultOfMethodCallIgnored
                                            destDir.mkdirs();// 创建文件夹
                                        }
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                            String fname = randomId() + ".jpg";
                                            File destImage = new File(destDir, fname);
                                            // An existing file of that name drops the intent, so
                                            // the callback is answered with null below instead of
                                            // overwriting.
                                            if (!destImage.exists()) {
                                                imageUri = PermissionManager.getFileUri(activity, destImage);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                            } else {
                                                intent = null;
                                            }
                                        }
                                        // Without a camera app, or after the intent was dropped,
                                        // the upload is released with null so the page is not left
                                        // waiting.
                                        if (intent != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                                            activity.startActivityForResult(intent, 5174);
                                        } else if (BaseWebView.this.filePathCallback != null) {
                                            BaseWebView.this.filePathCallback.onReceiveValue(null);
                                            BaseWebView.this.filePathCallback = null;
                                        }
                                    }
                                }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                PermissionHelper.checkAndRequest(activity, data);
                                // Resetting the flag before dismiss makes the dismiss listener
                                // cancel the upload after a camera or storage denial.
                                chooserHandled = false;
                                dialog.dismiss();
                            }
                        }).start();
                    } else if (position == 1) {
                        PermissionManager
                                .with(activity)
                                .runtime()
                                .permission(Permission.Group.STORAGE)
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> data) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        // Storage-only path: a system picker limited to images,
                                        // answered through handleActivityResult with code 5174.
                                        intent.setType("image/*");
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        activity.startActivityForResult(intent, 5174);
                                    }
                                }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                chooserHandled = false;
                                dialog.dismiss();
                                PermissionHelper.checkAndRequest(activity, data);
                            }
                        }).start();
                    }
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Back, an outside tap, or a denial releases the callback with null; after a
                    // granted choice the flag is true and the callback is kept for the result.
                    if (!chooserHandled) {
                        if (BaseWebView.this.filePathCallback != null) {
                            BaseWebView.this.filePathCallback.onReceiveValue(null);
                        }
                        BaseWebView.this.filePathCallback = null;
                    }
                }
            });

            // Returning true claims the request, so this view must answer filePathCallback, which
            // the paths above do.
            return true;
        }
    };
    private AlertDialog apkDialog = null;
    Context appContext;

    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            try {
                // Detaches the view from its parent first, then stops loading, disables script,
                // clears state and destroys it; any exception is swallowed so teardown never
                // throws.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception ignored) {
            }
        }
    }

    private void downloadApk(final String fileName, String url) {
        // Downloads into AppUtils.downloadDir under the given name; success shows the saved path,
        // failure a short toast; progress is not shown.
        ToastUtils.show(activity.getApplicationContext(), "正在下载");
        Downloader.getInstance(activity.getApplicationContext()).download(url, fileName, AppUtils.downloadDir, 1, new Downloader.DownloadListener() {
            @Override
            public void onSuccess(DownloadTask task) {
                ToastUtils.showLong(activity.getApplicationContext(), AppUtils.downloadDir + "/" + fileName);
            }

            @Override
            public void onFailure() {
                ToastUtils.show(activity.getApplication(), "下载失败");
            }

            @Override
            public void onProgress(long totalSize, DownloadStatus status) {

            }
        });
    }

    private void showDownloadDialog(final String fileName, final String url) {
        // A new confirm dialog is built only when none is showing, so repeated package links do
        // not stack dialogs; confirming dismisses it and starts downloadApk.
        if (apkDialog == null || !apkDialog.isShowing()) {
            apkDialog = DialogBuilder.with(activity).showConfirm("是否下载当前Apk", "立刻下载", "不了", new DialogBuilder.DialogClickListener() {
                @Override
                public void onClick(View v, AlertDialog dialog) {
                    apkDialog.dismiss();
                    downloadApk(fileName, url);
                }
            }, null);
        } else if (!apkDialog.isShowing()) {
            apkDialog.show();
        }
    }


    public static class JsOperation {
        private Activity activity;
        private BaseWebView webView;
        /**
         * Only the three-argument constructor sets this; without it KD_JSBridge parses the title
         * data but delivers it nowhere.
         */
        private TitleListener titleListener;

        public JsOperation(Activity activity, BaseWebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        public JsOperation(Activity activity, BaseWebView webView, TitleListener titleListener) {
            this.titleListener = titleListener;
            this.webView = webView;
            this.activity = activity;
        }

        public interface TitleListener {
            void onChangeTitle(WebMoreModelInfo titleModel);
        }

        @JavascriptInterface
        public void goCustomer() {
            if (activity == null) {
                return;
            }
            CustomerServiceHelper.open(activity);
        }

        @JavascriptInterface
        public void kfChat() {
            LogUtil.info("lib.webview", "kfChat+++++++++++++++++++++++");
        }

        /**
         * An empty argument dials a fixed default number; any other value must already be a full
         * URI such as "tel:..." because it is parsed as given.
         */
        @JavascriptInterface
        public void goTel(String tel) {
            if (activity == null) {
                return;
            }
            try {
                Uri uri = Uri.parse(TextUtils.isEmpty(tel) ? ("tel:400-000-0000") : tel);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Opens the URL without touching the saved service URL, unlike gosaveQQ.
         */
        @JavascriptInterface
        public void goQQ(String url) {
            openQQChat(url, "", false);
        }

        /**
         * Asks the live module, when it is registered, to start live, then closes the hosting
         * screen.
         */
        @JavascriptInterface
        public void goBack() {
            if (activity == null) {
                return;
            }
            IProvider liveIProvider = ARouterHelper.getProviderByPath("/live/LiveIProvider");
            if (liveIProvider instanceof LiveIProvider) {
                ((LiveIProvider) liveIProvider).startLive();
            }
            activity.finish();
        }

        /**
         * Only components inside this app's own package can be started; any other package name is
         * ignored.
         */
        @JavascriptInterface
        public void goAPP(String packageName, String className) {
            if (activity == null || !activity.getPackageName().equals(packageName)) {
                return;
            }
            try {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, className));
                intent.setAction(Intent.ACTION_MAIN);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void goAliPay(String url) {
        }

        @JavascriptInterface
        public void goWjcompletion(String url) {
        }

        /**
         * Same path as goQQ: the URL is opened with ACTION_VIEW through openQQChat.
         */
        @JavascriptInterface
        public void goUrl(String url) {
            openQQChat(url, "", false);
        }

        @JavascriptInterface
        public void goMap(String address) {
            if (activity == null) {
                return;
            }
            try {
                // The address must be a URI some installed app can view; if none can, the error is
                // only printed.
                Uri uri = Uri.parse(address);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goIM(String title, String code) {
            if (activity == null) {
                return;
            }
            LogUtil.info("lib.webview", "goIM+++++++++++++++++++++++");
        }


        @JavascriptInterface
        public void setSoftResize() {
            if (activity == null) {
                return;
            }
        }

        @JavascriptInterface
        public void refreshUserInfo() {
            if (activity == null) {
                return;
            }
            Router.getInstance().invoke(50331655, activity);

        }


        /**
         * The share dialog is built inside runOnUiThread so it is created on the main thread.
         */
        @JavascriptInterface
        public void goShare(final String shareTitle, final String shareText, final String shareUrl, final String img) {
            if (activity == null) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ShareUmengView shareDialog = new ShareUmengView(activity, false);

                    shareDialog.showShare(shareTitle, shareText, shareUrl, "", img);

                }
            });
        }

        @JavascriptInterface
        public void goShareWeiXin(final String shareTitle, final String shareText, final String shareUrl, final String img) {
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    ShareUmengView shareDialog = new ShareUmengView(activity, false);
                    shareDialog.shareToWeixin(shareTitle, shareText, shareUrl, "", img, "");
                }
            });
        }

        /**
         * The router call with the code runs even without an activity; the refresh call runs only
         * with one.
         */
        @JavascriptInterface
        public void paySuccess(String code) {
            Router.getInstance().invoke(50331657, activity, code);
            if (activity != null) {
                Router.getInstance().invoke(50331655, activity);
            }
        }

        /**
         * Storage permission is requested first; the router call with the image details runs only
         * after it is granted.
         */
        @JavascriptInterface
        public void shareImage(String shareUrl,
                               String name,
                               float originX,
                               float originY,
                               float originWidth,
                               boolean saveToSDcard) {
            if (activity == null) {
                return;
            }
            PermissionHelper.requestWithCallbacks(this.activity, new Action<List<String>>() {
                @Override
                public void onAction(List<String> data) {
                    Router.getInstance().invoke(50331650, JsOperation.this.activity, webView, shareUrl, name, originX, originWidth, originY, saveToSDcard);

                }
            }, null, Permission.Group.STORAGE);

        }

        @JavascriptInterface
        public void saveImageToPhotosAlbum(String imgUrl) {
            Router.getInstance().invoke(50331652, activity, imgUrl);
        }

        @JavascriptInterface
        public void showText(String text) {
            if (activity == null) {
                return;
            }
            ToastUtils.show(activity.getApplicationContext(), text);
        }

        /**
         * With WechatHelper's app installed it opens the given account URL; otherwise ShareHelper
         * is opened for that share target instead.
         */
        @JavascriptInterface
        public void goWeiXin(String weixinOfficialAccountUrl) {
            if (activity == null) {
                return;
            }
            if (AppUtils.isWeChatInstalled(activity)) {
                WechatHelper.open(activity, weixinOfficialAccountUrl);
            } else {
                ShareHelper.open(activity, SHARE_MEDIA.WEIXIN);
            }

        }

        /**
         * Below API 23 the setting does not exist, so nothing happens; otherwise the system prompt
         * opens for this package.
         */
        @JavascriptInterface
        public void jumpIgnoreBattery() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }

        /**
         * Reports false below API 23 or without a PowerManager.
         */
        @JavascriptInterface
        public boolean getIgnoreBattery() {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm != null
                    && pm.isIgnoringBatteryOptimizations(activity.getPackageName());
        }

        @JavascriptInterface
        public void goLogin() {
            LoginHelper.startLogin(this.activity, "", "", 1);
        }

        @JavascriptInterface
        public void clearUserDataAndGoLogin() {
            LoginHelper.startRegister(this.activity, "", "", 1);
        }

        /**
         * The router call and the script injection run on the main thread; the script runs only
         * when a callback is given.
         */
        @JavascriptInterface
        public void goViewCallback(final String msg, final String callback) {
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Router.getInstance().invoke(50331648, activity, msg);
                    if (!TextUtils.isEmpty(callback) && webView != null) {
                        // callback is script text, such as a function name, that is assigned and
                        // then called. This goes through the overridden loadUrl; a "javascript:"
                        // URL has no host, so no login params are added.
                        final String url = "javascript:(function() { var callback = " + callback + ";callback();})()";
                        LogUtil.debug("lib.webview----->" + callback);
                        webView.loadUrl(url);
                    }
                }
            });
        }

        /**
         * Same router call as goViewCallback but on the calling thread and with no activity check.
         */
        @JavascriptInterface
        public void goView(String msg) {
            Router.getInstance().invoke(50331648, activity, msg);
        }

        @JavascriptInterface
        public void openOutURL(String payMiwebUrl) {
            ARouter.getInstance().navigation(H5IProvider.class).openUrl(activity, payMiwebUrl);
        }

        @JavascriptInterface
        public void getPayOrder(String payType, int orderType, int bgColor) {
            Router.getInstance().invoke(50331656, activity, payType, orderType, bgColor);
        }

        @JavascriptInterface
        public void goToOpenAccount(String sx) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Router.getInstance().invoke(620757061, activity, sx);
        }

        @JavascriptInterface
        public void goWXMiniProgram(String id, String path) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            WechatHelper.openMiniProgram(activity, id, path);
        }

        @JavascriptInterface
        public void saveQrCodeImage(String url, float scaleSize) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // scaleSize is truncated, not rounded: 1.9 becomes 1.
            Router.getInstance().invoke(50331651, activity, url, (int)scaleSize);
        }

        @JavascriptInterface
        public void bocJLJEvaluationSuccessCallBack(String where) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Router.getInstance().invoke(872415246, activity, where);
        }

        @JavascriptInterface
        public void bocOpenAccountResultCallBack(String id) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Router.getInstance().invoke(872415248, activity, id);
        }

        @JavascriptInterface
        public void doJLJOrder() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // doJLJOrder and doJLJOpenAccount use the same router call and differ only in the
            // boolean, true here and false there.
            Router.getInstance().invoke(872415250, activity, true);
        }
        /**
         * 直接开户
         */
        @JavascriptInterface
        public void doJLJOpenAccount() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Router.getInstance().invoke(872415250, activity, false);
        }


        @JavascriptInterface
        public void goScheme(String url) {
            Router.getInstance().invoke(620757062, activity, url);
        }

        @JavascriptInterface
        public void agreeFutureRiskProtocol() {
            Router.getInstance().invoke(671088659, activity, activity.getIntent());
        }

        @JavascriptInterface
        public void KD_JSBridge(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                // Builds a WebMoreModelInfo from the page's JSON. Absent string keys become empty
                // strings and absent booleans false, while hideMask defaults to 1. Any parse or
                // lookup error is printed and the listener is not called.
                JSONObject object = new JSONObject(json);
                WebMoreModelInfo titleModel = new WebMoreModelInfo();
                titleModel.title = object.optString("title");
                titleModel.subTitle = object.optString("subTitle");
                titleModel.hideMask = object.optInt("hideMask", 1);
                titleModel.isRefresh = object.optBoolean("isRefresh");
                titleModel.titleBgColor = object.optString("titleBgColor");

                if (object.has("specialBtn")) {
                    JSONObject specialBtnO = object.getJSONObject("specialBtn");
                    String mark = webView == null ? "" : webView.mark;
                    // getIns may return null for an unknown type; titleModel.specialBtn is then
                    // null and the fields below are skipped. specialBtn reads iconBtnNight but not
                    // newsId, the reverse of the btn entries.
                    WebMoreModel specialBtn = WebMoreModel.getIns(specialBtnO.optString("type"), mark);
                    titleModel.specialBtn = specialBtn;
                    if (specialBtn != null) {
                        specialBtn.type = specialBtnO.optString("type");
                        specialBtn.icon = specialBtnO.optString("icon");
                        specialBtn.text = specialBtnO.optString("text");
                        specialBtn.iconBtn = specialBtnO.optString("iconBtn");
                        specialBtn.iconBtnNight = specialBtnO.optString("iconBtnNight");
                        specialBtn.title = specialBtnO.optString("title");
                        specialBtn.url = specialBtnO.optString("url");
                        specialBtn.content = specialBtnO.optString("content");
                        specialBtn.image = specialBtnO.optString("image");
                        specialBtn.androidPath = specialBtnO.optString("android");
                        specialBtn.isLogin = specialBtnO.optBoolean("isLogin");
                    }
                }

                if (object.has("btn")) {
                    JSONArray jsonArray = object.getJSONArray("btn");
                    titleModel.btn = new ArrayList<>();
                    String mark = webView == null ? "" : webView.mark;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject btnO = jsonArray.getJSONObject(i);
                        final WebMoreModel btn = WebMoreModel.getIns(btnO.optString("type"), mark);
                        // Unknown button types are left out, so the list can be shorter than the
                        // JSON array.
                        if (btn != null) {
                            btn.type = btnO.optString("type");
                            btn.icon = btnO.optString("icon");
                            btn.text = btnO.optString("text");
                            btn.iconBtn = btnO.optString("iconBtn");
                            btn.title = btnO.optString("title");
                            btn.url = btnO.optString("url");
                            btn.content = btnO.optString("content");
                            btn.image = btnO.optString("image");
                            btn.androidPath = btnO.optString("android");
                            btn.isLogin = btnO.optBoolean("isLogin");
                            btn.newsId = btnO.optString("newsId");
                            titleModel.btn.add(btn);
                        }
                    }
                    titleModel.btn.trimToSize();
                }
                if (object.has("menuTitle")) {
                    JSONObject menuTitleO = object.getJSONObject("menuTitle");
                    // menuTitle is mapped through Gson straight into StepInfo instead of field by
                    // field.
                    titleModel.menuTitle = GsonHolder.getGson().fromJson(menuTitleO.toString(), WebMoreModelInfo.StepInfo.class);
                }
                // The model is delivered only when every step above succeeded.
                if (titleListener != null) {
                    titleListener.onChangeTitle(titleModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public boolean futureIsOpen() {
            return (Boolean) Router.getInstance().callForResult(671088657, Boolean.class, activity.getApplication());
        }

        @JavascriptInterface
        public boolean clipboard(String content) {
            if (TextUtils.isEmpty(content)) {
                return false;
            }
            // Returns true once no exception occurs, even if no clipboard service was found; empty
            // content returns false without copying.
            boolean success = false;
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", content);
                    if (null != cm) {
                        cm.setPrimaryClip(clip);
                    }
                } else {
                    android.text.ClipboardManager cm = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (null != cm) {
                        cm.setText(content);
                    }
                }
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        @JavascriptInterface
        public void goIMChat(String roomId) {
            IMIProvider chatIProvider = ARouter.getInstance().navigation(IMIProvider.class);
            if (chatIProvider != null) {
                chatIProvider.openChat(this.activity, roomId);
            }
        }

        @JavascriptInterface
        public void doMobEvent(String eventId) {
            if (TextUtils.isEmpty(eventId)) return;
            MobclickAgent.onEvent(activity, eventId);
            StatService.onEvent(activity, eventId, "click");
            LogUtil.verbose("doMobEvent", eventId);
        }

        /**
         * The event is logged before the empty-id check; each of the two counters gets the id with
         * a "click" label; attributes go to AnalyticsHelper only when jsonKeys is non-empty.
         */
        @JavascriptInterface
        public void doMobEventAndAttributes(String eventId, String jsonKeys) {
            LogUtil.verbose("doMobEventAndAttributes", eventId);
            LogUtil.verbose("doMobEventAndAttributes", jsonKeys);
            if (TextUtils.isEmpty(eventId)) return;
            MobclickAgent.onEvent(activity, eventId);
            StatService.onEvent(activity, eventId, "click");
            if (TextUtils.isEmpty(jsonKeys)) return;
            Map<String, String> result = new HashMap<>();
            // Gson is given HashMap as the target class, so each JSON object key becomes a map
            // key.
            result = GsonHolder.getGson().fromJson(jsonKeys, result.getClass());
            AnalyticsHelper.trackEvent(eventId, result);
        }

        @JavascriptInterface
        public String getIMUnReadMsg() {
            IMIProvider chatIProvider = ARouter.getInstance().navigation(IMIProvider.class);
            if (chatIProvider != null) {
                // The count is returned as a string; without an IM provider the page gets "0".
                return chatIProvider.getUnreadCount() + "";
            } else {
                return "0";
            }
        }

        @JavascriptInterface
        public boolean gosaveQQ(String url, String contact, int type) {
            WebViewDataPreference preference = WebViewDataPreference.getInstance();
            // Type 0 uses the saved service URL when there is one and otherwise saves the given
            // URL; openQQChat clears the saved value if the launch fails while the package is
            // installed, so the next call saves a new one.
            if (type == 0) {
                String qqUrl = preference.getKefuQq();
                if (TextUtils.isEmpty(qqUrl)) {
                    preference.saveKefuQq(url);
                } else {
                    url = qqUrl;
                }
            }
            return openQQChat(url, contact, true);
        }

        public boolean openQQChat(String url, String contact, boolean isSaveQQ) {
            try {
                // Returns true once an activity is started. On failure a contact dialog is shown
                // when the com.tencent.mobileqq package is missing; when it is present and
                // isSaveQQ is set, the saved service URL is cleared.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (!AppUtils.isAppInstalled(activity.getApplicationContext(), "com.tencent.mobileqq")) {
                    QqContactDialog.showQqDialog(activity, contact);
                } else {
                    if (isSaveQQ) {
                        WebViewDataPreference preference = WebViewDataPreference.getInstance();
                        preference.saveKefuQq("");
                    }
                }
                e.printStackTrace();
                return false;
            }

        }

        @JavascriptInterface
        public void goVerify(String code) {
            LogUtil.debug("goVerify code=" + code);
            if (!TextUtils.isEmpty(code) && activity == null) {
            }
        }

        @JavascriptInterface
        public void closePrePage() {
            LogUtil.debug("lib.webview-----> closePrePage");
            Router.getInstance().invoke(620757054, activity);
        }

        @JavascriptInterface
        public void logOffAccount() {
            // Only posts a LogoutEvent on the default EventBus; the subscribers decide what logout
            // does.
            EventBus.getDefault().post(new LogoutEvent());
        }

        @JavascriptInterface
        public void callRewardVideoAd() {
            LogUtil.verbose("RewardADManager :", "h5回调，唤起激励广告");
            // The ad is shown only for a live activity and when an ADIProvider is registered.
            if (activity != null && !activity.isFinishing()) {
                ADIProvider adIProvider = ARouter.getInstance().navigation(ADIProvider.class);
                if (adIProvider != null) {
                    adIProvider.show(activity);
                }
            }
        }

        @JavascriptInterface
        public void doJPushTag(String tag) {
            LogUtil.info("TestLiveSubscribe", "==h5==tag====" + tag);
            if (activity == null) return;
            if (TextUtils.isEmpty(tag)) return;
            // A non-empty tag is passed to the router together with the activity; empty tags and a
            // missing activity are ignored.
            Router.getInstance().invoke(822083617, activity, tag);
        }

    }
}
