/*
 * Hosts one web page in an embedded WebView under a native title bar that the page itself can
 * restyle. onCreate reads the url, title, mark, event and status-bar colour from the launching
 * intent, builds fullUrl (optionally carrying the user's access token), wires the click handlers,
 * configures the WebView and loads it. The page pushes title-bar settings through the JsOperation
 * bridge to onChangeTitle, which posts them to MyHandler so that applyWebInfo restyles buttons,
 * subtitle, step view and the "more" popup on the main thread. Lifecycle changes, home and screen
 * events, and native button taps are forwarded to page JavaScript as optional window functions or
 * dispatched DOM events. A static activityStack records live instances in creation order so
 * closePrePage can finish the one opened just before.
 */
package org.veltarel.finance.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import com.veltarel.common.event.HomeScreenEvent;
import com.veltarel.account.LoginRouter;
import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.toast.UrlCodec;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.adapter.base.ViewHolderAdapter;
import org.ellalix.sdkalipay.AlipayResult;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.bean.PayOrderModuleInfo;
import org.veltarel.finance.events.CloseEvent;
import org.veltarel.finance.event.PaySuccessEvent;
import org.veltarel.finance.events.RefreshTransferEvent;
import org.veltarel.finance.events.RewardAdEvent;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.PaymentUrls;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.moduleh5.R;
import org.veltarel.finance.modules.FavoriteWebMoreModel;
import org.veltarel.finance.modules.WebMoreModel;
import org.veltarel.finance.modules.WebMoreModelInfo;
import org.veltarel.finance.network.HttpRequests;
import org.veltarel.finance.util.CommonUtils;

/**
 * Activity implementing TitleListener, so the BaseWebView script bridge built in initWebView can
 * hand page-supplied title-bar configuration back to this instance.
 */
@SuppressWarnings("deprecation")
public class WebViewActivity extends AbstractActivity implements BaseWebView.JsOperation.TitleListener {

    /**
     * Shared by every instance: each onCreate appends and each onDestroy removes, so entries stay
     * in creation order; closePrePage depends on that order. Entries are strong references, held
     * until removal.
     */
    static ArrayList<Activity> activityStack = new ArrayList<>();
    public BaseWebView web;
    private String url = "";//网址
    private String title = "";//顶部显示得窗口标题
    /**
     * Defaults to true; the "isNeedToken" intent extra can override it, and appendAccessToken
     * returns early when it is false.
     */
    private boolean needToken = true; //为true表示要增加accessToken
    /**
     * The URL actually loaded; equals url until appendAccessToken rebuilds it with token and mark
     * query parameters.
     */
    private String fullUrl = "";
    /**
     * Passed to the web view in initWebView and, when non-empty, appended as a mark query
     * parameter.
     */
    private String mark = "";
    /**
     * Checked only in onDestroy, where the value "refreshTransfer" causes a RefreshTransferEvent
     * to be posted.
     */
    private String event = "";
    /**
     * Must be a string Color.parseColor accepts (for example "#RRGGBB"), since onCreate parses it
     * without a guard and parseColor throws otherwise.
     */
    private String statusBarColor = "";

    //popWindow
    private PopupWindow moreWindow;

    //自定义titlebar
    private TitleBar titleBar;
    private ImageView backButton, moreButton,iconButton;
    private TextView closeText, titleText, subtitleText, backText;

    private ProgressBar progressBar;
    private WebStepView stepView;

    private ListView moreListView;
    private ViewHolderAdapter moreAdapter;
    private InputMethodManager inputMethodManager;

    private ImageView shareButton;
    private TextView rightText;
    private View networkFailureView;
    private NightBgView nightBgView;
    private AlertDialog loadingDialog;
    /**
     * Latest configuration sent by the page; null until the first onChangeTitle is handled, which
     * is why the click handlers check it before use.
     */
    private WebMoreModelInfo webInfo;
    /**
     * Milliseconds spent in onCreate between setContentView and the end of initWebView, popup
     * setup excluded.
     */
    private long loadDuration;
    /**
     * Flips to true on the first onPageFinished and never resets, so pageStartTime keeps the start
     * time of the first page load only.
     */
    private boolean pageFinished;
    private long pageStartTime;

