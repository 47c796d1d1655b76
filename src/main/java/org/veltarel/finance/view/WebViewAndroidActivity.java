/*
 * Hosts a web page in the SDK WebView under a native title bar, loading the intent's "url" extra
 * with an access token and mark appended to it. The page reshapes the title bar through the
 * JavaScript bridge: onChangeTitle hands a WebMoreModelInfo to WebHandler, which runs
 * applyPageInfo to set titles, colours, the right-hand button, the "more" popup and the step view.
 * Native taps either run a model's jump or fire a named DOM event into the page through
 * callJsCallback. Lifecycle callbacks and EventBus events are passed to optional window-level
 * JavaScript hooks. A login/logout broadcast, or the refresh flag on resume, rebuilds the URL with
 * the current token and reloads it. A static list of live instances lets closePrePage finish an
 * earlier page.
 */
package org.veltarel.finance.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import cn.feng.skin.manager.loader.SkinManager;
import com.veltarel.common.event.HomeScreenEvent;
import com.veltarel.account.LoginRouter;
import de.greenrobot.event.EventBus;
import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.adapter.base.ViewHolderAdapter;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.events.CloseEvent;
import org.veltarel.finance.events.RefreshTransferEvent;
import org.veltarel.finance.events.RewardAdEvent;
import org.veltarel.finance.common.BaseAndroidWebView;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.moduleh5.R;
import org.veltarel.finance.modules.FavoriteWebMoreModel;
import org.veltarel.finance.modules.WebMoreModel;
import org.veltarel.finance.modules.WebMoreModelInfo;
import org.veltarel.finance.tbs.TbsInitializer;
import org.veltarel.finance.util.CommonUtils;

/**
 * Implements TitleChangeListener so the JsBridge built in initWebView can pass page-supplied title
 * bar data back to this activity.
 */
public class WebViewAndroidActivity extends AbstractActivity implements BaseAndroidWebView.JsBridge.TitleChangeListener {

    private TextView titleText;
    private TextView subTitleText;
    private TextView closeText;
    private TextView backText;
    private ProgressBar progressBar;
    public BaseAndroidWebView web;
    /**
     * The URL from the intent, without any token; appendAccessToken always rebuilds requestUrl
     * from it, so calling it again never stacks a second token.
     */
    private String baseUrl = "";

    private WebMoreModelInfo pageInfo;

    private PopupWindow moreWindow;
    private ListView moreListView;
    private ViewHolderAdapter moreAdapter;

    private TitleBar titleBar;

    private String title = "";

    /**
     * Defaults to true and changes only through the "isNeedToken" extra read in onCreate.
     */
    private boolean needToken = true;

    /**
     * The URL actually loaded; it stays equal to baseUrl when needToken is false.
     */
    private String requestUrl = "";

    /**
     * Static, so every instance in the process shares it; entries are in creation order, added in
     * onCreate and removed in onDestroy, and closePrePage walks it.
     */
    static ArrayList<Activity> activityStack = new ArrayList<Activity>();

    private InputMethodManager inputMethodManager;

    /**
     * Carries page info from onChangeTitle to applyPageInfo.
     */
    private WebHandler handler;

    /**
     * Set true by the first onPageFinished and never reset, so pageStartTime only records starts
     * that come before the first page finishes.
     */
    private boolean pageLoaded;

    private long pageStartTime;
    /**
     * Time spent in onCreate from just before initRouter to the end of initWebView, in
     * milliseconds.
     */
    private long loadDuration;

    private final String errorPageUrl = "file:///android_asset/error.html";

    private View networkFailureLayout;

    private LoginStateReceiver loginReceiver;

    private ImageView moreButton;
    private ImageView shareButton;
    private ImageView iconButton;
    private ImageView backIcon;

    private TextView rightText;

    private WebStepView stepView;

    /**
     * Sent to the web view through setMark and added to the URL as a "mark" query parameter when
     * not empty.
     */
    private String mark = "";

    /**
     * When this equals "refreshTransfer", onDestroy posts a RefreshTransferEvent.
     */
    private String event = "";

    /**
     * Parsed with Color.parseColor, so it must be a colour string that method accepts, such as
     * "#RRGGBB"; otherwise onCreate throws IllegalArgumentException.
     */
    private String statusBarColor = "";

