/*
 * When each page finishes loading, sets the guide fragment's failure layout to status 0 if its
 * BaseWebView reports an error, and to status 3 otherwise.
 */
package org.veltarel.finance.module_trade

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class GuideWebViewClient(private val fragment: TradeOpenAccountGuideFragment): WebViewClient() {
    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
        if (fragment.getWebView().hasError) {
            fragment.getFailureLayout().setStatus(0)
        } else {
            fragment.getFailureLayout().setStatus(3)
        }
    }

}
