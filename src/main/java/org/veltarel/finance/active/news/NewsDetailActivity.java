/*
 * Shows one news article: it reads an id and type from the launching intent, asks
 * NewsDetailPresenter for the detail, and renders the result as HTML built here into a
 * NestedScrollWebView. Presenter results arrive through the NewsDetailView methods, which hide the
 * loading layout and then either load the page or show a toast. Each article image gets an
 * injected onClick that calls ImageJsBridge, and both that bridge and the web view client open
 * ImageActivity with the URL in a one-element "image" array. The font size menu and the share
 * button act on the loaded detail, and onDestroy tears down the web view, the menu and the
 * presenter.
 */
package org.veltarel.finance.active.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.detail.NewsDetailView;
import com.veltarel.news.model.NewsDetailData;
import com.veltarel.news.widget.FontSizeMenu;
import com.veltarel.stockresource.CommonIconFontTextView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.ellalix.share.ShareUmengView;
import org.ellalix.widget.LoadingLayout;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.NestedScrollWebView;
import org.veltarel.resource.IconFontTextView;

public class NewsDetailActivity extends AbstractActivity implements NewsDetailView {

    private NestedScrollWebView webView;
    private LoadingLayout loadingLayout;
    private FrameLayout adContainer;
    private LinearLayout adLayout;

    private IconFontTextView shareButton;
    private CommonIconFontTextView fontSizeButton;

    private FontSizeMenu fontSizePopup;

    /**
     * Null until the first successful load; the share button does nothing while it is null.
     */
    private NewsDetailData newsDetail;

    /**
     * Read from the "newsId" and "type" intent extras, then passed to the presenter and used to
     * build the share link.
     */
    private String newsId;
    private String newsType;

    private NewsDetailPresenter presenter;
    private boolean loaded = false;


    /**
     * Order matters: initViews must run before initFontSizePopup, which uses webView. The request
     * goes out last because the success path calls fontSizePopup.bind.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_news_detail);
        presenter = new NewsDetailPresenter(getApplicationContext(), this);
        initViews();
        initFontSizePopup();
        setClickListeners();
        loadFromIntent();
    }

    /**
     * The stored text size replaces the 17 set in setupWebView, because this runs after initViews.
     * Either menu button stores the new size on the web view and re-runs initWebView 300 ms later
     * through the view's own message queue, not inside the click.
     */
    private void initFontSizePopup() {
        fontSizePopup = new FontSizeMenu();
        fontSizePopup.setActivity(this);
        int newsTextSize = NewsDataManager.getInstance().getNewsTextSize();
        webView.setCurFontSize(newsTextSize);
        fontSizePopup.show(this,newsTextSize,new FontSizeMenu.FontSizeListener(){
            @Override
            public void onFontSizeIncreased(int curFontSize) {
                webView.setCurFontSize(curFontSize);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.initWebView();
                    }
                }, 300);
            }

