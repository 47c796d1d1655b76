/*
 * Shows a related-varieties web page inside a NestedScrollView, using a BaseWebView built in code.
 * On every onResume the page address is the base URL with varietyCode appended, and it is loaded
 * again. onPause and onResume also pause and resume the web view's timers and call the page's
 * optional window.onPause and window.onResume hooks. NetworkFailureLayout shows whether the last
 * load set the hasError flag, and tapping it reloads the page. No presenter is used.
 */
package org.veltarel.finance.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.ellalix.widget.NetworkFailureLayout;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.common.BaseWebView;
import org.veltarel.finance.moduleh5.R;

public class QuotesRelevanceVarietyFragment extends BaseFragment<Presenter> {


    BaseWebView webView;
    NestedScrollView scrollView;
    NetworkFailureLayout failureLayout;
    private String varietyCode;
    private String relevanceUrl = "https://act.app-portal.example/relative/#/relative/";

    private String lastVarietyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relevance_variety;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // failureLayout must be found before initWebView, which attaches the retry listener to it.
        // The web view must exist before it is added to the scroll view.
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        failureLayout = (NetworkFailureLayout) inflate.findViewById(R.id.faillayout);
        scrollView = (NestedScrollView) inflate.findViewById(R.id.scrollView2);
        initWebView();
        scrollView.addView(webView);
        return inflate;
    }


    @Override
    protected void initViews() {

    }

    @Override
    protected BaseView getPresenterView() {
        return null;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseWebView.destroyWebView(webView);
    }

    private void initWebView() {
        webView = new BaseWebView(getContext());

        // Full width and content height, so the page grows to its content inside the
        // NestedScrollView.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);

        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLightTouchEnabled(true); //设置用鼠标激活被选项
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);  //设置允许JS弹窗
        //此处声明需要打开数据库存储空间
        webView.getSettings().setDatabaseEnabled(true);
        //设置不要显示放大缩小 控件
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        //设置渲染优先级
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The background follows the card colour of the current skin.
        int trCardColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color);
        webView.setBackgroundColor(trCardColor);

        webView.setMyWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String text, Bitmap bitmap) {
                super.onPageStarted(webView, text, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reads hasError from the BaseWebView field, because the parameter is the plain
                // SDK WebView. The status is 0 when an error was flagged during the load and 3
                // otherwise.
                if (webView.hasError) {
                    failureLayout.setStatus(0);
                } else {
                    failureLayout.setStatus(3);
                }
            }
        });

        failureLayout.setErrorClick(new NetworkFailureLayout.NetworkFailureListener() {
            @Override
            public void onClick(int status) {
                // Clears the error flag before reloading, so the next onPageFinished can report
                // success.
                webView.hasError = false;
                webView.reload();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            // This hook runs on the page already loaded, before loadUrl replaces it.
            webView.evaluateJavascript("javascript:window.onResume && window.onResume()", null);
            webView.loadUrl(relevanceUrl + varietyCode);
            // Scrolls to the top only when the code differs from the one loaded at the last
            // resume. On the first resume the comparison is against null.
            if (!TextUtils.equals(lastVarietyCode, varietyCode)) {
                scrollView.scrollTo(0, 0);
            }
            lastVarietyCode = varietyCode;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseTimers();
            webView.evaluateJavascript("javascript:window.onPause && window.onPause()", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseWebView.destroyWebView(webView);
    }
}
