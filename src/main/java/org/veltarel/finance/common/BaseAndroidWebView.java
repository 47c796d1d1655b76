/*
 * Extends the X5 WebView with app defaults: JavaScript and storage turned on, a user agent
 * carrying the app version, an increase value and a skin flag, and a JsBridge exposed to page
 * scripts as js_operation. Its own pageClient and chromeClient are installed as the real clients
 * and forward to the optional user clients, so callers add behaviour without losing the built-in
 * URL routing, error hiding and file chooser. onPageStarted records how long each URL stayed
 * current, and canGoBack and goBack use those times to skip short-lived pages. File chooser and
 * camera results come back only through handleActivityResult, which the hosting activity must call
 * with its own onActivityResult arguments.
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
import com.download.Downloader;
import com.download.DownloadStatus;
import com.download.DownloadTask;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import com.veltarel.account.UserPrefs;

/*
 * A web view use to load html.
 */
public class BaseAndroidWebView extends WebView {

    /*js调用原生*/
    JsBridge jsBridge;

    /**
     * Passed as-is by KD_JSBridge to WebMoreModel.getIns with each button type; the bridge uses an
     * empty string instead when it has no web view.
     */
    public String mark;

    /**
     * 返回时跳过停留时间不超过该值（毫秒）的页面
     */
    private final int slowLoadThresholdMs = 1000;

    /**
     * Maps a URL to how long it stayed current, measured from its onPageStarted to the next
     * onPageStarted; loading the same URL again overwrites the earlier entry, and a URL with no
     * entry counts as 0 ms during back navigation.
     */
    private HashMap<String, Long> pageLoadTimes = new HashMap<>();
    /**
     * 页面开始加载的时间
     */
    private long pageStartTime = 0l;
    /**
     * Empty until the first page starts, which is why the first onPageStarted has no earlier
     * interval to store.
     */
    private String currentUrl = "";

    /**
     * When false, onTouchEvent passes every event straight to the WebView and pinch resizing is
     * off.
     */
    private boolean supportFontSizeChange;
    /**
     * Last size applied by setCurFontSize or scaleFontSize; scaleFontSize keeps it within 10..30,
     * setCurFontSize stores whatever it is given.
     */
    private int fontSize;

    /**
     * Set only when the view's context is an Activity; file choosing, APK download dialogs and
     * many bridge calls need it and return early or fail when it is null.
     */
    private Activity activity;
    /**
     * Pending callback from openFileChooser; handleActivityResult answers and clears it for
     * request code 1234.
     */
    private ValueCallback<Uri> fileValueCallback;
    /**
     * Pending callback from onShowFileChooser; it is answered by handleActivityResult for request
     * code 5174, or with null when a newer chooser replaces it, the camera cannot start, or the
     * picker dialog closes with nothing chosen.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Output URI handed to the camera app; handleActivityResult falls back to it when the result
     * has no data string, then clears it.
     */
    public Uri imageUri;
    /**
     * True once a picker item was tapped, so the dialog's dismiss listener does not answer
     * filePathCallback with null while the camera or gallery is open; the permission-denied
     * handlers set it back to false before dismissing.
     */
    public boolean fileChooserPending;

    /**
     * Optional client that pageClient forwards to; set it with setMyWebViewClient, because the
     * WebView's real client must stay pageClient for the built-in routing and error handling.
     */
    private WebViewClient userWebViewClient = null;
    /**
     * Optional client that chromeClient forwards to; a client set here fully takes over JavaScript
     * alerts.
     */
    private WebChromeClient userWebChromeClient = null;

    final String blankPageUrl = "file:///android_asset/error_blank.html";

    /**
     * Set by onReceivedError; while it is true onPageFinished leaves the view hidden.
     * onReceivedError is the only place in this class that writes it.
     */
    public boolean pageErrorOccurred;


    //增加参数后缀
    private boolean needAddParams;


    /**
     * All three constructors store the application context and then call initSettings, the same
     * setup path.
     */
    public BaseAndroidWebView(Context context) {
        super(context);

        // appContext must be set before initSettings, which reads it for the user agent and the
        // increase value.
        appContext = context.getApplicationContext();
        initSettings();

    }

