/*
 * Downloads a web page on a background thread and extracts a title and a body with XPath rules
 * evaluated by Xsoup. Each rule list is tried in order, and the first rule that gives non-empty
 * text wins. The callback receives a two-element list, title first and content second. Results
 * arrive on the background thread, except the immediate failure for an empty url, which arrives on
 * the caller's thread.
 */
package com.veltarel.news.webparse;

import android.text.TextUtils;

import us.codecraft.xsoup.Xsoup;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.toast.executor.BackgroundExecutor;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class PageParser {

    // 依次尝试各条规则，取第一条得到非空文本的结果作为标题和正文
    public static void parsePage(final String url, final List<String> titleRules, final List<String> contentRules, final ParseCallback callback) {
        // An empty url fails at once with an empty message and starts no background work.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure("");
            }
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> result = new ArrayList<>();
                    Document doc = Jsoup.connect(url).get();

                    String titleStr = "";
                    // If no rule gives text, the last rule's result remains; with no rules the
                    // title stays empty.
                    if (titleRules != null && titleRules.size() > 0) {
                        for (String rule : titleRules) {
                            titleStr = Xsoup.compile(rule).evaluate(doc).get();
                            if (!TextUtils.isEmpty(titleStr)) {
                                break;
                            }
                        }
                    }

                    String contentStr = "";
                    // Same first-non-empty rule search as for the title, applied to the content
                    // rules.
                    if (contentRules != null && contentRules.size() > 0) {
                        for (String rule : contentRules) {
                            contentStr = Xsoup.compile(rule).evaluate(doc).get();
                            if (!TextUtils.isEmpty(contentStr)) {
                                break;
                            }
                        }
                    }

                    result.add(titleStr);
                    result.add(contentStr);
                    callback.onSuccess(result);
                } catch (Exception e) {
                    // Any exception, including a network error from Jsoup.connect or a bad rule,
                    // goes to onFailure with its message.
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }
}
