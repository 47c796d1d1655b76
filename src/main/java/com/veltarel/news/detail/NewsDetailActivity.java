/*
 * Shows one news article in a web view. onCreate sets up the views, the font-size menu and the
 * listeners, then reads newsId and type from the intent and asks NewsDetailLoader for the article.
 * On success the article becomes a self-contained HTML page, made of a viewport head, a
 * skin-dependent stylesheet, the escaped title, media and time, and the body cleaned with Jsoup's
 * relaxed whitelist. That page is loaded from a string. Image taps call back into Java through a
 * JavaScript bridge to open ImageActivity. Network images stay blocked until the page has finished
 * loading.
 */
package com.veltarel.news.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsDetailData;
import com.veltarel.news.widget.FontSizeMenu;
import com.veltarel.stockresource.CommonIconFontTextView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import cn.feng.skin.manager.loader.SkinManager;

import org.ellalix.share.ShareUmengView;
import org.ellalix.widget.LoadingLayout;
import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.NestedScrollWebView;

public class NewsDetailActivity extends AbstractActivity implements NewsDetailView {
    private NestedScrollWebView webView;
    private TextView shareIcon;
    private CommonIconFontTextView moreIcon;
    private LoadingLayout loadingLayout;

    private String newsId;
    private String newsType;
    /**
     * Set only when the article arrives; until then the share button does nothing.
     */
    private NewsDetailData detailData;
    private boolean isLoading = false;

    private LinearLayout adLayout;
    private FrameLayout adContainer;