    /**
     * On a login/logout broadcast, rebuilds requestUrl with the token now stored and reloads it;
     * broadcasts that arrive while the activity is finishing are ignored.
     */
    private class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!WebViewAndroidActivity.this.isFinishing()) {
                if (TextUtils.equals(action, "org.veltarel.finance.loginlogout")) {
                    appendAccessToken();
                    web.loadUrl(requestUrl);
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep a closed
     * activity alive; messages are dropped once the activity is gone or finishing.
     */
    static class WebHandler extends Handler {
        WeakReference<WebViewAndroidActivity> activityRef;

        public WebHandler(WebViewAndroidActivity activity) {
            this.activityRef = new WeakReference<WebViewAndroidActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewAndroidActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                // msg.obj is cast without a check; onChangeTitle is the only sender in this class
                // and always puts a WebMoreModelInfo there.
                activity.applyPageInfo(activity, (WebMoreModelInfo) msg.obj);
            }
        }
    }

    /**
     * Copied from pageInfo.isRefresh in applyPageInfo; while true, every onResume reloads the page
     * with a freshly built token URL.
     */
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: baseUrl, mark and needToken must be read before
        // appendAccessToken builds requestUrl, and initWebView loads requestUrl, so it must come
        // after that.
        super.onCreate(savedInstanceState);

        // Added before the empty URL check, so onDestroy's removal still pairs with it when the
        // activity finishes early.
        activityStack.add(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        if (android.os.Build.VERSION.SDK_INT != 26) { // Android 8.0 上不固定竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_android_webview);
        long loadStartTime = System.currentTimeMillis();
        initRouter();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 顶部title view
        RelativeLayout mTitleLayout = findViewById(R.id.layout_back);
        titleBar = findViewById(R.id.titleBar);
        backText = findViewById(R.id.tv_back);
        backIcon = findViewById(R.id.iv_back);
        closeText = findViewById(R.id.tv_close);
        networkFailureLayout = findViewById(R.id.lly_network_failure);
        Button retryButton = findViewById(R.id.btn_network_failure);
        rightText = findViewById(R.id.tv_right);
        iconButton = findViewById(R.id.iv_icon_btn);
        shareButton = findViewById(R.id.iv_share);

        moreButton = findViewById(R.id.iv_more);
        titleText = findViewById(R.id.public_tb_tv_title);
        subTitleText = findViewById(R.id.tb_tv_content);
        subTitleText.setVisibility(View.GONE);
        progressBar = findViewById(R.id.webview_progressbar);
        web = findViewById(R.id.webview);
        stepView = findViewById(R.id.stepView);

        // Created on the main thread with no looper given, so its messages are handled on the main
        // looper.
        handler = new WebHandler(this);

        baseUrl = getIntent().getStringExtra("url");
        // True only when the "permission" extra is exactly "setting".
        permissionSetting = TextUtils.equals(getIntent().getStringExtra("permission"), "setting");
        title = getIntent().getStringExtra("title");
        mark = getIntent().getStringExtra("mark");
        event = getIntent().getStringExtra("event");
        statusBarColor = getIntent().getStringExtra("statusBarColor");
        // With no URL the activity finishes here, before the receiver is registered; onDestroy
        // swallows the exception unregisterReceiver then throws.
        if (TextUtils.isEmpty(baseUrl)) {
            ToastUtils.show(getApplicationContext(), "");
            finish();
            return;
        }

        // The flag may come as a string or as a boolean extra: a non-empty string is parsed by
        // SafeNumber.parseBooleanSafe with true as the fallback, and otherwise the boolean extra
        // is read with true as default.
        if (getIntent().hasExtra("isNeedToken")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("isNeedToken"))) {
                needToken = SafeNumber.parseBooleanSafe(getIntent().getStringExtra("isNeedToken"), true);
            } else {
                needToken = getIntent().getBooleanExtra("isNeedToken", true);
            }
        }
        // Shows a blocking dialog only below Android 9 and only while the TBS SDK is not ready.
        showLoginDialog();

        registerLoginReceiver();

        requestUrl = baseUrl;
        appendAccessToken();

        if (title != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("");
        }

        retryButton.setOnClickListener(this);
        mTitleLayout.setOnClickListener(this);
        // Stays hidden until page info supplies at least one menu button.
        moreButton.setVisibility(View.GONE);
        closeText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        iconButton.setOnClickListener(this);
        initWebView();

        loadDuration = System.currentTimeMillis() - loadStartTime;
        initMoreWindow();
        // Colour is applied only when the extra is present.
        if (!TextUtils.isEmpty(statusBarColor)) {
            setStatusBarColor(Color.parseColor(statusBarColor));
        }
    }

    private AlertDialog tipDialog;

    /**
     * Builds the dialog once and reuses it on later calls; it cannot be cancelled, so the user
     * must choose: the first action starts the activity the router returns for a fixed id, and the
     * second finishes this page.
     */
    private void showLoginDialog() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            if (!TbsInitializer.sdkReady) {
                if (tipDialog == null) {
                    tipDialog = DialogBuilder.with(this)
                            .showConfirm("",
                                    "", "",
                                    new DialogBuilder.DialogClickListener() {
                                        @Override
                                        public void onClick(View view, AlertDialog dialog) {
                                            Intent intent = new Intent(WebViewAndroidActivity.this, (Class<?>) Router.getInstance().getActivityClass(50331649));
                                            intent.putExtra("url", "");
                                            startActivity(intent);
                                        }
                                    }, new DialogBuilder.DialogClickListener() {
                                        @Override
                                        public void onClick(View view, AlertDialog dialog) {
                                            finish();
                                        }
                                    });
                }
                tipDialog.setCancelable(false);
                tipDialog.setCanceledOnTouchOutside(false);
                tipDialog.show();
            }
        }
    }

    /**
     * Listens for the same action string LoginStateReceiver checks; onDestroy unregisters it.
     */
    private void registerLoginReceiver() {
        loginReceiver = new WebViewAndroidActivity.LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("org.veltarel.finance.loginlogout");
        registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Hands this activity to the router under a fixed id before any views are looked up.
     */
    private void initRouter() {
        Router.getInstance().invoke(822083619, this);
    }

    private void initWebView() {
        web.setMark(mark);
        // Passing this as the listener routes the page's title bar calls to onChangeTitle.
        web.setJsOperation(new BaseAndroidWebView.JsBridge(this, web, this));
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLightTouchEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setDatabaseEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setSupportZoom(false);
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setMyWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // Returning false lets the web view load every navigation itself, with no native
                // interception.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only page starts before the first finished load update the start time.
                if (!pageLoaded) {
                    pageStartTime = System.currentTimeMillis();
                }
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                super.onPageFinished(webview, url);
                LogUtil.debug("w：onPageFinished------>" + url);
                if (!pageLoaded) {
                    pageLoaded = true;
                }
                progressBar.setVisibility(View.GONE);

                // The close button shows only while there is back history, so the user can leave
                // in one tap instead of going back page by page.
                if (web.canGoBack()) {
                    if (closeText.getVisibility() != View.VISIBLE) {
                        closeText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (closeText.getVisibility() == View.VISIBLE) {
                        closeText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
                // The failure overlay stays up until the retry button hides it.
                networkFailureLayout.setVisibility(View.VISIBLE);
            }
        });

        web.setMyWebChromeClient(chromeClient);
        // A transparent background, matching the translucent window format set in onCreate.
        web.setBackgroundColor(0);

        LogUtil.debug("微盘修改：开始load：" + baseUrl);
        web.loadUrl(requestUrl);
    }

    /**
     * A field initialiser, so the client exists before onCreate calls initWebView and hands it to
     * the web view.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webview, int progress) {
            super.onProgressChanged(webview, progress);
            progressBar.setProgress(progress);
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // The permission decision runs on the UI thread through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] resources = request.getResources();
                    if (resources != null && resources.length > 0) {
                        // Only requests that include video or audio capture are handled here;
                        // other resource requests are neither granted nor denied by this code.
                        boolean shouldRequestMediaPermission = (Arrays.binarySearch(resources, "android.webkit.resource.VIDEO_CAPTURE") > -1) || (Arrays.binarySearch(resources, "android.webkit.resource.AUDIO_CAPTURE") > -1);
                        if (shouldRequestMediaPermission) {
                            // Kept so onRequestPermissionsResult can grant or deny it after the
                            // system dialog returns.
                            permissionRequest = request;
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                // 已经授权权限
                                permissionRequest.grant(permissionRequest.getResources());
                            } else {
                                // 需要请求权限
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // The result comes back through onRequestPermissionsResult
                                    // under REQUEST_CODE_MEDIA_PERMISSION.
                                    requestPermissions(
                                            new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                                            REQUEST_CODE_MEDIA_PERMISSION);
                                }
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Finishes the media request started in onPermissionRequest: the page gets every resource it
     * asked for only when both permissions were granted; otherwise a toast is shown and the
     * request is denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_MEDIA_PERMISSION) {
            // 如果有权限被拒绝,使用toast进行提示
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                CommonUtils.showToast(getApplicationContext(), "");
                if (permissionRequest != null) {
                    permissionRequest.deny();
                }
            } else {
                if (permissionRequest != null) {
                    try {
                        // A failed grant is logged and not passed on.
                        permissionRequest.grant(permissionRequest.getResources());
                    } catch (Exception e) {
                        LogUtil.verbose("zhangsanexption", e.getMessage());
                    }
                }
            }
        }
    }

    public static final int REQUEST_CODE_MEDIA_PERMISSION = 0x6;

    private boolean permissionSetting = false;

    PermissionRequest permissionRequest;


    /**
     * Rebuilds requestUrl from baseUrl each time. For example, "page?a=1" with token T and mark m
     * becomes "page?a=1&accessToken=T&&mark=m", and "page" with no mark becomes
     * "page?accessToken=T&". When needToken is false, requestUrl is left as it was.
     */
    private void appendAccessToken() {
        if (!needToken) {
            LogUtil.info("");
            return;
        }
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(baseUrl);
        urlBuilder.append(baseUrl.contains("?") ? "&accessToken=" : "?accessToken=");
        // The token is read at call time, so reloads after a login pick up the new value.
        urlBuilder.append(UserData.getInstance(getApplicationContext()).getUser().accessToken);
        urlBuilder.append("&");
        if (!TextUtils.isEmpty(mark)) {
            urlBuilder.append("&mark=");
            urlBuilder.append(mark);
        }

        requestUrl = urlBuilder.toString();

        LogUtil.info("" + baseUrl);
    }

    /**
     * Builds a popup 120dp wide that takes focus and closes on an outside touch; a background
     * drawable is set so touches outside can dismiss it. It also hides the share and right-text
     * buttons until page info says otherwise.
     */
    private void initMoreWindow() {
        shareButton.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View view = getLayoutInflater().inflate(R.layout.view_webmore, null);
        moreWindow = new PopupWindow(view, ToastUtils.dpToPx(getApplicationContext(), 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreWindow.setOutsideTouchable(true);
        moreWindow.setFocusable(true);
        moreWindow.setBackgroundDrawable(new BitmapDrawable());


        moreListView = view.findViewById(R.id.listView_more);
        moreListView.setDivider(null);

        // A row with a non-empty callBackType fires that DOM event in the page; any other row goes
        // to jumpToMoreItem. The popup is dismissed in both cases.
        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WebMoreModel model = (WebMoreModel) moreAdapter.getItem(position);
                if (model != null && !TextUtils.isEmpty(model.callBackType)) {
                    callJsCallback(model.callBackType);
                } else {
                    jumpToMoreItem((WebMoreModel) moreAdapter.getItem(position));
                }
                moreWindow.dismiss();
            }
        });

    }

    /**
     * Each hook is guarded with "window.x &&", so pages that do not define the function ignore the
     * call; event types other than 1, 2 and 3 do nothing.
     */
    public void onEvent(HomeScreenEvent event) {
        switch (event.type) {
            case 1: // home键
                if (web != null) {
                    web.evaluateJavascript("javascript:window.onHomeKeyDown && window.onHomeKeyDown()", null);
                }
                break;
            case 2: // 锁屏
                if (web != null) {
                    web.evaluateJavascript("javascript:window.onScreenOff && window.onScreenOff()", null);
                }
                break;
            case 3: // 开屏
                if (web != null) {
                    web.evaluateJavascript("javascript:window.onScreenOn && window.onScreenOn()", null);
                }
                break;
        }
    }

    /**
     * Replaces the adapter each time page info arrives. buttonCount is captured when the adapter
     * is built, so with 3 buttons only position 2 hides its divider line.
     */
    private void initMoreAdapter(WebViewAndroidActivity activity) {
        activity.moreAdapter = new ViewHolderAdapter<WebMoreModel>(this, activity.pageInfo.btn, R.layout.adapter_webmore) {

            int buttonCount = activity.pageInfo.btn.size();

            @Override
            public void convert(int position, ViewHolder holder, WebMoreModel item) {
                bind(position, holder, item);
            }

            public void bind(int position, ViewHolder holder, WebMoreModel item) {
                if (position == (buttonCount - 1)) {
                    holder.setVisibility(R.id.view_line, View.GONE);
                } else {
                    holder.setVisibility(R.id.view_line, View.VISIBLE);
                }
                holder.setText(R.id.textView_content, item.text);
            }
        };
        activity.moreListView.setAdapter(activity.moreAdapter);
    }

    /**
     * A favourite item first reads window.newsDetailTitle from the page, and only in that async
     * callback, and only if the user is logged in, calls the router with newsId, that title and
     * baseUrl; any other item runs its own jump.
     */
    private void jumpToMoreItem(WebMoreModel model) {
        if (model instanceof FavoriteWebMoreModel) {
            web.evaluateJavascript("javascript:window.newsDetailTitle", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String title) {
                    if (isLoggedIn()) {
                        Router.getInstance().invoke(83886083, model.newsId, title, baseUrl, getApplicationContext());
                    }
                }
            });
        } else {
            model.jump(this);
        }
    }

    /**
     * Treats an empty access token as logged out and opens the sign-in screen as a side effect
     * before returning false.
     */
    private boolean isLoggedIn() {
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUser().accessToken)) {
            LoginRouter.openSignActivity(this, "", -1);
            return false;
        }
        return true;
    }

    @Override
    protected boolean isRequestPermission() {
        return false;
    }

    /**
     * Resumes web view timers paused in onPause, reloads with a new token URL when the page asked
     * for refresh, and then calls the page's optional onResume hook.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (web != null) {
            web.resumeTimers();
            if (needRefresh) {
                appendAccessToken();
                web.loadUrl(requestUrl);
            }
            web.evaluateJavascript("javascript:window.onResume && window.onResume()", null);
        }
    }

    /**
     * The JavaScript hooks run before super.onPause.
     */
    @Override
    protected void onPause() {
        if (web != null) {
            web.pauseTimers();
            web.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }
        super.onPause();
    }

    /**
     * Runs on the main looper through WebHandler, and is always called with this activity as the
     * first argument. It stores the info, then updates each part of the title bar in turn.
     */
    private void applyPageInfo(WebViewAndroidActivity activity, WebMoreModelInfo pageInfo) {

        activity.pageInfo = pageInfo; // 更新一下相关数据
        // Every later onResume reads this flag.
        activity.needRefresh = pageInfo.isRefresh;
        setSwipeBackEnable(swipeBackEnable);

        if (!TextUtils.isEmpty(activity.pageInfo.titleBgColor)) {
            titleBar.setBackgroundColor(Color.parseColor(activity.pageInfo.titleBgColor));
            backIcon.setBackgroundResource(R.drawable.public_title_ic_back_white);
            backText.setTextColor(Color.parseColor(""));

            activity.titleText.setTextColor(Color.parseColor(""));
            activity.subTitleText.setTextColor(Color.parseColor(""));
            activity.rightText.setTextColor(Color.parseColor(""));
        }

        if (TextUtils.isEmpty(activity.pageInfo.subTitle)) {
            subTitleText.setVisibility(View.GONE);
        } else {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(activity.pageInfo.subTitle);
        }


        if (!TextUtils.isEmpty(activity.pageInfo.title)) {
            activity.titleText.setText(activity.pageInfo.title);
        }

        // There are three cases for the right-hand button: no special button hides all three
        // views, type "share" shows only the share icon, and anything else shows an icon if
        // iconBtn is set and the text button if not.
        if (activity.pageInfo.specialBtn == null) {
            activity.rightText.setVisibility(View.GONE);
            activity.shareButton.setVisibility(View.GONE);
            activity.iconButton.setVisibility(View.GONE);
        } else if (TextUtils.equals("share", activity.pageInfo.specialBtn.type)) { // 分享
            activity.shareButton.setVisibility(View.VISIBLE);
            activity.rightText.setVisibility(View.GONE);
            activity.iconButton.setVisibility(View.GONE);
        } else {
            activity.shareButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(activity.pageInfo.specialBtn.iconBtn)) {
                activity.iconButton.setVisibility(View.VISIBLE);
                activity.rightText.setVisibility(View.GONE);
                // 换肤状态下优先使用夜间图标
                if (!SkinManager.getInstance().isExternalSkin()) {
                    // Without an external skin the day icon is loaded; with one, the night icon is
                    // used when supplied and the day icon otherwise.
                    Glide.with(activity).load(activity.pageInfo.specialBtn.iconBtn).into(activity.iconButton);
                } else if (!TextUtils.isEmpty(activity.pageInfo.specialBtn.iconBtnNight)) {
                    Glide.with(activity).load(activity.pageInfo.specialBtn.iconBtnNight).into(activity.iconButton);
                } else {
                    Glide.with(activity).load(activity.pageInfo.specialBtn.iconBtn).into(activity.iconButton);
                }
            } else {
                activity.iconButton.setVisibility(View.GONE);
                activity.rightText.setVisibility(View.VISIBLE);
                activity.rightText.setText(activity.pageInfo.specialBtn.text);
            }
        }

        // 更多
        if (activity.pageInfo.btn != null && activity.pageInfo.btn.size() > 0) {
            // Rebuilds the adapter so the popup lists the new buttons.
            activity.moreButton.setVisibility(View.VISIBLE);
            initMoreAdapter(activity);
        } else {
            activity.moreButton.setVisibility(View.GONE);
        }

        // The step view shows only when menuTitle has at least one step name.
        if (pageInfo != null && pageInfo.menuTitle != null && pageInfo.menuTitle.stepNames != null && pageInfo.menuTitle.stepNames.size() > 0) {
            stepView.setVisibility(View.VISIBLE);
            stepView.setStepInfo(pageInfo.menuTitle);
        } else {
            stepView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the info through the handler, so applyPageInfo changes views on the main looper
     * whatever thread the bridge calls from.
     */
    @Override
    public void onChangeTitle(final WebMoreModelInfo pageInfo) {
        Message message = new Message();
        message.obj = pageInfo;
        handler.sendMessage(message);
    }

    /**
     * Posts the refresh event if the intent asked for it, destroys the web view, then leaves the
     * shared stack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TextUtils.equals(event, "refreshTransfer")) {
            EventBus.getDefault().post(new RefreshTransferEvent());
        }
        BaseAndroidWebView.destroyWebView(web);

        // Throws when the receiver was never registered, as after the early finish in onCreate;
        // that exception is ignored.
        try {
            unregisterReceiver(loginReceiver);
        } catch (Exception e) {
        }

        activityStack.remove(this);
        LogUtil.debug("webview-----> " + "   onDesstroy remove: " + this);
    }

    /**
     * Passes every activity result to the web view, which checks the request code itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (web != null) {
            web.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back first steps through the web history and closes the activity only when there is none;
     * the key is consumed in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles taps for every listener registered in onCreate, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_network_failure) {
            // Clears the web view's error flag before reloading, then hides the failure overlay.
            appendAccessToken();
            web.pageErrorOccurred = false;
            web.reload();
            networkFailureLayout.setVisibility(View.GONE);
        } else if (id == R.id.tv_close) {
            // Hides the keyboard before finishing.
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(closeText.getWindowToken(), 0);
            }
            finish();
        } else if (id == R.id.layout_back) {
            if (web.canGoBack()) {
                web.goBack();
            } else {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(closeText.getWindowToken(), 0);
                }
                finish();
            }
        } else if (id == R.id.iv_more) {
            // onCreate always builds the popup; it is only rebuilt here if it is missing.
            if (moreWindow == null) {
                initMoreWindow();
            }
            // The negative offset lifts the popup 6dp so it slightly overlaps the button.
            moreWindow.showAsDropDown(moreButton, 0, -ToastUtils.dpToPx(getApplicationContext(), 6.0F));
        } else if (id == R.id.iv_share) {
            // The share icon always runs the special button's jump and never fires a DOM event.
            if (pageInfo != null && pageInfo.specialBtn != null) {
                pageInfo.specialBtn.jump(this);
            } else {
                ToastUtils.show(getApplicationContext(), "");
            }
        } else if (id == R.id.tv_right) {
            if (pageInfo != null && pageInfo.specialBtn != null) {
                // With a callBackType the tap fires that event in the page; without one it runs
                // the native jump. The icon button below follows the same rule.
                if (TextUtils.isEmpty(pageInfo.specialBtn.callBackType)) {
                    pageInfo.specialBtn.jump(this);
                } else {
                    callJsCallback(pageInfo.specialBtn.callBackType);
                }
            } else {
                ToastUtils.show(getApplicationContext(), "");
            }
        } else if (id == R.id.iv_icon_btn) {
            if (pageInfo != null && pageInfo.specialBtn != null) {
                if (TextUtils.isEmpty(pageInfo.specialBtn.callBackType)) {
                    pageInfo.specialBtn.jump(this);
                } else {
                    callJsCallback(pageInfo.specialBtn.callBackType);
                }
            } else {
                ToastUtils.show(getApplicationContext(), "");
            }
        }
    }

    /**
     * Fires a plain DOM Event named by callBackType on window; for "save" the page gets an event
     * it can catch with window.addEventListener('save', ...).
     */
    private void callJsCallback(String callBackType) {
        String js = "javascript:(function() { function dispatchCustomEvent() {  const customTypeEvent = new Event('" + callBackType + "');  window.dispatchEvent(customTypeEvent);}dispatchCustomEvent();})()";
        web.evaluateJavascript(js, null);
    }

    @Override
    protected void onStop() {
        // Closes the loading dialog once the activity is no longer visible.
        super.onStop();
        dismissLoading();
    }

    /**
     * Creates one dialog lazily and reuses it; it is never shown twice at once.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.with(this).build();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private AlertDialog loadingDialog;

    /**
     * Any CloseEvent finishes this page.
     */
    public void onEvent(CloseEvent event) {
        finish();
    }

    /**
     * Finds this page's index i in the shared stack and finishes, with no transition, the entry
     * just before it, then removes that entry. With [A, B, C] and this page C, i is 2, so B closes
     * and the stack becomes [A, C]; when this page is first, i is 0 and index 0, this page itself,
     * is finished.
     */
    public void closePrePage() {
        if (activityStack != null && activityStack.size() > 0) {
            int i = 0;
            for (Activity activity : activityStack) {
                if (activity == this) {
                    break;
                }
                i++;
            }
            if (activityStack.size() > i - 1) {
                if (i <= 0) {
                    LogUtil.debug("webview-----> onEventMainThread finish size: " + activityStack.size() + "" + activityStack.get(0));
                    activityStack.get(0).finish();
                    activityStack.get(0).overridePendingTransition(0, 0);
                    activityStack.remove(0);
                } else {
                    LogUtil.debug("webview-----> onEventMainThread finish size: " + activityStack.size() + "" + activityStack.get(i - 1));
                    activityStack.get(i - 1).finish();
                    activityStack.get(i - 1).overridePendingTransition(0, 0);
                    activityStack.remove(i - 1);
                }
            }
        }
    }

    /**
     * Puts event.value straight into the call as its argument text, so value 1 runs
     * rewardVideoAdHandler(1); the result is only logged.
     */
    public void onEvent(RewardAdEvent event) {
        LogUtil.verbose("", event.value);
        if (web != null) {
            web.evaluateJavascript("javascript:window.rewardVideoAdHandler(" + event.value + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogUtil.verbose("RewardADManager :", "onReceiveValue:", value);
                }
            });
        }
    }

    /**
     * From Lollipop on, clears the translucent status flag and sets the flag for drawing system
     * bar backgrounds so the colour shows; on older versions nothing changes.
     */
    @Override
    public void setStatusBarColor(int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
