/*
 * Shows a stock news article in a WebView. The article URL is first sent to XPathRuleLoader, and
 * this activity, as RuleQueryView, receives one of three outcomes. A rule drives PageParser to
 * extract content and source, which are cleaned and wrapped into local HTML; a rule failure shows
 * the error state; no rule loads the original URL directly. DetailWebViewClient releases image
 * loading when a page finishes, opens .jpg links in ImageActivity, and injects scripts that cancel
 * link clicks and hide some elements. ImageJsInterface opens tapped images. WebView timers follow
 * onResume and onStop, and the loader is cancelled on destroy.
 */
package com.veltarel.news.stock;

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

import com.veltarel.news.R;
import com.veltarel.news.detail.RuleQueryView;
import com.veltarel.news.model.NewsDetailData;
import com.veltarel.news.model.XPathRule;
import com.veltarel.news.webparse.PageParser;
import com.veltarel.news.webparse.ParseCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.log.LogUtil;
import org.ellalix.share.ShareUmengView;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.TitleBar;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.common.ImageActivity;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.view.NestedScrollWebView;

public class StockNewsDetailActivity extends AbstractActivity implements RuleQueryView {

    private TitleBar titleBar;
    private TextView shareTextView;
    /**
     * Built from intent extras; its content is later replaced with the parsed article so sharing
     * uses the cleaned text.
     */
    private NewsDetailData newsDetail;
    private View rightIconView;
    private FrameLayout adContainer;
    private LinearLayout adLayout;
    private LoadingLayout loadingLayout;
    private NetworkFailureLayout networkFailureLayout;
    private NestedScrollWebView webView;
    /**
     * Used together with newsId only to build the relative share URL.
     */
    private String newsType;
    private String newsId;
    private XPathRuleLoader presenter;
    private boolean hasLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_stock_news_detail);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // newsDetail and presenter must exist before loadData, because requestContent reads the
        // URL and calls the presenter.
        newsDetail = new NewsDetailData();
        if (getIntent() != null) {
            newsDetail.setCreatetime(getIntent().getStringExtra("time"));
            newsDetail.setTitle(getIntent().getStringExtra("title"));
            newsDetail.setUrl(getIntent().getStringExtra("url"));
            newsDetail.setContent(getIntent().getStringExtra("content"));
            newsId = getIntent().getStringExtra(("newsId"));
            newsType = getIntent().getStringExtra(("type"));
        }
        presenter = new XPathRuleLoader(getApplicationContext(), this);
        initViews();
        initShare();
        loadData();

    }

    private void initViews() {
        // 左侧返回箭头点击
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareTextView = (TextView) findViewById(R.id.iv_right1);
        rightIconView = findViewById(R.id.iv_right);
        shareTextView.setVisibility(View.GONE);
        rightIconView.setVisibility(View.GONE);
        webView = (NestedScrollWebView) findViewById(R.id.webview);
        loadingLayout = (LoadingLayout) findViewById(R.id.llyt_loading);
        adContainer = (FrameLayout) findViewById(R.id.view_content_ad);
        adLayout = (LinearLayout) findViewById(R.id.ll_ad);
        networkFailureLayout = (NetworkFailureLayout) findViewById(R.id.network_layout);

        initWebView();

    }

    private void initWebView() {
        webView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_card_color));
        webView.setDrawingCacheEnabled(true);
        // JavaScript must be on for the injected scripts and for the bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setSupportChangeFontSize(true);
        webView.setCurFontSize(17);

        // The bridge name must match window.addimglistner in the onClick that showContent injects
        // into every img tag.
        webView.addJavascriptInterface(new ImageJsInterface(this), "addimglistner");

    }

    private void initShare() {
        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsDetail != null) {
                    // The share link is the relative name type-id.html; for example, type "a" and
                    // id "12" give "a-12.html". HTML tags are stripped from the content before it
                    // is handed to the share view.
                    String url = newsType + "-" + newsId + ".html";
                    String content;

                    ShareUmengView shareUmengView = new ShareUmengView(StockNewsDetailActivity.this,false);
                    content = CommonUtils.stripHtmlTags(newsDetail.getContent());
                    shareUmengView.showShare(newsDetail.getTitle(), content, url, newsDetail.getCreatetime(),newsDetail.getPicture());
                }
            }
        });
    }

    private void loadData() {
        requestContent();
    }

    /**
     * Each state helper pairs the loading overlay's visibility with a distinct status code on
     * networkFailureLayout.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        networkFailureLayout.setStatus(2);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        networkFailureLayout.setStatus(3);

    }

    /**
     * 空数据显示
     */
    private void showEmpty() {
        loadingLayout.setVisibility(View.GONE);
        networkFailureLayout.setStatus(1);

    }

    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        networkFailureLayout.setStatus(0);

    }

    private void requestContent() {
        // The result arrives later through onQueryRule, onQueryRuleFail or onNoRule.
        showLoading();
        presenter.requestRules(newsDetail.getUrl());
    }

    /**
     * Builds only the page header: a viewport meta that fixes scale at 1.0, one of two
     * stylesheets, the title, an optional grey source line and a grey time line. The builder is
     * returned so the caller can append the body.
     */
    private StringBuilder buildHtml(String source, NewsDetailData newsDetail) {
        StringBuilder html = new StringBuilder();

        html.append("<custom_list_head>").append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" />").append("</custom_list_head>");

        // The external skin uses the light text colours; the default skin uses dark ones.
        if (SkinManager.getInstance().isExternalSkin()) {
            html.append("<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}" +
                    ".timeStyle{color:#ffd800;font-size:12px;}h3{ color: #E1E6F0 }" +
                    "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center; " +
                    "   vertical-align:middle;overflow:hidden;}" +
                    "body{padding:10px 5px 10px 10px; font-family:'微软雅黑';" +
                    "font-style: normal; line-height: 1.4 ;color:#BBBFC7;}" +
                    "tap{background-color: #ff9d34; color:#ffffff; width: 200px; border:#ff9d34 solid 5px;}" +
                    "a:link {text-decoration:none;color:#004fef;}\n" +
                    "a:hover {text-decoration:none;color:red;}\n" +
                    "a:active {text-decoration:none;color:red;}\n" +
                    "a:visited {text-decoration:none;color:gray;}</style>");
        } else {
            html.append("<style type='text/css'> p{ text-indent:0em } .show_img{text-indent:0em}" +
                    ".timeStyle{color:#7c838a;font-size:12px;}" +
                    "img{ border:0;margin:0;max-width:100%;width:100%;text-align:center; " +
                    "   vertical-align:middle;overflow:hidden;}" +
                    "body{padding:8px 5px 8px 8px; font-family:'微软雅黑';" +
                    "font-style: normal; line-height: 1.4 ;color:#384e68;}" +
                    "tap{background-color: #ff9d34; color:#384e68; width: 200px; border:#ff9d34 solid 5px;}" +
                    "a:link {text-decoration:none;color:#004fef;}\n" +
                    "a:hover {text-decoration:none;color:red;}\n" +
                    "a:active {text-decoration:none;color:red;}\n" +
                    "a:visited {text-decoration:none;color:gray;}</style>");
        }
        html.append("" + newsDetail.getTitle() + "");
        if (!TextUtils.isEmpty(source)) {
            html.append("<h6><font  color='#7F8287'>");
            html.append("");
            html.append(source);
            html.append("</font></h6>");

        }
        html.append("<h6><font  color='#7F8287'>").append(newsDetail.getCreatetime()).append("</font></h6>");

        return html;
    }

    private void showContent(String source, String content) {
        // Empty content shows the empty state instead of loading the WebView.
        if (!TextUtils.isEmpty(content)) {
            hideLoading();
            newsDetail.setContent(content);
            StringBuilder html = buildHtml(source, newsDetail);
            String webContent = newsDetail.getContent();
            if (webContent == null)
                return;
            // Each "<img" gains an onClick that passes this.src to the bridge; for example, <img
            // src="x"> becomes <img onClick='window.addimglistner.openImage(this.src)'  src="x">.
            html.append(webContent.replaceAll("<img", "<img onClick='window.addimglistner.openImage(this.src)' "));
            // Network images stay blocked until onPageFinished clears the flag, so text renders
            // before images download.
            webView.getSettings().setBlockNetworkImage(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);

        } else {
            showEmpty();
        }
    }

    /**
     * Splits long text into log-sized chunks through recursion. Each chunk is 2001 minus the tag
     * length; with a 10-character tag that is 1991, so 5000 characters are logged as 1991, 1991
     * and 1018.
     */
    public static void printHtml(String TAG, String content) {
        // 每个 Log 的最大长度
        int maxLength = (2001 - TAG.length());
        if (content.length() > maxLength) {
            String s = content.substring(0, maxLength);
            LogUtil.info(TAG, s);
            //递归调用
            printHtml(TAG, content.substring(s.length()));
        } else {
            LogUtil.info(TAG, content);
        }
    }

    @Override
    public void onQueryRule(final XPathRule rule) {
        List<String> contentRules = rule.getContentRule();
        List<String> sourceRules = rule.getSourceRule();

        // PageParser receives the content and source rule lists and returns its results through
        // the callback.
        PageParser.parsePage(newsDetail.getUrl(), contentRules, sourceRules, new ParseCallback() {
            @Override
            public void onSuccess(final List<String> rawData) {
                // Both outcomes are handed to the UI thread with runOnUiThread before any view is
                // touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Index 0 holds the content and index 1 the source, so the parser must
                        // return at least two entries.
                        String content = rawData.get(0);
                        String source = rawData.get(1);

                        if (TextUtils.isEmpty(content)) {
                            showEmpty();
                        } else {

                            // 1. 补全图片地址的协议
                            String stripHref = replaceSrc(content);

                            // 2. 去除规则
                            List<String> additionRules = rule.getAdditionalRule();
                            // Each additional rule is a regular expression whose matches are
                            // removed. The loop stops once the text is empty, so later rules never
                            // run on empty input.
                            if (additionRules != null && additionRules.size() > 0) {
                                for (String rule : additionRules) {
                                    if (!TextUtils.isEmpty(stripHref)) {
                                        stripHref = stripHref.replaceAll(rule, "");
                                    } else {
                                        break;
                                    }
                                }
                            }

                            //去除style
                            String stripStyle = removeStyle(stripHref);

                            showContent(source, stripStyle);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError();
                    }
                });
            }
        });

    }


    /**
     * 去除style标签内的css代码
     */
    public String removeStyle(String input) {
        String output;
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        // Matches each style element and its body lazily, so several blocks are removed
        // separately; [\s\S] lets a match span newlines. The match is case-sensitive, so <STYLE>
        // is kept.
        String regex = "<style\\s*([^>]*)\\s*>([\\s\\S]*?)</style>";
        output = input.replaceAll(regex, "");
        return output;
    }

    /**
     * 图片标签补全
     */
    public static String replaceSrc(String input) {
        String output;
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        output = input.replaceAll("src=\"//", "src=\"https://");
        return output;
    }

    @Override
    public void onQueryRuleFail(String errMsg) {
        showError();
    }

    @Override
    public void onNoRule() {
        // Without a URL there is nothing to fall back on, so the error state is shown. Otherwise
        // the title warns that a third-party page is being opened, and the URL loads with the same
        // client and scripts.
        if (newsDetail == null || TextUtils.isEmpty(newsDetail.getUrl())) {
            showError();
        } else {
            titleBar.setTitle("提示:正在连接第三方网页,请注意甄别");
            hideLoading();
            webView.loadUrl(newsDetail.getUrl());
        }
    }

    @Override
    protected void onResume() {
        // Timers are resumed here and paused in onStop, so page scripts stop while the screen is
        // not visible.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is torn down after super.onDestroy; then the rule loader is cancelled.
        BaseWebView.destroyWebView(webView);
        if (presenter != null) {
            presenter.cancel();
        }
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // Lifts the image block set in showContent once the page has loaded.
            webView.getSettings().setBlockNetworkImage(false);

            onWebPageReady();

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

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Any URL containing ".jpg" anywhere, including "a.jpg?w=1", opens in ImageActivity as
            // a one-element array under "image". Returning true stops the WebView from navigating;
            // every other URL loads normally.
            if (s.contains(".jpg")) {
                Intent i = new Intent();
                i.putExtra("image", new String[]{s});
                i.setClass(getApplicationContext(), ImageActivity.class);
                startActivity(i);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);

            // Runs after every loaded resource. It adds a capture-phase click listener on body
            // that walks up from the clicked node until it reaches an anchor or body. Clicks on or
            // inside an anchor have their default action and propagation cancelled, so links do
            // not navigate.
            webView.evaluateJavascript("javascript:!(function() {\n" +
                    "      function parentUntil(selector, elem) {\n" +
                    "        if (elem.nodeName === 'BODY') {\n" +
                    "          return null;\n" +
                    "        }\n" +
                    "\n" +
                    "        var parent = elem.parentElement;\n" +
                    "\n" +
                    "        if (parent === null) {\n" +
                    "          return null;\n" +
                    "        }\n" +
                    "\n" +
                    "        if (parent.matches(selector)) {\n" +
                    "          // 找到，并返回\n" +
                    "          return parent;\n" +
                    "        } // 继续查找，递归\n" +
                    "\n" +
                    "        return parentUntil(selector, parent);\n" +
                    "      }\n" +
                    "\n" +
                    "      function captureAElement(e) {\n" +
                    "        var target = e.target;\n" +
                    "\n" +
                    "        var handler = function handler() {};\n" +
                    "\n" +
                    "        if (target.tagName === 'A') {\n" +
                    "          e.preventDefault();\n" +
                    "          e.stopPropagation();\n" +
                    "          handler(target);\n" +
                    "          return;\n" +
                    "        } // 判断target 冒泡上去 是否会 触发 a标签\n" +
                    "\n" +
                    "        var AElement = parentUntil('a', target);\n" +
                    "\n" +
                    "        if (AElement) {\n" +
                    "          e.preventDefault();\n" +
                    "          e.stopPropagation();\n" +
                    "          handler(AElement);\n" +
                    "        }\n" +
                    "      }\n" +
                    "\n" +
                    "      document\n" +
                    "        .querySelector('body')\n" +
                    "        .addEventListener('click', captureAElement, true);\n" +
                    "    })();", null);

            // Builds the selector '.' + className in JavaScript and hides every element with one
            // of the three listed classes by setting an inline display: none.
            webView.evaluateJavascript("javascript:;['app-kaihu-qr','appendQr_normal_txt','appendQr_normal'].forEach(function (className) {\n" +
                    "  document.querySelectorAll('." + "' + className).forEach(item => {\n" +
                    "    item.setAttribute('style', 'display: none;');\n" +
                    "  });\n" +
                    "});", null);
        }
    }

    /**
     * Exposed to page scripts as addimglistner. openImage receives the tapped image's src and
     * starts ImageActivity with it as a one-element array under "image", using the context passed
     * in initWebView.
     */
    public class ImageJsInterface {
        private final Context context;

        ImageJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String s) {

            Intent i = new Intent();
            i.putExtra("image", new String[]{s});
            i.setClass(context, ImageActivity.class);
            context.startActivity(i);
        }
    }

    private void onWebPageReady() {
    }


}