    private NewsDetailLoader presenter;
    private FontSizeMenu fontSizeMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_news_detail);
        presenter = new NewsDetailLoader(getApplicationContext(), this);
        initViews();

        // Must run after initViews, because it sets the font size on the web view found there.
        initFontSizeMenu();
        initListeners();
        // Loading starts last, so that fontSizeMenu, which showDetail binds, already exists when a
        // result comes back.
        loadIntentData();
    }

    private void initFontSizeMenu() {
        fontSizeMenu = new FontSizeMenu();
        fontSizeMenu.setActivity(this);
        int size = NewsDataManager.getInstance().getNewsTextSize();
        // Replaces the default of 17 set in initWebView with the size stored in NewsDataManager.
        webView.setCurFontSize(size);
        // Both directions behave the same way: the new size goes to the web view, and its
        // initWebView is called again 300 ms later.
        fontSizeMenu.show(this, size, new FontSizeMenu.FontSizeListener() {
            @Override
            public void onFontSizeIncreased(final int size) {
                webView.setCurFontSize(size);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.initWebView();
                    }
                }, 300);
            }

            @Override
            public void onFontSizeDecreased(final int size) {
                webView.setCurFontSize(size);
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
        shareIcon = (TextView) findViewById(R.id.iv_right1);
        moreIcon = (CommonIconFontTextView) findViewById(R.id.iv_right);

        webView = (NestedScrollWebView) findViewById(R.id.webview);

        loadingLayout = (LoadingLayout) findViewById(R.id.llyt_loading);

        adContainer = (FrameLayout) findViewById(R.id.view_content_ad);
        adLayout = (LinearLayout) findViewById(R.id.ll_ad);

        // Runs last because it configures the webView field assigned just above.
        initWebView();
    }

    private void initWebView() {
        webView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        webView.setDrawingCacheEnabled(true);
        // JavaScript is needed for the onClick attributes added to images and for the bridge
        // registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new DetailWebViewClient());

        webView.setSupportChangeFontSize(true);
        // This default is overwritten in initFontSizeMenu.
        webView.setCurFontSize(17);

        // Page scripts see this object as window.addimglistner. The onClick attributes written in
        // loadDetailHtml call its openImage with the image's src.
        webView.addJavascriptInterface(new ImageJsInterface(this), "addimglistner");
    }

    private void initListeners() {
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is ignored until the article has loaded.
                if (detailData != null) {
                    // The link is the site address followed by type, a hyphen, the id and ".html";
                    // for example, type "a" and id "12" end the link in "a-12.html".
                    String shareUrl = "http://news.site.example/" + newsType + "-" + newsId + ".html";
                    // Tags are stripped so that the share text is plain.
                    String newsContent = CommonUtils.stripHtmlTags(detailData.getContent());
                    ShareUmengView shareView = new ShareUmengView(NewsDetailActivity.this, false);
                    shareView.showShare(detailData.getTitle(), newsContent, shareUrl, detailData.getCreatetime(), detailData.getPicture());
                }
            }
        });

        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fontSizeMenu != null) {
                    fontSizeMenu.showAt(moreIcon);
                }
            }
        });
    }

    private void loadIntentData() {
        if (getIntent() != null) {
            newsId = getIntent().getStringExtra("newsId");
            newsType = getIntent().getStringExtra("type");
        }

        // Called even when the intent had no extras; the loader then receives null id and type.
        requestDetail();
    }

    private void hideLoading() {
        if(loadingLayout != null){
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void requestDetail() {
        presenter.loadDetail(newsId, newsType);
    }

    @Override
    public void onGetNewsDetailSuccess(NewsDetailData data) {
        showDetail(data);
    }

    @Override
    public void onGetNewsDetailFailed(String failMsg) {
        // detailData stays null on failure, so the share button stays inactive.
        hideLoading();
        Toast.makeText(this, failMsg, Toast.LENGTH_SHORT).show();
    }

    private void showDetail(NewsDetailData data) {
        hideLoading();
        // Stored before the page is built, so sharing works as soon as the data arrives.
        this.detailData = data;
        fontSizeMenu.bind(data, newsId);
        loadDetailHtml(data);
    }

    public void loadDetailHtml(NewsDetailData newsDetailData) {

        // The header is built before the content is checked. A null content discards it and leaves
        // the web view empty, with the loading view already hidden.
        StringBuilder newsData = buildHtmlHeader(newsDetailData);
        String content = newsDetailData.getContent();
        if (content == null) {
            return;
        }
        // The relaxed whitelist keeps common text and image markup but drops scripts and on*
        // attributes. After cleaning, the only image handlers are the ones added next.
        content = Jsoup.clean(content, Whitelist.relaxed());
        // Jsoup writes tag names in lower case, so matching the literal "<img" reaches every
        // image. Each image gets a handler that passes its src to the bridge.
        newsData.append(content.replaceAll("<img", "<img onClick='window.addimglistner.openImage(this.src)' "));
        // 页面加载完成前先不加载网络图片
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置缓存模式
        webView.getSettings().setCacheMode(1);
        // The page is loaded from the string with no base URL, so only absolute image and link
        // addresses resolve.
        webView.loadDataWithBaseURL(null, newsData.toString(), "text/html", "utf-8", null);
    }

    /**
     * Returns the builder itself so the caller can append the cleaned body after the header.
     */
    private StringBuilder buildHtmlHeader(NewsDetailData newsDetailData) {
        StringBuilder newsDetailContentBuilder = new StringBuilder();
        //禁止网页缩放
        newsDetailContentBuilder.append("<custom_list_head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" />" +
                "</custom_list_head>");

        // With an external skin the page uses lighter text and heading colours and 10px body
        // padding. Otherwise it uses darker text and 8px padding.
        if (SkinManager.getInstance().isExternalSkin()) {
            newsDetailContentBuilder.append("<style type='text/css'>" +
                    " p{ text-indent:0em } " +
                    ".show_img{text-indent:0em}" +
                    ".timeStyle{color:#ffd800;font-size:12px;}" +
                    "h3{ color: #E1E6F0 }" +
                    "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;" +
                    "    vertical-align:middle;" +
                    "overflow:hidden;}" +
                    "body{padding:10px 5px 10px 10px; font-family:'微软雅黑';" +
                    "font-style: normal; line-height: 1.4 ;color:#BBBFC7;}" +
                    "tap{background-color: #ff9d34; color:#ffffff; width: 200px; border:#ff9d34 solid 5px;}" +
                    "a:link {text-decoration:none;color:#004fef;}\n" +
                    "a:hover {text-decoration:none;color:red;}\n" +
                    "a:active {text-decoration:none;color:red;}\n" +
                    "a:visited {text-decoration:none;color:gray;}" +
                    "</style>");
        } else {
            newsDetailContentBuilder.append("<style type='text/css'>" +
                    " p{ text-indent:0em } " +
                    ".show_img{text-indent:0em}" +
                    ".timeStyle{color:#7c838a;font-size:12px;}" +
                    "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center;" +
                    "    vertical-align:middle;" +
                    "overflow:hidden;}" +
                    "body{padding:8px 5px 8px 8px; font-family:'微软雅黑';" +
                    "font-style: normal; line-height: 1.4 ;color:#384e68;}" +
                    "tap{background-color: #ff9d34; color:#384e68; width: 200px; border:#ff9d34 solid 5px;}" +
                    "a:link {text-decoration:none;color:#004fef;}\n" +
                    "a:hover {text-decoration:none;color:red;}\n" +
                    "a:active {text-decoration:none;color:red;}\n" +
                    "a:visited {text-decoration:none;color:gray;}" +
                    "</style>");
        }

        // Title, media and time pass through htmlText and are escaped. The body is cleaned instead
        // of escaped.
        newsDetailContentBuilder.append("<h3>" + htmlText(newsDetailData.getTitle()) + "</br></h3>")
                .append("<h6><font  color='#7F8287'>")
                .append(htmlText(newsDetailData.getMedia()) + "</br>" + htmlText(newsDetailData.getCreatetime()) + "</font></h6>");
        return newsDetailContentBuilder;
    }

    private static String htmlText(Object value) {
        // String.valueOf turns a null field into the text "null", which is then escaped and shown.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, final String url) {
            // JavaScript is switched on again at both the start and the end of every page load.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            //加载完毕，再加载网络图片
            webView.getSettings().setBlockNetworkImage(false);
            onPageReady();
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any navigation whose URL contains ".jpg" opens ImageActivity, and returning true
            // cancels it in the web view. Returning false lets every other URL load in place.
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

    private void onPageReady() {
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            // Pairs with pauseTimers in onStop.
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

    @Override
    protected void onDestroy() {
        // The base class runs first, and then the web view, the menu and the pending request are
        // released. cancelRequest also clears the loader's view, so a late response is dropped.
        super.onDestroy();
        BaseWebView.destroyWebView(webView);
        if (fontSizeMenu != null) {
            fontSizeMenu.hide();
        }

        if (presenter != null) {
            presenter.cancelRequest();
        }
    }

    //网页中点击图片时调用，打开大图
    public class ImageJsInterface {
        /**
         * The activity passed in initWebView; it is used to start ImageActivity.
         */
        private final Context context;

        ImageJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent();
            // The single src is wrapped in a one-element array, the same shape
            // shouldOverrideUrlLoading sends.
            intent.putExtra("image", new String[]{img});
            intent.setClass(context, ImageActivity.class);
            context.startActivity(intent);
        }
    }
}