    private ReloadBroadcastReciver reloadReceiver;
    /**
     * Moves title updates from the script bridge onto the main thread; created in onCreate, so it
     * is bound to the main looper.
     */
    private MyHandler handler;

    private final String errorUrl = "file:///android_asset/error.html";

    /**
     * Copied from webInfo.isRefresh in applyWebInfo; when true, onResume rebuilds fullUrl and
     * reloads the page each time.
     */
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("" + this);
        // Added before the empty-url early return, so even an instance finished at once is removed
        // again in onDestroy.
        activityStack.add(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The portrait lock is skipped on API 26, where a translucent activity (the window is made
        // translucent just above) that requests a fixed orientation can throw at start.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.setContentView(R.layout.activity_webview);
        long start = System.currentTimeMillis();

        registerRouter();

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.layout_back);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        backText = (TextView) findViewById(R.id.tv_back);
        backButton = (ImageView) findViewById(R.id.iv_back);
        closeText = (TextView) findViewById(R.id.tv_close);
        networkFailureView = findViewById(R.id.lly_network_failure);
        Button networkFailureBtn = (Button) findViewById(R.id.btn_network_failure);

        rightText = (TextView) findViewById(R.id.tv_right);
        iconButton = (ImageView) findViewById(R.id.iv_icon_btn);
        shareButton = (ImageView) findViewById(R.id.iv_share);

        moreButton = (ImageView) findViewById(R.id.iv_more);
        titleText = (TextView) findViewById(R.id.public_tb_tv_title);
        subtitleText = (TextView) findViewById(R.id.tb_tv_content);
        subtitleText.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        web = (BaseWebView) findViewById(R.id.webview);
        nightBgView = (NightBgView) findViewById(R.id.view_night_bg);
        stepView = (WebStepView) findViewById(R.id.stepView);

        handler = new MyHandler(this);

        // Any of these extras may be null; only url is checked, the others are tested with
        // TextUtils.isEmpty or null checks where used.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        mark = getIntent().getStringExtra("mark");
        event = getIntent().getStringExtra("event");
        statusBarColor = getIntent().getStringExtra("statusBarColor");

        // A null or empty url finishes the activity before the receiver is registered; the
        // try/catch around unregisterReceiver in onDestroy absorbs the resulting failure.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getApplicationContext(), "");
            finish();
            return;
        }