    public BaseAndroidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        initSettings();

    }

    public BaseAndroidWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appContext = context.getApplicationContext();
        initSettings();

    }

    /**
     * Stores the client for forwarding only; the WebView itself keeps pageClient as its client.
     */
    public void setMyWebViewClient(WebViewClient client) {
        userWebViewClient = client;
    }

    /**
     * Stores the client for forwarding only; the WebView itself keeps chromeClient as its client.
     */
    public void setMyWebChromeClient(WebChromeClient client) {
        userWebChromeClient = client;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * When true, canGoBack and goBack use the plain WebView history and ignore the recorded page
     * times.
     */
    public void setNoneCheckTime(boolean isNoneCheckTime) {
        this.skipBackHistoryCheck = isNoneCheckTime;
    }

    /**
     * When true, every loadUrl call passes its URL through appendAuthParams first.
     */
    public void setNeedAddParams(boolean needAddParams) {
        this.needAddParams = needAddParams;
    }


    /**
     * fontZoomFixed is read only inside initSettings, right after initSettings sets it to false.
     */
    protected void setFontZoomFixed(boolean isFixed) {
        this.fontZoomFixed = isFixed;
    }

    /**
     * Runs once from each constructor: picks up the Activity, enables JavaScript, file, database,
     * cache and DOM storage, builds the user agent, and installs the bridge and the built-in
     * clients.
     */
    private void initSettings() {

        LogUtil.warn("goShare init--->" + Thread.currentThread());
        // Only an Activity context gives the chooser, dialogs and bridge a host; with any other
        // context activity stays null.
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }

        int VERSION_CODES = Build.VERSION.SDK_INT;

        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAllowFileAccess(true);
        // Compatibility mode lets an HTTPS page load some HTTP subresources on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        // Web SQL databases are kept in the app-private directory named database.
        if (Build.VERSION.SDK_INT >= 5) {
            getSettings().setDatabaseEnabled(true);
            String dir = getContext().getApplicationContext()
                    .getDir("database", Context.MODE_PRIVATE).getPath();
            getSettings().setDatabasePath(dir);
        }

        // App cache files go to the app-private directory named cache, and DOM storage is turned
        // on so pages can use localStorage.
        if (Build.VERSION.SDK_INT >= 7) {
            getSettings().setAppCacheEnabled(true);
            String dir = getContext().getApplicationContext()
                    .getDir("cache", Context.MODE_PRIVATE).getPath();
            getSettings().setAppCachePath(dir);
            getSettings().setDomStorageEnabled(true);
        }

        if (VERSION_CODES >= 8) {
            getSettings().setPluginState(WebSettings.PluginState.ON);
        }


        // The stock user agent is captured before the app suffix is added, so getUA returns it
        // without the suffix.
        userAgent = getSettings().getUserAgentString();

        // Skin flag: 1 when an external skin is active, otherwise 0; pages see it as theme in the
        // user agent.
        int nightMode = cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin() ? 1 : 0;

        int increase = (int) Router.getInstance().getActivityClass(50331654, appContext);
        // Example: with a stock agent S, increase 0 and no external skin, pages see "S; stock_"
        // followed by the version name, then "; increase=0; theme=0".
        getSettings().setUserAgentString(userAgent + "; stock_" + ToastUtils.getVersionName(appContext)+ "; increase=" + increase + "; theme=" + nightMode);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setSupportZoom(false);
        getSettings().setLightTouchEnabled(true);

        // fontZoomFixed is forced to false first, so text zoom is pinned to 100% during
        // construction.
        setFontZoomFixed(false);
        if (!fontZoomFixed) {
            getSettings().setTextZoom(100);
        }

        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);


        // The bridge receives the Activity, which may be null, and becomes window.js_operation for
        // page scripts; setJsOperation can replace it under the same name.
        jsBridge = new JsBridge(activity, this);
        addJavascriptInterface(jsBridge, "js_operation");

        // super is used because these are the real clients; the field initialisers for pageClient
        // and chromeClient have already run after the super constructor returned, so both are
        // non-null here.
        super.setWebViewClient(pageClient);
        super.setWebChromeClient(chromeClient);

        // A transparent background lets the host layout show through while the page loads or while
        // the view is hidden after an error.
        setBackgroundColor(0);

    }

    /**
     * Replaces the bridge under the same js_operation name; when this view has an Activity, the
     * new bridge's activity is overwritten with it so both point at the same host.
     */
    public void setJsOperation(JsBridge jsBridge) {
        if (this.activity != null) {
            jsBridge.activity = this.activity;
        }
        this.jsBridge = jsBridge;
        addJavascriptInterface(jsBridge, "js_operation");
    }

    public void setSupportChangeFontSize(boolean supportFontSizeChange) {
        this.supportFontSizeChange = supportFontSizeChange;
    }

    public int getCurFontSize() {
        return fontSize;
    }

    /**
     * Applies the size at once without clamping; the pinch base in baseFontSize is left unchanged,
     * so the next pinch scales from the old base.
     */
    public void setCurFontSize(int fontSize) {
        this.fontSize = fontSize;
        if (getSettings() != null) {
            getSettings().setDefaultFontSize(this.fontSize);
        }
    }

    /**
     * Installed as the real WebViewClient; each callback runs the built-in behaviour and forwards
     * to userWebViewClient when one is set.
     */
    WebViewClient pageClient = new WebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            return super.shouldInterceptRequest(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Only the first call finds 0, because every later call leaves a current timestamp
            // behind.
            if (pageStartTime == 0l) {
                pageStartTime = System.currentTimeMillis();
            }
            // Closes the previous page's interval under its URL. Example: page A starts at 10 000
            // ms and page B at 10 800 ms, so A is stored with 800 ms and back navigation skips it,
            // since 800 is not above the 1000 ms threshold.
            if (!TextUtils.isEmpty(currentUrl)) {
                pageLoadTimes.put(currentUrl, System.currentTimeMillis() - pageStartTime);
            }


            // Starts the interval for this URL; the current page has no stored time until another
            // page starts.
            pageStartTime = System.currentTimeMillis();
            currentUrl = url;
            if (null != userWebViewClient) {
                userWebViewClient.onPageStarted(webView, url, bitmap);
            }
            org.ellalix.log.LogUtil.info("onPageStarted:" + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // The user client is asked first, and a true answer ends handling; otherwise the URL
            // is routed by the rules below, and every branch returns true except the one taken
            // when overrideUrlDisabled is set.
            if (null != userWebViewClient) {
                boolean result = userWebViewClient.shouldOverrideUrlLoading(
                        webView, url);
                if (result) {
                    return true;
                }
            }

            // Payment pages on this host are reloaded with an explicit Referer header. This check
            // and the .apk check come before overrideUrlDisabled, so both still apply when
            // overriding is disabled.
            if (url.startsWith("https://wx.tenpay.com")) {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Referer", "http://www.sampleapp.example");
                loadUrl(url, header);
            } else if (url.contains(".apk")) {

                // Any URL containing .apk anywhere, including its query, asks before downloading
                // and gets a random UUID as its file name.
                showDownloadDialog(randomId(), url);
            } else if (overrideUrlDisabled) {
                // Returning false lets the WebView load the URL itself.
                return false;
            } else if ((url.startsWith("http") || url.startsWith("https")) && BaseWebView.isOwnHost(url, webView.getUrl())) {
                // BaseAndroidWebView.super.loadUrl bypasses this class's loadUrl override, so
                // links followed inside a page never get appendAuthParams; only URLs that
                // BaseWebView.isOwnHost accepts against the current page URL stay in this view.
                BaseAndroidWebView.super.loadUrl(url);
            } else if (url.startsWith("tel:")) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in without placing a
                    // call; a failure such as no dialer app is only logged.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception ex) {
                    org.ellalix.log.LogUtil.info("跳转失败 当前action：" + url);
                }
            } else if (url.startsWith("mailto:")) {
                try {
                    // ACTION_SENDTO with the mailto URI opens an email composer; a failure is only
                    // logged.
                    Intent intent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception ex) {
                    org.ellalix.log.LogUtil.info("跳转失败 当前action：" + url);
                }
            } else {
                try {
                    // Any other scheme, or a host that isOwnHost rejects, goes to the system as a
                    // VIEW intent; when no app matches, the failure is logged and true is still
                    // returned, so the page stays where it is.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (Exception ex) {
                    org.ellalix.log.LogUtil.info("跳转失败 当前action：" + url);
                }
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The user client runs first, then the view is shown unless an error has been
            // recorded.
            if (null != userWebViewClient) {
                userWebViewClient.onPageFinished(webView, url);
            }
            if (!pageErrorOccurred) {
                BaseAndroidWebView.this.setVisibility(VISIBLE);
            }


        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            if (null != userWebViewClient) {
                userWebViewClient.onReceivedError(view, errorCode, description,
                        failingUrl);
            }
            // Hiding the view keeps the WebView's own error page out of sight; because
            // pageErrorOccurred stays true, a later onPageFinished keeps it hidden.
            BaseAndroidWebView.this.setVisibility(GONE);
            pageErrorOccurred = true;
        }

    };

    /**
     * Installed as the real WebChromeClient; forwards progress, title, alert and permission
     * callbacks to userWebChromeClient and handles file choosing itself.
     */
    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {

            // With a user client, that client alone handles the alert and must confirm or cancel
            // result itself.
            if (null != userWebChromeClient) {
                return userWebChromeClient.onJsAlert(view, url, message, result);
            }

            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (null != userWebChromeClient) {
                userWebChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onPermissionRequest(PermissionRequest permissionRequest) {
            // Without a user client the permission request is neither granted nor denied here.
            if (null != userWebChromeClient) {
                userWebChromeClient.onPermissionRequest(permissionRequest);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            if (null != userWebChromeClient) {
                userWebChromeClient.onProgressChanged(webView, progress);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            // Without an Activity the callback is not stored or answered; otherwise the system
            // chooser opens under request code 1234, which handleActivityResult answers.
            if (activity == null) {
                return;
            } else {
                fileValueCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1234);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A callback still waiting from an earlier chooser is answered with null before being
            // replaced, so the page is not left waiting on it.
            if (BaseAndroidWebView.this.filePathCallback != null) {
                BaseAndroidWebView.this.filePathCallback.onReceiveValue(null);
                BaseAndroidWebView.this.filePathCallback = null;
            }
            BaseAndroidWebView.this.filePathCallback = filePathCallback;

            // Reset so that closing the dialog without tapping an item answers the page with null.
            fileChooserPending = false;

            // Item 0 is the camera and item 1 the local gallery; the switch below uses these
            // indexes.
            String[] items = {"相机拍摄", "本地相册"};
            DialogBuilder.with(activity).showListDialog("选择图片", items, true, new DialogBuilder.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, final AlertDialog dialog) {
                    // Set before either permission handler dismisses the dialog, so onDismiss does
                    // not answer null while the camera or gallery is pending.
                    fileChooserPending = true;
                    switch (i) {
                        case 0: {
                            // The camera path asks for camera and storage together, because the
                            // photo is written to the shared Pictures directory.
                            PermissionManager.with(activity).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                                    .onGranted(new Action() {

                                        @Override
                                        public void onAction(Object o) {
                                            handleResult((List<String>) o);
                                        }

                                        public void handleResult(List<String> perMissions) {
                                            dialog.dismiss();
                                            // Photos go to a fixed subfolder of the public
                                            // Pictures directory, which is created on first use.
                                            String storePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).
                                                    getPath() + File.separator + "sampleapp" + File.separator + "save_image";
                                            File storeDir = new File(storePath);
                                            if (!storeDir.exists()) {
                                                storeDir.mkdirs();
                                            }
                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                            // With a random UUID name the file should not exist
                                            // yet; if it does, intent becomes null and the page is
                                            // answered with null below.
                                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                                File file = new File(storeDir, randomId() + ".jpg");
                                                if (!file.exists()) {
                                                    // PermissionManager.getFileUri turns the file into a
                                                    // URI for EXTRA_OUTPUT; it is kept in imageUri
                                                    // because handleActivityResult falls back to it when
                                                    // the result carries no data string.
                                                    imageUri = PermissionManager.getFileUri(activity, file);
                                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                                } else {
                                                    intent = null;
                                                }
                                            }

                                            // When no camera app resolves, the page is answered
                                            // with null at once so it is not left waiting.
                                            if (intent != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                                                activity.startActivityForResult(intent, 5174);
                                            } else if (BaseAndroidWebView.this.filePathCallback != null) {
                                                BaseAndroidWebView.this.filePathCallback.onReceiveValue(null);
                                                BaseAndroidWebView.this.filePathCallback = null;
                                            }
                                        }

                                    }).onDenied(new Action() {
                                @Override
                                public void onAction(Object o) {
                                    handleResult((List<String>) o);
                                }

                                public void handleResult(List<String> perMissions) {
                                    // On denial the pending flag is cleared before dismiss, so
                                    // onDismiss answers the page with null.
                                    PermissionHelper.checkAndRequest(activity, perMissions);
                                    fileChooserPending = false;
                                    dialog.dismiss();
                                }
                            }).start();
                        }

                        break;
                        case 1: {
                            // The gallery needs storage only; its result returns under the same
                            // request code 5174 as the camera.
                            PermissionManager.with(activity).runtime().permission(Permission.Group.STORAGE).onGranted(new Action() {

                                @Override
                                public void onAction(Object o) {
                                    handleResult((List<String>) o);
                                }

                                public void handleResult(List<String> perMissions) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    activity.startActivityForResult(intent, 5174);
                                }

                            }).onDenied(new Action() {
                                @Override
                                public void onAction(Object o) {
                                    handleResult((List<String>) o);
                                }

                                public void handleResult(List<String> perMissions) {
                                    // Cleared before dismiss, as in the camera branch, so
                                    // onDismiss answers the page with null.
                                    fileChooserPending = false;
                                    dialog.dismiss();
                                    PermissionHelper.checkAndRequest(activity, perMissions);
                                }

                            }).start();

                        }
                        break;
                        default:
                            break;
                    }
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Runs on every dismiss, including the ones the permission handlers trigger;
                    // only a dismiss with nothing pending answers null.
                    if (!fileChooserPending) {
                        if (BaseAndroidWebView.this.filePathCallback != null)
                            BaseAndroidWebView.this.filePathCallback.onReceiveValue(null);
                        BaseAndroidWebView.this.filePathCallback = null;
                    }
                }
            });
            // True tells the WebView this class handles the chooser and will answer
            // filePathCallback later.
            return true;
        }
    };

    /**
     * Number of fingers down as tracked by onTouchEvent; a move with two or more resizes text.
     */
    private int touchPointerCount = 0;
    /**
     * Distance between the first two pointers when the last resize step was applied.
     */
    float lastPinchDistance;
    /**
     * Each limit toast shows once while the size stays clamped at that limit; both flags reset
     * once a step lands inside 10..30.
     */
    private boolean minFontToastShown, maxFontToastShown;

    /**
     * Unrounded size that pinch steps multiply; 0 means it has not yet been read from the
     * settings.
     */
    float baseFontSize = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With resizing off, touches go straight to the WebView.
        if (!supportFontSizeChange) {
            return super.onTouchEvent(event);
        }

        // The first handled touch seeds the base from the current default font size, so pinching
        // starts from the size the page shows.
        if (baseFontSize == 0) {
            baseFontSize = getSettings().getDefaultFontSize();
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchPointerCount = 1;
                break;

            case MotionEvent.ACTION_UP:
                touchPointerCount = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // The distance is measured when another finger lands, giving the first reference
                // for the moves that follow.
                lastPinchDistance = getPinchDistance(event);
                touchPointerCount++;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                touchPointerCount--;
                break;

            case MotionEvent.ACTION_MOVE:
                // Changes of 1 pixel or less are ignored, and the reference moves only when a step
                // is applied. Example: reference 200 px and new distance 250 px give scale 1.25,
                // so a base of 16 becomes 20.
                if (touchPointerCount >= 2) {
                    float newDistance = getPinchDistance(event);
                    if (newDistance > lastPinchDistance + 1) {
                        scaleFontSize(newDistance / lastPinchDistance);
                        lastPinchDistance = newDistance;
                    }
                    if (newDistance < lastPinchDistance - 1) {
                        scaleFontSize(newDistance / lastPinchDistance);
                        lastPinchDistance = newDistance;
                    }
                }
                break;
        }
        // The event still reaches the WebView, so scrolling and taps keep working during a pinch.
        return super.onTouchEvent(event);
    }

    /**
     * Multiplies the unrounded base, truncates it to an int, clamps that to 10..30 and applies it
     * as the default font size.
     */
    private void scaleFontSize(float scale) {

        // baseFontSize itself is not clamped. Example: base 28 scaled by 1.5 becomes 42 and shows
        // as 30; a later scale of 0.8 gives 33.6, which still shows as 30.
        baseFontSize *= scale;
        fontSize = (int) baseFontSize;

        if (fontSize > 30) {
            if (!maxFontToastShown) {
                ToastUtils.show(appContext, "字体已是最大");
                maxFontToastShown = true;
            }
            fontSize = 30;

        } else if (fontSize < 10) {
            if (!minFontToastShown) {
                ToastUtils.show(appContext, "字体已是最小");
                minFontToastShown = true;
            }
            fontSize = 10;
        } else {
            minFontToastShown = maxFontToastShown = false;
        }

        getSettings().setDefaultFontSize(fontSize);
    }

    /**
     * Euclidean distance between pointers 0 and 1; onTouchEvent calls it only on a pointer-down or
     * on a move with at least two pointers counted.
     */
    private float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /*添加参数*/
    private String appendAuthParams(String url) {

        String userId = LoginHelper.getUserId(appContext);
        String userName = LoginHelper.getUserName(appContext);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(url) || !BaseWebView.isOwnHost(url, null)) {
            return url;
        }

        if (!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")) {
            return url;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(url);

        // Example: with user name u and id 7, a.html becomes
        // a.html?uid=u&sessionid=7&accessToken=7; a.html?x=1 gets &uid=u&...; and a.html?x=1& gets
        // uid=u&... without a second ampersand. The id fills both sessionid and accessToken.
        if (url.contains("?")) {
            if (url.lastIndexOf("&") == (url.length() - 1)) {
                builder.append("uid")
                        .append("=")
                        .append(userName)
                        .append("&")
                        .append("sessionid")
                        .append("=")
                        .append(userId)
                        .append("&")
                        .append("accessToken")
                        .append("=")
                        .append(userId);
            } else {
                builder.append("&")
                        .append("uid")
                        .append("=")
                        .append(userName)
                        .append("&")
                        .append("sessionid")
                        .append("=")
                        .append(userId)
                        .append("&")
                        .append("accessToken")
                        .append("=")
                        .append(userId);
            }
        } else {
            builder.append("?").append("uid").append("=").append(userName).append("&")
                    .append("sessionid").append("=").append(userId)
                    .append("&").append("accessToken").append("=").append(userId);

        }

        return builder.toString();
    }

    @Override
    public void loadUrl(String url) {
        // When needAddParams is set, every call passes through appendAuthParams, including the
        // javascript: URLs that goViewCallback loads.
        if (needAddParams) {
            // the appended session parameters are kept out of the log
            String rawUrl = url;
            url = appendAuthParams(url);
            org.ellalix.log.LogUtil.info("webview load url: " + rawUrl);
        }
        super.loadUrl(url);
    }

    /**
     * A random UUID string, used for APK file names and camera photo names.
     */
    private String randomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Set by setNoneCheckTime; when true, back navigation ignores pageLoadTimes.
     */
    private boolean skipBackHistoryCheck;

    @Override
    public boolean canGoBack() {
        // Reports true only if some earlier history entry stayed current for more than 1000 ms;
        // entries with no recorded time count as 0. It runs the same search as goBack, so a true
        // result means goBack will move.
        boolean defaultResult = super.canGoBack();
        if (skipBackHistoryCheck)
            return defaultResult;
        if (defaultResult) {
            WebBackForwardList backForwardList = copyBackForwardList();
            int backIndex = -1;
            // Scans from the entry just before the current one towards the oldest and stops at the
            // first one that qualifies.
            for (int i = backForwardList.getCurrentIndex() - 1; i >= 0; i--) {
                String url = backForwardList.getItemAtIndex(i).getUrl();
                long msCostForUrl = pageLoadTimes.containsKey(url) ? pageLoadTimes.get(url) : 0l;
                if (msCostForUrl > slowLoadThresholdMs) {
                    backIndex = i;
                    break;
                }
            }
            return backIndex >= 0;
        } else {
            return defaultResult;

        }
    }

    @Override
    public void goBack() {
        if (skipBackHistoryCheck) {
            super.goBack();
            return;
        }
        // Example: history [A 5000 ms, B 300 ms, C current]; the scan skips B and stops at A at
        // index 0, so goBackOrForward(0 - 2) jumps two steps back.
        WebBackForwardList backForwardList = copyBackForwardList();
        int curIndex = backForwardList.getCurrentIndex();
        int backIndex = -1;
        for (int i = curIndex - 1; i >= 0; i--) {
            String url = backForwardList.getItemAtIndex(i).getUrl();
            long msCostForUrl = pageLoadTimes.containsKey(url) ? pageLoadTimes.get(url) : 0l;
            if (msCostForUrl > slowLoadThresholdMs) {
                backIndex = i;
                break;
            }
        }
        // When no entry qualifies, the call does nothing.
        if (backIndex >= 0) {
            goBackOrForward(backIndex - curIndex);
        }
    }

    /**
     * The host activity must pass its onActivityResult arguments here: 1234 answers the
     * single-file chooser, 5174 answers the camera or gallery chooser, and any other code goes to
     * UMShareAPI.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1234) {
            if (activity != null) {
                if (fileValueCallback == null) return;
                // A cancelled result or a missing intent gives the page null.
                Uri result = (intent != null) && (resultCode == Activity.RESULT_OK) ? intent.getData() : null;
                fileValueCallback.onReceiveValue(result);
                fileValueCallback = null;
            }
        } else if (requestCode == 5174) {
            if (filePathCallback == null) return;
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK) {
                // Gallery results carry a data string; when there is none, as when a camera writes
                // to EXTRA_OUTPUT, imageUri is used instead.
                String dataString = intent == null ? null : intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                } else if (imageUri != null) {
                    results = new Uri[]{imageUri};
                }
            }

            // The callback is answered even with null on cancel, then both pending values are
            // cleared so a later chooser starts fresh.
            filePathCallback.onReceiveValue(results);
            imageUri = null;
            filePathCallback = null;
        } else
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Receives the heights a page reports through JsBridge.currentHeight; set through
     * setResetHeight.
     */
    private HeightChangeListener heightListener;


    public void setResetHeight(HeightChangeListener listener) {
        heightListener = listener;

    }

    public interface HeightChangeListener {
        public void onHeightChanged(int height);
    }

    public static class JsBridge {

        private Activity activity;
        private BaseAndroidWebView webView;
        /**
         * Set only by the three-argument constructor; KD_JSBridge sends the parsed title
         * information to it.
         */
        private TitleChangeListener titleListener;

        public interface TitleChangeListener {
            public void onChangeTitle(WebMoreModelInfo info);
        }

        public JsBridge(Activity activity, BaseAndroidWebView webView) {
            this.activity = activity;
            this.webView = webView;

        }

        public JsBridge(Activity activity, BaseAndroidWebView webView, TitleChangeListener titleListener) {
            this.titleListener = titleListener;
            this.webView = webView;
            this.activity = activity;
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
            LogUtil.info("webview", "kfChat+++++++++++++++++++++++");
        }

        @JavascriptInterface
        public void goTel(String tel) {
            if (activity == null) {
                return;
            }
            try {
                // An empty argument falls back to the built-in service number; a non-empty one is
                // parsed as a full URI, so it needs its own tel: prefix for the dialer to accept
                // it.
                Uri uri = Uri.parse(TextUtils.isEmpty(tel) ? "tel:400-000-0000" : tel);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goQQ(String qq) {
            // Opens the string as a VIEW URI with no contact and without clearing the stored
            // number; see openExternalLink for the failure path.
            openExternalLink(qq, "", false);
        }

        @JavascriptInterface
        public void goBack() {
            if (activity == null) {
                return;
            }
            // Before the activity closes, the live module's provider, if it is registered, is told
            // to start.
            IProvider iProvider = ARouterHelper.getProviderByPath("/live/LiveIProvider");
            if (iProvider instanceof LiveIProvider) {
                ((LiveIProvider) iProvider).startLive();
            }
            activity.finish();
        }

        @JavascriptInterface
        public void goAPP(String packageName, String className) {
            // Only components in this app's own package can be started; any other package name is
            // ignored.
            if (activity == null || !activity.getPackageName().equals(packageName)) {
                return;
            }
            try {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(packageName, className);
                intent.setComponent(componentName);
                intent.setAction(Intent.ACTION_MAIN);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goUrl(String url) {
            openExternalLink(url, "", false);
        }

        @JavascriptInterface
        public void goMap(String address) {
            if (activity == null) {
                return;
            }
            try {
                // The argument is used whole as the URI of a VIEW intent; a failure is only
                // printed.
                Uri uri = Uri.parse(address);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goIM(String groupId, String groupname) {
            if (activity == null) {
                return;
            }

            // Only logs after the activity check; both arguments are unused.
            LogUtil.info("webview", "goIM+++++++++++++++++++++++");

        }

        @JavascriptInterface
        public void setSoftResize() {
            if (activity == null) {
                return;
            }

        }

        /**
         * 刷新用户信息
         */
        @JavascriptInterface
        public void refreshUserInfo() {
            if (activity == null) {
                return;
            }
            // Router call 50331655 with the activity; paySuccess issues the same call after a
            // payment.
            Router.getInstance().invoke(50331655, activity);
        }

        /**
         * 分享到微信
         */
        @JavascriptInterface
        public void goShareWeiXin(final String title, final String url,
                                  final String pic, final String content) {
            if (activity == null) {
                return;
            }
            // Sharing builds UI, so it is posted to the UI thread from the bridge thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    new ShareUmengView(activity, false).shareToWeixin(title, content, url, "", pic, "");
                }
            });

        }


        /**
         * 分享
         */
        @JavascriptInterface
        public void shareImage(final String type, final String number, final float offLeft, final float offTop, final float offId, final boolean fullScreen) {
            if (activity == null) {
                return;
            }

            // Storage permission is requested first; router call 50331650 then receives the web
            // view and the layout values, with offId passed before offTop, the reverse of their
            // order in the parameters.
            PermissionHelper.requestWithCallbacks(activity, new Action() {
                        @Override
                        public void onAction(Object o) {
                            handleResult((List<String>) o);
                        }

                        public void handleResult(List<String> s) {

                            Router.getInstance().invoke(50331650, activity, webView, type, number, offLeft, offId, offTop, fullScreen);
                        }
                    }
                    , null, Permission.Group.STORAGE);
        }

        /**
         * 保存相册
         */
        @JavascriptInterface
        public void saveImageToPhotosAlbum(final String imgUrl) {
            // The permission request uses the web view's context, not the activity, and on grant
            // router call 50331652 runs on a new plain thread, off the UI thread.
            PermissionManager.with(webView.getContext()).runtime().permission(Permission.Group.STORAGE
            ).onGranted(new Action() {
                @Override
                public void onAction(Object o) {
                    handleResult((List<String>) o);
                }

                public void handleResult(List<String> s) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Router.getInstance().invoke(50331652, activity, imgUrl);
                        }
                    }).start();
                }
            }).onDenied(new Action() {
                @Override
                public void onAction(Object o) {
                    handleResult((List<String>) o);
                }

                public void handleResult(List<String> s) {
                    // On denial the denied permission list is passed to router call 822083633.
                    Router.getInstance().invoke(822083633, activity, s);
                }
            }).start();
        }

        @JavascriptInterface
        public void showText(final String text) {
            if (activity == null) {
                return;
            }
            ToastUtils.show(activity.getApplicationContext(), text);
        }

        @JavascriptInterface
        public void goWeiXin(String text) {
            if (activity == null) {
                return;
            }

            // When WeChat is installed WechatHelper receives the text; otherwise ShareHelper is
            // opened for the WeChat platform.
            if (AppUtils.isWeChatInstalled(activity)) {
                WechatHelper.open(activity, text);
            } else {
                ShareHelper.open(activity, SHARE_MEDIA.WEIXIN);
            }
        }

        /**
         * 加入忽略电量优化白名单
         */
        @JavascriptInterface
        public void jumpIgnoreBattery() {
            // On API 23 and later opens the system prompt to exempt this package from battery
            // optimization; below that nothing happens.
            if (Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        }

        /**
         * 判断是否在忽略电量优化白名单
         */
        @JavascriptInterface
        public boolean getIgnoreBattery() {
            // Returns false below API 23 or when no power service is found.
            PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            boolean hasIgnored = false;
            if (Build.VERSION.SDK_INT >= 23) {
                if (powerManager != null) {
                    hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
                }
            }
            return hasIgnored;
        }

        @JavascriptInterface
        public void goLogin() {
            // Starts the login flow through LoginHelper with empty extras.
            LoginHelper.startLogin(activity, "", "", 1);
        }

        @JavascriptInterface
        public void clearUserDataAndGoLogin() {
            // Opens the register flow through LoginHelper.startRegister, not the login flow.
            LoginHelper.startRegister(activity, "", "", 1);
        }

        @JavascriptInterface
        public void goViewCallback(final String url, final String callback) {
            if (activity == null) {
                return;
            }
            // Router call 50331648 opens url, then the callback string is inlined as a JavaScript
            // expression and called. Example: callback window.onBack loads javascript:(function()
            // { var callback = window.onBack;callback();})().
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Router.getInstance().invoke(50331648, activity, url);
                    if (!TextUtils.isEmpty(callback) && webView != null) {
                        String script = "javascript:(" + "function() { " + "var callback = " + callback + ";" + "callback();" + "})()";
                        LogUtil.debug("webview----->" + callback);
                        webView.loadUrl(script);
                    }
                }
            });

        }

        /**
         * WEBVIEW VIEW 跳转
         */
        @JavascriptInterface
        public void goView(final String url) {
            // Same router call as goViewCallback, but made directly on the bridge thread and with
            // no callback.
            Router.getInstance().invoke(50331648, activity, url);
        }

        /**
         * 打开外部链接
         */
        @JavascriptInterface
        public void openOutURL(String url) {
            // Delegates to the H5 provider that ARouter resolves.
            ARouter.getInstance().navigation(H5IProvider.class).openUrl(activity, url);
        }

        @JavascriptInterface
        public void goAliPay(String data) {
        }

        @JavascriptInterface
        public void paySuccess(String url) {
            // Router call 50331657 receives the URL, then user info is refreshed through 50331655
            // when an activity is present.
            Router.getInstance().invoke(50331657, activity, url);
            if (activity != null) {
                Router.getInstance().invoke(50331655, activity);
            }
        }

        /**
         * Returns true once the VIEW intent starts. On failure the QQ contact dialog is shown when
         * the QQ app is not installed; when it is installed and isSaveQQ is true, the stored
         * service number is cleared so gosaveQQ stores the page's value next time.
         */
        public boolean openExternalLink(String url, String contact, boolean isSaveQQ) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (!AppUtils.isAppInstalled(activity.getApplicationContext(), "com.tencent.mobileqq")) {
                    QqContactDialog.showQqDialog(activity, contact);
                } else if (isSaveQQ) {
                    WebViewDataPreference.getInstance().saveKefuQq("");
                }
                e.printStackTrace();
                return false;
            }
        }

        @JavascriptInterface
        public boolean gosaveQQ(String url, String contact, int type) {
            // With type 0 the first URL a page sends is stored and later calls open the stored one
            // instead of their argument. Example: a first call with A stores A; a later call with
            // B opens A; if A fails while QQ is installed it is cleared, and the next call stores
            // its own argument.
            boolean isOpen;
            String temp;
            WebViewDataPreference mPrefs = WebViewDataPreference.getInstance();
            if (type == 0) {
                temp = mPrefs.getKefuQq();
                if (TextUtils.isEmpty(temp)) {
                    mPrefs.saveKefuQq(url);
                } else {
                    url = temp;
                }
                isOpen = openExternalLink(url, contact, true);
            } else {
                isOpen = openExternalLink(url, contact, true);
            }

            return isOpen;
        }

        @JavascriptInterface
        public void goWjcompletion(String verifyPage) {
        }

        @JavascriptInterface
        public void goVerify(String realNameStatus) {

            LogUtil.debug("goVerify code=" + realNameStatus);
            if (!TextUtils.isEmpty(realNameStatus)) {

                if (activity == null) {
                    return;
                }
            }
        }

        @JavascriptInterface
        public void closePrePage() {
            LogUtil.debug("webview-----> closePrePage");
            Router.getInstance().invoke(620757054, activity);
        }

        @JavascriptInterface
        public void goScheme(String scheme) {
            Router.getInstance().invoke(620757062, activity, scheme);
        }

        @JavascriptInterface
        public void agreeFutureRiskProtocol() {
            Router.getInstance().invoke(671088659, activity, activity.getIntent());
        }


        /**
         * Parses a page's title-bar description and passes it to titleListener. Missing strings
         * become empty and hideMask defaults to 1. Any parse error is printed and the listener is
         * not called.
         */
        @JavascriptInterface
        public void KD_JSBridge(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                WebMoreModelInfo info = new WebMoreModelInfo();
                info.title = jsonObject.optString("title");
                info.subTitle = jsonObject.optString("subTitle");
                info.hideMask = jsonObject.optInt("hideMask", 1);
                info.isRefresh = jsonObject.optBoolean("isRefresh");
                info.titleBgColor = jsonObject.optString("titleBgColor");
                // iconBtnNight is read only for the special button, and newsId only for the
                // entries of the btn list.
                if (jsonObject.has("specialBtn")) {
                    JSONObject specialBtnObject = jsonObject.getJSONObject("specialBtn");
                    String mark = webView == null ? "" : webView.mark;
                    info.specialBtn = WebMoreModel.getIns(specialBtnObject.optString("type"), mark);
                    if (info.specialBtn != null) {
                        info.specialBtn.type = specialBtnObject.optString("type");
                        info.specialBtn.icon = specialBtnObject.optString("icon");
                        info.specialBtn.text = specialBtnObject.optString("text");

                        info.specialBtn.iconBtn = specialBtnObject.optString("iconBtn");
                        info.specialBtn.iconBtnNight = specialBtnObject.optString("iconBtnNight");
                        info.specialBtn.title = specialBtnObject.optString("title");

                        info.specialBtn.url = specialBtnObject.optString("url");
                        info.specialBtn.content = specialBtnObject.optString("content");
                        info.specialBtn.image = specialBtnObject.optString("image");
                        info.specialBtn.androidPath = specialBtnObject.optString("android");

                        info.specialBtn.isLogin = specialBtnObject.optBoolean("isLogin");

                    }
                }

                if (jsonObject.has("btn")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("btn");
                    info.btn = new ArrayList<>();
                    String mark = "";
                    if (webView != null) {
                        mark = webView.mark;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        WebMoreModel model = WebMoreModel.getIns(object.optString("type"), mark);
                        // Entries whose type WebMoreModel.getIns maps to null are dropped, so
                        // info.btn can be shorter than the JSON array.
                        if (model == null) {
                            continue;
                        }
                        model.type = object.optString("type");
                        model.icon = object.optString("icon");
                        model.text = object.optString("text");

                        model.iconBtn = object.optString("iconBtn");
                        model.title = object.optString("title");
                        model.url = object.optString("url");
                        model.content = object.optString("content");
                        model.image = object.optString("image");
                        model.androidPath = object.optString("android");

                        model.isLogin = object.optBoolean("isLogin");
                        model.newsId = object.optString("newsId");

                        info.btn.add(model);

                    }
                    info.btn.trimToSize();
                }

                if (jsonObject.has("menuTitle")) {
                    JSONObject menuObject = jsonObject.getJSONObject("menuTitle");
                    // menuTitle is mapped by Gson onto WebMoreModelInfo.StepInfo as a whole rather
                    // than field by field.
                    info.menuTitle = GsonHolder.getGson().fromJson(menuObject.toString(), WebMoreModelInfo.StepInfo.class);

                }
                if (titleListener != null) {
                    titleListener.onChangeTitle(info);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @JavascriptInterface
        public boolean futureIsOpen() {
            // Asks router 671088657 for a Boolean, passing the application.
            return (boolean) Router.getInstance().callForResult(671088657, Boolean.class, activity.getApplication());

        }


        @JavascriptInterface
        public boolean clipboard(String content) {
            // Returns false for empty content or when setting the clip throws; success is set as
            // soon as no exception occurred.
            boolean success = false;
            if (TextUtils.isEmpty(content)) {
                return success;
            }
            try {
                //系统版本 >= 3.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", content);
                    if (clipboard != null)
                        clipboard.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null)
                        clipboard.setText(content);
                }
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;

        }

        @JavascriptInterface
        public void goIMChat(String userId) {
            // Does nothing when ARouter resolves no IM provider.
            IMIProvider imiProvider = ARouter.getInstance().navigation(IMIProvider.class);
            if (imiProvider != null) {
                imiProvider.openChat(activity, userId);
            }
        }


        /**
         * 友盟事件统计
         */
        @JavascriptInterface
        public void doMobEvent(String event) {
            // Empty events are ignored; the same event name goes to both MobclickAgent and
            // StatService.
            if (!TextUtils.isEmpty(event)) {
                MobclickAgent.onEvent(activity, event);
                StatService.onEvent(activity, event, "click");//百度统计
                LogUtil.verbose("doMobEvent", event);
            }
        }

        /**
         * 友盟事件统计
         */
        @JavascriptInterface
        public void doMobEventAndAttributes(String event, String attributes) {
            LogUtil.verbose("doMobEventAndAttributes", event);
            LogUtil.verbose("doMobEventAndAttributes", attributes);
            // The event is counted before attributes are read, so it is sent even when attributes
            // are missing; an empty event skips everything.
            if (!TextUtils.isEmpty(event)) {
                MobclickAgent.onEvent(activity, event);
                StatService.onEvent(activity, event, "click");//百度统计
            } else {
                return;
            }
            if (!TextUtils.isEmpty(attributes)) {
                HashMap<String, String> tempMaps = new HashMap<>();
                Gson gson = GsonHolder.getGson();
                // Attributes are a JSON object string parsed by Gson into a map for
                // AnalyticsHelper. Example: {"tab":"news"} tracks the event with tab=news;
                // non-string JSON values arrive as Gson's default types.
                HashMap<String, String> maps = gson.fromJson(attributes, tempMaps.getClass());
                AnalyticsHelper.trackEvent(event, maps);
            }
        }

        @JavascriptInterface
        public String getIMUnReadMsg() {
            // The unread count is returned as a string, and "0" when no IM provider is available.
            IMIProvider imiProvider = ARouter.getInstance().navigation(IMIProvider.class);
            if (imiProvider != null) {
                return (imiProvider.getUnreadCount() + "");
            }
            return "0";
        }

        @JavascriptInterface
        public void getPayOrder(String url, int payType, int productid) {
            // Router call 50331656 receives the order URL, pay type and product id unchanged.
            Router.getInstance().invoke(50331656, activity, url, payType, productid);
        }

        @JavascriptInterface
        public void goToOpenAccount(String url) {
            // Skipped when there is no activity or it is finishing, so nothing is started on a
            // closing screen.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            Router.getInstance().invoke(620757061, activity, url);
        }


        @JavascriptInterface
        public void goWXMiniProgram(String username, String path) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            WechatHelper.openMiniProgram(activity, username, path);
        }

        @JavascriptInterface
        public void saveQrCodeImage(String qrcodeUrl, float width) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The width is truncated to an int before the router call, e.g. 199.7 becomes 199.
            Router.getInstance().invoke(50331651, activity, qrcodeUrl, (int) width);
        }

        @JavascriptInterface
        public void bocJLJEvaluationSuccessCallBack(String pid) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Router call 872415246 receives the id string from the page.
            Router.getInstance().invoke(872415246, activity, pid);
        }

        @JavascriptInterface
        public void bocOpenAccountResultCallBack(String isSuccess) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The result flag is forwarded as the raw string the page sent.
            Router.getInstance().invoke(872415248, activity, isSuccess);
        }

        @JavascriptInterface
        public void doJLJOrder() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The same router call as doJLJOpenAccount; true selects the order case.
            Router.getInstance().invoke(872415250, activity, true);
        }

        @JavascriptInterface
        public void doJLJOpenAccount() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The same router call as doJLJOrder; false selects the open-account case.
            Router.getInstance().invoke(872415250, activity, false);
        }

        @JavascriptInterface
        public String getAccessToken() {
            // Returns the stored token from UserPrefs to the calling page script.
            return UserPrefs.getInstance().getToken();
        }

        @JavascriptInterface
        public void doJPushTag(String tag) {
            LogUtil.info("TestLiveSubscribe", "==h5==tag====" + tag);
            // The tag is logged before the checks, so empty tags are logged too; they are not
            // forwarded.
            if (activity == null || TextUtils.isEmpty(tag)) {
                return;
            }
            Router.getInstance().invoke(822083617, activity, tag);

        }

        @JavascriptInterface
        public void logOffAccount() {
            // Posts a LogoutEvent on the default EventBus; subscribers elsewhere handle the
            // logout.
            EventBus.getDefault().post(new LogoutEvent());
        }

        @JavascriptInterface
        public void callRewardVideoAd() {
            org.ellalix.log.LogUtil.verbose("RewardADManager :", "h5回调，唤起激励广告");
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Shows the ad through the provider ARouter resolves; nothing happens when none is
            // registered.
            ADIProvider adIProvider = ARouter.getInstance().navigation(ADIProvider.class);
            if (adIProvider != null) {
                adIProvider.show(activity);
            }
        }

        @JavascriptInterface
        public void currentHeight(final int currentHeight) {
            // Forwards the page-reported height to the listener set by setResetHeight; nothing
            // happens when no listener is set.
            if (webView.heightListener != null) {
                webView.heightListener.onHeightChanged(currentHeight);
            }
        }

    }


    /**
     * The most recent APK confirm dialog; it prevents a second dialog from stacking while one is
     * showing.
     */
    private AlertDialog apkDownloadDialog = null;
    /**
     * When true, shouldOverrideUrlLoading lets the WebView load any URL that is not a payment or
     * .apk link.
     */
    private boolean overrideUrlDisabled = false;


    /**
     * Downloads into AppUtils.downloadDir under the given name and shows the full path on success
     * or a failure toast; progress updates are ignored.
     */
    private void downloadApk(final String filename, String url) {
        ToastUtils.show(activity.getApplicationContext(), "正在下载");
        Downloader.getInstance(activity.getApplicationContext()).download(url, filename, AppUtils.downloadDir, 1, new Downloader.DownloadListener() {
            @Override
            public void onSuccess(DownloadTask downloadResult) {
                ToastUtils.showLong(activity.getApplicationContext(), AppUtils.downloadDir + "/" + filename);
            }

            @Override
            public void onProgress(long currentLength, DownloadStatus progress) {
            }

            @Override
            public void onFailure() {
                ToastUtils.show(activity.getApplication(), "下载失败");
            }
        });
    }

    private void showDownloadDialog(final String fileName, final String url) {
        // A new confirm dialog is built only when none exists or the last one is no longer
        // showing; tapping another .apk link while one is open does nothing.
        if (apkDownloadDialog == null || !apkDownloadDialog.isShowing()) {

            apkDownloadDialog = DialogBuilder.with(activity).showConfirm("是否下载当前Apk", "立刻下载", "不了", new DialogBuilder.DialogClickListener() {
                @Override
                public void onClick(View view, AlertDialog dialog) {
                    // The dialog is closed before the download starts, so it does not stay over
                    // the progress toast.
                    apkDownloadDialog.dismiss();

                    downloadApk(fileName, url);
                }
            }, null);
        } else if (!apkDownloadDialog.isShowing()) {
            apkDownloadDialog.show();
        }
    }

    /**
     * Application context set by each constructor before initSettings; used for toasts and
     * user-agent values.
     */
    Context appContext;

    /**
     * The stock user agent captured before the app suffix; getUA returns it.
     */
    private String userAgent;
    private boolean fontZoomFixed = false;

    public String getUA() {
        return userAgent;
    }

    /**
     * Detaches the view from its parent, then stops it, turns off JavaScript, clears history and
     * destroys it; all steps share one try, so a failure skips the remaining steps silently.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            try {
                ViewParent viewParent = webView.getParent();
                if (viewParent != null) {
                    ((ViewGroup) viewParent).removeView(webView);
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

}
