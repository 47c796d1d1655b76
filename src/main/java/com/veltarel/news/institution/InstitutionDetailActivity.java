/*
 * Hosts a web page in a nested-scroll WebView and wraps it in a native title bar that the page
 * itself can restyle. onCreate reads the URL, title and mark extras, buildUrl appends the user's
 * access token when needed, and initWebView loads the result. The page reports a WebMoreModelInfo
 * through the JS bridge to onChangeTitle, which posts it to ActivityHandler. applyModelInfo then
 * recolours the bar, picks the right-hand button and fills the "more" menu whose taps reach
 * handleMenuItem. Lifecycle, Home-key and screen events are forwarded to optional window.*
 * JavaScript hooks on the page.
 */
package com.veltarel.news.institution;

import android.app.AlertDialog;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarel.account.LoginRouter;
import com.veltarel.common.event.HomeScreenEvent;
import com.veltarel.news.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.img.ImageLoader;
import org.ellalix.log.LogUtil;
import org.ellalix.router.Router;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.TitleBar;
import org.ellalix.widget.adapter.base.ViewHolder;
import org.ellalix.widget.adapter.base.ViewHolderAdapter;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.modules.FavoriteWebMoreModel;
import org.veltarel.finance.modules.WebMoreModel;
import org.veltarel.finance.modules.WebMoreModelInfo;
import org.veltarel.finance.view.NestedScrollWebView;
import org.veltarel.finance.view.NightBgView;

/**
 * <p>
 * Description: 机构详情
 * </p>
 */
public class InstitutionDetailActivity extends AbstractActivity implements BaseWebView.JsOperation.TitleListener {
    // 双行标题bar
    private TitleBar titleBar;
    // 返回
    private TextView backText;
    // 返回图标
    private ImageView backButton;
    // 关闭
    private TextView closeText;
    // 加载失败
    private View networkFailureView;
    //分享，文字
    private TextView rightText;
    /**
     * Image variant of the page-defined special button, shown by applyModelInfo only when
     * specialBtn has an iconBtn URL; rightText is the text variant.
     */
    private ImageView iconButton;
    //分享
    private ImageView shareButton;
    //更多
    private ImageView moreButton;
    // 标题
    private TextView vTitle;
    // 双行标题副标题
    private TextView vSubTitle;
    /**
     * Raw page address from the intent; buildUrl always starts from it, so query parameters never
     * pile up across rebuilds.
     */
    private String url = "";
    private String title = "";
    private boolean isNeedToken = true;//是否需要toKen，默认为true
    /**
     * Address actually loaded: url plus token and mark when isNeedToken holds, otherwise equal to
     * url.
     */
    private String currentUrl = "";
    /**
     * Optional tag passed to the WebView and appended to the URL as a mark parameter.
     */
    private String mark = "";
    /**
     * Last configuration reported by the page; stays null until the first onChangeTitle, so click
     * handlers check it for null.
     */
    private WebMoreModelInfo modelInfo;
    //刷新
    private boolean needRefresh = false;
    private ProgressBar progressbar;
    public NestedScrollWebView webView;
    private boolean isLoading = false;
    private NightBgView vNightBg;

    /**
     * Created lazily by showLoading and reused; onStop dismisses it.
     */
    private AlertDialog loadingDialog;
    private FrameLayout adContainer;
    private LinearLayout adLayout;

    private InputMethodManager mInputMethodManager;

    /**
     * Created in onCreate; the more-button click recreates it only if it is null.
     */
    private PopupWindow morePopup;
    private ListView moreListView;

    /**
     * Rebuilt by setupMoreMenu each time the page sends a non-empty btn list.
     */
    private ViewHolderAdapter moreAdapter;

    /**
     * Carries page-reported WebMoreModelInfo objects from onChangeTitle to applyModelInfo on the
     * main thread.
     */
    private ActivityHandler activityHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The portrait lock is applied on every API level except 26 (O), where the activity keeps
        // the default orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.news_activity_institution_detail);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        RelativeLayout backLayout = findViewById(org.veltarel.finance.moduleh5.R.id.layout_back);