            @Override
            public void onFontSizeDecreased(int curFontSize) {
                webView.setCurFontSize(curFontSize);
                webView.postDelayed(new Runnable() {


                    @Override
                    public void run() {
                        webView.initWebView();
                    }
                }, 300);
            }
        });
    }

    private void initViews() {
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton = (IconFontTextView) findViewById(R.id.iv_right1);
        fontSizeButton = (CommonIconFontTextView) findViewById(R.id.iv_right);
        webView = (NestedScrollWebView) findViewById(R.id.webview);
        loadingLayout = (LoadingLayout) findViewById(R.id.llyt_loading);
        adContainer = (FrameLayout) findViewById(R.id.view_content_ad);
        adLayout = (LinearLayout) findViewById(R.id.ll_ad);

        setupWebView();
    }

    private void setupWebView() {
        // The background colour comes from the current skin, so the area behind the HTML follows
        // the active theme.
        webView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new NewsDetailWebViewClient());

        webView.setSupportChangeFontSize(true);
        webView.setCurFontSize(17);

        // The name "addimglistner" must match the window.addimglistner.openImage call that
        // loadDetailHtml injects into every img tag.
        webView.addJavascriptInterface(new ImageJsBridge(this), "addimglistner");

    }

    private void setClickListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link is built from type and id; for example, type "a" and id "42" give
                // a path ending in a-42.html. The description is the article content with its HTML
                // tags stripped.
                if(newsDetail != null){
                    String url = "http://news.finance.example/" + newsType + "-" + newsId + ".html";
                    String description = CommonUtils.stripHtmlTags(newsDetail.getContent());
                    new ShareUmengView(NewsDetailActivity.this, false).showShare(newsDetail.getTitle(), description, url, newsDetail.getCreatetime(), newsDetail.getPicture());
                }
            }
        });
        fontSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fontSizePopup !=null){
                    fontSizePopup.showAt(fontSizeButton);
                }
            }
        });
    }

    /**
     * If the intent is null, newsId and newsType stay null, but the request is still sent with
     * those nulls.
     */
    private void loadFromIntent() {
        Intent intent = getIntent();
        if(intent != null){
            newsId = getIntent().getStringExtra("newsId");
            newsType = getIntent().getStringExtra("type");
        }
        requestDetail();
    }


    private void hideLoading() {
        if(loadingLayout!=null){
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void requestDetail() {
        presenter.loadDetail(newsId, newsType);
    }


    @Override
    public void onGetNewsDetailSuccess(NewsDetailData response) {
        showDetail(response);
    }

    /**
     * Keeps the detail for sharing and hands it, with the id, to the font size menu before
     * rendering.
     */
    private void showDetail(NewsDetailData newsDetail) {
        hideLoading();
        this.newsDetail = newsDetail;
        fontSizePopup.bind(newsDetail, newsId);
        loadDetailHtml(newsDetail);
    }

    @Override
    public void onGetNewsDetailFailed(String errMsg) {
        hideLoading();
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The header with title, media and time is built first. If the content is null, the method
     * returns before loading anything, so the web view stays blank while the loading layout is
     * already hidden.
     */
    public void loadDetailHtml(NewsDetailData data) {


        StringBuilder detail = buildHtml(data);
        String content = data.getContent();
        if(content == null){
            return;
        }
        // This is plain text replacement: each "<img" gains an onClick that passes its src to
        // ImageJsBridge.openImage under the addimglistner name.
        detail.append(content.replaceAll("<img", "<img onClick='window.addimglistner.openImage(this.src)' "));
        // Network images stay blocked until onPageFinished clears the flag, so the text lays out
        // before any images are fetched.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The built string is loaded directly rather than from a URL, so the page itself is never
        // fetched over the network.
        webView.loadDataWithBaseURL(null, detail.toString(), "text/html", "utf-8", null);
    }

    /**
     * Picks one of two stylesheets depending on whether an external skin is active. The external
     * one adds an h3 colour and wider body padding (10px instead of 8px). Title, media and
     * creation time pass through htmlText before they are inserted.
     */
    private StringBuilder buildHtml(NewsDetailData data) {
        StringBuilder detail = new StringBuilder();
        detail.append("<custom_list_head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" /></custom_list_head>");
        if (cn.feng.skin.manager.loader.SkinManager.getInstance().isExternalSkin()) {
            detail.append("<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}" +
                    ".timeStyle{color:#ffd800;font-size:12px;}" +
                    "h3{ color: #E1E6F0 }" +
                    "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;" +
                    "    vertical-align:middle;" +
                    "overflow:hidden;}" +
                    "" +
                    "body{" +
                    "padding:10px 5px 10px 10px; font-family:'微软雅黑';font-style: normal; line-height: 1.4 ;color:#BBBFC7;}" +
                    "tap{" +
                    "background-color: #ff9d34; color:#ffffff; width: 200px; border:#ff9d34 solid 5px;}" +
                    "a:link {" +
                    "text-decoration:none;" +
                    "color:#004fef;}\n" +
                    "a:hover {" +
                    "text-decoration:none;" +
                    "color:red;}\n" +
                    "a:active {" +
                    "text-decoration:none;" +
                    "color:red;" +
                    "}\n" +
                    "a:visited {" +
                    "text-decoration:none;" +
                    "color:gray;" +
                    "}" +
                    "</style>");
        }else {
            detail.append("<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}" +
                    ".timeStyle{color:#7c838a;font-size:12px;}" + "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;" +
                    "    vertical-align:middle;" +
                    "overflow:hidden;}" +
                    "" +
                    "body{" +
                    "padding:8px 5px 8px 8px; font-family:'微软雅黑';font-style: normal; line-height: 1.4 ;color:#384e68;}" +
                    "tap{" +
                    "background-color: #ff9d34; color:#384e68; width: 200px; border:#ff9d34 solid 5px;}" +
                    "a:link {" +
                    "text-decoration:none;" +
                    "color:#004fef;}\n" +
                    "a:hover {" +
                    "text-decoration:none;" +
                    "color:red;}\n" +
                    "a:active {" +
                    "text-decoration:none;" +
                    "color:red;" +
                    "}\n" +
                    "a:visited {" +
                    "text-decoration:none;" +
                    "color:gray;" +
                    "}" +
                    "</style>");
        }
        detail.append("<h3>" + htmlText(data.getTitle()) + "</br></h3>");
        detail.append("<h6><font  color='#999999'>" + htmlText(data.getMedia()) + "</br>" + htmlText(data.getCreatetime()) +
                "</font></h6>");
        return detail;
    }

    /**
     * String.valueOf turns null into the text "null", so a missing field appears as that word
     * rather than being left out. htmlEncode escapes characters such as < and &, so field text
     * cannot add markup.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Web view timers resume here and pause in onStop, so page script timers do not run while the
     * activity is not visible.
     */
    @Override
    protected void onResume() {
        if (webView != null) {
            webView.resumeTimers();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (webView != null) {
            webView.pauseTimers();
        }
        super.onStop();
    }

    /**
     * The presenter's cancel also clears its view reference, so a response that arrives after
     * destruction is dropped instead of reaching this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseWebView.destroyWebView(webView);
        if(fontSizePopup!=null){
            fontSizePopup.hide();
        }
        if(presenter!=null){
            presenter.cancel();
        }
    }


    /**
     * Re-enables JavaScript when a page starts and again when it finishes, and lifts the network
     * image block once the page is done.
     */
    private class NewsDetailWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            webView.getSettings().setBlockNetworkImage(false);

            onContentReady();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * ".jpg" anywhere in the URL, not only at the end, sends the URL to ImageActivity.
         * Returning true stops the web view from navigating, while false lets it load any other
         * URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(".jpg")) {
                Intent intent = new Intent();
                intent.putExtra("image", new String[]{url});
                intent.setClass(getApplicationContext(), ImageActivity.class);
                startActivity(intent);
                return true;
            }
            return false;
        }
    }

    /**
     * Exposed to page script as window.addimglistner. It holds the activity passed in setupWebView
     * and starts ImageActivity with the same one-element "image" extra that
     * shouldOverrideUrlLoading uses.
     */
    public class ImageJsBridge {
        private final Context context;

        ImageJsBridge(Context c) {
            context = c;
        }


        /**
         * Called from page script when an img is tapped, with that image's src.
         */
        @JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            intent.putExtra("image", new String[]{img});
            intent.setClass(context, ImageActivity.class);
            context.startActivity(intent);
        }
    }

    private void onContentReady() {
    }
}