        // The extra may arrive as a String or a boolean. A non-empty string is parsed with default
        // true; otherwise getStringExtra returned null (as it does for a boolean extra), so the
        // boolean is read. Example: boolean false gives getStringExtra null, then getBooleanExtra
        // false.
        if (getIntent().hasExtra("isNeedToken")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("isNeedToken"))) {
                needToken = SafeNumber.parseBooleanSafe(getIntent().getStringExtra("isNeedToken"), true);
            } else {
                needToken = getIntent().getBooleanExtra("isNeedToken", true);
            }
        }

        // Registered before the first load so that login or logout broadcasts reload the page with
        // the new token.
        registerLoginReceiver();

        // Seeding fullUrl with url keeps it loadable unchanged when appendAccessToken returns
        // early because needToken is false.
        fullUrl = url;
        appendAccessToken();

        if (title != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("");
        }

        networkFailureBtn.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // Hidden until the page sends a non-empty btn list, which applyWebInfo uses to show it and
        // fill the popup.
        moreButton.setVisibility(View.GONE);
        closeText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        iconButton.setOnClickListener(this);

        // Must run after appendAccessToken, because initWebView ends by loading fullUrl.
        initWebView();

        long end = System.currentTimeMillis();
        loadDuration = end - start;
        // Also hides the share icon and right-hand text until the page configures them.
        initMorePopup();

        if (!TextUtils.isEmpty(statusBarColor)) {//设置状态栏颜色
            setStatusBarColor(Color.parseColor(statusBarColor));
        }
    }

    /**
     * Dynamic receiver for the login/logout action; paired with the guarded unregisterReceiver in
     * onDestroy.
     */
    private void registerLoginReceiver() {
        reloadReceiver = new ReloadBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("org.veltarel.finance.loginlogout");
        registerReceiver(reloadReceiver, intentFilter);
    }

    @SuppressWarnings("unchecked")
    private void registerRouter() {
        Router.getInstance().invoke(822083619, this);
    }

    /**
     * Sets mark and the JsOperation bridge before any loadUrl so the page can reach the bridge
     * from its first script; the bridge gets this activity as its TitleListener.
     */
    private void initWebView() {
        web.setMark(mark);

        web.setJsOperation(new BaseWebView.JsOperation(this, web, this));
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setLightTouchEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setSupportZoom(false);

        //优先加载
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        web.setMyWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {

                // Returning false lets the WebView handle every navigation itself, so links stay
                // in this activity instead of opening an external app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Only the first page's start is timed; later navigations leave pageStartTime
                // untouched once pageFinished is true.
                if (!pageFinished) {
                    pageStartTime = System.currentTimeMillis();
                }
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The failure overlay stays visible until the retry button in onClick hides it; a
                // later successful load does not clear it.
                networkFailureView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.debug("w：onPageFinished------>" + url);

                if (!pageFinished) {
                    pageFinished = true;
                }

                progressBar.setVisibility(View.GONE);

                // Close is offered only while there is history, because then the back control
                // steps back inside the page rather than leaving.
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
        });

        web.setMyWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });

        LogUtil.debug("微盘修改：开始load：" + url);
        web.loadUrl(fullUrl);
    }

    /**
     * Always rebuilds from url rather than fullUrl, so repeated calls (retry, resume refresh,
     * login broadcast) never stack tokens, and each call reads the current token. A url without
     * "?" gets "?accessToken=" added, one with "?" gets "&accessToken=".
     */
    private void appendAccessToken() {
        if (!needToken) {
            LogUtil.info("");
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append(url.contains("?") ? "&accessToken=" : "?accessToken=");
        sb.append(UserData.getInstance(getApplicationContext()).getUser().accessToken);
        sb.append("&");
        if (!TextUtils.isEmpty(mark)) {
            sb.append("&mark=");
            sb.append(mark);
        }
        fullUrl = sb.toString();

        LogUtil.info("" + url);
    }

    /**
     * Builds a focusable popup 120dp wide whose height wraps its list; a non-null background
     * drawable is what lets outside touches dismiss a PopupWindow on older platform versions.
     */
    private void initMorePopup() {
        shareButton.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        View moreView = getLayoutInflater().inflate(R.layout.view_webmore, null);
        moreWindow = new PopupWindow(moreView, ToastUtils.dpToPx(getApplicationContext(), 120.0F), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        moreWindow.setOutsideTouchable(true);
        moreWindow.setFocusable(true);
        moreWindow.setBackgroundDrawable(new BitmapDrawable());

        moreListView = (ListView) moreView.findViewById(R.id.listView_more);
        moreListView.setDivider(null);
        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WebMoreModel moreModel = (WebMoreModel) moreAdapter.getItem(position);
                // Items that name a callBackType are sent to the page as a DOM event; all others
                // run their native action in handleMoreItem. Either way the popup is dismissed
                // afterwards.
                if (moreModel != null && !TextUtils.isEmpty(moreModel.callBackType)) {
                    invokeCallbackEvent(moreModel.callBackType);
                } else {
                    handleMoreItem((WebMoreModel) moreAdapter.getItem(position));
                }
                moreWindow.dismiss();
            }
        });
    }

    /**
     * Event handler in the onEvent naming style: type 1 calls window.onHomeKeyDown, 2 (screen
     * locked) window.onScreenOff, 3 (unlocked) window.onScreenOn. Each script calls the function
     * only if the page defines it, so pages without it are unaffected.
     */
    public void onEvent(HomeScreenEvent homeScreenEvent) {
        switch (homeScreenEvent.type) {
            case 1:
                if (web != null) {
                    web.evaluateJavascript("javascript:window.onHomeKeyDown && window.onHomeKeyDown()", null);
                }
                break;
            //锁屏
            case 2:
                if (web != null) {
                    web.evaluateJavascript("javascript:window.onScreenOff && window.onScreenOff()", null);
                }
                break;
            //解锁
            case 3:
                if (web != null) {
                    web.evaluateJavascript("javascript:window.onScreenOn && window.onScreenOn()", null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always called with this activity as context. The item count is captured when the adapter is
     * built, so only the last row hides its divider; with three buttons, rows 0 and 1 show the
     * line and row 2 does not.
     */
    private void setupMoreAdapter(final WebViewActivity context) {
        context.moreAdapter = new ViewHolderAdapter<WebMoreModel>(
                this, context.webInfo.btn, R.layout.adapter_webmore) {

            int count = WebViewActivity.this.webInfo.btn.size();

            @Override
            public void convert(int position, ViewHolder holder,
                                final WebMoreModel model) {
                if (position == count - 1)
                    holder.setVisibility(R.id.view_line, View.GONE);
                else
                    holder.setVisibility(R.id.view_line, View.VISIBLE);

                holder.setText(R.id.textView_content, model.text);
            }
        };
        context.moreListView.setAdapter(context.moreAdapter);
    }

    /**
     * For favourite items, the page's window.newsDetailTitle is read asynchronously and the router
     * call runs only inside the callback, once the title is known, and only when logged in; it
     * passes the original url without token. Other items perform their own jump.
     */
    private void handleMoreItem(final WebMoreModel model) {
        if (model instanceof FavoriteWebMoreModel) {
            web.evaluateJavascript("javascript:window.newsDetailTitle", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String title) {
                    if (checkLogin()) {
                        Router.getInstance().invoke(
                                83886083,
                                ((FavoriteWebMoreModel) model).newsId,
                                title,
                                url,
                                getApplicationContext());
                    }
                }
            });
        } else {
            model.jump(this);

        }
    }

    /**
     * An empty access token means not logged in: sign-in is opened and false returned, so the
     * caller skips its action.
     */
    private boolean checkLogin() {
        if (TextUtils.isEmpty(UserData.getInstance(getApplicationContext()).getUser().accessToken)) {
            LoginRouter.openSignActivity(this, "", -1);
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (web != null) {
            // Pairs with pauseTimers in onPause so page timers run only while this activity is in
            // the foreground.
            web.resumeTimers();
            // The reload goes through appendAccessToken first, so a token obtained while away is
            // used.
            if (needRefresh) { // 有些页面需要每次onresume的时候都要刷新
                appendAccessToken();
                web.loadUrl(fullUrl);
            }
            web.evaluateJavascript("javascript:window.onResume && window.onResume()", null);
        }

    }

    @Override
    protected void onPause() {
        // The page is told about the pause before super.onPause runs.
        if (web != null) {
            web.pauseTimers();
            web.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }
        super.onPause();
    }

    /**
     * Runs on the main thread via MyHandler and replaces webInfo and needRefresh wholesale. A
     * custom titleBgColor switches to a white back icon; otherwise all colours come from the skin
     * manager. The title is overwritten only when non-empty, so an earlier title survives.
     */
    private void applyWebInfo(WebViewActivity context, WebMoreModelInfo webInfo) {
        context.webInfo = webInfo;
        context.needRefresh = webInfo.isRefresh;

        if (!TextUtils.isEmpty(context.webInfo.titleBgColor)) {
            titleBar.setBackgroundColor(Color.parseColor(context.webInfo.titleBgColor));
            backButton.setBackgroundResource(R.drawable.public_title_ic_back_white);
            backText.setTextColor(Color.parseColor(""));
            context.titleText.setTextColor(Color.parseColor(""));
            context.subtitleText.setTextColor(Color.parseColor(""));
            context.rightText.setTextColor(Color.parseColor(""));
        } else {
            titleBar.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.h5_title_bg));
            backButton.setBackgroundDrawable(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.public_title_ic_back));
            backText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
            context.titleText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_title_doubleline_up_text_color));
            context.subtitleText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_title_doubleline_down_text_color));
            context.rightText.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        }

        // Only hideMask equal to 1 hides the night overlay; any other value shows it.
        if (context.webInfo.hideMask == 1) {
            context.nightBgView.setVisibility(View.GONE);
        } else {
            context.nightBgView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(context.webInfo.subTitle)) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(context.webInfo.subTitle);
        }

        if (!TextUtils.isEmpty(context.webInfo.title)) {
            context.titleText.setText(context.webInfo.title);
        }

        // The right-hand slot shows at most one control: no specialBtn hides all three; type
        // "share" shows the share icon; a non-empty iconBtn shows an image; otherwise text is
        // shown.
        if (context.webInfo.specialBtn == null) {
            context.rightText.setVisibility(View.GONE);
            context.shareButton.setVisibility(View.GONE);
            context.iconButton.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals("share", context.webInfo.specialBtn.type)) {
                context.shareButton.setVisibility(View.VISIBLE);
                context.rightText.setVisibility(View.GONE);
                context.iconButton.setVisibility(View.GONE);
            } else {
                context.shareButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(context.webInfo.specialBtn.iconBtn)) {
                    context.iconButton.setVisibility(View.VISIBLE);
                    context.rightText.setVisibility(View.GONE);
                    // With an external skin active, the night icon is used when iconBtnNight is
                    // set, falling back to the day icon.
                    if (!cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
                        Glide.with(getApplicationContext())
                                .load(context.webInfo.specialBtn.iconBtn)
                                .into(context.iconButton);
                    } else {
                        if (!TextUtils.isEmpty(context.webInfo.specialBtn.iconBtnNight)) {
                            Glide.with(getApplicationContext())
                                    .load(context.webInfo.specialBtn.iconBtnNight)
                                    .into(context.iconButton);
                        } else {
                            Glide.with(getApplicationContext())
                                    .load(context.webInfo.specialBtn.iconBtn)
                                    .into(context.iconButton);
                        }
                    }
                } else {
                    context.iconButton.setVisibility(View.GONE);
                    context.rightText.setVisibility(View.VISIBLE);
                    context.rightText.setText(context.webInfo.specialBtn.text);
                }
            }
        }

        // A null or empty btn list hides the more button; otherwise the popup adapter is rebuilt
        // from the new list.
        if (context.webInfo.btn == null || context.webInfo.btn.size() <= 0) {
            context.moreButton.setVisibility(View.GONE);
        } else {
            context.moreButton.setVisibility(View.VISIBLE);
            setupMoreAdapter(context);
        }

        // The step view appears only when menuTitle carries at least one step name.
        if (webInfo != null && webInfo.menuTitle != null && webInfo.menuTitle.stepNames != null && webInfo.menuTitle.stepNames.size() > 0) {
            stepView.setVisibility(View.VISIBLE);
            stepView.setStepInfo(webInfo.menuTitle);
        } else {
            stepView.setVisibility(View.GONE);
        }
    }

    /**
     * May be called off the main thread by the script bridge; posting to handler, which is bound
     * to the main looper, makes applyWebInfo touch views on the UI thread.
     */
    @Override
    public void onChangeTitle(WebMoreModelInfo webMoreModelInfo) {
        Message msg = new Message();
        msg.obj = webMoreModelInfo;
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Lets the screen that opened this page refresh itself when the launch intent asked for
        // it.
        if (TextUtils.equals(event, "refreshTransfer")) {
            EventBus.getDefault().post(new RefreshTransferEvent());
        }

        BaseWebView.destroyWebView(web);

        // Guarded because the receiver is never registered when onCreate finished early for a
        // missing url.
        try {
            unregisterReceiver(reloadReceiver);
        } catch (Exception ignored) {
        }

        // Removing an entry that closePrePage already removed is harmless; ArrayList.remove then
        // finds nothing.
        activityStack.remove(this);

        LogUtil.debug("webview----->    onDesstroy remove: " + this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (web != null) {
            // Every result is passed on to the web view with its request code unchanged.
            web.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and closes the activity only at the first page;
        // returning true consumes the key either way.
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry rebuilds fullUrl, clears the web view's error flag and hides the overlay before
        // reloading the current page.
        if (id == R.id.btn_network_failure) {
            appendAccessToken();
            web.hasError = false;
            networkFailureView.setVisibility(View.GONE);
            web.reload();
        } else if (id == R.id.tv_close) {
            //close text
            if (inputMethodManager != null) {
                // Hides the soft keyboard before finishing; any view in the window supplies a
                // usable token, so closeText's is used.
                inputMethodManager.hideSoftInputFromWindow(
                        closeText.getWindowToken(), 0);
            }
            finish();
        } else if (id == R.id.layout_back) {
            //back layout
            if (web.canGoBack()) {
                web.goBack();
            } else {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            closeText.getWindowToken(), 0);
                }
                finish();
            }
        } else if (id == R.id.iv_more) {
            // Recreated lazily, then dropped 6dp upward so it slightly overlaps the more button.
            if (moreWindow == null) {
                initMorePopup();
            }
            moreWindow.showAsDropDown(moreButton, 0,
                    -ToastUtils.dpToPx(getApplicationContext(), 6.0F));
        } else if (id == R.id.iv_share) {
            if (webInfo != null && webInfo.specialBtn != null) {
                webInfo.specialBtn.jump(this);
            } else {
                ToastUtils.show(getApplicationContext(), "");
            }
        } else if (id == R.id.tv_right) {
            // The text and icon buttons behave the same: with a callBackType the page receives a
            // DOM event, without one the button's own jump runs.
            if (webInfo != null && webInfo.specialBtn != null) {
                if (TextUtils.isEmpty(webInfo.specialBtn.callBackType)) {
                    webInfo.specialBtn.jump(this);
                } else {
                    invokeCallbackEvent(webInfo.specialBtn.callBackType);
                }
            } else {
                ToastUtils.show(getApplicationContext(), "");
            }
        } else if (id == R.id.iv_icon_btn) {
            if (webInfo != null && webInfo.specialBtn != null) {
                if (TextUtils.isEmpty(webInfo.specialBtn.callBackType)) {
                    webInfo.specialBtn.jump(this);
                } else {
                    invokeCallbackEvent(webInfo.specialBtn.callBackType);
                }
            } else {
                ToastUtils.show(getApplicationContext(), "");
            }
        }
    }

    /**
     * Builds a self-invoking script that dispatches a window Event named by callBackType, which
     * the page receives via addEventListener. Example: "save" runs new Event('save'). The name
     * sits between single quotes unescaped, so it must not itself contain a single quote.
     */
    private void invokeCallbackEvent(String callBackType) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:(function() { ");
        builder.append("function dispatchCustomEvent() { ");
        builder.append(" const customTypeEvent = new Event(");
        builder.append("'");
        builder.append(callBackType);
        builder.append("'");
        builder.append(");");
        builder.append("  window.dispatchEvent(customTypeEvent);");
        builder.append("}");
        builder.append("dispatchCustomEvent();");
        builder.append("})()");

        web.evaluateJavascript(builder.toString(), null);
    }

    @Override
    protected boolean isRequestPermission() {
        return false;
    }

    @Override
    protected void onStop() {
        // Dismisses any loading dialog left from a payment so it is not still showing when the
        // activity returns.
        super.onStop();
        hideLoading();
    }

    /**
     * Builds the dialog once and reuses it; show is skipped while already showing, so repeated
     * calls never stack dialogs.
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

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Finishes this instance on any CloseEvent, so every instance receiving it closes.
     */
    public void onEvent(CloseEvent event) {
        finish();
    }

    /**
     * Finds this instance's position and finishes the entry just before it, with no exit
     * animation, then removes it at once. Example: [A, B, C] called on C gives index 2, so B is
     * finished and the list becomes [A, C]. When this is first (index 0), entry 0, this instance
     * itself, is finished instead.
     */
    public void closePrePage() {

        if (activityStack != null && activityStack.size() > 0) {
            int index = 0, size = 0;
            for (Activity activity : activityStack) {
                if (activity == this) {
                    break;
                }
                index += 1;
            }

            size = activityStack.size();
            if (size > index - 1) {
                if (index <= 0) {
                    LogUtil.debug("webview-----> onEventMainThread finish size: " + activityStack.size() + "" + String.valueOf(activityStack.get(0)));
                    activityStack.get(0).finish();
                    activityStack.get(0).overridePendingTransition(0, 0);
                    activityStack.remove(0);
                } else {
                    LogUtil.debug("webview-----> onEventMainThread finish size: " + activityStack.size() + "" + String.valueOf(activityStack.get(index - 1)));
                    activityStack.get(index - 1).finish();
                    activityStack.get(index - 1).overridePendingTransition(0, 0);
                    activityStack.remove(index - 1);
                }
            }
        }
    }

    /**
     * adId is concatenated directly into the call, so its string form reaches the page as a
     * JavaScript literal; the script does not check that rewardVideoAdHandler exists, and the
     * callback only logs the returned value.
     */
    public void onEvent(final RewardAdEvent event) {
        LogUtil.verbose("", event.adId);
        if (web != null) {
            web.evaluateJavascript("javascript:window.rewardVideoAdHandler(" + event.adId + ")",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtil.verbose("RewardADManager :", "onReceiveValue:", value);
                        }
                    });
        }
    }

    /**
     * Shows loading, then sends a signed "cash/buy" request carrying the token, product code,
     * channel and currency, the last two as decimal strings. A network error only hides loading;
     * the order is handled in onAsyncResponse.
     */
    public void getPayOrder(String code, int currency, int channel) {
        showLoading();
        final WebViewActivity host = this;
        org.veltarel.net.RequestParams request = new org.veltarel.net.RequestParams("cash/buy");
        request.put("accessToken", UserData.getInstance(getApplicationContext()).getAccessToken());
        request.put("code", code);
        request.put("channel", "" + channel);
        request.put("currency", "" + currency);

        HttpRequests.getInstance().getSigned(1,
                PaymentUrls.getPaymentApiUrl(),
                CommonUtils.getRequestParams(getApplicationContext(), request),
                request,
                PayOrderModuleInfo.class,
                new HttpRequests.ResultCallback<PayOrderModuleInfo>() {
                    @Override
                    public void onResponse(PayOrderModuleInfo response) {
                        if (response != null) {

                            final int status = response.status;

                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                    }

                    @Override
                    public void onAsyncResponse(final PayOrderModuleInfo response) {
                        // Does nothing once the activity is finishing, so no dialog or load is
                        // attempted on a closing activity.
                        if (host == null || host.isFinishing()) {
                            return;
                        }

                        // The loading dialog is hidden on the UI thread before payment starts,
                        // whatever the response holds; a response other than status 1000 with data
                        // then ends silently.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });

                        if (response != null && response.status == 1000 && response.data != null) {

                            // PayTask.pay blocks until the payment flow returns, which is why it
                            // runs here in the asynchronous callback and why every UI change after
                            // it goes through runOnUiThread.
                            PayTask alipay = new PayTask(host);
                            final String result = alipay.pay(response.data.result, true);
                            final AlipayResult payResult = new AlipayResult(result);
                            payResult.parse();

                            if (!TextUtils.isEmpty(payResult.resultStatus)
                                    && TextUtils.equals(payResult.resultStatus, "")) {

                                // On the success branch a PaySuccessEvent is posted first, then
                                // the page may be redirected.
                                EventBus.getDefault().post(new PaySuccessEvent());

                                if (web != null && !TextUtils.isEmpty(payResult.returnUrl)) {

                                    // The return URL gets the parsed result as its query string;
                                    // double quotes are stripped before UTF-8 encoding, and the
                                    // encoded string is loaded as the new page.
                                    final String loadUrl = payResult.returnUrl + "?" + payResult.toQueryString(result);
                                    final String redirectUrl = UrlCodec.encode(loadUrl.replace("\"", ""), "UTF-8");

                                    host.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            web.loadUrl(redirectUrl);
                                        }
                                    });
                                }

                            } else {
                                host.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(host.getApplicationContext(), payResult.resultStatus);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    @Override
    public void setStatusBarColor(int color) {
        // Applies only on API 21 and above, where clearing the translucent flag and adding
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are needed for setStatusBarColor to take effect; older
        // versions keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Reacts only to the login/logout action and only while the activity is not finishing,
     * reloading the first page with a freshly built token URL rather than the current page.
     */
    private class ReloadBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!isFinishing() && TextUtils.equals(action, "org.veltarel.finance.loginlogout")) {
                appendAccessToken();
                web.loadUrl(fullUrl);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so a queued title update cannot keep a destroyed
     * activity alive; messages are dropped once the activity is gone or finishing.
     */
    static class MyHandler extends Handler {
        WeakReference<WebViewActivity> activityRef;

        public MyHandler(WebViewActivity activity) {
            this.activityRef = new WeakReference<WebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                if (activity.isFinishing()) {
                    return;
                }
                activity.applyWebInfo(activity, (WebMoreModelInfo) msg.obj);
            }
        }
    }
}