        titleBar = findViewById(org.veltarel.finance.moduleh5.R.id.titleBar);
        backText = findViewById(org.veltarel.finance.moduleh5.R.id.tv_back);
        backButton = findViewById(org.veltarel.finance.moduleh5.R.id.iv_back);
        closeText = findViewById(org.veltarel.finance.moduleh5.R.id.tv_close);
        networkFailureView = findViewById(org.veltarel.finance.moduleh5.R.id.lly_network_failure);
        Button networkFailureButton = findViewById(org.veltarel.finance.moduleh5.R.id.btn_network_failure);
        rightText = findViewById(org.veltarel.finance.moduleh5.R.id.tv_right);
        iconButton = findViewById(org.veltarel.finance.moduleh5.R.id.iv_icon_btn);
        shareButton = findViewById(org.veltarel.finance.moduleh5.R.id.iv_share);
        moreButton = findViewById(org.veltarel.finance.moduleh5.R.id.iv_more);
        vTitle = findViewById(org.veltarel.finance.moduleh5.R.id.public_tb_tv_title);
        vSubTitle = findViewById(org.veltarel.finance.moduleh5.R.id.tb_tv_content);
        vSubTitle.setVisibility(View.GONE);

        progressbar = findViewById(org.veltarel.finance.moduleh5.R.id.webview_progressbar);
        webView = findViewById(org.veltarel.finance.moduleh5.R.id.webview);
        vNightBg = findViewById(org.veltarel.finance.moduleh5.R.id.view_night_bg);
        adContainer = findViewById(R.id.view_content_ad);
        adLayout = findViewById(R.id.ll_ad);
        // Created here, on the main thread, so the handler binds to the main looper.
        activityHandler = new ActivityHandler(this);
        //初始化数据
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        mark = getIntent().getStringExtra("mark");
        // With no URL there is nothing to show, so the activity closes before any views are wired.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getApplicationContext(), "");
            finish();
            return;
        }
        // The flag may arrive as a string or a boolean. A boolean extra makes getStringExtra
        // return null, so the boolean branch reads it. A non-empty string is parsed with true as
        // the fallback.
        if (getIntent().hasExtra("isNeedToken")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("isNeedToken"))) {
                isNeedToken = SafeNumber.parseBooleanSafe(getIntent().getStringExtra("isNeedToken"), true);
            } else {
                isNeedToken = getIntent().getBooleanExtra("isNeedToken", true);
            }
        }
        // Preset to the raw URL so currentUrl is valid even when buildUrl returns early.
        currentUrl = url;
        buildUrl();
        //初始化布局
        if (title == null || TextUtils.isEmpty(title)) {
            vTitle.setText("");
        } else {
            vTitle.setText(title);
        }
        networkFailureButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // Hidden until the page supplies menu entries through applyModelInfo.
        moreButton.setVisibility(View.GONE);
        closeText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        iconButton.setOnClickListener(this);

        //初始化WebView
        initWebView();
        initMorePopup();
    }

    /**
     * Configures JavaScript, zoom and the page callbacks, then loads currentUrl. buildUrl must
     * have run first, or the token is missing.
     */
    private void initWebView() {
        webView.setMark(mark);
        webView.setJsOperation(new BaseWebView.JsOperation(this, webView, this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Page callbacks keep the progress bar, the close button and the failure overlay in step
        // with loading.
        webView.setMyWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                super.onPageFinished(webView, s);
                LogUtil.verbose("InstitutionDetailActivity:", "onPageFinished");
                progressbar.setVisibility(View.GONE);
                // The close text appears only once the WebView has history to go back to, because
                // back then walks history instead of leaving.
                if (InstitutionDetailActivity.this.webView.canGoBack()) {
                    if (closeText.getVisibility() != View.VISIBLE) {
                        closeText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (closeText.getVisibility() == View.VISIBLE) {
                        closeText.setVisibility(View.GONE);
                    }
                }
                onPageLoaded();
            }

            // Shows the failure overlay; only the retry button in onClick hides it again.
            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int i, String s, String s1) {
                networkFailureView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                return false;
            }

        });
        // Progress arrives in the 0 to 100 range and drives the bar directly.
        webView.setMyWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
                super.onProgressChanged(webView, i);
                progressbar.setProgress(i);
            }
        });
        webView.loadUrl(currentUrl);
    }

    private void onPageLoaded() {
    }

    /**
     * 拼接url
     */
    private void buildUrl() {
        // Without a token requirement currentUrl stays as set in onCreate, so the raw URL loads.
        if (!isNeedToken) {
            LogUtil.info("" + url);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append(url.contains("?") ? "&accessToken=" : "?accessToken=");
        // The token is read fresh on every call, so a rebuild after signing in picks up the new
        // one.
        builder.append(UserData.getInstance(getApplicationContext()).getUser().accessToken);
        builder.append("&");
        if (!TextUtils.isEmpty(mark)) {
            builder.append("&mark=");
            builder.append(mark);
        }
        // Only currentUrl changes; url keeps the raw address for rebuilds and for the favourite
        // request.
        currentUrl = builder.toString();
        LogUtil.info("" + url);
    }


    /**
     * Builds a focusable 120dp-wide dropdown for the "more" menu. Its list adapter is attached
     * later by setupMoreMenu, so the list is empty until the page sends buttons.
     */
    private void initMorePopup() {
        shareButton.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View popupView = getLayoutInflater().inflate(org.veltarel.finance.moduleh5.R.layout.view_webmore, null);
        morePopup = new PopupWindow(popupView, ToastUtils.dpToPx(getApplicationContext(), 120.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
        morePopup.setBackgroundDrawable(new BitmapDrawable());
        moreListView = popupView.findViewById(org.veltarel.finance.moduleh5.R.id.listView_more);
        moreListView.setDivider(null);
        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Relies on moreAdapter being set. It is, because moreButton only becomes visible
                // after setupMoreMenu has run.
                handleMenuItem((WebMoreModel) moreAdapter.getItem(position));
                morePopup.dismiss();
            }
        });
    }

    /**
     * 将Home键及屏幕亮灭事件通知给页面
     */
    public void onEvent(HomeScreenEvent event) {
        // Types 2, 3 and 1 trigger onScreenOff, onScreenOn and onHomeKeyDown on the page. Each is
        // guarded with &&, so pages without the hook ignore it, and other types do nothing.
        switch (event.type) {
            case 2:
                if (webView != null)
                    webView.evaluateJavascript("javascript:window.onScreenOff && window.onScreenOff()", null);
                break;
            case 3:
                if (webView != null)
                    webView.evaluateJavascript("javascript:window.onScreenOn && window.onScreenOn()", null);
                break;
            case 1:
                if (webView != null)
                    webView.evaluateJavascript("javascript:window.onHomeKeyDown && window.onHomeKeyDown()", null);
                break;
        }

    }


    /**
     * Wraps modelInfo.btn in a list adapter whose rows show each entry's text.
     */
    private void setupMoreMenu(final InstitutionDetailActivity activity) {
        moreAdapter = new ViewHolderAdapter<WebMoreModel>(
                this,
                activity.modelInfo.btn,
                org.veltarel.finance.moduleh5.R.layout.adapter_webmore) {
            // Size captured once when the adapter is built. With 3 entries, row 2 hides its
            // divider and rows 0 and 1 show it.
            private int count = 0;

            {
                count = activity.modelInfo.btn.size();
            }

            @Override
            public void convert(int position, ViewHolder holder, WebMoreModel object) {
                bindItem(position, holder, object);
            }

            public void bindItem(int position, ViewHolder holder,
                                 WebMoreModel object) {
                if (position == count - 1) {
                    holder.setVisibility(org.veltarel.finance.moduleh5.R.id.view_line, View.GONE);
                } else {
                    holder.setVisibility(org.veltarel.finance.moduleh5.R.id.view_line, View.VISIBLE);
                }
                holder.setText(org.veltarel.finance.moduleh5.R.id.textView_content, object.text);
            }
        };
        activity.moreListView.setAdapter(moreAdapter);
    }

    /**
     * Favourite entries first ask the page for its title. Every other entry runs its own jump
     * action.
     */
    private void handleMenuItem(final WebMoreModel item) {
        if (item instanceof FavoriteWebMoreModel) {
            // The script value is cast to String, so the page is expected to expose
            // window.newsDetailTitle as a string.
            webView.evaluateJavascript("javascript:window.newsDetailTitle", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String title = (String) value;
                    if (InstitutionDetailActivity.this.checkLogin()) {
                        // Runs only for a signed-in user. It passes the entry's newsId, the page
                        // title and the raw url without the token to the router.
                        Router.getInstance().invoke(83886083, item.newsId, title, InstitutionDetailActivity.this.url, InstitutionDetailActivity.this.getApplicationContext());
                    }
                }
            });
        } else {
            item.jump(this);
        }
    }

    /**
     * An empty access token counts as signed out. The sign-in screen opens and the caller's action
     * is dropped rather than queued.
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
        // Timers resume before any reload or hook call so page scripts can run.
        if (webView != null) {
 			webView.resumeTimers();
            // When the page asked for refresh, the URL is rebuilt and loaded so a token obtained
            // meanwhile takes effect.
            if (needRefresh) {
                buildUrl();
                webView.loadUrl(currentUrl);
            }
            // 监听页面生命周期
            webView.evaluateJavascript("javascript:window.onResume && window.onResume()", null);
        }
    }

    @Override
    protected void onPause() {

        // Timers pause and the page hook runs before super.onPause.
        if (webView != null) {
            webView.pauseTimers();
            // 监听页面生命周期
            webView.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }
        super.onPause();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    static class ActivityHandler extends Handler {
        WeakReference<InstitutionDetailActivity> activityRef;

        public ActivityHandler(InstitutionDetailActivity activity) {
            activityRef = new WeakReference<InstitutionDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity is collected or finishing are dropped.
            final InstitutionDetailActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Passes the same instance as the receiver and the argument, so activity.x and bare
            // fields in applyModelInfo refer to the same fields.
            activity.applyModelInfo(activity, (WebMoreModelInfo) msg.obj);
        }
    }

    /**
     * Applies the page's configuration: stores it and the refresh flag, then sets bar colours, the
     * night overlay, title and subtitle, the special button and the more menu. Must run on the
     * main thread.
     */
    private void applyModelInfo(final InstitutionDetailActivity activity,
                                WebMoreModelInfo modelInfo) {
        activity.modelInfo = modelInfo;
        activity.needRefresh = modelInfo.isRefresh;
        // A page colour switches to a white back icon; otherwise every colour comes from the
        // current skin.
        if (!TextUtils.isEmpty(activity.modelInfo.titleBgColor)) {
            titleBar.setBackgroundColor(Color.parseColor(activity.modelInfo.titleBgColor));
            backButton.setBackgroundResource(org.veltarel.finance.moduleh5.R.drawable.public_title_ic_back_white);
            backText.setTextColor(Color.parseColor(""));
            vTitle.setTextColor(Color.parseColor(""));
            vSubTitle.setTextColor(Color.parseColor(""));
            rightText.setTextColor(Color.parseColor(""));
        } else {
            titleBar.setBackgroundColor(SkinManager.getInstance().getColor(org.veltarel.finance.moduleh5.R.color.public_title_bg_color));
            backButton.setBackgroundDrawable(SkinManager.getInstance().getDrawable(org.veltarel.finance.moduleh5.R.drawable.public_title_ic_back));
            backText.setTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.moduleh5.R.color.sk_main_text));
            vTitle.setTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.moduleh5.R.color.public_title_doubleline_up_text_color));
            vSubTitle.setTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.moduleh5.R.color.public_title_doubleline_down_text_color));
            rightText.setTextColor(SkinManager.getInstance().getColor(org.veltarel.finance.moduleh5.R.color.sk_main_text));
        }
        // A hideMask of 1 removes the night overlay; any other value shows it.
        if (activity.modelInfo.hideMask == 1) {
            activity.vNightBg.setVisibility(View.GONE);
        } else {
            activity.vNightBg.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(activity.modelInfo.subTitle)) {
            vSubTitle.setVisibility(View.GONE);
        } else {
            vSubTitle.setVisibility(View.VISIBLE);
            vSubTitle.setText(activity.modelInfo.subTitle);
        }
        if (!TextUtils.isEmpty(activity.modelInfo.title)) {
            activity.vTitle.setText(activity.modelInfo.title);
        }
        // With no special button, or one of type "share", all three right-hand controls stay
        // hidden.
        if (activity.modelInfo.specialBtn == null) {
            activity.rightText.setVisibility(View.GONE);
            activity.shareButton.setVisibility(View.GONE);
            activity.iconButton.setVisibility(View.GONE);
        } else if (TextUtils.equals("share", activity.modelInfo.specialBtn.type)) {
            activity.shareButton.setVisibility(View.GONE);
            activity.rightText.setVisibility(View.GONE);
            activity.iconButton.setVisibility(View.GONE);
        } else {
            activity.shareButton.setVisibility(View.GONE);
            // An icon URL wins over text. Under an external skin the night icon is used when
            // present, else the normal one.
            if (!TextUtils.isEmpty(activity.modelInfo.specialBtn.iconBtn)) {
                activity.iconButton.setVisibility(View.VISIBLE);
                activity.rightText.setVisibility(View.GONE);
                if (!SkinManager.getInstance().isExternalSkin()) {
                    ImageLoader.load(getApplicationContext(), activity.modelInfo.specialBtn.iconBtn, activity.iconButton);
                } else {
                    if (!TextUtils.isEmpty(activity.modelInfo.specialBtn.iconBtnNight)) {
                        ImageLoader.load(getApplicationContext(), activity.modelInfo.specialBtn.iconBtnNight, activity.iconButton);
                    } else {
                        ImageLoader.load(getApplicationContext(), activity.modelInfo.specialBtn.iconBtn, activity.iconButton);
                    }
                }
            } else {
                activity.iconButton.setVisibility(View.GONE);
                activity.rightText.setVisibility(View.VISIBLE);
                activity.rightText.setText(activity.modelInfo.specialBtn.text);
            }
        }
        // A null or empty btn list hides the more button, and any adapter built earlier is kept
        // unused.
        if (activity.modelInfo.btn != null && activity.modelInfo.btn.size() > 0) {
            activity.moreButton.setVisibility(View.VISIBLE);
            // 加载更多菜单
            setupMoreMenu(activity);
        } else {
            activity.moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called through the JS bridge. It only posts a message, so the view changes in applyModelInfo
     * run on the handler's main looper whatever thread calls this.
     */
    @Override
    public void onChangeTitle(WebMoreModelInfo obj) {
        Message msg = new Message();
        msg.obj = obj;
        activityHandler.sendMessage(msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after super.onDestroy; other callbacks null-check webView, but this
        // one passes it on directly.
        BaseWebView.destroyWebView(webView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != webView) {
            // Results are forwarded so the WebView can finish flows it started with
            // startActivityForResult.
            webView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and closes the activity only when none is left; either
        // way the key is consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//是返回键时
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches title-bar and overlay taps by view id; unknown ids are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Retry rebuilds the URL, clears the WebView error flag, hides the overlay and reloads.
        if (id == org.veltarel.finance.moduleh5.R.id.btn_network_failure) {
            buildUrl();
            webView.hasError = false;
            networkFailureView.setVisibility(View.GONE);
            webView.reload();
        } else if (id == org.veltarel.finance.moduleh5.R.id.tv_close) {
            // Hides the soft keyboard before finishing, so it does not linger over the previous
            // screen.
            if (null != mInputMethodManager)
                mInputMethodManager.hideSoftInputFromWindow(closeText.getWindowToken(), 0);
            finish();
        } else if (id == org.veltarel.finance.moduleh5.R.id.layout_back) {
            // Same history-first rule as the hardware back key.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (null != mInputMethodManager)
                    mInputMethodManager.hideSoftInputFromWindow(closeText.getWindowToken(), 0);
                finish();
            }
        } else if (id == org.veltarel.finance.moduleh5.R.id.iv_more) {
            if (morePopup == null) {
                initMorePopup();
            }
            // Drops the popup 6dp up so it sits close under the more button.
            morePopup.showAsDropDown(moreButton, 0, -ToastUtils.dpToPx(getApplicationContext(), 6.0F));
        } else if (id == org.veltarel.finance.moduleh5.R.id.iv_share) {
            // The share button, the right-hand text and the icon all run the same special-button
            // action, with a toast when no configuration has arrived yet.
            if (null != modelInfo && null != modelInfo.specialBtn) {
                modelInfo.specialBtn.jump(InstitutionDetailActivity.this);
            } else {
                ToastUtils.show(getApplicationContext(), "");
            }
        } else if (id == org.veltarel.finance.moduleh5.R.id.tv_right) {
            if (null != modelInfo && null != modelInfo.specialBtn) {
                modelInfo.specialBtn.jump(InstitutionDetailActivity.this);
            } else {
                ToastUtils.show(getApplicationContext(), "");
            }
        } else if (id == org.veltarel.finance.moduleh5.R.id.iv_icon_btn) {
            if (null != modelInfo && null != modelInfo.specialBtn) {
                modelInfo.specialBtn.jump(InstitutionDetailActivity.this);
            } else {
                ToastUtils.show(getApplicationContext(), "");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop so the dialog never outlives the visible activity.
        dismissLoading();
    }

    /**
     * Builds the dialog once, with outside touches ignored. Repeat calls while it is showing do
     * nothing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.with(this).build();
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.show();
    }

    /**
     * Safe to call before showLoading, since a null dialog is skipped.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


}
